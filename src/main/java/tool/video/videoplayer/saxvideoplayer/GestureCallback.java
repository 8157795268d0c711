/*
 * Receives swipe and tap events; in vertical scrolls, direction 1 means the left screen edge and 2
 * the right.
 */
package tool.video.videoplayer.saxvideoplayer;

public interface GestureCallback {
    void onHorizontalScroll(boolean scrollRight);

    void onVerticalScroll(float percent,int direction);

    void onSingleTap();
}
