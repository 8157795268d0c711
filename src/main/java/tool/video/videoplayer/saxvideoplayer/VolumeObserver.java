/*
 * Content observer that, on each change notification, reads the music stream volume and sets
 * VideoplayActivity's static volume icon to full above zero or to mute at zero.
 */
package tool.video.videoplayer.saxvideoplayer;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public class VolumeObserver extends ContentObserver {
    Context context;
    int previousVolume;

    public VolumeObserver(Context ctx, Handler handler) {
        super(handler);
        this.context = ctx;
        // Captures the music volume once, at construction time.
        previousVolume = ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // volumeIcon is dereferenced without a check, so it must be set before any change is
        // delivered.
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if(streamVolume>0){
            VideoplayActivity.volumeIcon.setImageResource(R.drawable.ic_volumefull);
        }else {
            VideoplayActivity.volumeIcon.setImageResource(R.drawable.ic_volumemute);
        }




    }
}
