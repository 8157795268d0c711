/*
 * Plays the videos held in the shared VideoRepository list in a VideoView and adds controls for
 * previous and next, the playlist, 10 s skips, a speed cycle, rotation, locking, fullscreen,
 * screenshots, mute and an equalizer. onCreate finds the central overlay views and then calls
 * bindViews, which sets the VideoView's completion and prepared listeners, starts the selected
 * entry through playVideo and attaches the button handlers; the playlist, the equalizer state and
 * the touch handling are set up after that. The static speedIndex holds the chosen speed, and it
 * is applied again to the MediaPlayer captured in onPrepared, on rotation and on play/pause.
 * Vertical scrolls reported through GestureCallback change the window brightness or the music
 * volume, starting from a baseline cached in static fields that the touch listener clears when the
 * finger lifts. onPause saves the position and the equalizer state, and onResume seeks back to
 * that position.
 */
package tool.video.videoplayer.saxvideoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Registers itself as the GestureCallback given to PlayerGestureListener, so taps and scrolls on
 * surfaceContainer reach onSingleTap, onVerticalScroll and onHorizontalScroll.
 */
@SuppressLint("WrongConstant")
public class VideoplayActivity extends androidx.appcompat.app.AppCompatActivity implements GestureCallback {
    /**
     * Starts as a fresh, unprepared player and is replaced by the VideoView's own player in
     * onPrepared. Every speed change is sent to whichever instance this field holds at that
     * moment, and because the field is static it is shared by all instances of the activity.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * A single shared params object whose speed alone is changed before each time it is passed to
     * mediaPlayer.
     */
    public static PlaybackParams playbackParams = new PlaybackParams();
    /**
     * The overlay that shows the brightness or volume level. onVerticalScroll makes it visible and
     * ACTION_UP in the touch listener sets it to GONE.
     */
    public static LinearLayout centerLayout;
    /**
     * Read once in onCreate from STREAM_MUSIC. adjustVolume divides by it, so it must be set
     * before any vertical scroll arrives.
     */
    public static int maxVolume;
    public static ImageView volumeIcon;
    /**
     * Each skip button first sets this to the current position and then to the 10 s target it
     * seeks to.
     */
    public static int lastPosition;
    public static ImageView brightnessIcon;
    /**
     * The level bar in the center overlay; adjustBrightness and adjustVolume set it to a whole
     * percentage.
     */
    public static ProgressBar centerProgress;
    // Playback speed state: 0 = 1x, 2 = 2x, 3 = 2.5x, 4 = 3x, 5 = 0.5x
    public static int speedIndex;
    VideoView videoView;
    ImageView prevButton;
    ImageView nextButton;
    ImageView pauseButton;
    ImageView rotateButton;
    ImageView screenshotButton;
    ImageView playlistButton;
    ImageView lockButton, unlockButton;
    ImageView fullscreenButton;
    ImageView backButton;
    ImageView preskipButton, nextskipButton;
    ImageView speedButton;
    ImageView equalizerButton;
    SeekBar seekbar;
    /**
     * The position in milliseconds saved by onPause and sought back to by onResume; it is 0 until
     * the first pause.
     */
    public int savedPosition;
    /**
     * Holds milliseconds read from the VideoView, kept as a double and cast to long for formatTime
     * and to int for the seek bar.
     */
    double currentSeconds;
    double durationSeconds;
    TextView timerCurrentTextView;
    TextView durationTextView;
    TextView titleTextView;
    String mediaTitle;
    /**
     * Created in bindViews on the main thread, so its posts run on the UI thread. It drives the
     * one-second seek-bar refresh and is cleared in setupSeekBar and onDestroy.
     */
    Handler uiHandler;
    MediaMetadataRetriever retriever;
    /**
     * Created and registered once, by the first playVideo call, and unregistered in onDestroy.
     */
    VolumeObserver volumeObserver;
    RecyclerView recycleViewplaylist;
    VideoAdapter2 videoAdapter;
    RelativeLayout surfaceContainer;
    /**
     * True while the playlist RecyclerView is GONE. The playlist button and a playlist selection
     * keep it in step with the view.
     */
    boolean playlistHidden = true;
    /**
     * True means the video is not in fullscreen, so the next press of the fullscreen button turns
     * fullscreen on.
     */
    boolean fullscreenVisible = true;
    /**
     * Follows the mute toggle on STREAM_MUSIC. onCreate unmutes the stream so that this field
     * starts out correct.
     */
    boolean audible = true;
    /**
     * While true, onSingleTap does nothing and onBackPressed does not close the screen.
     */
    boolean screenLocked = false;
    /**
     * Set in onStop and read in playVideo and onPrepared. onPrepared clears it after it has
     * handled the return.
     */
    public boolean resumeAfterStop = false;
    /**
     * -1 means no baseline has been taken for the current gesture. The first adjustVolume call
     * caches the stream level here, later calls add their delta to that same cached level, and
     * ACTION_UP sets it back to -1.
     */
    public static int savedVolume = -1;
    /**
     * Works like savedVolume but holds a window brightness between 0.01 and 1.0, with -1 meaning
     * no baseline yet.
     */
    public static float savedBrightness = -1;
    /**
     * Set in onCreate. The static adjustVolume and the touch listener both use it.
     */
    public static AudioManager audioManager = null;
    GestureDetector gestureDetector;
    LinearLayout layoutseekbar;
    LinearLayout rl_titlebar;
    LinearLayout rl_title;
    LinearLayout rl_toolbar;
    RelativeLayout equalizerContainer;
    /**
     * These three flags are reset to false on every ACTION_DOWN. The touch listener changes volume
     * or brightness directly only while the matching flag is true.
     */
    private boolean volumeControl;
    private boolean touchActive;
    private boolean seekControl;
    private boolean brightnessControl;
    public static TextView centerText;
    /**
     * The point of the last ACTION_DOWN. The touch listener measures the vertical drag from this
     * point.
     */
    protected float touchStartX;
    protected float touchStartY;

