/*
 * Runs a screen with back, video, share and rate buttons, some of which pass through a full-screen
 * ad before acting. Opening the video screen and leaving this one both wait for the interstitial's
 * close callback. onResume preloads both interstitial kinds and registers a connectivity receiver,
 * and onPause unregisters it, so the receiver is registered only while the screen is in the
 * foreground. Sharing writes a bundled image to the external cache and hands it with a store link
 * to a chooser.
 */
package tool.video.videoplayer.saxvideoplayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pesonal.adsdk.AdManager;

import java.io.File;
import java.io.FileOutputStream;

import tool.video.videoplayer.saxvideoplayer.SplashExit.Receiver.S_NetworkChangeReceiver;

public class ExtraActivity extends AppCompatActivity {
    LinearLayout videoButton;
    /**
     * Replaced with a new instance on every onResume; onPause unregisters whichever instance is
     * current.
     */
    private S_NetworkChangeReceiver networkReceiver;

    /**
     * Starts targetIntent only from the ad-close callback, so navigation depends on AdManager
     * invoking it.
     */
    private void startAfterAd(Intent targetIntent) {
        AdManager.getInstance(this).showInterstitial(R.mipmap.ic_launcher, this, new AdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                startActivity(targetIntent);
            }
        });
    }

    public void rateApp(Context context) {
        // The market scheme needs an installed store app; with none, startActivity throws
        // ActivityNotFoundException and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills both native ad containers; ll_banner is shown when the first ad loads and hidden when
     * it fails, while the banner call reports no result.
     */
    public void loadAds() {
        AdManager.getInstance(this).showNativeAd(this, findViewById(R.id.native_ad_container), new AdManager.NativeAdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.ll_banner).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed() {
                findViewById(R.id.ll_banner).setVisibility(View.GONE);
            }
        });
        AdManager.getInstance(this).showNativeBanner(this, findViewById(R.id.native_ad_container_banner));
    }

    public void shareImage(Context context) {
        // The bitmap is rewritten to the same cache file on every share, replacing the previous
        // copy.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.banner);
        File file = new File(context.getExternalCacheDir() + "/image.png");
        // PNG is lossless, so the quality value 100 has no effect; any write failure is rethrown
        // unchecked, ending the share before the chooser opens.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());

        // From API 23 the file goes out as a content URI whose authority is the package name plus
        // ".provider", which must match a FileProvider declared for this app; older versions share
        // a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        } else {
            Uri uri = Uri.fromFile(file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        context.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the ad-close callback runs.
        AdManager.getInstance(this).showInterstitial(R.mipmap.ic_launcher, this, new AdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra);
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoButton = findViewById(R.id.btn_video);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAfterAd(new Intent(ExtraActivity.this, StartActivity.class));
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(ExtraActivity.this);
            }
        });

        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp(ExtraActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both interstitial kinds are preloaded each time the screen resumes; load results are
        // ignored.
        AdManager.getInstance(this).loadInterstitial(this, new AdManager.AdLoadListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailed() {

            }
        });

        AdManager.getInstance(this).loadBackInterstitial(this, new AdManager.AdLoadListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailed() {

            }
        });

        // Paired with the unregister in onPause, which always follows this onResume, so
        // registration and release stay balanced.
        networkReceiver = new S_NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
