// Stand-in for OneSignal's notification payload (see OneSignal.java): the sender's custom data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
