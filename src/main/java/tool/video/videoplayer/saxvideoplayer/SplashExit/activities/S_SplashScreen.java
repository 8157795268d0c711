/*
 * Shows the animated splash. It then calls the base class's checkAppStatus with the installed
 * versionCode and acts on the listener's answer. onNext opens S_FirstSplashActivity, or shows a
 * toast when requireInternet is set and there is no connection. onUpdate and onRedirect show
 * non-cancelable dialogs whose button leads out of the app. onReload restarts this activity. Back
 * is ignored, so the user leaves this screen through one of these paths.
 */
package tool.video.videoplayer.saxvideoplayer.SplashExit.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.pesonal.adsdk.ADS_SplashActivity;
import com.pesonal.adsdk.SplashListener;

import utils.NetworkUtil;

import org.json.JSONObject;

import tool.video.videoplayer.saxvideoplayer.R;

public class S_SplashScreen extends ADS_SplashActivity {
    /**
     * finish() takes the splash off the back stack, so back from the next screen does not return
     * here.
     */
    private void openFirstSplash() {
        startActivity(new Intent(this, S_FirstSplashActivity.class));
        finish();
    }

    public int getVersionCode() {
        PackageManager packageManager = getPackageManager();
        try {
            // Passed to checkAppStatus. Returns 0 if looking up this package fails.
            return packageManager.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void showInstallNewAppDialog(final String str) {
        Dialog dialog = new Dialog(this);
        // Back and outside taps cannot dismiss the dialog, so its button is the one action
        // offered.
        dialog.setCancelable(false);
        View inflate = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(inflate);

        TextView textView = (TextView) inflate.findViewById(R.id.update);
        TextView textView2 = (TextView) inflate.findViewById(R.id.txt_title);
        TextView textView3 = (TextView) inflate.findViewById(R.id.txt_decription);
        textView.setText("Install Now");
        textView2.setText("Install our new app now and enjoy");
        textView3.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An ActivityNotFoundException from installNewApp is swallowed, which leaves
                    // the dialog open.
                    installNewApp(S_SplashScreen.this);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // show() creates the dialog itself if needed, so this explicit create() is only an
            // earlier step on API 21 and up.
            dialog.create();
        }
        dialog.show();
        Window window = dialog.getWindow();
        // The transparent background lets
        // the layout's own shape show. This only takes effect once the dialog has a window, so it
        // stays after show().
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showUpdateDialog(final String str) {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        View inflate = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(inflate);

        TextView textView = (TextView) inflate.findViewById(R.id.update);
        TextView textView2 = (TextView) inflate.findViewById(R.id.txt_title);
        TextView textView3 = (TextView) inflate.findViewById(R.id.txt_decription);
        textView.setText("Update Now");
        textView2.setText("Update our new app now and enjoy");
        // The update dialog drops the description line completely.
        textView3.setText("");
        textView3.setVisibility(View.GONE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // str is parsed as given into a VIEW intent. If no app handles it, the
                    // exception is swallowed and the dialog stays.
                    Uri uri = Uri.parse(str);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Back is ignored, so the splash cannot be left while checkAppStatus is pending.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Set before setContentView, since window features must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_splash_screen);
        findViewById(R.id.iv_logo).startAnimation(AnimationUtils.loadAnimation(this, R.anim.s_scale_alpha_1));
        findViewById(R.id.iv_text2).startAnimation(AnimationUtils.loadAnimation(this, R.anim.s_scale_alpha_2));


        checkAppStatus(this, getVersionCode(), new SplashListener() {
            @Override
            public void onNext() {


                // Only blocks when the app requires internet and there is none
                if (!requireInternet || NetworkUtil.isConnected(S_SplashScreen.this)) {
                    openFirstSplash();

                } else {
                    // After this toast the user stays on the splash.
                    Toast.makeText(S_SplashScreen.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onUpdate(String str) {
                showUpdateDialog(str);
            }

            @Override
            public void onRedirect(String str) {
                showInstallNewAppDialog(str);
            }

            @Override
            public void onGetExtraData(JSONObject jSONObject) {
            }

            @Override
            public void onReload() {

                // Starts a new splash instance and finishes this one, so checkAppStatus runs again
                // from scratch.
                startActivity(new Intent(S_SplashScreen.this, S_SplashScreen.class));
                finish();

            }


        });
    }
}
