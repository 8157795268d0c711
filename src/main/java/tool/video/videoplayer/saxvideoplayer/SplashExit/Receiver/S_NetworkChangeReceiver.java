/*
 * Passes every broadcast it receives to a reload method on the activity given to its constructor.
 * It picks that method by the activity's runtime type. Only the stored context is checked, and the
 * context handed to onReceive is ignored. The checks run in order and the first matching type
 * wins. A context that matches none of them, or the null one left by the no-argument constructor,
 * makes onReceive do nothing.
 */
package tool.video.videoplayer.saxvideoplayer.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;

import android.content.BroadcastReceiver;

import tool.video.videoplayer.saxvideoplayer.ExtraActivity;
import tool.video.videoplayer.saxvideoplayer.SplashExit.activities.S_FirstSplashActivity;
import tool.video.videoplayer.saxvideoplayer.SplashExit.activities.S_MoreAppActivity;
import tool.video.videoplayer.saxvideoplayer.SplashExit.activities.S_SecondSplashActivity;
import tool.video.videoplayer.saxvideoplayer.StartActivity;

public class S_NetworkChangeReceiver extends BroadcastReceiver {

    Context context;

    /**
     * Leaves context null, so every instanceof test in onReceive fails and broadcasts are ignored.
     */
    public S_NetworkChangeReceiver() {

    }

    public  S_NetworkChangeReceiver(Context context){
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.context instanceof S_FirstSplashActivity) {
            S_FirstSplashActivity firstSplashActivity = (S_FirstSplashActivity) this.context;
            firstSplashActivity.showNativeAdAndApps();
        } else if (this.context instanceof S_SecondSplashActivity) {
            S_SecondSplashActivity secondSplashActivity = (S_SecondSplashActivity) this.context;
            secondSplashActivity.loadAds();
        } else if (this.context instanceof S_MoreAppActivity) {
            S_MoreAppActivity moreAppActivity = (S_MoreAppActivity) this.context;
            moreAppActivity.loadApps();
        } else if (this.context instanceof ExtraActivity) {
            ExtraActivity extraActivity = (ExtraActivity) this.context;
            extraActivity.loadAds();
        } else if (this.context instanceof StartActivity){
            StartActivity startActivity = (StartActivity) this.context;
            startActivity.loadBannerAds();
        }

    }
}
