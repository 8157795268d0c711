/*
 * Makes a WebView the whole content of the activity and loads AdManager.privacyPolicyUrl into it.
 * The URL is read once in onCreate, so it must be set before the screen opens.
 */
package tool.video.videoplayer.saxvideoplayer.SplashExit.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AdManager;

/**
 * Shows the privacy policy page at AdManager.privacyPolicyUrl.
 */
public class S_WebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AdManager.privacyPolicyUrl);
    }
}
