// Stand-in for the ad SDK's status-check callbacks (the SDK is served by no registry).
package com.pesonal.adsdk;

import org.json.JSONObject;

public interface SplashListener {
    void onNext();

    void onUpdate(String url);

    void onRedirect(String url);

    void onGetExtraData(JSONObject extraData);

    void onReload();
}
