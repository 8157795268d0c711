/*
 * ViewPager that turns its own pages on a timer. On construction it builds a Handler that holds
 * the pager weakly, and it uses reflection to swap ViewPager's internal scroller for a
 * FixedDurationScroller. scheduleNextScroll queues the first message. Each message moves one page
 * and queues the next one, interval plus the scroll duration later, so the loop runs until the
 * pager is collected or the message is removed. If the swap fails, scheduleNextScroll and the
 * handler both do nothing, so auto-scrolling never starts.
 */
package tool.video.videoplayer.saxvideoplayer.SplashExit.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class S_AutoScrollViewPager extends ViewPager {
    private static final int SCROLL_WHAT = 0;
    private Handler handler;
    /**
     * Pause in ms that is added to the scroll duration between page turns.
     */
    private long interval = 1500;
    private int direction = 1;
    private boolean cycle = true;
    private boolean smoothScroll = true;
    private double scrollFactorBefore = 1;
    private double scrollFactorAfter = 1;

    private FixedDurationScroller scroller = null;

    public S_AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        handler = new PagerHandler(this);
        initScroller();
    }

    /**
     * Removing first keeps at most one page message pending, so repeated calls restart the timer
     * instead of stacking several.
     */
    private void scheduleNext(long duration) {
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, duration);
    }

    // Swaps the pager's private scroller for one with a fixed scroll duration
    private void initScroller() {
        // sInterpolator is read with get(null), so it must be a static field. If either lookup fails, the
        // exception is swallowed, scroller stays null and scheduleNextScroll does nothing.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            this.scroller = new FixedDurationScroller(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, this.scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }


    public void scrollToNextPage() {
        int currentItem;
        int pageCount;

        PagerAdapter adapter = getAdapter();
        currentItem = getCurrentItem();
        pageCount = adapter == null ? -100 : adapter.getCount();


        // Zero or one page leaves nothing to move to.
        if (adapter == null || pageCount <= 1) {
            return;
        }
        if (direction == 0) {
            currentItem--;
        } else {
            currentItem++;
        }
        // Wrap example: with 3 pages, moving forward from page 2 makes currentItem 3, which equals
        // pageCount. The pager then jumps to 0 if cycle is true, and stays put otherwise.
        if (currentItem < 0) {
            if (cycle) {
                setCurrentItem(pageCount - 1, smoothScroll);
            }
        } else if (currentItem == pageCount) {
            if (cycle) {
                setCurrentItem(0, smoothScroll);
            }
        } else {
            // In-range steps always scroll smoothly; only the wrap-around jumps follow
            // smoothScroll.
            setCurrentItem(currentItem, true);
        }
    }

    public void scheduleNextScroll() {
        if (scroller != null) {
            // For example, after a 4000 ms scroll with both factors at 1: 1500 + 4000 / 1 * 1 =
            // 5500 ms.
            long duration = (long) (interval + scroller.getDuration() / scrollFactorBefore * scrollFactorAfter);
            scheduleNext(duration);
        }
    }

    public long getInterval() {
        return interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setInterval(long interval) {
        this.interval = interval;

    }


    /**
     * Static, with only a weak reference, so queued delayed messages don't keep the pager
     * reachable.
     */
    private static class PagerHandler extends Handler {
        private final WeakReference<S_AutoScrollViewPager> pagerRef;

        public PagerHandler(S_AutoScrollViewPager autoScrollViewPager) {
            pagerRef = new WeakReference<S_AutoScrollViewPager>(autoScrollViewPager);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == S_AutoScrollViewPager.SCROLL_WHAT) {
                S_AutoScrollViewPager pager = pagerRef.get();

                // If the pager was collected or has no scroller, nothing is rescheduled and the
                // loop ends.
                if (pager != null && pager.scroller != null) {
                    pager.scroller.setScrollFactor(pager.scrollFactorBefore);
                    pager.scrollToNextPage();
                    pager.scroller.setScrollFactor(pager.scrollFactorAfter);

                    long duration = (long) (pager.interval + pager.scroller.getDuration());
                    pager.scheduleNext(duration);
                }
            }
        }
    }


}
