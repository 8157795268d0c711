/*
 * Tests VideoplayActivity after reaching it the way a user would. setUp indexes three videos in
 * FakeMediaStore, and open taps a row of the all-videos list and builds the player from the intent
 * that tap started. The helpers prepare, drag and click play the parts of the media framework, the
 * finger and the buttons, and VideoListsTest.settle runs queued work after each step. Player state
 * such as speedIndex, playbackParams, mediaPlayer, the saved brightness and volume, and the
 * equalizer levels is static and outlives an activity, so tests reset it where they rely on it.
 * DeviceEqualizer supplies a band level range so the equalizer dialog gets real limits.
 */
package tool.video.videoplayer.saxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tool.video.videoplayer.saxvideoplayer.VideoListsTest.settle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Optional;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** The player, opened from the all-videos list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerTest.DeviceEqualizer.class)
public class PlayerTest {
    /** The device's equalizer: Robolectric's, with the band level range a device reports. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The query is a 4-byte key holding PARAM_LEVEL_RANGE in native byte order.
            // ByteBuffer.equals compares the remaining bytes, so only that exact query is answered
            // here.
            ByteBuffer levelRange = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, Equalizer.PARAM_LEVEL_RANGE);
            if (parameter.equals(levelRange)) {
                // The reply packs two shorts, -1500 then 1500, so each band spans 3000 steps with
                // its midpoint at 1500.
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort(0, (short) -1500).putShort(2, (short) 1500));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    List<File> files = new ArrayList<>();
    ActivityController<VideoplayActivity> controller;
    VideoplayActivity player;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.install();
        // The list shows rows in insertion order here: row 0 is alpha, open(1) shows beta and
        // open(2) shows clip. Durations and sizes matter only where a test prepares the player
        // with its own duration.
        files.add(FakeMediaStore.add("Movies", "alpha.mp4", 45000, 2000000, 1));
        files.add(FakeMediaStore.add("Movies", "beta.mp4", 125000, 1500000, 3));
        files.add(FakeMediaStore.add("Camera", "clip.mp4", 3725000, 4000000, 2));
        // speedIndex is static, and without this reset a speed from an earlier test would carry
        // over.
        VideoplayActivity.speedIndex = 0;
    }

    /** Opens the all-videos list and taps the given row, as a user would. */
    VideoplayActivity open(int row) {
        VideoListActivity list = VideoListsTest.openAllVideos();
        // Settling lets the list load and lay out its rows. getChildAt counts laid-out rows, and
        // all three fit on screen.
        settle();
        ((RecyclerView) list.findViewById(R.id.recycleView1)).getChildAt(row).performClick();
        settle();
        // The tap only records the start. The player is then built from that intent by hand, so
        // the test keeps its controller for lifecycle calls.
        Intent intent = shadowOf(list).getNextStartedActivity();
        controller = Robolectric.buildActivity(VideoplayActivity.class, intent).setup();
        player = controller.get();
        settle();
        return player;
    }

    ShadowVideoView video() {
        return shadowOf((VideoView) player.findViewById(R.id.videoView));
    }

