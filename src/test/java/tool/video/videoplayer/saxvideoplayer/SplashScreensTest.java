/*
 * Walks the screens that wrap the player: the splash, the hub it opens, the second splash, more
 * apps, thank-you, the policy web view and the extra screen. Every test starts from setUp, which
 * installs the fake media store, empties the AdManager singleton's app lists and static URLs and
 * grants storage permissions, so state set by one test does not reach the next. Screens are
 * reached the way a user reaches them, by chaining splash, hub and second splash through the
 * helpers. Each click or broadcast is followed by settle so posted work has run before asserting.
 * Connectivity is driven by clearing the active network and sending the connectivity broadcast
 * that resumed screens listen for.
 */
package tool.video.videoplayer.saxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tool.video.videoplayer.saxvideoplayer.FakeMediaStore.follow;
import static tool.video.videoplayer.saxvideoplayer.VideoListsTest.column;
import static tool.video.videoplayer.saxvideoplayer.VideoListsTest.settle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pesonal.adsdk.ADS_SplashActivity;
import com.pesonal.adsdk.AdManager;
import com.pesonal.adsdk.AppItem;
import com.pesonal.adsdk.SplashListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tool.video.videoplayer.saxvideoplayer.SplashExit.View.S_AutoScrollViewPager;
import tool.video.videoplayer.saxvideoplayer.SplashExit.activities.S_FirstSplashActivity;
import tool.video.videoplayer.saxvideoplayer.SplashExit.activities.S_MoreAppActivity;
import tool.video.videoplayer.saxvideoplayer.SplashExit.activities.S_SecondSplashActivity;
import tool.video.videoplayer.saxvideoplayer.SplashExit.activities.S_SplashScreen;
import tool.video.videoplayer.saxvideoplayer.SplashExit.activities.S_ThankyouActivity;
import tool.video.videoplayer.saxvideoplayer.SplashExit.activities.S_WebActivity;

