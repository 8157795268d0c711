// Stand-in for the OneSignal push SDK (the served 3.x SDK is built on the pre-AndroidX support
// library with Firebase and Play services and cannot join this AndroidX app). init() registers the
// app's handler; the push service's part, delivering an opened notification, is notificationOpened.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static NotificationOpenedHandler openedHandler;

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /**
     * The context is ignored here.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Hands an opened notification to the handler that init() registered, if any. */
    public static void notificationOpened(OSNotificationOpenResult result) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(result);
        }
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /**
         * Only stores the handler, unlike the OneSignal SDK, whose init() also starts the SDK and
         * registers the device for push.
         */
        public void init() {
            openedHandler = handler;
        }
    }
}
