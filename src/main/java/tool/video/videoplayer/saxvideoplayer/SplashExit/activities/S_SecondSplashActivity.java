/*
 * Runs the second screen, opened by S_FirstSplashActivity with request code 1020. It shows a
 * native ad, or a banner when the ad fails. It also shows an auto-scrolling pager and a single
 * horizontal row built from AdManager's app list. loadAds stores that list in apps, and showApps
 * shuffles it in place. showApps then hands the shuffled list to the row, and setupViewPager gives
 * a reversed copy to the pager. Back goes through an interstitial to S_ThankyouActivity with
 * request code 3, and a RESULT_OK from it is passed up so the caller can finish too.
 */
package tool.video.videoplayer.saxvideoplayer.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pesonal.adsdk.AdManager;
import com.pesonal.adsdk.AppItem;

import utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;

import adapters.AdPagerAdapter;
import adapters.AllAppsAdapter;

import androidx.viewpager.widget.ViewPager;

import tool.video.videoplayer.saxvideoplayer.ExtraActivity;
import tool.video.videoplayer.saxvideoplayer.R;
import tool.video.videoplayer.saxvideoplayer.SplashExit.Receiver.S_NetworkChangeReceiver;
import tool.video.videoplayer.saxvideoplayer.SplashExit.View.S_AutoScrollViewPager;

public class S_SecondSplashActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it is shared across instances. It is reset to 0 before ExtraActivity starts and
     * in S_MoreAppActivity.onBackPressed.
     */
    public static int clickCount=0;
    private ArrayList<AppItem> apps;
    private AllAppsAdapter adapter;
    private S_NetworkChangeReceiver networkReceiver;
    /**
     * Holds the pager's reversed copy, while apps keeps the shuffled order.
     */
    private ArrayList<AppItem> reversedApps;
    RecyclerView.LayoutManager layoutManager;
    private ImageView noDataView;
    RecyclerView appList;
    S_AutoScrollViewPager viewPager;
    private TextView moreAppsText;

    // Fills the auto-scrolling pager with the apps in reverse order
    private ArrayList<AppItem> setupViewPager() {
        // Copies apps so that reversing leaves apps, which is also the row's list, untouched.
        ArrayList<AppItem> arrayList = new ArrayList<>();
        for (int i = 0; i < this.apps.size(); i++) {
            arrayList.add(this.apps.get(i));
        }
        this.reversedApps = arrayList;
        Collections.reverse(this.reversedApps);
        AdPagerAdapter adPagerAdapter = new AdPagerAdapter(this, this.reversedApps);
        this.viewPager.setAdapter(adPagerAdapter);
        this.viewPager.scheduleNextScroll();
        this.viewPager.setInterval(1000L);
        this.viewPager.setCycle(true);
        // Every callback is empty, so page changes trigger nothing here.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Returns the same list it stored in reversedApps, so the caller's assignment leaves the
        // field unchanged.
        return arrayList;
    }

    private void showApps(ArrayList<AppItem> mainAppList) {
        // Shuffles in place before the size check. Because loadAds passes this.apps, apps itself
        // is shuffled. Example: [A,B,C] shuffled to [B,C,A] puts B,C,A in the row and A,C,B in the
        // pager.
        Collections.shuffle(mainAppList);
        if (mainAppList.size() > 0) {
            this.appList.setVisibility(View.VISIBLE);
            this.moreAppsText.setVisibility(View.VISIBLE);
            this.noDataView.setVisibility(View.GONE);
            this.reversedApps = setupViewPager();
            this.adapter = new AllAppsAdapter(this, mainAppList);
            this.appList.setAdapter(this.adapter);
            return;
        }
        // With no apps, the pager is not set up, and the row and its label are hidden in favour of
        // the no-data image.
        this.appList.setVisibility(View.GONE);
        this.moreAppsText.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        this.viewPager = (S_AutoScrollViewPager) findViewById(R.id.view_pager);
        this.moreAppsText = (TextView) findViewById(R.id.text_more_apps);
        this.noDataView = (ImageView) findViewById(R.id.iv_no_data);
        this.appList = (RecyclerView) findViewById(R.id.recycler_all_apps);
        this.appList.setHasFixedSize(true);
        // One horizontal span gives a single scrolling row.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        this.layoutManager = gridLayoutManager;
        this.appList.setLayoutManager(gridLayoutManager);
    }

    public void loadAds() {
        // The banner view is shown when the native ad fails and hidden when it loads.
        AdManager.getInstance(this).showSplashNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new AdManager.NativeAdListener() {
            @Override
            public void onAdFailed() {
                S_SecondSplashActivity.this.findViewById(R.id.banner).setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdLoaded() {
                S_SecondSplashActivity.this.findViewById(R.id.banner).setVisibility(View.GONE);

            }
        });

     // Must run after initViews, because showApps uses the views that initViews finds.
     apps = AdManager.getInstance(this).getAppList();
        showApps(apps);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 3 matches the S_ThankyouActivity request made in onBackPressed. Passing RESULT_OK up
        // lets S_FirstSplashActivity finish as well.
        if (resultCode == RESULT_OK && requestCode == 3) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the interstitial, and S_ThankyouActivity opens only from
        // onAdClosed.
        AdManager.getInstance(this).showInterstitial(R.mipmap.ic_launcher, this, new AdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                S_SecondSplashActivity.this.startActivityForResult(new Intent(S_SecondSplashActivity.this, S_ThankyouActivity.class), 3);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Cases that set intent break to the shared startActivity call at the end; the others
        // return directly.
        switch (view.getId()) {
            case R.id.iv_more:
                intent = new Intent(this, S_MoreAppActivity.class);
                break;
            case R.id.iv_play:
                AdManager.getInstance(this).showInterstitial(R.mipmap.ic_launcher, this, new AdManager.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        S_SecondSplashActivity.clickCount = 0;
                        S_SecondSplashActivity.this.startActivity(new Intent(S_SecondSplashActivity.this, ExtraActivity.class));
                    }
                });
                return;
            case R.id.iv_policy:
                // Opens the policy screen only when online and privacyPolicyUrl is non-null. If
                // either check fails, the toast shows.
                if (NetworkUtil.isConnected(this)) {
                    if (AdManager.privacyPolicyUrl != null) {
                        intent = new Intent(this, S_WebActivity.class);
                        break;
                    }
                }
                Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_second_splash);
        // Finds the views but loads no data; loadAds fills them.
        initViews();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registerReceiver call in onResume.
        unregisterReceiver(this.networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
