// Stand-in for the ad SDK's splash base (the SDK is served by no registry). The SDK works online,
// so requireInternet is true; with no server, the status check always answers "go on".
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

public class ADS_SplashActivity extends AppCompatActivity {
    public boolean requireInternet = true;

    public void checkAppStatus(Activity activity, int versionCode, SplashListener listener) {
        listener.onNext();
    }

    /** Opens the store page of the app that takes this one's place. */
    public void installNewApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
