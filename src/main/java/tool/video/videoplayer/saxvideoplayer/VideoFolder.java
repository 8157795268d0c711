/*
 * Serializable grouping of a folder's name, its path and its VideoItem list; path has no getter.
 */
package tool.video.videoplayer.saxvideoplayer;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoFolder implements Serializable {
    String name;
    ArrayList<VideoItem> videos;
    String path;

    /**
     * Keeps the list by reference, so changes the caller makes show through getVideos.
     */
    public VideoFolder(String name, ArrayList<VideoItem> videos,String path) {
        this.name = name;
        this.videos = videos;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }
}
