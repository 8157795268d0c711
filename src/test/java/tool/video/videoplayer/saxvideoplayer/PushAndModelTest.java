/*
 * Turns an opened push notification into an activity start through the app's own handler, and
 * checks how the Attribution and MessageType enums are looked up by string. The helper open builds
 * a notification result whose payload holds the given JSON and passes it to
 * OneSignal.notificationOpened. It then returns the next activity the application started, so each
 * call consumes one start. The notification test first confirms the test application is S_MyApp,
 * whose handler chooses between a link, the splash screen and nothing.
 */
package tool.video.videoplayer.saxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import app.model.Attribution;
import app.model.MessageType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tool.video.videoplayer.saxvideoplayer.SplashExit.S_MyApp;
import tool.video.videoplayer.saxvideoplayer.SplashExit.activities.S_SplashScreen;

/** An opened push notification reaches S_MyApp's handler; app.model's enums. */
@RunWith(RobolectricTestRunner.class)
public class PushAndModelTest {

    /** The push service's part: the user opened a notification carrying this data. */
    static Intent open(String additionalData) throws Exception {
        // Only the payload's additionalData is filled in from the given JSON text; the rest of the
        // result stays at its defaults.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject(additionalData);
        OneSignal.notificationOpened(result);
        // Null here means the handler started nothing, which the no-link and no-browser cases rely
        // on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openedNotificationOpensItsLinkOrTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof S_MyApp);

        // A non-empty external_link becomes a VIEW intent for that URL; FLAG_ACTIVITY_NEW_TASK is
        // needed because the start comes from the application context rather than an activity.
        Intent link = open("{\"external_link\":\"https://example.com/news\"}");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/news", link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An empty link falls back to the splash screen, while a payload without external_link
        // starts nothing.
        assertEquals(S_SplashScreen.class.getName(), open("{\"external_link\":\"\"}").getComponent().getClassName());
        assertNull(open("{\"other\":\"x\"}"));

        // With activity checking on, nothing resolves the VIEW intent, so no activity starts and a
        // connection toast appears instead.
        shadowOf(app).checkActivities(true);
        assertNull(open("{\"external_link\":\"https://example.com/news\"}"));
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void attributionFromNameAndIsAttributed() {
        // Lookup ignores case, so "InDirect" still maps to INDIRECT.
        assertEquals(Attribution.DIRECT, Attribution.fromName("direct"));
        assertEquals(Attribution.INDIRECT, Attribution.fromName("InDirect"));
        assertEquals(Attribution.DISABLED, Attribution.fromName("DISABLED"));
        // Null, empty and unknown names fall back to UNATTRIBUTED rather than throwing.
        for (String name : new String[]{null, "", "unknown"}) {
            assertEquals(Attribution.UNATTRIBUTED, Attribution.fromName(name));
        }
        assertTrue(Attribution.DIRECT.isAttributed() && Attribution.INDIRECT.isAttributed());
        assertFalse(Attribution.DISABLED.isAttributed() || Attribution.UNATTRIBUTED.isAttributed());
        assertTrue(Attribution.DISABLED.isDisabled() && Attribution.UNATTRIBUTED.isUnattributed());
    }

    @Test
    public void messageTypeFromValueMatchesAndRoundTrips() {
        // Every constant's toString fed back into fromValue gives the same constant.
        for (MessageType type : MessageType.values()) {
            assertEquals(type, MessageType.fromValue(type.toString()));
        }
        assertEquals("iam", MessageType.IAM.toString());
        // Unlike Attribution.fromName, matching is case-sensitive, and anything fromValue cannot
        // match exactly, including null and "IAM", becomes NOTIFICATION.
        assertTrue(MessageType.IAM.matches("iam"));
        assertFalse(MessageType.IAM.matches("IAM"));
        for (String value : new String[]{null, "", "IAM", "other"}) {
            assertEquals(MessageType.NOTIFICATION, MessageType.fromValue(value));
        }
    }
}
