/*
 * Acts as the system media store in tests and also carries navigation helpers. install registers
 * the provider and empties the static rows list. add writes a real file and appends its row, query
 * serves those rows to the app through the content resolver, and delete removes them by path.
 * Because rows is static and shared by every instance and test, install must run before add in
 * each test. follow idles the main looper and builds the next screen from the intent the previous
 * screen started.
 */
package tool.video.videoplayer.saxvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The host's media store for the tests: the video rows that the system would index, over real
 * files written to external storage. Also follows the app from screen to screen.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each row holds the values for query's five columns in order: path, duration, size, date
     * taken and folder. Every value is a String, and query's sort parses the date with that in
     * mind.
     */
    static final List<Object[]> rows = new ArrayList<>();

    /**
     * Registers the provider for the "media" authority with no rows. FileProvider keeps the roots
     * of the first test's storage in a static cache; each test has its own, so the cache is cleared.
     */
    static void install() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Writes folder/name on external storage and indexes it. */
    static File add(String folder, String name, long durationMs, long size, long dateTaken) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds only the bytes of its name, so it is never empty. Its real length
            // differs from the size recorded in the row.
            out.write(name.getBytes());
        }
        rows.add(new Object[]{file.getAbsolutePath(), String.valueOf(durationMs), String.valueOf(size), String.valueOf(dateTaken), folder});
        return file;
    }

    /** The activity that `from` started last, created by Robolectric from that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Idling first runs tasks queued on the main looper, so a start posted by from is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or the intent names a different class. The message prints
        // the intent that was actually started.
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getName() + ", started " + intent);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "duration", "_size", "datetaken", "bucket_display_name"});
        List<Object[]> sorted = new ArrayList<>(rows);
        // Only the exact string "datetaken DESC" reorders the rows. Any other order, including
        // null, keeps insertion order. For example, rows dated 1, 3, 2 come back as 3, 2, 1.
        if ("datetaken DESC".equals(sortOrder)) {
            sorted.sort(Comparator.comparing((Object[] row) -> Long.parseLong((String) row[3])).reversed());
        }
        for (Object[] row : sorted) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = rows.size();
        // Matches only the file path in args[0] and ignores uri and selection. Deleting a path
        // that is not present returns 0.
        rows.removeIf(row -> row[0].equals(args[0]));
        return before - rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
