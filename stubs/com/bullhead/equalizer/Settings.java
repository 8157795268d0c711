// Stand-in for the equalizer library's shared settings (the library is not served on Maven
// Central). The app restores these from its preferences; DialogEqualizerFragment reads and keeps
// the band levels here.
package com.bullhead.equalizer;

public class Settings {
    public static boolean isEqualizerEnabled;
    /** True when the levels below come from saved settings and are to be applied on opening. */
    public static boolean isEqualizerReloaded;
    /** Band levels in millibels, one per band. */
    public static int[] seekbarpos;
    public static int presetPos;
    public static short reverbPreset;
    public static short bassStrength;
    public static EqualizerModel equalizerModel;
}
