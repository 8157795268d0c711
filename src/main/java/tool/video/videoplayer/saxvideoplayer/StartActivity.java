package tool.video.videoplayer.saxvideoplayer;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.b_2;

import tool.video.videoplayer.saxvideoplayer.SplashExit.Receiver.S_NetworkChangeReceiver;

public class StartActivity extends AppCompatActivity {

    private S_NetworkChangeReceiver receiver;
    LinearLayout folderButton, videoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ImageView backButton = (ImageView ) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        folderButton = findViewById(R.id.btn_folder);
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent folderIntent = new Intent(StartActivity.this, FileActivity.class);
                launchWithAd(folderIntent);
            }
        });

        videoButton = findViewById(R.id.btn_video);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent(StartActivity.this, VideoListActivity.class);
                launchWithAd(videoIntent);
            }
        });
    }

    /**
     * startActivity runs only inside the callback, so navigation waits for it to fire.
     */
    private void launchWithAd(final Intent intent) {
        b_2.c(this).q(R.mipmap.ic_launcher, this, new b_2.m_2() {
            @Override
            public void a() {
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        b_2.c(this).k(this, new b_2.l_2() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }
        });
        b_2.c(this).l(StartActivity.this, new b_2.l_2() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }
        });

        // Created in onResume and unregistered in onPause. The two must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        receiver = new S_NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(receiver);
    }

    public void loadBannerAds() {
        // Callback a shows the banner row and b hides it.
        b_2.c(this).t(this, (ViewGroup) this.findViewById(R.id.native_ad_container), new b_2.n_2() {
            @Override
            public void a() {
                ((LinearLayout) findViewById(R.id.ll_banner)).setVisibility(View.VISIBLE);
            }

            @Override
            public void b() {
                ((LinearLayout) findViewById(R.id.ll_banner)).setVisibility(View.GONE);
            }
        });
        b_2.c(this).p(this, (ViewGroup) findViewById(R.id.native_ad_container_banner));

    }

    @Override
    public void onBackPressed() {
        // finish() is called only from the callback, so back closes the screen only when it fires.
        b_2.c(this).q(R.mipmap.ic_launcher, this, new b_2.m_2() {
            @Override
            public void a() {
                finish();
            }
        });
    }

}
