package tool.video.videoplayer.saxvideoplayer;

import android.net.Uri;

/**
 * Holds one video. duration is stored as ready-made text. label can be set but has no getter.
 */
public class VideoItem {
    String title;
    String path;
    String duration;
    Uri uri;
    String imagePath;
    String label;

    public String getDuration() {
        return duration;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public  void  setLabel(String label){
        this.label = label;
    }
    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
