/*
 * Runs the exit screen, opened by S_SecondSplashActivity with request code 3. It shows an exit
 * native ad and handles taps for more apps, the privacy policy, rating, ty_no and ty_yes. ty_no
 * reopens S_FirstSplashActivity and closes this screen, and ty_yes calls finishAffinity. Back is
 * ignored.
 */
package tool.video.videoplayer.saxvideoplayer.SplashExit.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AdManager;

import utils.NetworkUtil;

import tool.video.videoplayer.saxvideoplayer.R;

public class S_ThankyouActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        Toast makeText;
        // Failure paths assign makeText and break to the single show() at the end; success paths
        // return.
        switch (view.getId()) {
            case R.id.iv_more:
                intent = new Intent(this, S_MoreAppActivity.class);
                startActivity(intent);
                return;
            case R.id.iv_privacy:
                // The policy screen needs both a connection and a non-null privacyPolicyUrl.
                // Otherwise the toast is shown.
                if (NetworkUtil.isConnected(this)) {
                    if (AdManager.privacyPolicyUrl != null) {
                        intent = new Intent(this, S_WebActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                makeText = Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT);
                break;
            case R.id.iv_rate:
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent2);
                    return;
                } catch (ActivityNotFoundException e) {
                    makeText = Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG);
                    break;
                }
            case R.id.ty_no:
                // Starts a new S_FirstSplashActivity and closes this screen without setting a
                // result.
                startActivity(new Intent(this, S_FirstSplashActivity.class));
                finish();

                return;
            case R.id.ty_yes:
                // Closes this activity and every activity below it in the current task that shares
                // its affinity.
                finishAffinity();
                return;
            default:
                return;
        }
        makeText.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Window feature and flags are set before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.s_activity_thankyou);

        AdManager.getInstance(this).showExitNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new AdManager.NativeAdListener() {
            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdLoaded() {

            }
        });

    }
}
