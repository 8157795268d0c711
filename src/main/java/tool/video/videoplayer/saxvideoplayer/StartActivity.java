/*
 * Starting screen with two buttons that open FileActivity or VideoListActivity, each only after an
 * interstitial closes. onResume preloads the interstitial and the back interstitial and registers
 * a new receiver for connectivity changes. onPause unregisters it, so each resume's registration
 * is matched by one removal. Back, from the system or the ivBack image, also shows an interstitial
 * and finishes only once it closes.
 */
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

import com.pesonal.adsdk.AdManager;

import tool.video.videoplayer.saxvideoplayer.SplashExit.Receiver.S_NetworkChangeReceiver;

public class StartActivity extends AppCompatActivity {

    /**
     * A new instance is created on every onResume, and this field holds the one that onPause must
     * unregister.
     */
    private S_NetworkChangeReceiver receiver;
    LinearLayout folderButton, videoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The on-screen back image goes through the same ad-then-finish path as the system back
        // key.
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
     * The target activity starts only from onAdClosed, so navigation depends on AdManager calling
     * that callback.
     */
    private void launchWithAd(final Intent intent) {
        AdManager.getInstance(this).showInterstitial(R.mipmap.ic_launcher, this, new AdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Preloads the ads that launchWithAd and onBackPressed show later, and repeats this on
        // every resume.
        AdManager.getInstance(this).loadInterstitial(this, new AdManager.AdLoadListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailed() {

            }
        });
        AdManager.getInstance(this).loadBackInterstitial(StartActivity.this, new AdManager.AdLoadListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailed() {

            }
        });

        // The receiver is given this activity and is active only between onResume and onPause.
        receiver = new S_NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The onResume/onPause pairing keeps this call matched to the registration.
        unregisterReceiver(receiver);
    }

    /**
     * Fills two containers: a native ad in native_ad_container and a native banner in
     * native_ad_container_banner.
     */
    public void loadBannerAds() {
        // onAdLoaded shows the banner row and onAdFailed hides it.
        AdManager.getInstance(this).showNativeAd(this, (ViewGroup) this.findViewById(R.id.native_ad_container), new AdManager.NativeAdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.ll_banner).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed() {
                findViewById(R.id.ll_banner).setVisibility(View.GONE);
            }
        });
        AdManager.getInstance(this).showNativeBanner(this, (ViewGroup) findViewById(R.id.native_ad_container_banner));

    }

    @Override
    public void onBackPressed() {
        // Uses the normal interstitial here, not the back interstitial that is also preloaded in
        // onResume.
        AdManager.getInstance(this).showInterstitial(R.mipmap.ic_launcher, this, new AdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

}
