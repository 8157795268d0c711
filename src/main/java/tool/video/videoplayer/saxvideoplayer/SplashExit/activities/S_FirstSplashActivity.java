/*
 * Runs the screen that S_SplashScreen opens. It asks for storage and write-settings permissions
 * and sets up a three-column app grid. It sends taps on four buttons to the next screen, a
 * more-apps link, the store page or a share sheet. The start button goes through an interstitial
 * and opens S_SecondSplashActivity with request code 1020; a RESULT_OK reply makes this screen
 * finish as well. A connectivity receiver is created and registered in onResume and unregistered
 * in onPause, so those two calls must stay paired. Ads and app lists come from the AdManager
 * singleton.
 */
package tool.video.videoplayer.saxvideoplayer.SplashExit.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pesonal.adsdk.AdManager;
import com.pesonal.adsdk.AppItem;

import utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.AppListAdapter;

import tool.video.videoplayer.saxvideoplayer.R;
import tool.video.videoplayer.saxvideoplayer.SplashExit.Receiver.S_NetworkChangeReceiver;

public class S_FirstSplashActivity extends AppCompatActivity implements View.OnClickListener {
    private AppListAdapter adapter;
    /**
     * A new instance replaces this on each onResume, and onPause unregisters whichever instance is
     * current.
     */
    private S_NetworkChangeReceiver networkReceiver;
    ImageView noDataView;
    private RecyclerView appList;
    private Uri shareUri;


    // Adds the permission to the list when it is not granted yet
    private boolean addMissingPermission(List<String> list, String str) {
        // Returns true when nothing needs asking: below API 23, or already granted. Otherwise it
        // adds the permission and returns whether a rationale should be shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(str) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        list.add(str);
        return shouldShowRequestPermissionRationale(str);
    }

    /**
     * Collects only the storage permissions that are not yet granted and asks for all of them in
     * one system dialog.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missingPermissions = new ArrayList<>();
            addMissingPermission(missingPermissions, "android.permission.READ_EXTERNAL_STORAGE");
            addMissingPermission(missingPermissions, "android.permission.WRITE_EXTERNAL_STORAGE");
            // An empty list means both are already granted, so no dialog appears and
            // onRequestPermissionsResult never sees code 111.
            if (missingPermissions.size() > 0) {
                // 111 is the request code that onRequestPermissionsResult checks before judging
                // the results.
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 111);
            }
        }
    }

    private void animateAppLayout() {
        // A Handler built without arguments posts to the calling thread's looper, which is the
        // main thread here because onCreate calls this.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // After the 200 ms delay, fl_app slides in from the right over 1200 ms and plays
                // once.
                YoYo.with(Techniques.SlideInRight).duration(1200).repeat(0).playOn(S_FirstSplashActivity.this.findViewById(R.id.fl_app));
            }
        }, 200);
    }

    private void openMoreApps() {
        try {
            // A null or empty moreAppsUrl falls through to the toast, and so does any exception
            // from startActivity, such as no app handling the URL.
            if (AdManager.moreAppsUrl != null) {
                if (!AdManager.moreAppsUrl.equals("")) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AdManager.moreAppsUrl)));
                    return;
                }
            }
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    private void showAppList(ArrayList<AppItem> list) {
        // An empty list hides the grid and shows the no-data image. A non-empty list gets a new
        // adapter on every call.
        if (list.size() > 0) {
            this.appList.setVisibility(View.VISIBLE);
            this.noDataView.setVisibility(View.GONE);
            this.adapter = new AppListAdapter(this, list);
            this.appList.setAdapter(this.adapter);
            return;
        }
        this.appList.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.VISIBLE);
    }

    private void shareApp() {
        // Decodes the banner from resources so that it can be attached to the share as an image
        // file.
        Bitmap banner = BitmapFactory.decodeResource(getResources(), R.mipmap.s_splash2_banner);
        // The file name is fixed inside the external cache dir, so each share overwrites the
        // previous image.
        File file = new File(getExternalCacheDir() + "/image.png");
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            banner.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            // Any write failure is rethrown unchecked, so the chooser never opens in that case.
            throw new RuntimeException(e);
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up the share carries a content URI. The authority getPackageName() +
            // ".provider" must match a FileProvider declared for the app, or getUriForFile throws
            // IllegalArgumentException.
            this.shareUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } else {
            this.shareUri = Uri.fromFile(file);
        }
        intent.putExtra("android.intent.extra.STREAM", this.shareUri);
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    public void rateApp() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    public void showNativeAdAndApps() {
        // Both ad callbacks are empty, so nothing here reacts to the ad loading or failing. The
        // app grid below is filled either way.
        AdManager.getInstance(this).showMainNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new AdManager.NativeAdListener() {
            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdLoaded() {

            }
        });
        showAppList(AdManager.getInstance(this).getAppList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1020 is S_SecondSplashActivity. It returns RESULT_OK when the user exits through
        // the thank-you screen, so this screen finishes too.
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 1023 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Back is swallowed. This screen closes through the finish() calls in onActivityResult or
     * onRequestPermissionsResult.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_create:
                // S_SecondSplashActivity starts from onAdClosed, so moving on waits for that
                // callback. 1020 links the result back to onActivityResult.
                AdManager.getInstance(this).showInterstitial(R.mipmap.ic_launcher, this, new AdManager.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        S_FirstSplashActivity.this.startActivityForResult(new Intent(S_FirstSplashActivity.this, S_SecondSplashActivity.class), 1020);
                    }
                });
                return;
            case R.id.iv_moreapps:
                // When offline the user gets a short toast. When online, openMoreApps can still
                // show its long toast if the URL is missing.
                if (NetworkUtil.isConnected(this)) {
                    openMoreApps();
                    return;
                } else {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.iv_rate:
                rateApp();
                return;
            case R.id.iv_share:
                shareApp();
                return;
            default:
                return;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_first_splash);
        // requestStoragePermissions repeats this version check itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
        // Opens the system "modify system settings" page for this package on every create until
        // the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        this.noDataView = (ImageView) findViewById(R.id.iv_nodata);
        this.appList = (RecyclerView) findViewById(R.id.rvApplist);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        this.appList.setHasFixedSize(true);
        // 3 columns, not reversed.
        this.appList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        animateAppLayout();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(this.networkReceiver);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Map<String, Integer> hashMap;
        // Other request codes go to the superclass untouched.
        if (requestCode != 111) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        hashMap = new HashMap<>();
        // Both permissions default to granted, so a permission absent from the result arrays,
        // or empty arrays, never triggers the finish below.
        hashMap.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
        hashMap.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
        // The results line up by index with permissions and overwrite the defaults. Example:
        // permissions [READ] with grantResults [PERMISSION_DENIED] leaves READ denied, so the
        // toast shows and the activity finishes.
        for (int i = 0; i < permissions.length; i++) {
            hashMap.put(permissions[i], grantResults[i]);
        }
        if ((hashMap.get("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || hashMap.get("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Toast.makeText(getApplication(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both callbacks are empty, so nothing here depends on whether the resume ad loads.
        AdManager.getInstance(this).loadResumeAd(this, new AdManager.ResumeAdListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });
        this.networkReceiver = new S_NetworkChangeReceiver(this);
        registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
