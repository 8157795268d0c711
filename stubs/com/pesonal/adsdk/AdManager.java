// Stand-in for the ad SDK's AdManager (the SDK is served by no registry). No ad is ever loaded:
// load and native calls report failure, an interstitial closes at once so navigation goes on,
// and the app lists start empty; only a test's own call fills them.
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AdManager {
    public static String moreAppsUrl;
    public static String privacyPolicyUrl;
    private static AdManager instance;
    private final ArrayList<AppItem> appList = new ArrayList<>();
    private final ArrayList<AppItem> moreAppList = new ArrayList<>();

    public interface AdCloseListener {
        void onAdClosed();
    }

    public interface AdLoadListener {
        void onLoaded();

        void onFailed();
    }

    public interface NativeAdListener {
        void onAdLoaded();

        void onAdFailed();
    }

    public interface ResumeAdListener {
        void onSuccess();

        void onFailure();
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showInterstitial(int icon, Activity activity, AdCloseListener listener) {
        listener.onAdClosed();
    }

    public void showBackInterstitial(int icon, Activity activity, AdCloseListener listener) {
        listener.onAdClosed();
    }

    public void loadInterstitial(Activity activity, AdLoadListener listener) {
        listener.onFailed();
    }

    public void loadBackInterstitial(Activity activity, AdLoadListener listener) {
        listener.onFailed();
    }

    public void loadResumeAd(Activity activity, ResumeAdListener listener) {
        listener.onFailure();
    }

    public void showNativeAd(Activity activity, View container, NativeAdListener listener) {
        listener.onAdFailed();
    }

    public void loadNativeAd(Activity activity, View container, NativeAdListener listener) {
        listener.onAdFailed();
    }

    public void showMainNativeAd(Activity activity, ViewGroup container, NativeAdListener listener) {
        listener.onAdFailed();
    }

    public void showSplashNativeAd(Activity activity, ViewGroup container, NativeAdListener listener) {
        listener.onAdFailed();
    }

    public void showExitNativeAd(Activity activity, ViewGroup container, NativeAdListener listener) {
        listener.onAdFailed();
    }

    public void showNativeBanner(Activity activity, View container) {
    }

    public ArrayList<AppItem> getAppList() {
        return appList;
    }

    public ArrayList<AppItem> getMoreAppList() {
        return moreAppList;
    }
}
