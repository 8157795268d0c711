// Stand-in for the ad SDK's app entry (the SDK is served by no registry): one app of the
// cross-promotion lists, with its name, icon address and package on the store.
package com.pesonal.adsdk;

public class AppItem {
    private final String name;
    private final String icon;
    private final String packageName;

    public AppItem(String name, String icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
