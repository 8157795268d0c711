/*
 * Scroller that replaces any duration passed to the five-argument startScroll with a fixed 4000
 * ms. setScrollFactor is accepted and ignored, so scroll factors change nothing.
 */
package tool.video.videoplayer.saxvideoplayer.SplashExit.View;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    private static final int FIXED_SCROLL_DURATION_MS = 4000;
    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, FIXED_SCROLL_DURATION_MS);
    }


    public void setScrollFactor(double scrollFactor){
        // do nothing
    }

}
