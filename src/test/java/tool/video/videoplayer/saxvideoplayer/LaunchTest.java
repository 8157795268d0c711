/*
 * Replays the app's start-up chain under Robolectric. launch resolves the launcher activity
 * through the package manager and then loops over screens. For each one it builds and sets up the
 * activity for the current intent, idles the main looper, records and screenshots it, and takes
 * the next started intent aimed at this package. The loop ends when a screen starts no activity of
 * this app. The test expects that last screen to be S_FirstSplashActivity.
 */
package tool.video.videoplayer.saxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the manifest's Application, then the activity that the
 * MAIN/LAUNCHER intent resolves to, then each screen of this app that a screen starts, until one
 * waits for the user. Prints each screen's class and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

    /** Runs the start; returns the classes of the screens shown, in order. */
    static List<String> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        // If no activity is marked as launcher, the list is empty and get(0) throws, which fails
        // the test.
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        List<String> screens = new ArrayList<>();
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Idling runs handlers posted during setup, so a screen that starts the next one from
            // a posted task is still caught.
            shadowOf(Looper.getMainLooper()).idle();
            screens.add(screen.getName());
            System.out.println("screen: " + screen.getName());
            // File names are numbered from 1 in the order the screens appeared, so they sort in
            // launch order.
            save(activity, new File("target/screens/" + screens.size() + "-" + screen.getSimpleName() + ".png"));
            intent = nextOwnScreen(app);
        }
        return screens;
    }

    /** The next started intent that names one of this app's activities; others are the system's. */
    private static Intent nextOwnScreen(Application app) {
        Intent next;
        // Each call consumes one queued intent, so intents for other packages or with no component
        // are dropped and never seen again.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                return next;
            }
        }
        return null;
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height. The capture therefore relies on setup()
        // having laid out the decor view at the configured screen size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launcherIntentReachesTheHub() throws Exception {
        List<String> screens = launch();
        assertEquals("tool.video.videoplayer.saxvideoplayer.SplashExit.activities.S_FirstSplashActivity", screens.get(screens.size() - 1));
    }
}