/** Splash, hub, second splash, more apps, thank-you, privacy, extra, connectivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreensTest {
    /**
     * The two storage permissions the hub requests; tests grant or deny exactly these.
     */
    static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** The ad server's answer to the status check, for the tests that need another one than "go on". */
    @Implements(ADS_SplashActivity.class)
    public static class StatusServer extends org.robolectric.shadows.ShadowActivity {
        static String answer;

        @Implementation
        protected void checkAppStatus(Activity activity, int versionCode, SplashListener listener) {
            // "reload" asks the splash to restart itself; any other answer goes as the URL to both
            // onUpdate and onRedirect, which is why one answer yields two dialogs.
            if (answer.equals("reload")) {
                listener.onReload();
            } else {
                listener.onUpdate(answer);
                listener.onRedirect(answer);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.install();
        // The AdManager singleton and its static URLs outlive a single test, so they are reset
        // here; a null moreAppsUrl or privacyPolicyUrl is what makes those buttons fall back to
        // their toasts.
        AdManager ads = AdManager.getInstance(RuntimeEnvironment.getApplication());
        ads.getAppList().clear();
        ads.getMoreAppList().clear();
        AdManager.moreAppsUrl = null;
        AdManager.privacyPolicyUrl = null;
        // Granting up front keeps the hub from asking for storage in every test that merely passes
        // through it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE, "android.permission.WRITE_SETTINGS");
    }

    /**
     * Appends one AppItem per name with package "com.example." plus the lower-cased name, so "Two"
     * becomes com.example.two, and returns the same list.
     */
    static ArrayList<AppItem> apps(ArrayList<AppItem> list, String... names) {
        for (String name : names) {
            list.add(new AppItem(name, null, "com.example." + name.toLowerCase()));
        }
        return list;
    }

    static void offline() {
        // A null active network is what the screens read as offline; it stays that way for the
        // rest of the test.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    static void connectivityChanged() {
        // Screens refresh their ad lists only when this broadcast arrives, so tests add apps first
        // and then send it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    static Intent next(Activity screen) {
        // Settles first so a start posted to the looper is recorded; returns null when nothing
        // started, and each call consumes the start it returns.
        settle();
        return shadowOf(screen).getNextStartedActivity();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    static ActivityController<S_SplashScreen> splash() {
        // The package's launch intent gives the splash the same intent a launcher tap would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(S_SplashScreen.class, launch).setup();
    }

    static S_FirstSplashActivity hub() {
        return follow(splash().get(), S_FirstSplashActivity.class);
    }

    static S_SecondSplashActivity secondSplash() {
        // The create button is the path from the hub to the second splash.
        S_FirstSplashActivity hub = hub();
        click(hub, R.id.iv_create);
        return follow(hub, S_SecondSplashActivity.class);
    }

    static void assertStorePage(Intent intent, String packageName) {
        // Store pages open as a market details URI for the given package.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + packageName, intent.getDataString());
    }

    static void assertSharedImage(Activity screen) {
        // Sharing sends a chooser whose inner intent streams a content URI from the app's file
        // provider, and image.png must already sit, non-empty, in the external cache.
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("tool.video.videoplayer.saxvideoplayer.provider", stream.getAuthority());
        assertTrue(new File(screen.getExternalCacheDir(), "image.png").length() > 0);
    }

    @Test
    public void splashGoesOnToTheHubUnlessOffline() {
        // Online, the splash starts the hub and finishes itself.
        S_SplashScreen splash = splash().get();
        assertEquals(S_FirstSplashActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Offline, the same launch starts nothing and keeps the splash open behind a toast.
        offline();
        S_SplashScreen stuck = splash().get();
        assertNull(next(stuck));
        assertFalse(stuck.isFinishing());
        assertEquals("Please enable internet connection to further proceed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = StatusServer.class, instrumentedPackages = "com.pesonal.adsdk")
    public void splashReloadsOrOffersTheUpdateAndTheNewApp() {
        // With "reload", the splash starts a fresh copy of itself and finishes.
        StatusServer.answer = "reload";
        S_SplashScreen splash = splash().get();
        assertEquals(S_SplashScreen.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A URL answer shows the update dialog and then the install dialog, so they are the
        // second-last and last shown; update hides its description and opens the URL, while
        // install opens the store page of the app's own package.
        StatusServer.answer = "https://example.com/new";
        splash = splash().get();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        Dialog update = dialogs.get(dialogs.size() - 2);
        assertEquals("Update Now", ((TextView) update.findViewById(R.id.update)).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.txt_decription).getVisibility());
        update.findViewById(R.id.update).performClick();
        assertEquals("https://example.com/new", next(splash).getDataString());

        Dialog install = dialogs.get(dialogs.size() - 1);
        assertEquals("Install our new app now and enjoy", ((TextView) install.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Install Now", ((TextView) install.findViewById(R.id.update)).getText().toString());
        install.findViewById(R.id.update).performClick();
        assertStorePage(next(splash), splash.getPackageName());
    }

    @Test
    public void hubAsksForStorageAndCloseOnDenial() {
        // With storage denied, the hub asks for READ then WRITE under request code 111.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ, WRITE);
        S_FirstSplashActivity hub = hub();
        assertEquals(111, shadowOf(hub).getLastRequestedPermission().requestCode);
        assertEquals(List.of(READ, WRITE), List.of(shadowOf(hub).getLastRequestedPermission().requestedPermissions));

        // A full grant, an empty result from a cancelled request and a denial under another
        // request code all leave the hub open; only a denial under 111 finishes it with the toast.
        hub.onRequestPermissionsResult(111, new String[]{READ, WRITE}, new int[]{0, 0});
        hub.onRequestPermissionsResult(111, new String[]{}, new int[]{});
        hub.onRequestPermissionsResult(112, new String[]{READ}, new int[]{-1});
        assertFalse(hub.isFinishing());
        hub.onRequestPermissionsResult(111, new String[]{WRITE}, new int[]{-1});
        assertTrue(hub.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        // Once both are granted, a newly built hub requests nothing.
        assertNull(shadowOf(Robolectric.buildActivity(S_FirstSplashActivity.class).setup().get()).getLastRequestedPermission());
    }

    @Test
    public void hubShowsTheAppGridOnAConnectivityChange() {
        S_FirstSplashActivity hub = hub();
        // With an empty app list, the broadcast shows the no-data image.
        connectivityChanged();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.iv_nodata).getVisibility());

        apps(AdManager.getInstance(hub).getAppList(), "One", "Two");
        connectivityChanged();
        RecyclerView grid = hub.findViewById(R.id.rvApplist);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.iv_nodata).getVisibility());
        // Rows keep the list's order, so clicking the second row opens the store page of
        // com.example.two.
        assertEquals(List.of("One", "Two"), column(grid, R.id.app_name));
        grid.getChildAt(1).performClick();
        assertStorePage(next(hub), "com.example.two");
    }

    @Test
    public void hubCreateOpensTheSecondSplashWhoseOkResultClosesIt() {
        S_FirstSplashActivity hub = hub();
        click(hub, R.id.iv_create);
        // The second splash is started for a result under request code 1020; a cancelled result
        // keeps the hub, an OK result finishes it.
        Intent second = shadowOf(hub).peekNextStartedActivityForResult().intent;
        assertEquals(1020, shadowOf(hub).peekNextStartedActivityForResult().requestCode);
        shadowOf(hub).receiveResult(second, Activity.RESULT_CANCELED, null);
        assertFalse(hub.isFinishing());
        shadowOf(hub).receiveResult(second, Activity.RESULT_OK, null);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void hubMoreAppsRateAndShare() {
        S_FirstSplashActivity hub = hub();
        // With moreAppsUrl null the button only toasts, even online; once set it opens that URL,
        // and offline it toasts and starts nothing.
        click(hub, R.id.iv_moreapps);
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        AdManager.moreAppsUrl = "https://example.com/apps";
        click(hub, R.id.iv_moreapps);
        assertEquals(AdManager.moreAppsUrl, next(hub).getDataString());
        offline();
        ShadowToast.reset();
        click(hub, R.id.iv_moreapps);
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        assertNull(next(hub));

        // Still offline here, yet rate opens the store page, so rate does not check the network;
        // with activity checking on and nothing to handle the store URI it toasts instead.
        click(hub, R.id.iv_rate);
        assertStorePage(next(hub), hub.getPackageName());
        // Checking is switched off again afterwards so the share chooser can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowToast.reset();
        click(hub, R.id.iv_rate);
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        click(hub, R.id.iv_share);
        assertSharedImage(hub);
    }

    @Test
    public void secondSplashShowsShuffledAppsAndAReversedPagerThatAdvances() {
        S_SecondSplashActivity second = secondSplash();
        // Before any apps exist, the second splash shows its no-data image and the banner.
        connectivityChanged();
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.banner).getVisibility());

        apps(AdManager.getInstance(second).getAppList(), "A", "B", "C", "D");
        connectivityChanged();
        // The pager's first page shows the grid's last app, so the pager runs over the same four
        // apps in reverse; the grid's own order is not asserted.
        List<String> row = column(second.findViewById(R.id.recycler_all_apps), R.id.app_name);
        assertEquals(4, row.size());
        S_AutoScrollViewPager pager = second.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(row.get(3), ((TextView) pager.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.text_more_apps).getVisibility());

        // The two waits are sized so one automatic advance lands in each: page 0 to 1, then 1 to
        // 2.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void pagerWrapsAtBothEndsOnlyWhenCycling() throws Exception {
        S_SecondSplashActivity second = secondSplash();
        apps(AdManager.getInstance(second).getAppList(), "A", "B", "C");
        connectivityChanged();
        S_AutoScrollViewPager pager = second.findViewById(R.id.view_pager);
        // With cycling on and the default direction, moving past the last page wraps to page 0.
        pager.setCurrentItem(2, false);
        pager.scrollToNextPage();
        assertEquals(0, pager.getCurrentItem());
        // direction is private, so it is set by reflection; 0 makes the pager step backward, and
        // from page 0 it wraps to the last page.
        java.lang.reflect.Field direction = S_AutoScrollViewPager.class.getDeclaredField("direction");
        direction.setAccessible(true);
        direction.setInt(pager, 0);
        pager.scrollToNextPage();
        assertEquals(2, pager.getCurrentItem());

        // With cycling off, stepping backward from page 2 reaches 0 after two steps and the third
        // leaves it there; stepping forward from the last page likewise stays put.
        pager.setCycle(false);
        pager.scrollToNextPage();
        pager.scrollToNextPage();
        pager.scrollToNextPage();
        assertEquals(0, pager.getCurrentItem());
        direction.setInt(pager, 1);
        pager.setCurrentItem(2, false);
        pager.scrollToNextPage();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void secondSplashButtons() {
        S_SecondSplashActivity second = secondSplash();
        // Play opens the extra screen and more opens the more-apps screen.
        click(second, R.id.iv_play);
        assertEquals(ExtraActivity.class.getName(), next(second).getComponent().getClassName());
        click(second, R.id.iv_more);
        assertEquals(S_MoreAppActivity.class.getName(), next(second).getComponent().getClassName());
        // Policy needs both a privacyPolicyUrl and a network: without the URL it toasts, with it
        // it opens the web screen, and offline it starts nothing.
        click(second, R.id.iv_policy);
        assertNull(next(second));
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        AdManager.privacyPolicyUrl = "https://example.com/policy";
        click(second, R.id.iv_policy);
        assertEquals(S_WebActivity.class.getName(), next(second).getComponent().getClassName());
        offline();
        click(second, R.id.iv_policy);
        assertNull(next(second));
    }

    @Test
    public void backOpensThankYouWhoseOkClosesTheSecondSplash() {
        S_SecondSplashActivity second = secondSplash();
        // Back does not close the second splash; it starts the thank-you screen for a result under
        // request code 3.
        second.onBackPressed();
        settle();
        Intent thanks = shadowOf(second).peekNextStartedActivityForResult().intent;
        assertEquals(3, shadowOf(second).peekNextStartedActivityForResult().requestCode);
        assertEquals(S_ThankyouActivity.class.getName(), thanks.getComponent().getClassName());
        assertFalse(second.isFinishing());
        // An OK result finishes the second splash and passes RESULT_OK back, the result that
        // closes the hub in the create test.
        shadowOf(second).receiveResult(thanks, Activity.RESULT_OK, null);
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }

    @Test
    public void moreAppsShowsItsGridOrTheNoInternetImageAndGoesBack() {
        S_SecondSplashActivity second = secondSplash();
        click(second, R.id.iv_more);
        S_MoreAppActivity more = follow(second, S_MoreAppActivity.class);
        connectivityChanged();
        // The more-apps screen reads the more-app list, not the app list, and shows its
        // no-internet image while that list is empty.
        assertEquals(View.VISIBLE, more.findViewById(R.id.no_internet).getVisibility());
        apps(AdManager.getInstance(more).getMoreAppList(), "Extra");
        connectivityChanged();
        assertEquals(View.GONE, more.findViewById(R.id.no_internet).getVisibility());
        assertEquals(List.of("Extra"), column(more.findViewById(R.id.rvApplist), R.id.app_name));
        // clickCount is static on the second splash; leaving the more-apps screen resets it to 0.
        S_SecondSplashActivity.clickCount = 4;
        click(more, R.id.iv_back);
        assertTrue(more.isFinishing());
        assertEquals(0, S_SecondSplashActivity.clickCount);
    }

    @Test
    public void thankYouButtons() {
        S_SecondSplashActivity second = secondSplash();
        second.onBackPressed();
        S_ThankyouActivity thanks = follow(second, S_ThankyouActivity.class);
        click(thanks, R.id.iv_more);
        assertEquals(S_MoreAppActivity.class.getName(), next(thanks).getComponent().getClassName());
        // As on the second splash, privacy only toasts until a URL is set.
        click(thanks, R.id.iv_privacy);
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        AdManager.privacyPolicyUrl = "https://example.com/policy";
        click(thanks, R.id.iv_privacy);
        assertEquals(S_WebActivity.class.getName(), next(thanks).getComponent().getClassName());
        click(thanks, R.id.iv_rate);
        assertStorePage(next(thanks), thanks.getPackageName());
        // With no activity to handle the store URI, rate shows its own toast rather than starting
        // anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(thanks, R.id.iv_rate);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // No starts the hub and finishes; yes, on a freshly built thank-you screen, only finishes.
        click(thanks, R.id.ty_no);
        assertEquals(S_FirstSplashActivity.class.getName(), next(thanks).getComponent().getClassName());
        assertTrue(thanks.isFinishing());
        S_ThankyouActivity again = Robolectric.buildActivity(S_ThankyouActivity.class).setup().get();
        click(again, R.id.ty_yes);
        assertTrue(again.isFinishing());
    }

    @Test
    public void webActivityLoadsThePolicy() {
        AdManager.privacyPolicyUrl = "https://example.com/policy";
        S_SecondSplashActivity second = secondSplash();
        click(second, R.id.iv_policy);
        S_WebActivity web = follow(second, S_WebActivity.class);
        // The web screen's content view is the WebView itself, and it loads the URL set in
        // AdManager.
        WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/policy", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void extraScreenOpensVideosSharesRatesAndFollowsTheNativeAd() {
        S_SecondSplashActivity second = secondSplash();
        click(second, R.id.iv_play);
        ExtraActivity extra = follow(second, ExtraActivity.class);
        // Video opens the start screen, rate opens the store page and share sends the app image.
        click(extra, R.id.btn_video);
        assertEquals(StartActivity.class.getName(), next(extra).getComponent().getClassName());
        click(extra, R.id.btn_rate);
        assertStorePage(next(extra), extra.getPackageName());
        click(extra, R.id.btn_share);
        assertSharedImage(extra);

        // The banner is forced visible so the test can see the broadcast hide it again.
        extra.findViewById(R.id.ll_banner).setVisibility(View.VISIBLE);
        connectivityChanged();
        assertEquals(View.GONE, extra.findViewById(R.id.ll_banner).getVisibility());
        click(extra, R.id.ivBack);
        assertTrue(extra.isFinishing());
    }

    @Test
    public void screensStopListeningForConnectivityWhenPaused() {
        // A hub and a start screen are built directly, without the splash chain, to compare
        // resumed and paused listeners.
        ActivityController<S_FirstSplashActivity> controller = Robolectric.buildActivity(S_FirstSplashActivity.class).setup();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        start.get().findViewById(R.id.ll_banner).setVisibility(View.VISIBLE);
        connectivityChanged();
        assertEquals(View.GONE, start.get().findViewById(R.id.ll_banner).getVisibility());

        // Once paused, both ignore the broadcast: the banner stays visible and the hub keeps its
        // no-data image, though an app was added.
        controller.pause();
        start.pause();
        start.get().findViewById(R.id.ll_banner).setVisibility(View.VISIBLE);
        apps(AdManager.getInstance(controller.get()).getAppList(), "Late");
        connectivityChanged();
        assertEquals(View.VISIBLE, start.get().findViewById(R.id.ll_banner).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.iv_nodata).getVisibility());
        // On resume the hub listens again, and the next broadcast brings in the app added while it
        // was paused.
        controller.resume();
        connectivityChanged();
        assertEquals(List.of("Late"), column(controller.get().findViewById(R.id.rvApplist), R.id.app_name));
    }
}
