package tool.video.videoplayer.saxvideoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    private Context context;
    private GestureCallback listener;

    public PlayerGestureListener(Context context, GestureCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Reads the default display's pixel size on every call. Nothing is cached.
     */
    @SuppressLint({"WrongConstant"})
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
    @SuppressLint({"WrongConstant"})
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Offsets run from the first event of the gesture, not from the last step, so they grow
        // over the whole drag. scrollRight is true when the finger has moved right.
        float x = e1.getRawX() - e2.getRawX();
        float y = e1.getRawY() - e2.getRawY();
        if (Math.abs(x) > Math.abs(y)) {
            // A horizontal drag needs 60 px of travel. A vertical drag needs only 10 px.
            if (Math.abs(x) > 60) {
                listener.onHorizontalScroll(x < 0);
            }
        } else if (Math.abs(y) > 10) {
            // Vertical swipes only count in the left or right fifth of the screen
            if (e1.getX() < 1.0 * getScreenWidth(context) / 5) {
                // percent is positive for an upward drag. For example, 200 px up on a 2000 px tall
                // screen gives 0.1.
                listener.onVerticalScroll(y / getScreenHeight(context), 1);
            } else if (e1.getX() > 4.0 * getScreenWidth(context) / 5) {
                listener.onVerticalScroll(y / getScreenHeight(context), 2);
            }
        }
        // Every scroll is consumed, including those below the thresholds.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        listener.onSingleTap();
        return true;
    }
}