    /**
     * Does nothing unless the VideoView reports a positive audio session id. Otherwise it builds
     * the equalizer dialog for that session using the app's theme colors, shows it as a dialog,
     * and also places the same fragment into the equializer_view container with a replace
     * transaction.
     */
    private void showEqualizer() {
        int audioSessionId = videoView.getAudioSessionId();
        if (audioSessionId > 0) {
            androidx.fragment.app.DialogFragment equalizerFragment = com.bullhead.equalizer.DialogEqualizerFragment.newBuilder().setAudioSessionId(audioSessionId).title("Equalizer")
                    .themeColor(androidx.core.content.ContextCompat.getColor(this, R.color.primaryColor))
                    .textColor(androidx.core.content.ContextCompat.getColor(this, R.color.textColor))
                    .accentAlpha(androidx.core.content.ContextCompat.getColor(this, R.color.playingCardColor))
                    .darkColor(androidx.core.content.ContextCompat.getColor(this, R.color.primaryDarkColor))
                    .setAccentColor(androidx.core.content.ContextCompat.getColor(this, R.color.secondaryColor))
                    .build();
            equalizerFragment.show(getSupportFragmentManager(), "eq");
            getSupportFragmentManager().beginTransaction().replace(R.id.equializer_view, equalizerFragment).commit();
        }
    }

    /**
     * Adds delta, as a fraction of full brightness, to the cached baseline and writes the result
     * to this window only, leaving the system setting unchanged. For example, a baseline of 0.5
     * with a delta of 0.3 gives 0.8, which shows as 80%, while a delta of 0.7 gives 1.2, which is
     * clamped to 1.0 and shows as 100%.
     */
    public static void adjustBrightness(Activity activity, float delta) {
        if (savedBrightness == -1.0f) {
            savedBrightness = activity.getWindow().getAttributes().screenBrightness;
            float current = savedBrightness;
            // Any reading at or below 0.01, including the negative no-override value a window
            // starts with, becomes 0.01, so the baseline is always a real level.
            if (current <= 0.01f) {
                savedBrightness = 0.01f;
            }
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = savedBrightness + delta;
        float newBrightness = attributes.screenBrightness;
        // Keeps the window brightness between 0.01 and 1.0 inclusive.
        if (newBrightness >= 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (newBrightness <= 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(attributes);
        // Converts to a truncated percentage, so a brightness of 0.555 shows as 55.
        centerProgress.setProgress((int) (attributes.screenBrightness * 100.0f));
        centerText.setText(((int) (attributes.screenBrightness * 100.0f)) + "%");
    }

    /**
     * Sets STREAM_MUSIC to the baseline plus maxVolume * delta, clamped to
     * 0..maxVolume. Example: max 15, baseline 6, delta 0.3 gives 6 + (int) 4.5 = 10, shown as 1000
     * / 15 = 66%.
     */
    public static void adjustVolume(Activity activity, float delta) {
        // Only the first call in a gesture reads the stream level, and a negative reading is
        // stored as 0.
        if (savedVolume == -1 && (savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) < 0) {
            savedVolume = 0;
        }
        int baseVolume = savedVolume;
        int max = maxVolume;
        // The int cast truncates toward zero, so a delta smaller than 1/max has no effect. For
        // example, with a max of 15 and a delta of 0.05, the product is 0.75 and the step is 0.
        int newVolume = baseVolume + ((int) (max * delta));
        if (newVolume > max) {
            newVolume = max;
        }
        if (newVolume < 0) {
            newVolume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        // Multiplies by 100 before dividing so that integer division still gives a percentage: 10
        // * 100 / 15 is 66, whereas 10 / 15 * 100 would be 0.
        int percentScaled = newVolume * 100;
        centerProgress.setProgress(percentScaled / maxVolume);
        centerText.setText((percentScaled / maxVolume) + "%");
    }

    /**
     * Reads the JSON stored under "equalizer" and uses Gson to map it onto MediaInfo. Its values,
     * width, channals and bps fields become the seek-bar positions, preset position, reverb preset
     * and bass strength of a new model, which is also copied into the equalizer's static Settings
     * and marked as enabled and reloaded. When nothing is stored, the "{}" default gives a
     * MediaInfo whose fields keep their initial values.
     */
    private void restoreEqualizer() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        MediaInfo mediaInfo = new com.google.gson.Gson().fromJson(preferences.getString("equalizer", "{}"), MediaInfo.class);
        com.bullhead.equalizer.EqualizerModel equalizerModel = new com.bullhead.equalizer.EqualizerModel();
        equalizerModel.setSeekbarpos(mediaInfo.values);
        equalizerModel.setPresetPos(mediaInfo.width);
        equalizerModel.setReverbPreset(mediaInfo.channals);
        equalizerModel.setBassStrength(mediaInfo.bps);
        com.bullhead.equalizer.Settings.isEqualizerEnabled = true;
        com.bullhead.equalizer.Settings.isEqualizerReloaded = true;
        com.bullhead.equalizer.Settings.seekbarpos = mediaInfo.values;
        com.bullhead.equalizer.Settings.presetPos = mediaInfo.width;
        com.bullhead.equalizer.Settings.reverbPreset = mediaInfo.channals;
        com.bullhead.equalizer.Settings.bassStrength = mediaInfo.bps;
        com.bullhead.equalizer.Settings.equalizerModel = equalizerModel;
    }

    /**
     * Moves back 800 ms, fills the secondary time labels inside layoutseekbar, shows that bar, and
     * posts a task that hides it one second later. Each call posts its own hide task.
     */
    private void seekBackward() {
        videoView.seekTo(videoView.getCurrentPosition() - 800);
        TextView textView = (TextView) findViewById(R.id.txtcurrentTime1);
        TextView textView2 = (TextView) findViewById(R.id.txttotalTime1);
        currentSeconds = videoView.getCurrentPosition();
        durationSeconds = videoView.getDuration();
        textView2.setText(formatTime((long) durationSeconds));
        textView.setText(formatTime((long) currentSeconds));
        layoutseekbar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoplayActivity.this.layoutseekbar.setVisibility(View.INVISIBLE);
            }
        }, 1000L);
    }