    /**
     * The host's part: the VideoView's player is prepared. As on a device, the VideoView is not
     * playing yet when the app's onPrepared runs, and starts afterwards unless the app paused it.
     */
    MediaPlayer prepare(int durationMs) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        shadowOf(mediaPlayer).setState(ShadowMediaPlayer.State.PREPARED);
        video().setDuration(durationMs);
        // Records whether the app had already asked the view to start, then forces STOP so the
        // app's onPrepared sees a view that is not yet playing.
        boolean started = video().getCurrentVideoState() == ShadowVideoView.START;
        ReflectionHelpers.setField(video(), "currentState", ShadowVideoView.STOP);
        video().getOnPreparedListener().onPrepared(mediaPlayer);
        // Starts the view only if play had been requested and onPrepared left it stopped. If the
        // listener paused or started it, that choice stands.
        if (started && video().getCurrentVideoState() == ShadowVideoView.STOP) {
            ((VideoView) player.findViewById(R.id.videoView)).start();
        }
        return mediaPlayer;
    }

    int position() {
        return ((VideoView) player.findViewById(R.id.videoView)).getCurrentPosition();
    }

    int icon(int id) {
        // Returns the resource id the drawable was created from, so icon checks compare against
        // R.drawable ids.
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    void click(int id) {
        player.findViewById(id).performClick();
        settle();
    }

    /** A finger put down at (x1, y1) and moved to (x2, y2) on the video; lift says whether it is lifted. */
    void drag(float x1, float y1, float x2, float y2, boolean lift) {
        View surface = player.findViewById(R.id.relative);
        // All three events share one down time. The move comes 30 ms later and the optional up 60
        // ms later.
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x2, y2, 0));
        // Without the up event the gesture stays open, so a test can see overlays shown during a
        // drag before release hides them.
        if (lift) {
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
        }
    }

    void assertShowing(String title) {
        assertEquals(title, text(R.id.txtvideotitle));
        // Checks that the title label, the URI given to the VideoView and the VideoRepository
        // selection all name the same video.
        assertEquals(VideoRepository.videos.get(VideoRepository.selectedIndex).getImagePath(), video().getVideoURIString());
        assertEquals(title, VideoRepository.videos.get(VideoRepository.selectedIndex).getTitle());
    }

    @Test
    public void playsTheChosenVideoAndPlayPauses() {
        open(1);
        assertShowing("beta");
        assertTrue(files.get(1).getAbsolutePath().equals(video().getVideoURIString()));
        // The VideoView is already playing before prepare, because opening the player requested a
        // start.
        assertTrue(((VideoView) player.findViewById(R.id.videoView)).isPlaying());
        prepare(60000);
        assertEquals(R.drawable.ic_pause, icon(R.id.imgpause));
        click(R.id.imgpause);
        assertFalse(((VideoView) player.findViewById(R.id.videoView)).isPlaying());
        assertEquals(R.drawable.ic_play, icon(R.id.imgpause));
        click(R.id.imgpause);
        assertEquals(R.drawable.ic_pause, icon(R.id.imgpause));
        // A freshly opened player plays at speed 1.
        assertEquals(1f, VideoplayActivity.playbackParams.getSpeed(), 0f);
    }

    @Test
    public void nextPreviousAndCompletionWrap() {
        // Clip is the last row, so next wraps to alpha. Previous from alpha wraps back to clip,
        // then goes to beta. Completion advances like next: beta, then clip, then alpha.
        open(2);
        click(R.id.imgnext);
        assertShowing("alpha");
        click(R.id.imgprev);
        assertShowing("clip");
        click(R.id.imgprev);
        assertShowing("beta");
        video().getOnCompletionListener().onCompletion(VideoplayActivity.mediaPlayer);
        assertShowing("clip");
        video().getOnCompletionListener().onCompletion(VideoplayActivity.mediaPlayer);
        assertShowing("alpha");
    }

    @Test
    public void speedCyclesAndAPreparedVideoKeepsIt() {
        open(0);
        MediaPlayer prepared = prepare(60000);
        assertSame(prepared, VideoplayActivity.mediaPlayer);
        // Starting from speed 1, each tap moves one step through 2, 2.5, 3, 0.5 and back to 1, and
        // updates both playbackParams and the icon.
        float[] speeds = {2f, 2.5f, 3f, 0.5f, 1f};
        int[] icons = {R.drawable.ic_speed2, R.drawable.ic_speed2_5, R.drawable.ic_speed3, R.drawable.ic_speed0_5, R.drawable.ic_speed};
        for (int i = 0; i < speeds.length; i++) {
            click(R.id.imgspeed);
            assertEquals(speeds[i], VideoplayActivity.playbackParams.getSpeed(), 0f);
            assertEquals(icons[i], icon(R.id.imgspeed));
        }
        // Two more taps leave the speed at 2.5, which must survive completion moving on to beta
        // and the next prepare.
        click(R.id.imgspeed);
        click(R.id.imgspeed);
        video().getOnCompletionListener().onCompletion(prepared);
        assertShowing("beta");
        // The new MediaPlayer replaces the static mediaPlayer and gets the kept speed. Play then
        // resumes with the pause icon showing.
        MediaPlayer next = prepare(60000);
        assertSame(next, VideoplayActivity.mediaPlayer);
        assertEquals(2.5f, VideoplayActivity.playbackParams.getSpeed(), 0f);
        assertEquals(R.drawable.ic_speed2_5, icon(R.id.imgspeed));
        assertEquals(R.drawable.ic_pause, icon(R.id.imgpause));
        assertTrue(((VideoView) player.findViewById(R.id.videoView)).isPlaying());
        // A manual next, unlike completion, resets speedIndex to 0 and shows the normal speed
        // icon.
        click(R.id.imgnext);
        assertEquals(0, VideoplayActivity.speedIndex);
        assertEquals(R.drawable.ic_speed, icon(R.id.imgspeed));
    }

    @Test
    public void rotateTurnsTheScreenAndKeepsSpeedAndPlayState() {
        open(0);
        prepare(60000);
        // Four taps from speed 1 give 0.5.
        for (int i = 0; i < 4; i++) {
            click(R.id.imgspeed);
        }
        VideoView videoView = player.findViewById(R.id.videoView);
        click(R.id.imgrotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(0.5f, VideoplayActivity.playbackParams.getSpeed(), 0f);
        assertEquals(R.drawable.ic_speed0_5, icon(R.id.imgspeed));
        assertEquals(R.drawable.ic_pause, icon(R.id.imgpause));
        assertTrue(videoView.isPlaying());

        // Switching the qualifiers to landscape lets the next rotate tap see a landscape
        // configuration and request portrait.
        RuntimeEnvironment.setQualifiers("+land");
        // Pausing before rotating back checks that a paused state also survives the turn.
        click(R.id.imgpause);
        click(R.id.imgrotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(R.drawable.ic_speed0_5, icon(R.id.imgspeed));
        assertEquals(R.drawable.ic_play, icon(R.id.imgpause));
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void seekBarAndSkipButtonsSeek() {
        open(0);
        prepare(125000);
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // The bar's max is the prepared duration in ms, and 125000 ms is shown as 02:05.
        assertEquals(125000, seekBar.getMax());
        assertEquals("02:05", text(R.id.txttotalTime));
        seekBar.setProgress(30000);
        // The player seeks when the thumb is released, so onStopTrackingTouch is called directly
        // after setting the progress.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(30000, position());
        // Each skip moves 10 s: 30000 goes to 40000, then two back-skips reach 20000.
        click(R.id.nextskip);
        assertEquals(40000, position());
        click(R.id.preskip);
        click(R.id.preskip);
        assertEquals(20000, position());
        // Just over a second later, the periodic update has copied the position into the seek bar
        // and the current-time label.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertEquals(20000, seekBar.getProgress());
        assertEquals("00:20", text(R.id.txtcurrentTime));

        // Once the player is destroyed the updater must stop. A later seek to 50000 leaves the bar
        // at 20000 even after two more seconds.
        controller.pause().stop().destroy();
        ((VideoView) player.findViewById(R.id.videoView)).seekTo(50000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        assertEquals(20000, seekBar.getProgress());
    }

    @Test
    public void dragsSeekSetBrightnessAndVolume() {
        open(0);
        prepare(125000);
        int width = PlayerGestureListener.getScreenWidth(player);
        int height = PlayerGestureListener.getScreenHeight(player);
        // From the centre, a 120-pixel drag to the right seeks to 800 ms, and the same drag to the
        // left clamps at 0 instead of going negative.
        drag(width / 2f, height / 2f, width / 2f + 120, height / 2f, true);
        assertEquals(800, position());
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_center1).getVisibility());
        assertEquals("02:05", text(R.id.txttotalTime1));
        drag(width / 2f, height / 2f, width / 2f - 120, height / 2f, true);
        assertEquals(0, position());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // About a second after the last seek, the seek overlay turns invisible.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.layout_center1).getVisibility());

        // An upward drag at the left edge from 0.8 to 0.3 of the height, with no lift, keeps the
        // brightness overlay visible and sets brightness near 0.51.
        drag(10, height * 0.8f, 10, height * 0.3f, false);
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_center).getVisibility());
        float brightness = player.getWindow().getAttributes().screenBrightness;
        assertEquals(0.51f, brightness, 0.02f);
        assertEquals((int) (brightness * 100) + "%", text(R.id.txtPer));
        // Lifting the finger at the end of the drag hides the brightness overlay.
        drag(10, height * 0.8f, 10, height * 0.3f, true);
        assertEquals(View.GONE, player.findViewById(R.id.layout_center).getVisibility());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // With volume at 0, an upward drag at the right edge over half the height sets it to half
        // the maximum, truncated to an int.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        drag(width - 10, height * 0.9f, width - 10, height * 0.4f, true);
        assertEquals((int) (max * 0.5f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // A vertical drag in the middle of the screen changes neither brightness nor volume.
        drag(width / 2f, height * 0.9f, width / 2f, height * 0.4f, true);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void tapTogglesBarsAndLockIgnoresTapsAndBack() {
        open(0);
        View[] bars = {player.findViewById(R.id.titlebar), player.findViewById(R.id.rl_toolbar), player.findViewById(R.id.showProgress)};
        // A drag with no movement counts as a tap. The first tap hides the three bars and the
        // second shows them.
        drag(100, 100, 100, 100, true);
        for (View bar : bars) {
            assertEquals(View.GONE, bar.getVisibility());
        }
        drag(100, 100, 100, 100, true);
        for (View bar : bars) {
            assertEquals(View.VISIBLE, bar.getVisibility());
        }
        // Locking hides the bars and shows the unlock button. Taps and back then change nothing,
        // and unlocking shows the bars again.
        click(R.id.imglock);
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgunlock).getVisibility());
        drag(100, 100, 100, 100, true);
        player.onBackPressed();
        assertFalse(player.isFinishing());
        for (View bar : bars) {
            assertEquals(View.GONE, bar.getVisibility());
        }
        click(R.id.imgunlock);
        assertEquals(View.GONE, player.findViewById(R.id.imgunlock).getVisibility());
        for (View bar : bars) {
            assertEquals(View.VISIBLE, bar.getVisibility());
        }
    }

    @Test
    public void fullscreenToggles() {
        open(0);
        VideoView videoView = player.findViewById(R.id.videoView);
        // Fullscreen sets SYSTEM_UI_FLAG_FULLSCREEN on the VideoView and swaps the icon. A second
        // tap clears the flags back to SYSTEM_UI_FLAG_VISIBLE.
        click(R.id.imgfullscreen);
        assertEquals(R.drawable.ic_outscreen, icon(R.id.imgfullscreen));
        assertTrue((videoView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        click(R.id.imgfullscreen);
        assertEquals(R.drawable.ic_fullscreen, icon(R.id.imgfullscreen));
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, videoView.getSystemUiVisibility());
    }

    @Test
    public void playlistShowsAndPicksAVideo() {
        open(0);
        RecyclerView playlist = player.findViewById(R.id.recycleViewplaylist);
        click(R.id.imgshowplaylist);
        assertEquals(View.VISIBLE, playlist.getVisibility());
        assertEquals(3, playlist.getChildCount());
        click(R.id.imgspeed);
        // Picking a video from the playlist after a speed change shows that video, hides the list
        // and resets speedIndex. The list can then be opened again.
        playlist.getChildAt(2).performClick();
        settle();
        assertShowing("clip");
        assertEquals(View.GONE, playlist.getVisibility());
        assertEquals(0, VideoplayActivity.speedIndex);
        click(R.id.imgshowplaylist);
        assertEquals(View.VISIBLE, playlist.getVisibility());
    }

    @Test
    public void muteAndTheVolumeObserverSetTheIcon() {
        open(0);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // The volume button mutes and unmutes the music stream and swaps the icon with it.
        click(R.id.imgvolume);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volumemute, icon(R.id.imgvolume));
        click(R.id.imgvolume);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volumefull, icon(R.id.imgvolume));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // The player learns of outside volume changes through a content observer on
        // Settings.System, which this notifyChange call reaches.
        player.getApplicationContext().getContentResolver().notifyChange(android.provider.Settings.System.CONTENT_URI, null);
        settle();
        assertEquals(R.drawable.ic_volumemute, icon(R.id.imgvolume));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        player.getApplicationContext().getContentResolver().notifyChange(android.provider.Settings.System.CONTENT_URI, null);
        settle();
        assertEquals(R.drawable.ic_volumefull, icon(R.id.imgvolume));

        // Moving between videos must not register extra observers. Exactly one exists until
        // destroy removes it.
        click(R.id.imgnext);
        click(R.id.imgnext);
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(player.getApplicationContext().getContentResolver());
        assertEquals(1, resolver.getContentObservers(android.provider.Settings.System.CONTENT_URI).size());
        controller.pause().stop().destroy();
        assertEquals(0, resolver.getContentObservers(android.provider.Settings.System.CONTENT_URI).size());
    }

    @Test
    public void screenshotShowsTheFrameAndSavesAJpeg() throws Exception {
        open(1);
        prepare(125000);
        click(R.id.nextskip);
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The frame is registered at 10 s, given in microseconds, because that is where nextskip
        // left the position.
        ShadowMediaMetadataRetriever.addFrame(files.get(1).getAbsolutePath(), 10000L * 1000, frame);
        click(R.id.imgscreenshot);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.screenshotimage)).getDrawable()).getBitmap();
        assertEquals(16, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(8, 4));
        // Saving closes the dialog and writes one non-empty .jpg into the screenshots folder on
        // external storage.
        dialog.findViewById(R.id.save).performClick();
        assertFalse(dialog.isShowing());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "screenshots").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        click(R.id.imgscreenshot);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.cancle).performClick();
        assertFalse(again.isShowing());

        // Replacing the screenshots folder with a plain file makes the next save fail, and the
        // player must report that with a toast.
        assertTrue(saved[0].delete() && saved[0].getParentFile().delete() && saved[0].getParentFile().createNewFile());
        click(R.id.imgscreenshot);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertEquals("Screenshot not saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects only the SeekBars that are direct children of the fragment's root view. Nested bars
     * are not found.
     */
    static List<SeekBar> bands(DialogFragment fragment) {
        List<SeekBar> bars = new ArrayList<>();
        ViewGroup root = (ViewGroup) fragment.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof SeekBar) {
                bars.add((SeekBar) root.getChildAt(i));
            }
        }
        return bars;
    }

    DialogFragment openEqualizer() {
        click(R.id.imgequilizer);
        // The dialog is found by the tag "eq", so the player must add it under that tag.
        DialogFragment fragment = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("eq");
        assertNotNull(fragment);
        return fragment;
    }

    @Test
    public void equalizerRunsOnThePlayersSessionAndItsLevelsSurviveReopening() {
        open(0);
        DialogFragment fragment = openEqualizer();
        List<SeekBar> bars = bands(fragment);
        int session = ((VideoView) player.findViewById(R.id.videoView)).getAudioSessionId();
        // The dialog must act on the VideoView's own audio session, which it receives in its
        // arguments.
        assertTrue(session > 0);
        assertEquals(session, fragment.requireArguments().getInt("audioSessionId"));
        assertEquals(5, bars.size());
        View panel = player.findViewById(R.id.equializer_view);
        assertTrue(panel.getWidth() > 0);
        // Each band bar fills the panel's width inside its padding.
        assertEquals(panel.getWidth() - panel.getPaddingLeft() - panel.getPaddingRight(), bars.get(0).getWidth());
        // With the -1500 to 1500 range, a bar runs from 0 to 3000 and sits at 1500 for level 0.
        // Progress 2700 stores level 1200.
        assertEquals(3000, bars.get(0).getMax());
        assertEquals(1500, bars.get(0).getProgress());
        bars.get(0).setProgress(2700);
        assertEquals(1200, com.bullhead.equalizer.Settings.seekbarpos[0]);

        // Back finishes the player and resets speedIndex. Destroy then saves the levels as JSON in
        // the default shared preferences.
        player.findViewById(R.id.imgbackpress).performClick();
        assertTrue(player.isFinishing());
        assertEquals(0, VideoplayActivity.speedIndex);
        controller.pause().stop().destroy();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(player).getString("equalizer", "").contains("\"values\":[1200,"));

        // Clearing the in-memory levels shows that the reopened dialog restores 2700 from the
        // saved preferences.
        com.bullhead.equalizer.Settings.seekbarpos = new int[5];
        open(0);
        assertEquals(2700, bands(openEqualizer()).get(0).getProgress());
    }

    @Test
    public void formatTimeBrightnessAndVolumeClamp() {
        open(0);
        // formatTime shows hours only from one hour up and truncates to whole seconds. For
        // example, 3725000 ms is 1 h 2 min 5 s, and 999 ms is 00:00.
        assertEquals("01:02:05", player.formatTime(3725000));
        assertEquals("01:05", player.formatTime(65000));
        assertEquals("00:00", player.formatTime(999));

        VideoplayActivity.savedBrightness = -1;
        // Factors far out of range clamp. Brightness stops at 1, shown as 100%, and at 0.01.
        // Volume stops at maxVolume, shown as 100%, and at 0.
        VideoplayActivity.adjustBrightness(player, 5f);
        assertEquals(1f, player.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals("100%", text(R.id.txtPer));
        VideoplayActivity.savedBrightness = -1;
        VideoplayActivity.adjustBrightness(player, -5f);
        assertEquals(0.01f, player.getWindow().getAttributes().screenBrightness, 0f);

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        VideoplayActivity.savedVolume = -1;
        VideoplayActivity.adjustVolume(player, 3f);
        assertEquals(VideoplayActivity.maxVolume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("100%", text(R.id.txtPer));
        VideoplayActivity.savedVolume = -1;
        VideoplayActivity.adjustVolume(player, -3f);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("0%", text(R.id.txtPer));
    }

    /** Records what the gesture listener reports. */
    static class Recorder implements GestureCallback {
        /**
         * Each callback is stored as a string, so a test can compare the exact sequence, including
         * the percent value.
         */
        final List<String> calls = new ArrayList<>();

        public void onHorizontalScroll(boolean scrollRight) {
            calls.add("h " + scrollRight);
        }

        public void onVerticalScroll(float percent, int direction) {
            calls.add("v " + direction + " " + percent);
        }

        public void onSingleTap() {
            calls.add("tap");
        }
    }

    /**
     * Calls onScroll once, directly, with a down and a move event at the same time, bypassing the
     * gesture detector. The distance arguments are 0, so only the two positions count.
     */
    static List<String> scroll(Context context, float x1, float y1, float x2, float y2) {
        Recorder recorder = new Recorder();
        long t = SystemClock.uptimeMillis();
        new PlayerGestureListener(context, recorder).onScroll(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0),
                MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x2, y2, 0), 0, 0);
        return recorder.calls;
    }

    @Test
    public void gestureThresholdsAndEdges() {
        Context context = RuntimeEnvironment.getApplication();
        int width = PlayerGestureListener.getScreenWidth(context);
        int height = PlayerGestureListener.getScreenHeight(context);
        // Horizontal threshold: a 60-pixel move reports nothing, 61 pixels right reports true and
        // 61 pixels left reports false.
        assertEquals(List.of(), scroll(context, 100, 100, 160, 100));
        assertEquals(List.of("h true"), scroll(context, 100, 100, 161, 100));
        assertEquals(List.of("h false"), scroll(context, 100, 100, 39, 100));
        // At the left edge, a 10-pixel upward move is ignored and 11 pixels reports direction 1
        // with 11/height. At the right edge, 20 pixels down reports direction 2 with a negative
        // percent.
        assertEquals(List.of(), scroll(context, 5, 100, 5, 90));
        assertEquals(List.of("v 1 " + (11f / height)), scroll(context, 5, 100, 5, 89));
        assertEquals(List.of("v 2 " + (-20f / height)), scroll(context, width - 5, 100, width - 5, 120));
        // A vertical move in the middle of the screen is ignored even over 100 pixels.
        assertEquals(List.of(), scroll(context, width / 2f, 100, width / 2f, 200));
    }
}
