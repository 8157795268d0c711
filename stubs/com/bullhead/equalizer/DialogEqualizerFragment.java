// Stand-in for the equalizer library's dialog (the library is not served on Maven Central). It
// does the real work: an android.media.audiofx.Equalizer on the given audio session and one
// SeekBar per band; each level set is applied and kept in Settings and its EqualizerModel.
package com.bullhead.equalizer;

import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Arrays;

public class DialogEqualizerFragment extends DialogFragment {
    private Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        equalizer = new Equalizer(0, args.getInt("audioSessionId"));
        equalizer.setEnabled(Settings.isEqualizerEnabled);
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        short bands = equalizer.getNumberOfBands();
        if (Settings.seekbarpos.length != bands) {
            Settings.seekbarpos = Arrays.copyOf(Settings.seekbarpos, bands);
        }
        Settings.equalizerModel.setSeekbarpos(Settings.seekbarpos);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setBackgroundColor(args.getInt("darkColor"));
        TextView title = new TextView(getContext());
        title.setText(args.getString("title"));
        title.setTextColor(args.getInt("themeColor"));
        root.addView(title);
        for (short band = 0; band < bands; band++) {
            final short bandIndex = band;
            if (Settings.isEqualizerReloaded) {
                equalizer.setBandLevel(band, (short) Settings.seekbarpos[band]);
            }
            Settings.seekbarpos[band] = equalizer.getBandLevel(band);
            TextView label = new TextView(getContext());
            label.setText((equalizer.getCenterFreq(band) / 1000) + " Hz");
            label.setTextColor(args.getInt("textColor"));
            root.addView(label);
            SeekBar seekBar = new SeekBar(getContext());
            seekBar.setMax(maxLevel - minLevel);
            seekBar.setProgress(Settings.seekbarpos[band] - minLevel);
            seekBar.setProgressTintList(ColorStateList.valueOf(args.getInt("accentColor")));
            seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(args.getInt("accentAlpha")));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    short level = (short) (progress + minLevel);
                    equalizer.setBandLevel(bandIndex, level);
                    Settings.seekbarpos[bandIndex] = level;
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            root.addView(seekBar);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        equalizer.release();
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setAudioSessionId(int audioSessionId) {
            args.putInt("audioSessionId", audioSessionId);
            return this;
        }

        public Builder title(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder themeColor(int color) {
            args.putInt("themeColor", color);
            return this;
        }

        public Builder textColor(int color) {
            args.putInt("textColor", color);
            return this;
        }

        public Builder accentAlpha(int color) {
            args.putInt("accentAlpha", color);
            return this;
        }

        public Builder darkColor(int color) {
            args.putInt("darkColor", color);
            return this;
        }

        public Builder setAccentColor(int color) {
            args.putInt("accentColor", color);
            return this;
        }

        public DialogEqualizerFragment build() {
            DialogEqualizerFragment fragment = new DialogEqualizerFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
