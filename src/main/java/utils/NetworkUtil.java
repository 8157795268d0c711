/*
 * Holds no state and answers connectivity questions for any Context from the system
 * ConnectivityManager.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // With no default network the active NetworkInfo is null, which counts as disconnected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
