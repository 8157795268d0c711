// Stand-in for OneSignal's opened-notification result (see OneSignal.java): the notification that
// was opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
