/*
 * Application class that, after AdApplication's own setup, starts OneSignal push handling. When a
 * notification is opened, its external_link value decides what starts: a non-empty link opens in
 * whatever app handles it, and an empty one relaunches this app. Foreground notifications still
 * show as notifications, and the device is unsubscribed when notifications are turned off.
 */
package tool.video.videoplayer.saxvideoplayer.SplashExit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.pesonal.adsdk.AdApplication;

import org.json.JSONObject;

public class S_MyApp extends AdApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult notification) {

                        try {
                            // A missing key, or a payload that isn't a JSON object, makes
                            // JSONObject or getString throw. The outer catch swallows that, so
                            // nothing is opened.
                            String customKey = String.valueOf(notification.notification.payload.additionalData);
                            String external = new JSONObject(customKey).getString("external_link");

                            Intent intent;

                            if (external == null || external.equals("")){
                                intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                            }else {
                                Uri uri = Uri.parse(external);
                                intent = new Intent(Intent.ACTION_VIEW,uri);
                                // Starting an activity from the Application context rather than
                                // from an Activity requires FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(S_MyApp.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                            }

                        }catch (Exception e){

                        }

                    }
                })
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

    }
}
