/*
 * Lists device videos grouped by folder, with search, reverse sort, refresh and a persisted choice
 * between a list and a two-column grid. onCreate binds the views, then initViews clears the shared
 * VideoRepository.folders and loadVideos fills it from MediaStore and creates the static
 * videoAdapter. The layout setup, search and button listeners all use that adapter, so this order
 * must hold. Search and the buttons only re-present the list already in VideoRepository.folders;
 * nothing else in this class queries MediaStore again. Tapping a folder shows an interstitial,
 * stores the folder's index in VideoRepository.itemCount and opens MainActivity.
 */
package tool.video.videoplayer.saxvideoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pesonal.adsdk.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileActivity extends AppCompatActivity {

    /**
     * Static, so it outlives the activity and is reachable from other classes; loadVideos replaces
     * it each time it runs.
     */
    public static VideoFolderAdapter videoAdapter;

    ImageView listButton;
    EditText searchEdit;
    ImageView refreshButton;
    ImageView backButton;
    ImageView reverseSortButton;
    ImageView gridButton;
    /**
     * Preference key for the layout choice: true means list, false means grid, and a missing value
     * counts as list.
     */
    String viewModeKey = "view";
    TextView emptyText;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Turns a millisecond string into text: under a minute gives seconds with an s, under an hour
     * gives mm:ss, otherwise hh:mm:ss. For example "42000" gives "42s", "125000" gives "02:05",
     * and "3725000" is 3725 s or 62 min, so "01:02:05". A null string gives empty text;
     * non-numeric text throws NumberFormatException.
     */
    public static String formatDuration(String duration) {
        if (duration == null) {
            return "";
        }
        long millis = Long.parseLong(duration.trim());
        long seconds = (long) Math.floor(millis / 1000);
        if (seconds <= 59) {
            return twoDigits((int) seconds) + "s";
        }

        long minute = (long) Math.floor(seconds / 60);
        if (minute <= 59) {
            seconds = seconds % 60;
            return twoDigits((int) minute) + ":" + twoDigits((int) seconds);
        }

        long hour = (long) Math.floor(minute / 60);
        minute = minute % 60;
        seconds = seconds % 60;
        return twoDigits((int) hour) + ":" + twoDigits((int) minute) + ":" + twoDigits((int) seconds);
    }

    /**
     * Pads to at least two digits: 7 gives "07", 42 stays "42", 125 stays "125".
     */
    private static String twoDigits(int n) {
        return (n < 10 ? "0" + n : n + "");
    }

    public void setupListeners() {
        setupGridButton();
        setupListButton();

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the adapter and full list, then clearing the search also refilters with
                // empty text through the TextWatcher; the spinner shows for a fixed 1000 ms and no
                // data is reloaded.
                recyclerView.setAdapter(videoAdapter);
                videoAdapter.setFolders(VideoRepository.folders);
                emptyText.setVisibility(View.GONE);
                searchEdit.setText("");
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        reverseSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the search first fires filterVideos with empty text, so the adapter
                // shows the whole list before the shared list is reversed in place and pushed
                // again.
                searchEdit.setText("");
                // The reversal changes VideoRepository.folders itself, so later filters and the
                // index lookup on a folder tap use the new order.
                Collections.reverse(VideoRepository.folders);
                videoAdapter.setFolders(VideoRepository.folders);
            }
        });
    }

    /**
     * Matches folder names by case-insensitive substring, so empty text matches every folder; the
     * result replaces what the adapter shows without changing VideoRepository.folders.
     */
    public void filterVideos(String text) {
        ArrayList<VideoFolder> filteredList = new ArrayList<>();
        for (VideoFolder folder : VideoRepository.folders) {
            if (folder.getName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(folder);
            }
        }
        if (filteredList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        // Reverse sort is offered only while no filter is active.
        if (text.length() == 0) {
            reverseSortButton.setVisibility(View.VISIBLE);
        } else {
            reverseSortButton.setVisibility(View.GONE);
        }
        videoAdapter.setFolders(filteredList);
    }

    public void loadVideos() {
        VideoItem video;

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Rows come newest first by date taken, so within each folder videos are added newest
        // first.
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, "datetaken DESC");
        int columnIndexDateTaken = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN);

        if (cursor.moveToFirst()) {
            do {
                // The title is the file name without its last extension: "/x/clip.final.mp4" gives
                // "clip.final", and a name without a dot is kept whole.
                File tempFile = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                String fileName = tempFile.getName();
                int fileExtensionPosition = fileName.lastIndexOf(".");
                String title = fileExtensionPosition < 0 ? fileName : fileName.substring(0, fileExtensionPosition);
                String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
                String label = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                String folderName;

                // Videos with no bucket name are grouped under an empty folder name.
                if (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)) == null) {
                    folderName = "";
                } else {
                    folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                }
                boolean exists = false;
                // A folder is appended only when no name matches, so within this load names are
                // unique and at most one entry matches.
                for (int i = 0; i < VideoRepository.folders.size(); i++) {
                    if (VideoRepository.folders.get(i).getName().equals(folderName)) {
                        ArrayList<VideoItem> videos = VideoRepository.folders.get(i).getVideos();
                        video = new VideoItem();
                        video.setTitle(title);
                        video.setDuration(formatDuration(duration));
                        video.setSize(formatSize(Long.parseLong(size)));
                        video.setUri(Uri.parse(path));
                        video.setImagePath(path);
                        video.setLabel(label);
                        videos.add(video);
                        // The entry is rebuilt with the same video list and the current row's
                        // date, so after the loop each folder carries the date of its last, and so
                        // oldest, row.
                        VideoRepository.folders.set(i, new VideoFolder(folderName, videos, cursor.getString(columnIndexDateTaken)));
                        exists = true;
                    }
                }

                if (!exists) {
                    ArrayList<VideoItem> videos = new ArrayList<>();
                    video = new VideoItem();
                    video.setTitle(title);
                    video.setDuration(formatDuration(duration));
                    video.setSize(formatSize(Long.parseLong(size)));
                    video.setUri(Uri.parse(path));
                    video.setImagePath(path);
                    video.setLabel(label);
                    videos.add(video);
                    VideoRepository.folders.add(new VideoFolder(folderName, videos, cursor.getString(columnIndexDateTaken)));
                }
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        // Folders end up ordered by name with a case-sensitive compare, so "Zoo" comes before
        // "apps".
        Collections.sort(VideoRepository.folders, new Comparator<VideoFolder>() {
            @Override
            public int compare(VideoFolder videoFolder, VideoFolder t1) {
                return videoFolder.getName().compareTo(t1.getName());
            }
        });

        videoAdapter = new VideoFolderAdapter(getApplicationContext(), VideoRepository.folders, new VideoFolderAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClick(int pos) {
                // pos indexes the shown, possibly filtered list, so the folder is mapped back to its
                // index in the full list, which VideoRepository.itemCount holds once the ad closes.
                final VideoFolder folder = videoAdapter.folders.get(pos);
                AdManager.getInstance(FileActivity.this).showInterstitial(R.mipmap.ic_launcher, FileActivity.this, new AdManager.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        VideoRepository.itemCount = VideoRepository.folders.indexOf(folder);
                        Intent intent = new Intent(FileActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * Grid mode stores false under the view key with a synchronous commit, uses layout type 1 and
     * two columns, and swaps which toggle is visible.
     */
    public void setupGridButton() {
        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(FileActivity.this).edit();
                prefs.putBoolean(viewModeKey, false);
                prefs.commit();
                videoAdapter.setLayoutType(1);
                recyclerView.setLayoutManager(new GridLayoutManager(FileActivity.this, 2));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // Setting the adapter again after changing the layout manager makes the
                // RecyclerView rebuild its item views for the new layout type.
                recyclerView.setAdapter(videoAdapter);
                listButton.setVisibility(View.VISIBLE);
                gridButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Mirror of setupGridButton: stores true, layout type 0 and a vertical list.
     */
    public void setupListButton() {
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(FileActivity.this).edit();
                prefs.putBoolean(viewModeKey, true);
                prefs.commit();
                videoAdapter.setLayoutType(0);
                recyclerView.setLayoutManager(new LinearLayoutManager(FileActivity.this, LinearLayoutManager.VERTICAL, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(videoAdapter);
                listButton.setVisibility(View.GONE);
                gridButton.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setupSearch() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterVideos(editable.toString());
            }
        });
    }

    /**
     * Divides by 1024 twice and keeps the remainder as truncated hundredths: 1572864 bytes is 1536
     * KB, so 1 MB and 512*100/1024 = 50, giving "01.50   MB".
     */
    public String formatSize(long fileRawSize) {
        int sizeKB = (int) (fileRawSize / 1024);
        int sizeMB = sizeKB / 1024;
        int point = sizeKB % 1024 * 100 / 1024;
        String mb = String.format("%02d", sizeMB) + "." + String.format("%02d", point);
        mb += "   MB";
        return mb;
    }

    /**
     * Empties the shared folder list before loading, so creating the activity again does not add
     * each video a second time.
     */
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        VideoRepository.folders = new ArrayList<>();
        loadVideos();
    }

    @Override
    public void onBackPressed() {
        // Leaving uses the back interstitial, unlike opening a folder, and finishes only from its
        // close callback.
        AdManager.getInstance(this).showBackInterstitial(R.mipmap.ic_launcher, this, new AdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);

        // The native ad is only loaded here; both callbacks are empty.
        AdManager.getInstance(this).loadNativeAd(this, findViewById(R.id.native_ad_container), new AdManager.NativeAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {

            }
        });

        // These views and the action bar buttons below must be bound before setupSearch, the
        // layout setup and setupListeners use them.
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        emptyText = (TextView) findViewById(R.id.filenull);
        searchEdit = (EditText) findViewById(R.id.folderEditSearch);
        progressBar = (ProgressBar) findViewById(R.id.progress_circular);
        // The action bar shows only the custom layout, and the grid, list, refresh, back and
        // reverse-sort buttons are looked up from it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#101011")));
        getSupportActionBar().setTitle("HD Video Player");
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        View view = getSupportActionBar().getCustomView();
        gridButton = view.findViewById(R.id.grid);
        listButton = view.findViewById(R.id.list);
        refreshButton = view.findViewById(R.id.refresh);
        backButton = view.findViewById(R.id.back);
        reverseSortButton = view.findViewById(R.id.btnrevsort);
        initViews();
        setupSearch();
        // Needs videoAdapter, which exists only after initViews has run loadVideos; defaults to
        // list mode when nothing is stored.
        boolean listMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(viewModeKey, true);
        if (listMode) {
            videoAdapter.setLayoutType(0);
            recyclerView.setLayoutManager(new LinearLayoutManager(FileActivity.this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(videoAdapter);
            listButton.setVisibility(View.GONE);
            gridButton.setVisibility(View.VISIBLE);
        } else {
            videoAdapter.setLayoutType(1);
            recyclerView.setLayoutManager(new GridLayoutManager(FileActivity.this, 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(videoAdapter);
            listButton.setVisibility(View.VISIBLE);
            gridButton.setVisibility(View.GONE);
        }
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Interstitials are preloaded on every resume with results ignored, ready for a folder tap
        // or the back key.
        AdManager.getInstance(this).loadInterstitial(this, new AdManager.AdLoadListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailed() {

            }
        });

        AdManager.getInstance(this).loadBackInterstitial(this, new AdManager.AdLoadListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailed() {

            }
        });
    }
}
