// Stand-in for the equalizer library's settings model (the library is not served on Maven
// Central): the values the app saves under "equalizer".
package com.bullhead.equalizer;

import java.io.Serializable;

public class EqualizerModel implements Serializable {
    private int[] seekbarpos;
    private int presetPos;
    private short reverbPreset;
    private short bassStrength;

    public int[] getSeekbarpos() {
        return seekbarpos;
    }

    public void setSeekbarpos(int[] seekbarpos) {
        this.seekbarpos = seekbarpos;
    }

    public int getPresetPos() {
        return presetPos;
    }

    public void setPresetPos(int presetPos) {
        this.presetPos = presetPos;
    }

    public short getReverbPreset() {
        return reverbPreset;
    }

    public void setReverbPreset(short reverbPreset) {
        this.reverbPreset = reverbPreset;
    }

    public short getBassStrength() {
        return bassStrength;
    }

    public void setBassStrength(short bassStrength) {
        this.bassStrength = bassStrength;
    }
}
