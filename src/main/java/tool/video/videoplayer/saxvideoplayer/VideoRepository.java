/*
 * Static shared state: folder and video lists, a selected index and a count.
 */
package tool.video.videoplayer.saxvideoplayer;

import java.util.ArrayList;

public class VideoRepository {
    public static int itemCount;
    public static int selectedIndex;
    public static ArrayList<VideoFolder> folders = new ArrayList<>();
    public static ArrayList<VideoItem> videos = new ArrayList<>();
}
