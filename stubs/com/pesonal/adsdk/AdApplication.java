// Stand-in for the ad SDK's Application base (the SDK is served by no registry). With no ad
// network to start, it adds nothing to Application.
package com.pesonal.adsdk;

import android.app.Application;

public class AdApplication extends Application {
}