    /**
     * Works like seekBackward but moves forward 800 ms.
     */
    private void seekForward() {
        videoView.seekTo(videoView.getCurrentPosition() + 800);
        TextView textView = (TextView) findViewById(R.id.txtcurrentTime1);
        TextView textView2 = (TextView) findViewById(R.id.txttotalTime1);
        currentSeconds = videoView.getCurrentPosition();
        durationSeconds = videoView.getDuration();
        textView2.setText(formatTime((long) durationSeconds));
        textView.setText(formatTime((long) currentSeconds));
        layoutseekbar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoplayActivity.this.layoutseekbar.setVisibility(View.INVISIBLE);
            }
        }, 1000L);
    }

    /**
     * Shows the pause glyph while playing and the play glyph otherwise.
     */
    private void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            pauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            pauseButton.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * The seek bar works in milliseconds: max is the duration and progress is the position. The
     * refresh runs every 1000 ms and reposts only after a successful update, so an
     * IllegalStateException from the player ends that loop. Each call replaces the previous loop,
     * and onDestroy ends it.
     */
    public void setupSeekBar() {
        currentSeconds = videoView.getCurrentPosition();
        durationSeconds = videoView.getDuration();
        durationTextView.setText(formatTime((long) durationSeconds));
        timerCurrentTextView.setText(formatTime((long) currentSeconds));
        // Sets the seek bar's max to the duration in milliseconds, so a progress value is a
        // position that can be passed straight to seekTo.
        seekbar.setMax((int) durationSeconds);
        final Handler handler = uiHandler;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    currentSeconds = videoView.getCurrentPosition();
                    timerCurrentTextView.setText(formatTime((long) currentSeconds));
                    seekbar.setProgress((int) currentSeconds);
                    handler.postDelayed(this, 1000);
                } catch (IllegalStateException ise) {
                    ise.printStackTrace();
                }
            }
        }, 1000);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging changes only the bar, since onProgressChanged is empty; the seek
                // happens once, when the finger is released.
                currentSeconds = seekBar.getProgress();
                videoView.seekTo((int) currentSeconds);
            }
        });
    }

    /**
     * Switches the playlist RecyclerView between VISIBLE and GONE, with playlistHidden recording
     * which state it is in.
     */
    public void setupPlaylistButton(final int selectedIndex) {
        playlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playlistHidden) {
                    recycleViewplaylist.setVisibility(View.VISIBLE);
                    playlistHidden = false;
                } else {
                    recycleViewplaylist.setVisibility(View.GONE);
                    playlistHidden = true;
                }
            }
        });
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and includes the hours field only when
     * it is non-zero. For example, 3725000 ms gives 1 h, (3725000 / 60000) % 60 = 2 min and
     * 3725000 % 60000 / 1000 = 5 s, shown as "01:02:05", while 125000 ms shows as "02:05".
     */
    public String formatTime(long timeInMilliseconds) {
        // The value is narrowed to int, so inputs above Integer.MAX_VALUE milliseconds, about 24.8
        // days, wrap around.
        int time = (int) timeInMilliseconds;
        int hours = time / 3600000;
        int minutes = (time / 60000) % 60;
        int seconds = time % 60000 / 1000;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Finds the equalizer button and makes it open showEqualizer.
     */
    public void setupEqualizerButton() {
        equalizerButton = (ImageView) findViewById(R.id.imgequilizer);
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEqualizer();
            }
        });
    }

    /**
     * Each press builds a new dialog that previews the frame at the current position of the
     * selected repository entry. Cancel closes the dialog, and save writes the bitmap as a JPEG
     * file.
     */
    public void setupScreenshotButton(final int selectedIndex) {
        screenshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(VideoplayActivity.this);

                dialog.setContentView(R.layout.screenshot_dailog);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                ImageView imgview_screenshot = (ImageView) dialog.findViewById(R.id.screenshotimage);
                final Button btncancle = (Button) dialog.findViewById(R.id.cancle);
                final Button btnsave = (Button) dialog.findViewById(R.id.save);

                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                retriever = new MediaMetadataRetriever();
                // The frame is read from the path that getImagePath returns for the entry at
                // VideoRepository.selectedIndex, and this path is used as the retriever's data
                // source.
                String videoPath = VideoRepository.videos.get(VideoRepository.selectedIndex).getImagePath();
                retriever.setDataSource(videoPath);

                // Frame time is in microseconds; long avoids overflow on long videos
                final long position = videoView.getCurrentPosition();
                // The position is converted from milliseconds to microseconds. The one-argument
                // getFrameAtTime returns a nearby sync frame rather than the exact frame at that
                // time.
                final Bitmap frame = retriever.getFrameAtTime(position * 1000);
                try {
                    // The retriever is released as soon as the bitmap has been taken; the bitmap
                    // is still used later by the preview and the save handler.
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                imgview_screenshot.setImageBitmap(frame);

                btncancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                btnsave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before compressing, draws the theme's windowBackground drawable onto the
                        // captured bitmap through a Canvas.
                        Canvas canvas = new Canvas(frame);
                        TypedArray a = VideoplayActivity.this.getTheme().obtainStyledAttributes(
                                new int[]{android.R.attr.windowBackground});
                        int resourceId = a.getResourceId(0, 0);
                        Drawable backgroundDrawable = getResources().getDrawable(resourceId);
                        backgroundDrawable.draw(canvas);

                        try {
                            // The target folder is "screenshots" under the root of external
                            // storage, and it is created with its parents if it does not exist.
                            File screenshots = new File(Environment.getExternalStorageDirectory().toString() + "/screenshots/");

                            if (!screenshots.exists()) {
                                screenshots.mkdirs();
                            }

                            Date now = new Date();

                            // The file name joins the epoch milliseconds, the Date's toString text
                            // and ".jpg".
                            FileOutputStream out = new FileOutputStream(Environment
                                    .getExternalStorageDirectory().toString() + "/screenshots/" + System.currentTimeMillis() + now + ".jpg");

                            // JPEG at quality 90. A write error is printed and told, and the
                            // dialog closes either way.
                            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                            out.close();
                            Toast.makeText(VideoplayActivity.this, "Internal Storage/screenshots/", Toast.LENGTH_SHORT).show();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(VideoplayActivity.this, "Screenshot not saved", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(VideoplayActivity.this, "Screenshot not saved", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Binds the two skip buttons: one seeks 10000 ms back from the current position and the other
     * 10000 ms forward.
     */
    public void setupSkipButtons() {
        preskipButton = (ImageView) findViewById(R.id.preskip);
        preskipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoplayActivity.lastPosition = videoView.getCurrentPosition();
                videoView.seekTo(lastPosition = videoView.getCurrentPosition() - 10000);
            }
        });

        nextskipButton = (ImageView) findViewById(R.id.nextskip);
        nextskipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoplayActivity.lastPosition = videoView.getCurrentPosition();
                videoView.seekTo(lastPosition = videoView.getCurrentPosition() + 10000);
            }
        });
    }

    /**
     * Each press moves to the next state in the cycle 0 → 2 → 3 → 4 → 5 → 0, which is 1x, 2x,
     * 2.5x, 3x, 0.5x and back to 1x. The pause glyph is set every time because setting a non-zero
     * speed on a prepared MediaPlayer also starts playback.
     */
    public void setupSpeedButton() {
        speedButton = (ImageView) findViewById(R.id.imgspeed);
        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedIndex == 0) {
                    playbackParams.setSpeed(2f);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    speedButton.setImageResource(R.drawable.ic_speed2);
                    speedIndex = 2;
                    pauseButton.setImageResource(R.drawable.ic_pause);
                } else if (speedIndex == 2) {
                    playbackParams.setSpeed(2.5f);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    speedButton.setImageResource(R.drawable.ic_speed2_5);
                    speedIndex = 3;
                    pauseButton.setImageResource(R.drawable.ic_pause);
                } else if (speedIndex == 3) {
                    playbackParams.setSpeed(3f);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    speedButton.setImageResource(R.drawable.ic_speed3);
                    speedIndex = 4;
                    pauseButton.setImageResource(R.drawable.ic_pause);
                } else if (speedIndex == 4) {
                    playbackParams.setSpeed(0.5f);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    speedButton.setImageResource(R.drawable.ic_speed0_5);
                    speedIndex = 5;
                    pauseButton.setImageResource(R.drawable.ic_pause);
                } else if (speedIndex == 5) {
                    playbackParams.setSpeed(1f);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    speedButton.setImageResource(R.drawable.ic_speed);
                    speedIndex = 0;
                    pauseButton.setImageResource(R.drawable.ic_pause);
                }
            }
        });
    }

    /**
     * Toggles the mute on STREAM_MUSIC through the AudioManager, switches the button's glyph, and
     * updates audible to match.
     */
    public void setupVolumeButton() {
        volumeIcon = (ImageView) findViewById(R.id.imgvolume);
        volumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audible) {
                    AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audio.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    volumeIcon.setImageResource(R.drawable.ic_volumemute);
                    audible = false;
                } else {
                    AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audio.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    volumeIcon.setImageResource(R.drawable.ic_volumefull);
                    audible = true;
                }
            }
        });
    }

    /**
     * The title bar, toolbar and progress row are shown or hidden together, based on whether the
     * title bar is currently visible.
     */
    @Override
    public void onSingleTap() {
        if (screenLocked)
            return;
        if (rl_titlebar.getVisibility() == View.VISIBLE) {
            rl_titlebar.setVisibility(View.GONE);
            rl_toolbar.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
        } else {
            rl_titlebar.setVisibility(View.VISIBLE);
            rl_toolbar.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the on-screen back button through onBackPressed, so the same lock check and
     * ad-before-finish step apply.
     */
    public void setupBackButton(final int selectedIndex) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Every touch on surfaceContainer is passed to a GestureDetector that reports back to this
     * activity. The listener also records the start point and resets the control flags on
     * ACTION_DOWN, and clears the volume and brightness baselines and hides the overlay on
     * ACTION_UP.
     */
    public void setupGestures() {
        gestureDetector = new GestureDetector(this, new PlayerGestureListener(this, this));

        surfaceContainer.setOnTouchListener(new View.OnTouchListener() {
            // Measured once, when the listener is created; later changes to the display are not
            // picked up.
            private int screenHeight = getResources().getDisplayMetrics().heightPixels;

            @SuppressLint("WrongConstant")
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                float curX = motionEvent.getX();
                float curY = motionEvent.getY();

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchActive = true;

                    touchStartX = curX;
                    touchStartY = curY;

                    volumeControl = false;
                    seekControl = false;
                    brightnessControl = false;

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    savedVolume = -1;
                    savedBrightness = -1;

                    centerLayout.setVisibility(View.GONE);

                }

                // The detector receives the event before the volume and brightness branches run,
                // so its callbacks can change levels during the same event.
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(motionEvent);
                }

                WindowManager.LayoutParams attributes;
                float newBrightnessPercentage;

                float deltaY = curY - touchStartY;

                // Reads the current music volume and the system brightness on every event. A
                // missing brightness setting leaves the value at 0.
                long current = (long) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float brightness = 0;
                try {
                    brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                int maxBrightness = 255;
                int offset;
                if (volumeControl) {
                    deltaY = -deltaY;
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // The drag is scaled so that a third of the screen height covers the full
                    // range. For example, with a max of 15 and an upward drag of 200 px on a 1600
                    // px screen, the step is 15 * 200 * 3 / 1600 = 5.625, truncated to 5.
                    offset = (int) (maxVolume * deltaY * 3 / screenHeight);
                    int result = (int) (current + offset);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, result, 0);
                }

                if (brightnessControl) {
                    attributes = getWindow().getAttributes();
                    // The brightness is on a 0 to 255 scale. For example, a level of 128 with an
                    // upward drag of 400 px on a 1600 px screen gives an offset of 191, and (128 +
                    // 191) / 255 = 1.25 is clamped to 1.
                    offset = (int) ((-deltaY) * maxBrightness * 3 / screenHeight);
                    newBrightnessPercentage = (brightness + offset) / maxBrightness;
                    if (newBrightnessPercentage >= 1) {
                        attributes.screenBrightness = 1;
                    } else if (newBrightnessPercentage <= 0) {
                        attributes.screenBrightness = 0.01f;
                    } else {
                        attributes.screenBrightness = newBrightnessPercentage;
                    }
                    getWindow().setAttributes(attributes);
                }
                // Returning true consumes every event, starting with ACTION_DOWN, so the listener
                // and the detector keep receiving the rest of each gesture.
                return true;
            }
        });
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode and pins the VideoView to all
     * four edges of its parent.
     */
    public void enableFullscreen() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(params);
    }

    /**
     * Brings the system bars back and centers the VideoView in its parent, leaving its size to its
     * match-parent params.
     */
    public void disableFullscreen() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        videoView.setLayoutParams(params);
    }

    /**
     * The glyph shows the action the next press will take: exit after fullscreen has been entered,
     * and enter after it has been left.
     */
    public void setupFullscreenButton(final int selectedIndex) {
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreenVisible) {
                    enableFullscreen();
                    fullscreenButton.setImageResource(R.drawable.ic_outscreen);
                    fullscreenVisible = false;
                } else {
                    disableFullscreen();
                    fullscreenButton.setImageResource(R.drawable.ic_fullscreen);
                    fullscreenVisible = true;
                }
            }
        });
    }

    /**
     * A direction of 1 changes brightness and any other value changes volume; percent is passed
     * unchanged as the delta. Both paths show the center overlay and set its icon to match.
     */
    @Override
    public void onVerticalScroll(float percent, int direction) {

        if (direction == 1) {
            centerLayout.setVisibility(View.VISIBLE);
            brightnessIcon.setImageResource(R.drawable.ic_brightness);
            adjustBrightness(this, percent);
        } else {
            brightnessIcon.setImageResource(R.drawable.ic_volumefull);
            centerLayout.setVisibility(View.VISIBLE);
            volumeIcon.setImageResource(R.drawable.ic_volumefull);
            adjustVolume(this, percent);
        }
    }

    /**
     * Lists VideoRepository.videos vertically. A tap looks for the chosen item by its path; the
     * loop keeps the last match and falls back to index 0 when nothing matches. It then plays that
     * entry and resets speedIndex to 0, so onPrepared applies 1x, and hides the playlist.
     */
    public void setupPlaylist() {
        recycleViewplaylist.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recycleViewplaylist.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        videoAdapter = new VideoAdapter2(getApplicationContext(), VideoRepository.videos, new VideoAdapter2.OnVideoClickListener() {
            @Override
            public void onVideoSelected(VideoItem item) {
                int index = 0;
                for (int i = 0; i < VideoRepository.videos.size(); i++) {
                    if (VideoRepository.videos.get(i).getImagePath().equals(item.getImagePath())) {
                        index = i;
                    }
                }
                playVideo(index);
                speedButton.setImageResource(R.drawable.ic_speed);
                speedIndex = 0;

                recycleViewplaylist.setVisibility(View.GONE);
                playlistHidden = true;
            }
        });

        recycleViewplaylist.setAdapter(videoAdapter);
    }

    /**
     * Lock hides the three bars and shows only the unlock button. Unlock brings the bars back.
     * screenLocked records which of the two states is active.
     */
    public void setupLockButtons(final int selectedIndex) {
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockButton.setVisibility(View.VISIBLE);
                rl_titlebar.setVisibility(View.GONE);
                rl_toolbar.setVisibility(View.GONE);
                rl_title.setVisibility(View.GONE);
                screenLocked = true;
            }
        });

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockButton.setVisibility(View.GONE);
                rl_titlebar.setVisibility(View.VISIBLE);
                rl_toolbar.setVisibility(View.VISIBLE);
                rl_title.setVisibility(View.VISIBLE);
                screenLocked = false;
            }
        });
    }

    /**
     * While locked, back is ignored. Otherwise the back interstitial is shown and the activity
     * finishes when it closes. speedIndex is reset because the static field outlives this
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (!screenLocked) {
            com.pesonal.adsdk.AdManager.getInstance(this).showBackInterstitial(R.mipmap.ic_launcher, this, new com.pesonal.adsdk.AdManager.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            speedIndex = 0;
        }
    }

    /**
     * The order matters. The fullscreen flag is set before the layout is inflated, the center
     * overlay views and audioManager are found before any gesture can use them, bindViews starts
     * playback, and restoreEqualizer runs before saveEqualizerSettings because saving reads the
     * Settings.equalizerModel that restoring sets.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videoplay);

        getSupportActionBar().hide();

        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediacontrol = new MediaController(this);
        mediacontrol.setMediaPlayer(videoView);
        // Found here as well as in setupSpeedButton, so that the playlist and onPrepared handlers,
        // which are wired before setupSpeedButton runs, have a non-null button.
        speedButton = (ImageView) findViewById(R.id.imgspeed);

        centerLayout = (LinearLayout) findViewById(R.id.layout_center);
        brightnessIcon = (ImageView) findViewById(R.id.image_center_bg);
        centerProgress = (ProgressBar) findViewById(R.id.progress_center);
        centerLayout.setVisibility(View.GONE);
        centerText = (TextView) findViewById(R.id.txtPer);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Clears any mute left by the mute button earlier, so audible == true matches the
        // stream at start.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

        layoutseekbar = (LinearLayout) findViewById(R.id.layout_center1);
        surfaceContainer = (RelativeLayout) findViewById(R.id.relative);
        equalizerContainer = (RelativeLayout) findViewById(R.id.equializer_view);
        // Gives the equalizer container a square size whose side is the screen width, centered by
        // gravity.
        equalizerContainer.setLayoutParams(new FrameLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().widthPixels,
                Gravity.CENTER));
        rl_title = (LinearLayout) findViewById(R.id.showProgress);

        rl_toolbar = (LinearLayout) findViewById(R.id.rl_toolbar);
        rl_titlebar = (LinearLayout) findViewById(R.id.titlebar);

        bindViews();


        setupPlaylist();

        restoreEqualizer();

        saveEqualizerSettings();

        setupGestures();
    }

    /**
     * Stops the seek-bar refresh loop and removes the Settings observer that playVideo registered.
     */
    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the position that onResume seeks back to.
        savedPosition = videoView.getCurrentPosition();
        pauseButton.setImageResource(R.drawable.ic_play);
        if (videoView.isPlaying()) {
            videoView.pause();
            mediaPlayer.pause();
        }
        // Keeps the levels set in the equalizer for the next restore.
        saveEqualizerSettings();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The video's surface goes with the hidden screen, so the next onPrepared restores the
        // paused state.
        resumeAfterStop = true;
    }

    /**
     * Loads the back interstitial so it is ready for onBackPressed, seeks to the position saved in
     * onPause, and restores and then saves the equalizer state. super.onResume runs last.
     */
    @Override
    public void onResume() {
        com.pesonal.adsdk.AdManager.getInstance(this).loadBackInterstitial(this, new com.pesonal.adsdk.AdManager.AdLoadListener() {
            @Override
            public void onLoaded() {
            }

            @Override
            public void onFailed() {
            }
        });
        videoView.seekTo(savedPosition);
        restoreEqualizer();

        saveEqualizerSettings();
        super.onResume();
    }

    /**
     * Advances to the next entry, wrapping to 0 after the last one; for example, with 5 videos,
     * index 4 goes to 0. Also resets the speed to 1x before playing.
     */
    public void setupNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedButton.setImageResource(R.drawable.ic_speed);
                speedIndex = 0;
                VideoRepository.selectedIndex = (VideoRepository.selectedIndex < VideoRepository.videos.size() - 1)
                        ? VideoRepository.selectedIndex + 1 : 0;
                playVideo(VideoRepository.selectedIndex);
            }
        });
    }

    /**
     * Expects index to be a valid position in VideoRepository.videos. Playback begins when the
     * VideoView finishes preparing, which calls onPrepared.
     */
    public void playVideo(int index) {
        // After onStop the source is kept and start() is called again, so onResume's seek to
        // savedPosition lands in the same video.
        if (!resumeAfterStop)
            videoView.setVideoURI(VideoRepository.videos.get(index).getUri());

        videoView.start();

        pauseButton.setImageResource(R.drawable.ic_pause);
        VideoRepository.selectedIndex = index;
        mediaTitle = VideoRepository.videos.get(index).getTitle();
        titleTextView.setText(mediaTitle);
        titleTextView.setSelected(true);
        // Registered with descendants included, so a change to any entry under Settings.System
        // notifies the observer.
        if (volumeObserver == null) {
            volumeObserver = new VolumeObserver(this, new Handler());
            getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        }
    }

    /**
     * Steps back one entry, wrapping from 0 to the last index; for example, with 5 videos, index 0
     * goes to 4. Also resets the speed to 1x.
     */
    public void setupPrevButton() {
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedButton.setImageResource(R.drawable.ic_speed);
                speedIndex = 0;
                VideoRepository.selectedIndex = (VideoRepository.selectedIndex > 0)
                        ? VideoRepository.selectedIndex - 1 : VideoRepository.videos.size() - 1;
                playVideo(VideoRepository.selectedIndex);
            }
        });
    }

    /**
     * Reads the playing state before anything changes. It flips the orientation between portrait
     * and landscape and applies the current speed again, which on a prepared player also starts
     * playback. If the video was paused, it pauses both the VideoView and mediaPlayer again at the
     * end.
     */
    public void setupRotateButton(final int selectedIndex) {
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean playstate = videoView.isPlaying();

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    if (speedIndex == 0) {
                        playbackParams.setSpeed(1f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed);
                        updatePlayIcon(playstate);
                    } else if (speedIndex == 2) {
                        playbackParams.setSpeed(2f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed2);
                        updatePlayIcon(playstate);
                    } else if (speedIndex == 3) {
                        playbackParams.setSpeed(2.5f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed2_5);
                        updatePlayIcon(playstate);
                    } else if (speedIndex == 4) {
                        playbackParams.setSpeed(3f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed3);
                        updatePlayIcon(playstate);
                    } else if (speedIndex == 5) {
                        playbackParams.setSpeed(0.5f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed0_5);
                        updatePlayIcon(playstate);
                    }
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    if (speedIndex == 0) {
                        playbackParams.setSpeed(1f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed);
                        updatePlayIcon(playstate);
                    } else if (speedIndex == 2) {
                        playbackParams.setSpeed(2f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed2);
                        updatePlayIcon(playstate);
                    } else if (speedIndex == 3) {
                        playbackParams.setSpeed(2.5f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed2_5);
                        updatePlayIcon(playstate);
                    } else if (speedIndex == 4) {
                        playbackParams.setSpeed(3f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed3);
                        updatePlayIcon(playstate);
                    } else if (speedIndex == 5) {
                        playbackParams.setSpeed(0.5f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed0_5);
                        updatePlayIcon(playstate);
                    }
                }
                if(!playstate){
                    videoView.pause();
                    mediaPlayer.pause();
                }
            }
        });
    }

    /**
     * Copies the four fields of the equalizer's current model into a MediaInfo and writes it to
     * default preferences as JSON under "equalizer", with apply() storing it asynchronously.
     * Settings.equalizerModel must already be set, which restoreEqualizer ensures.
     */
    public void saveEqualizerSettings() {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.values = com.bullhead.equalizer.Settings.equalizerModel.getSeekbarpos();
        mediaInfo.width = com.bullhead.equalizer.Settings.equalizerModel.getPresetPos();
        mediaInfo.channals = com.bullhead.equalizer.Settings.equalizerModel.getReverbPreset();
        mediaInfo.bps = com.bullhead.equalizer.Settings.equalizerModel.getBassStrength();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("equalizer", gson.toJson(mediaInfo));
        edit.apply();
    }

    /**
     * Each horizontal scroll callback moves the position by one 800 ms step in the given
     * direction.
     */
    @Override
    public void onHorizontalScroll(boolean right) {
        if (right) {
            seekForward();
        } else {
            seekBackward();
        }
    }

    /**
     * When the video is paused, it resumes by setting the current speed on the MediaPlayer, since
     * a non-zero speed on a prepared player starts playback. When it is playing, it only pauses
     * the VideoView. A speedIndex outside the five known values does nothing.
     */
    public void setupPlayPauseButton() {
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedIndex == 0) {
                    if (!videoView.isPlaying()) {
                        playbackParams.setSpeed(1f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed);
                        pauseButton.setImageResource(R.drawable.ic_pause);
                    } else {
                        videoView.pause();
                        pauseButton.setImageResource(R.drawable.ic_play);
                    }
                } else if (speedIndex == 2) {
                    if (!videoView.isPlaying()) {
                        playbackParams.setSpeed(2f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed2);
                        pauseButton.setImageResource(R.drawable.ic_pause);
                    } else {
                        videoView.pause();
                        pauseButton.setImageResource(R.drawable.ic_play);
                    }
                } else if (speedIndex == 3) {
                    if (!videoView.isPlaying()) {
                        playbackParams.setSpeed(2.5f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed2_5);
                        pauseButton.setImageResource(R.drawable.ic_pause);
                    } else {
                        videoView.pause();
                        pauseButton.setImageResource(R.drawable.ic_play);
                    }
                } else if (speedIndex == 4) {
                    if (!videoView.isPlaying()) {
                        playbackParams.setSpeed(3f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed3);
                        pauseButton.setImageResource(R.drawable.ic_pause);
                    } else {
                        videoView.pause();
                        pauseButton.setImageResource(R.drawable.ic_play);
                    }
                } else if (speedIndex == 5) {
                    if (!videoView.isPlaying()) {
                        playbackParams.setSpeed(0.5f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed0_5);
                        pauseButton.setImageResource(R.drawable.ic_pause);
                    } else {
                        videoView.pause();
                        pauseButton.setImageResource(R.drawable.ic_play);
                    }
                }
            }
        });
    }

    /**
     * Finds the controls and creates uiHandler. It then sets the completion and prepared listeners
     * before calling playVideo, so the first prepare finds them and setupSeekBar has a handler,
     * and finally attaches every button handler.
     */
    public void bindViews() {
        videoView = (VideoView) findViewById(R.id.videoView);
        pauseButton = (ImageView) findViewById(R.id.imgpause);
        prevButton = (ImageView) findViewById(R.id.imgprev);
        nextButton = (ImageView) findViewById(R.id.imgnext);
        rotateButton = (ImageView) findViewById(R.id.imgrotate);
        screenshotButton = (ImageView) findViewById(R.id.imgscreenshot);
        lockButton = (ImageView) findViewById(R.id.imglock);
        unlockButton = (ImageView) findViewById(R.id.imgunlock);
        fullscreenButton = (ImageView) findViewById(R.id.imgfullscreen);
        backButton = (ImageView) findViewById(R.id.imgbackpress);
        playlistButton = (ImageView) findViewById(R.id.imgshowplaylist);
        recycleViewplaylist = (RecyclerView) findViewById(R.id.recycleViewplaylist);

        timerCurrentTextView = (TextView) findViewById(R.id.txtcurrentTime);
        durationTextView = (TextView) findViewById(R.id.txttotalTime);
        titleTextView = (TextView) findViewById(R.id.txtvideotitle);
        titleTextView.setSelected(true);
        seekbar = (SeekBar) findViewById(R.id.seekBar);

        uiHandler = new Handler();

        // When a video ends, the next entry plays, and after the last entry playback wraps to
        // index 0.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                VideoRepository.selectedIndex++;
                if (VideoRepository.selectedIndex < VideoRepository.videos.size()) {
                    videoView.start();
                    playVideo(VideoRepository.selectedIndex);
                } else {
                    VideoRepository.selectedIndex = 0;
                    playVideo(VideoRepository.selectedIndex);
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Captures the VideoView's player so that the speed controls, onPause and rotation
                // all act on the video that is actually playing.
                mediaPlayer = mp;
                // Called on every prepare, so the seek bar's max and the duration label follow
                // each new video.
                setupSeekBar();
                if (speedIndex == 0) {
                    if (!videoView.isPlaying()) {
                        playbackParams.setSpeed(1f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed);
                        pauseButton.setImageResource(R.drawable.ic_pause);
                    } else {
                        playbackParams.setSpeed(1f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed);
                        pauseButton.setImageResource(R.drawable.ic_pause);
                    }
                } else if (speedIndex == 2) {
                    if (!videoView.isPlaying()) {
                        playbackParams.setSpeed(2f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed2);
                        pauseButton.setImageResource(R.drawable.ic_pause);
                    } else {
                        playbackParams.setSpeed(2f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed2);
                        pauseButton.setImageResource(R.drawable.ic_pause);
                    }
                } else if (speedIndex == 3) {
                    if (!videoView.isPlaying()) {
                        playbackParams.setSpeed(2.5f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed2_5);
                        pauseButton.setImageResource(R.drawable.ic_pause);
                    } else {
                        playbackParams.setSpeed(2.5f);
                        mediaPlayer.setPlaybackParams(playbackParams);
                        speedButton.setImageResource(R.drawable.ic_speed2_5);
                        pauseButton.setImageResource(R.drawable.ic_pause);
                    }
                } else if (speedIndex == 4) {
                    playbackParams.setSpeed(3f);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    speedButton.setImageResource(R.drawable.ic_speed3);
                    pauseButton.setImageResource(R.drawable.ic_pause);
                } else if (speedIndex == 5) {
                    playbackParams.setSpeed(0.5f);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    speedButton.setImageResource(R.drawable.ic_speed0_5);
                    pauseButton.setImageResource(R.drawable.ic_pause);
                }

                // Returning from background: restore the paused state
                if (resumeAfterStop) {
                    resumeAfterStop = false;
                    // Runs the play/pause handler once, exactly as a tap on the button would.
                    pauseButton.performClick();
                }
            }
        });

        // Plays the entry VideoRepository.selectedIndex points to when the screen opens.
        playVideo(VideoRepository.selectedIndex);

        setupPlayPauseButton();
        setupPrevButton();
        setupNextButton();
        setupRotateButton(VideoRepository.selectedIndex);
        setupScreenshotButton(VideoRepository.selectedIndex);
        setupLockButtons(VideoRepository.selectedIndex);
        setupFullscreenButton(VideoRepository.selectedIndex);
        setupBackButton(VideoRepository.selectedIndex);
        setupPlaylistButton(VideoRepository.selectedIndex);
        setupSkipButtons();
        setupVolumeButton();
        setupEqualizerButton();
        setupSpeedButton();
    }
}
