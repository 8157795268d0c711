/*
 * Plain data holder: two short fields, an int width and a five-slot int array.
 */
package tool.video.videoplayer.saxvideoplayer;

public class MediaInfo {
    public short bps;
    public short channals;

    public int width;
    public int[] values = new int[5];
}
