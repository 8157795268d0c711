/*
 * Mutable record filled through setters and read by the adapters. VideoAdapter2 shows its title
 * and duration, and passes imagePath to Glide as the thumbnail source.
 */
package tool.video.videoplayer.saxvideoplayer;

import android.net.Uri;

/**
 * Holds one video. duration and size are stored as ready-made text. label can be set but has no getter.
 */
public class VideoItem {
    /**
     * The fields are package-private and start null, since no constructor sets them; code in the
     * same package can bypass the setters.
     */
    String title;
    String size;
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

    public String getSize() {
        return size;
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

    public void setSize(String size) {
        this.size = size;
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
