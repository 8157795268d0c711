/*
 * Shows a three-column grid of apps from AdManager's more-apps list, or a no-internet image when
 * that list is empty. onCreate only configures the RecyclerView; loadApps fills it. Leaving
 * through back or the iv_back button resets S_SecondSplashActivity.clickCount to 0. A connectivity
 * receiver is registered on each onResume and unregistered in onPause.
 */
package tool.video.videoplayer.saxvideoplayer.SplashExit.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pesonal.adsdk.AdManager;
import com.pesonal.adsdk.AppItem;

import java.util.ArrayList;

import adapters.MoreAppsAdapter;

import tool.video.videoplayer.saxvideoplayer.R;
import tool.video.videoplayer.saxvideoplayer.SplashExit.Receiver.S_NetworkChangeReceiver;

public class S_MoreAppActivity extends AppCompatActivity {
    private MoreAppsAdapter appAdapter;
    private S_NetworkChangeReceiver networkReceiver;
    private RecyclerView appList;
    private ImageView noInternetView;

    /**
     * An empty list hides the grid and shows the no-internet image. A non-empty list gets a new
     * adapter on every call.
     */
    private void showAppList(ArrayList<AppItem> list) {
        if (list.size() > 0) {
            this.appList.setVisibility(View.VISIBLE);
            this.noInternetView.setVisibility(View.GONE);
            this.appAdapter = new MoreAppsAdapter(this, list);
            this.appList.setAdapter(this.appAdapter);
            return;
        }
        this.appList.setVisibility(View.GONE);
        this.noInternetView.setVisibility(View.VISIBLE);
    }

    public void loadApps() {
        // Reads getMoreAppList, not the getAppList that the splash screens use.
        showAppList(AdManager.getInstance(this).getMoreAppList());
    }

    @Override
    public void onBackPressed() {
        // Resets the counter shared with S_SecondSplashActivity before the normal back handling.
        S_SecondSplashActivity.clickCount = 0;
        super.onBackPressed();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.s_activity_more_app);

        this.noInternetView = (ImageView) findViewById(R.id.no_internet);
        this.appList = (RecyclerView) findViewById(R.id.rvApplist);
        this.appList.setHasFixedSize(true);
        // 3 columns.
        this.appList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with registerReceiver in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(this.networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.networkReceiver = new S_NetworkChangeReceiver(this);
        registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
