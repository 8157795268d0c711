// Stand-in for OneSignal's notification (see OneSignal.java): its payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
