/*
 * Exercises the video browsing screens over a fake media store: the start screen, the folder list,
 * one folder's videos, the list of all videos, and the row menu's play, share, delete, rename and
 * properties actions. setUp puts three videos in two buckets, beta and alpha under Movies and clip
 * under Camera. The helpers open each screen through the same clicks a user makes, read lists row
 * by row with column after settling the main looper, and pick popup entries by title. Chosen
 * videos reach the player through the static fields of VideoRepository, which the play test reads
 * directly.
 */
package tool.video.videoplayer.saxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static tool.video.videoplayer.saxvideoplayer.FakeMediaStore.follow;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Start screen, folders, a folder's videos, all videos and the row menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {
    /**
     * The files created in setUp, kept so tests can check the disk after a rename or delete.
     */
    File beta;
    File alpha;
    File clip;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.install();
        // Each video gets a bucket, file name, duration in milliseconds and size in bytes; clip's
        // 3L << 30 is exactly 3221225472 bytes, which shows as 3072.00 MB.
        beta = FakeMediaStore.add("Movies", "beta.mp4", 125000, 1500000, 3);
        alpha = FakeMediaStore.add("Movies", "alpha.mp4", 45000, 2000000, 1);
        clip = FakeMediaStore.add("Camera", "clip.mp4", 3725000, 3L << 30, 2);
    }

    static void settle() {
        // Runs main-looper work due within 50 ms, enough for posted loads, adapter updates and
        // starts to finish before asserting; the splash tests reuse it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Only rows currently laid out as children are read, so with more videos than fit on screen
     * the result holds just the first ones.
     */
    static List<String> column(RecyclerView list, int id) {
        settle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * The list screens keep their buttons in the support action bar's custom view, not in the
     * content, so they are looked up there.
     */
    static View actionBarView(Activity screen, int id) {
        return ((androidx.appcompat.app.AppCompatActivity) screen).getSupportActionBar().getCustomView().findViewById(id);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        settle();
    }

    static void menu(RecyclerView list, int row, String title) {
        settle();
        // The listener is fired directly with the matching item instead of a click, and the test
        // fails if no entry has that title.
        list.getChildAt(row).findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu items = popup.getMenu();
        for (int i = 0; i < items.size(); i++) {
            if (items.getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(items.getItem(i));
                popup.dismiss();
                settle();
                return;
            }
        }
        fail("no menu entry " + title);
    }

    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    static FileActivity openFolders() {
        StartActivity start = start();
        // Folders, all videos and back are all reached through the start screen's own buttons.
        start.findViewById(R.id.btn_folder).performClick();
        return follow(start, FileActivity.class);
    }

    static VideoListActivity openAllVideos() {
        StartActivity start = start();
        start.findViewById(R.id.btn_video).performClick();
        return follow(start, VideoListActivity.class);
    }

    /**
     * Rows follow the folder list's order, Camera then Movies, so callers pass 1 for Movies.
     */
    static MainActivity openFolder(FileActivity folders, int row) {
        settle();
        ((RecyclerView) folders.findViewById(R.id.recycleView)).getChildAt(row).performClick();
        return follow(folders, MainActivity.class);
    }

    @Test
    public void startScreenOpensFoldersAndVideosAndBackFinishes() {
        assertNotNull(openFolders());
        assertNotNull(openAllVideos());
        StartActivity start = start();
        start.findViewById(R.id.ivBack).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void foldersAreGroupedByBucketSortedByNameWithCounts() {
        RecyclerView list = openFolders().findViewById(R.id.recycleView);
        // Folders sort by bucket name, and a folder row's duration column holds its video count:
        // one in Camera, two in Movies.
        assertEquals(List.of("Camera", "Movies"), column(list, R.id.videotitle));
        assertEquals(List.of("1", "2"), column(list, R.id.videoduration));
    }

    @Test
    public void listOrGridChoiceIsSavedAndReadByEveryList() {
        FileActivity folders = openFolders();
        // Grid stores false under "view"; each getBoolean default is the opposite of the expected
        // value, so the assertion proves a value was stored.
        actionBarView(folders, R.id.grid).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(folders).getBoolean("view", true));
        assertTrue(((RecyclerView) folders.findViewById(R.id.recycleView)).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, actionBarView(folders, R.id.list).getVisibility());

        // Newly opened folder, folder-content and all-video screens all read the saved choice and
        // start as grids.
        assertTrue(((RecyclerView) openFolders().findViewById(R.id.recycleView)).getLayoutManager() instanceof GridLayoutManager);
        assertTrue(((RecyclerView) openFolder(openFolders(), 1).findViewById(R.id.recycleView1)).getLayoutManager() instanceof GridLayoutManager);
        RecyclerView all = openAllVideos().findViewById(R.id.recycleView1);
        assertTrue(all.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, column(all, R.id.videotitle).size());

        // List stores true, and the next all-videos screen uses a plain linear layout again.
        actionBarView(folders, R.id.list).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(folders).getBoolean("view", false));
        RecyclerView again = openAllVideos().findViewById(R.id.recycleView1);
        assertTrue(again.getLayoutManager() instanceof LinearLayoutManager && !(again.getLayoutManager() instanceof GridLayoutManager));
    }

    @Test
    public void folderSearchReverseAndRefresh() {
        FileActivity folders = openFolders();
        RecyclerView list = folders.findViewById(R.id.recycleView);
        // Search ignores case, so "MOV" keeps Movies, and the reverse-sort button is hidden while
        // a search is active.
        type(folders, R.id.folderEditSearch, "MOV");
        assertEquals(List.of("Movies"), column(list, R.id.videotitle));
        assertEquals(View.GONE, actionBarView(folders, R.id.btnrevsort).getVisibility());
        // A search with no match empties the list and shows the empty-text view.
        type(folders, R.id.folderEditSearch, "zzz");
        assertEquals(View.VISIBLE, folders.findViewById(R.id.filenull).getVisibility());
        assertEquals(List.of(), column(list, R.id.videotitle));

        // Refresh restores the full list and hides the empty view; reverse sort then flips the
        // order.
        actionBarView(folders, R.id.refresh).performClick();
        assertEquals(List.of("Camera", "Movies"), column(list, R.id.videotitle));
        assertEquals(View.GONE, folders.findViewById(R.id.filenull).getVisibility());
        actionBarView(folders, R.id.btnrevsort).performClick();
        assertEquals(List.of("Movies", "Camera"), column(list, R.id.videotitle));
    }

    @Test
    public void folderPickedAfterSearchOpensThatFolder() {
        FileActivity folders = openFolders();
        // After filtering, row 0 is Movies rather than Camera, so the folder opened must follow
        // the filtered row.
        type(folders, R.id.folderEditSearch, "mov");
        MainActivity folder = openFolder(folders, 0);
        assertEquals("Movies", ((TextView) actionBarView(folder, R.id.name)).getText().toString());
        // Inside a folder, videos sort by title with the extension dropped.
        assertEquals(List.of("alpha", "beta"), column(folder.findViewById(R.id.recycleView1), R.id.videotitle));
    }

    @Test
    public void allVideosShowTitleDurationAndSizeSortedByTitle() {
        VideoListActivity videos = openAllVideos();
        RecyclerView list = videos.findViewById(R.id.recycleView1);
        assertEquals(List.of("alpha", "beta", "clip"), column(list, R.id.videotitle));
        // Under a minute shows seconds, under an hour mm:ss, longer hh:mm:ss: 45000 ms is 45s,
        // 125000 ms is 2 min 5 s, 3725000 ms is 1 h 2 min 5 s.
        assertEquals(List.of("45s", "02:05", "01:02:05"), column(list, R.id.videoduration));
        // Sizes show in megabytes with at least two integer digits, two decimals and three spaces
        // before MB.
        assertEquals(List.of("01.90   MB", "01.42   MB", "3072.00   MB"), column(list, R.id.videosize));
    }

    @Test
    public void videoSearchReverseRefreshAndEmptyText() {
        VideoListActivity videos = openAllVideos();
        RecyclerView list = videos.findViewById(R.id.recycleView1);
        // "ET" matches beta regardless of case.
        type(videos, R.id.editinputSearch, "ET");
        assertEquals(List.of("beta"), column(list, R.id.videotitle));
        type(videos, R.id.editinputSearch, "nothing");
        assertEquals(View.VISIBLE, videos.findViewById(R.id.filenull).getVisibility());
        actionBarView(videos, R.id.refresh).performClick();
        assertEquals(3, column(list, R.id.videotitle).size());
        actionBarView(videos, R.id.btnrevsort).performClick();
        assertEquals(List.of("clip", "beta", "alpha"), column(list, R.id.videotitle));

        // With the store emptied, a freshly opened list shows the empty-text view at once.
        FakeMediaStore.rows.clear();
        VideoListActivity empty = openAllVideos();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.filenull).getVisibility());
    }

    @Test
    public void rowOpensThePlayerAtThatVideo() {
        VideoListActivity videos = openAllVideos();
        type(videos, R.id.editinputSearch, "clip");
        ((RecyclerView) videos.findViewById(R.id.recycleView1)).getChildAt(0).performClick();
        settle();
        Intent player = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoplayActivity.class.getName(), player.getComponent().getClassName());
        // The single filtered row is clip, yet selectedIndex is 2, its place in the unfiltered
        // title order alpha, beta, clip.
        assertEquals(2, VideoRepository.selectedIndex);
        assertEquals("clip", VideoRepository.videos.get(VideoRepository.selectedIndex).getTitle());

        MainActivity folder = openFolder(openFolders(), 1);
        // In Movies, row 1 is beta; playing from a folder makes VideoRepository.videos the very
        // list held by the folder at itemCount.
        menu(folder.findViewById(R.id.recycleView1), 1, "Play");
        assertEquals(VideoplayActivity.class.getName(), shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
        assertEquals("beta", VideoRepository.videos.get(VideoRepository.selectedIndex).getTitle());
        assertSame(VideoRepository.folders.get(VideoRepository.itemCount).getVideos(), VideoRepository.videos);
    }

    @Test
    public void shareSendsAFileProviderUriThroughAChooser() {
        VideoListActivity videos = openAllVideos();
        // Row 0 is alpha, so the shared stream points at Movies/alpha.mp4 through the app's file
        // provider, typed as video.
        menu(videos.findViewById(R.id.recycleView1), 0, "Share");
        Intent chooser = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("tool.video.videoplayer.saxvideoplayer.provider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/Movies/alpha.mp4"));
    }

    @Test
    public void deleteRemovesFileAndRowOnlyAfterYes() {
        VideoListActivity videos = openAllVideos();
        RecyclerView list = videos.findViewById(R.id.recycleView1);
        menu(list, 0, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // No keeps both the file and its store row.
        assertTrue(alpha.exists());
        assertEquals(3, FakeMediaStore.rows.size());

        menu(list, 0, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Yes removes the file and its store row and drops the row; the folder list still shows
        // both buckets, since each keeps a video.
        assertFalse(alpha.exists());
        assertEquals(2, FakeMediaStore.rows.size());
        assertEquals(List.of("beta", "clip"), column(list, R.id.videotitle));
        assertEquals(List.of("Camera", "Movies"), column(openFolders().findViewById(R.id.recycleView), R.id.videotitle));
    }

    @Test
    public void deleteInAFolderUpdatesTheFolderList() {
        FileActivity folders = openFolders();
        MainActivity folder = openFolder(folders, 1);
        menu(folder.findViewById(R.id.recycleView1), 0, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Deleting alpha inside Movies also updates the folder list still open beneath it, whose
        // counts become one and one.
        assertFalse(alpha.exists());
        assertEquals(List.of("beta"), column(folder.findViewById(R.id.recycleView1), R.id.videotitle));
        assertEquals(List.of("1", "1"), column(folders.findViewById(R.id.recycleView), R.id.videoduration));
    }

    /**
     * Opens the rename dialog on a row, enters the name, confirms and returns the dialog so
     * callers can check whether it closed.
     */
    static Dialog rename(RecyclerView list, int row, String name) {
        menu(list, row, "Rename");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename_edit_text)).setText(name);
        dialog.findViewById(R.id.rename_button).performClick();
        settle();
        return dialog;
    }

    @Test
    public void renameKeepsTheExtensionAndReportsEmptyNamesAndFailures() {
        VideoListActivity videos = openAllVideos();
        RecyclerView list = videos.findViewById(R.id.recycleView1);
        // The dialog starts with the title, without its extension.
        menu(list, 0, "Rename");
        assertEquals("alpha", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_edit_text)).getText().toString());

        // An empty name toasts and leaves the dialog open.
        Dialog empty = rename(list, 0, "");
        assertEquals("Write a file Name", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());

        // A valid name closes the dialog, renames the file keeping its .mp4 extension and updates
        // row 0 in place.
        assertFalse(rename(list, 0, "gamma").isShowing());
        assertFalse(alpha.exists());
        assertTrue(new File(alpha.getParentFile(), "gamma.mp4").exists());
        assertEquals("gamma", column(list, R.id.videotitle).get(0));

        // Renaming alpha's row to beta collides with beta.mp4, so it fails and both files stay.
        rename(list, 0, "beta");
        assertEquals("Oops! rename failed", ShadowToast.getTextOfLatestToast());
        assertTrue(beta.exists() && new File(alpha.getParentFile(), "gamma.mp4").exists());

        // With beta's file removed outside the app, renaming its row fails too and the row keeps
        // its title.
        assertTrue(beta.delete());
        rename(list, 1, "delta");
        assertEquals("Oops! rename failed", ShadowToast.getTextOfLatestToast());
        assertEquals("beta", column(list, R.id.videotitle).get(1));
    }

    @Test
    public void renameInAFolderRenamesTheFile() {
        MainActivity folder = openFolder(openFolders(), 1);
        // In Movies, renaming beta to alpha collides with alpha.mp4 and fails; omega then
        // succeeds.
        rename(folder.findViewById(R.id.recycleView1), 1, "alpha");
        assertEquals("Oops! rename failed", ShadowToast.getTextOfLatestToast());
        assertTrue(alpha.exists() && beta.exists());
        rename(folder.findViewById(R.id.recycleView1), 1, "omega");
        assertTrue(new File(beta.getParentFile(), "omega.mp4").exists());
        assertEquals(List.of("alpha", "omega"), column(folder.findViewById(R.id.recycleView1), R.id.videotitle));
    }

    @Test
    public void aNameWithoutExtensionLoadsAndRenames() throws Exception {
        // Files with no extension; titles sort with capitals before lower case, so Promo and
        // Trailer come ahead of alpha.
        File trailer = FakeMediaStore.add("Movies", "Trailer", 30000, 1000000, 4);
        File promo = FakeMediaStore.add("Movies", "Promo", 30000, 1000000, 5);
        RecyclerView all = openAllVideos().findViewById(R.id.recycleView1);
        assertEquals(List.of("Promo", "Trailer", "alpha"), column(all, R.id.videotitle));
        menu(all, 1, "Rename");
        assertEquals("Trailer", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_edit_text)).getText().toString());
        // With no extension to keep, the new file is named exactly as typed.
        rename(all, 1, "teaser");
        assertTrue(new File(trailer.getParentFile(), "teaser").exists());

        RecyclerView folder = openFolder(openFolders(), 1).findViewById(R.id.recycleView1);
        // The Movies folder shows the same order as the all-videos list.
        assertEquals(List.of("Promo", "Trailer", "alpha"), column(folder, R.id.videotitle));
        menu(folder, 0, "Rename");
        assertEquals("Promo", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_edit_text)).getText().toString());
        rename(folder, 0, "spot");
        assertTrue(new File(promo.getParentFile(), "spot").exists());
    }

    @Test
    public void propertiesShowNameDurationLocationAndSize() {
        // The same dialog is checked from the all-videos list and from the Movies folder, where
        // row 0 is alpha in both.
        for (Activity screen : new Activity[]{openAllVideos(), openFolder(openFolders(), 1)}) {
            menu(screen.findViewById(R.id.recycleView1), 0, "Properties");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("alpha", ((TextView) dialog.findViewById(R.id.vDialog_Fname)).getText().toString());
            assertEquals("45s", ((TextView) dialog.findViewById(R.id.vDialog_Duration)).getText().toString());
            assertEquals(alpha.getAbsolutePath(), ((TextView) dialog.findViewById(R.id.vDialog_Location)).getText().toString());
            assertEquals("01.90   MB", ((TextView) dialog.findViewById(R.id.vDialog_Size)).getText().toString());
            dialog.findViewById(R.id.exit).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void durationAndSizeFormats() {
        // The screens are only built, not created, since formatSize needs an instance but no
        // lifecycle.
        FileActivity folders = Robolectric.buildActivity(FileActivity.class).get();
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class).get();
        // A null duration gives an empty string, while "abc" and "" below throw
        // NumberFormatException; 9999 ms keeps only whole seconds, padded to 09s.
        String[][] durations = {{"45000", "45s"}, {"9999", "09s"}, {"125000", "02:05"}, {"3725000", "01:02:05"}, {null, ""}};
        for (String[] d : durations) {
            assertEquals(d[1], FileActivity.formatDuration(d[0]));
            assertEquals(d[1], VideoListActivity.formatDuration(d[0]));
        }
        for (String text : new String[]{"abc", ""}) {
            try {
                FileActivity.formatDuration(text);
                fail();
            } catch (NumberFormatException expected) {
            }
            try {
                VideoListActivity.formatDuration(text);
                fail();
            } catch (NumberFormatException expected) {
            }
        }
        // Sizes keep at least two integer digits, so 1040000 bytes shows as 00.99, while larger
        // sizes grow past them, as 5000000000 bytes gives 4768.37.
        String[][] sizes = {{"1040000", "00.99   MB"}, {"1500000", "01.42   MB"}, {"5000000000", "4768.37   MB"}};
        for (String[] s : sizes) {
            assertEquals(s[1], folders.formatSize(Long.parseLong(s[0])));
            assertEquals(s[1], videos.formatSize(Long.parseLong(s[0])));
        }
    }
}
