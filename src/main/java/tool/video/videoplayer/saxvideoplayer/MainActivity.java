/*
 * Shows the videos of one folder, the entry at VideoRepository.itemCount in
 * VideoRepository.folders, as a list or two-column grid, and handles play, share, delete, rename
 * and properties for each video. onCreate sorts that folder's list by title in setupList, builds a
 * VideoAdapter over it, then picks list or grid from a stored preference; the adapter calls back
 * into onItemClick and onItemMenuClick. Every action reads and edits the folder's list in
 * VideoRepository directly, and playing stores the chosen index and the list in
 * VideoRepository.selectedIndex and VideoRepository.videos before VideoplayActivity starts. The
 * search box re-filters on each edit, and several actions clear it, which re-runs the filter with
 * an empty word and shows the full list again.
 */
package tool.video.videoplayer.saxvideoplayer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainActivity extends AppCompatActivity implements VideoAdapter.OnVideoActionListener {
    TextView titleText;
    ImageView backButton, refreshButton, sortButton;
    RecyclerView recyclerView;
    VideoAdapter adapter;
    Button menuButton;
    EditText searchInput;
    ProgressBar progressBar;
    TextView emptyText;
    /**
     * Default shared-preferences key read in onCreate: true or absent selects list mode 0, false
     * selects grid mode 1.
     */
    String viewModeKey = "view";
    /**
     * Position, in the folder's full list, of the video last tapped or opened from its menu.
     * onItemClick and onItemMenuClick recompute it, and the menu actions read it later, when the
     * user picks an action.
     */
    public int selectedIndex = 0;

    @SuppressLint({"WrongViewCast", "WrongConstant"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Requests a native ad into native_ad_container. Both callbacks are empty, so the screen
        // does not change with the result.
        com.pesonal.adsdk.AdManager.getInstance(this).loadNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new com.pesonal.adsdk.AdManager.NativeAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycleView1);
        emptyText = (TextView) findViewById(R.id.filenull);
        menuButton = (Button) findViewById(R.id.menu);
        searchInput = (EditText) findViewById(R.id.editinputSearch);
        progressBar = (ProgressBar) findViewById(R.id.progress_circular);
        // The title and the three buttons live in the custom action bar layout, so setCustomView
        // must run before getCustomView and the findViewById calls on it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#101011")));
        getSupportActionBar().setCustomView(R.layout.custom_action_bar1);
        View view = getSupportActionBar().getCustomView();
        titleText = (TextView) view.findViewById(R.id.name);
        titleText.setText(VideoRepository.folders.get(VideoRepository.itemCount).getName());
        titleText.setSelected(true);
        refreshButton = (ImageView) view.findViewById(R.id.refresh);
        backButton = (ImageView) view.findViewById(R.id.back);
        sortButton = (ImageView) view.findViewById(R.id.btnrevsort);
        // setupList must run before the preference check because it creates the adapter that
        // setLayoutMode is called on. It also installs a linear layout manager, which the branch
        // below may replace.
        setupList();
        addSearchWatcher();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Example: with no stored value the default true applies, giving mode 0 and a vertical
        // list; a stored false gives mode 1 and a GridLayoutManager with 2 columns.
        if (sharedPreferences.getBoolean(viewModeKey, true)) {
            adapter.setLayoutMode(0);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            adapter.setLayoutMode(1);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        recyclerView.setAdapter(adapter);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the adapter to the folder's full list and hides the empty text before
                // clearing the search.
                recyclerView.setAdapter(adapter);
                adapter.setVideos(VideoRepository.folders.get(VideoRepository.itemCount).getVideos());
                emptyText.setVisibility(View.GONE);
                // The watcher from addSearchWatcher is already attached, so this fires
                // filterVideos("") and shows every video again.
                searchInput.setText("");
                progressBar.setVisibility(View.VISIBLE);
                // The spinner is shown for a fixed 1000 ms on a Handler for this thread. It does
                // not wait for any loading.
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
            public void onClick(View view) {
                onBackPressed();
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the list returned by getVideos in place. After setupList's ascending
                // title order, one tap gives descending order and a second tap restores it. The
                // button is hidden while a search word is present.
                Collections.reverse(VideoRepository.folders.get(VideoRepository.itemCount).getVideos());
                adapter.setVideos(VideoRepository.folders.get(VideoRepository.itemCount).getVideos());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preloads both the interstitial used by showAdThenLaunch and the back interstitial used
        // by onBackPressed. This runs on every resume.
        com.pesonal.adsdk.AdManager.getInstance(this).loadInterstitial(this, new com.pesonal.adsdk.AdManager.AdLoadListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailed() {

            }
        });
        com.pesonal.adsdk.AdManager.getInstance(this).loadBackInterstitial(this, new com.pesonal.adsdk.AdManager.AdLoadListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailed() {

            }
        });
        // Based on the folder's full list, not on any search filter in effect.
        if (VideoRepository.folders.get(VideoRepository.itemCount).getVideos().size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only from onAdClosed, so back closes the screen only when
        // AdManager calls that callback.
        com.pesonal.adsdk.AdManager.getInstance(this).showBackInterstitial(R.mipmap.ic_launcher, this, new com.pesonal.adsdk.AdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    public void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // String.compareTo is case-sensitive, so "Zoo" sorts before "apple", because uppercase
        // letters have lower code points.
        Collections.sort(VideoRepository.folders.get(VideoRepository.itemCount).getVideos(), new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem o1, VideoItem o2) {
                return o1.getTitle().compareTo(o2.getTitle());
            }
        });
        // The adapter gets this activity both as context and as its OnVideoActionListener.
        adapter = new VideoAdapter(this, VideoRepository.folders.get(VideoRepository.itemCount).getVideos(), this);
        recyclerView.setAdapter(adapter);
        adapter.setVideos(VideoRepository.folders.get(VideoRepository.itemCount).getVideos());
    }

    // Drops the file's entry from the media store (or triggers a rescan on old devices)
    public static void removeFromMediaStore(Context context, File file) {
        // The path is bound to the "?" placeholder, so only rows whose DATA column equals the
        // file's absolute path are deleted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "= ?", new String[]{file.getAbsolutePath()});
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        }
    }

    @Override
    public void onItemClick(int position, VideoItem videoItem) {
        // The index is found by comparing image paths rather than taken from position, so it
        // points into the full list even while the adapter shows a search subset. If several
        // entries share a path, the last one wins; if none match, the index stays 0.
        selectedIndex = 0;
        for (int i = 0; i < VideoRepository.folders.get(VideoRepository.itemCount).getVideos().size(); i++) {
            if (VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(i).getImagePath().equals(videoItem.getImagePath())) {
                selectedIndex = i;
            }
        }
        Intent intent = new Intent(getApplicationContext(), VideoplayActivity.class);
        VideoRepository.selectedIndex = selectedIndex;
        VideoRepository.videos = VideoRepository.folders.get(VideoRepository.itemCount).getVideos();
        // VideoplayActivity starts only after the interstitial closes.
        showAdThenLaunch(intent);
    }

    /**
     * Used by both the tap and the menu's Play action, so every playback launch waits for
     * onAdClosed.
     */
    private void showAdThenLaunch(final Intent intent) {
        com.pesonal.adsdk.AdManager.getInstance(this).showInterstitial(R.mipmap.ic_launcher, this, new com.pesonal.adsdk.AdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                startActivity(intent);
            }
        });
    }

    @Override
    public void onItemMenuClick(ImageView menu, final int position, final VideoItem videoItem) {
        // Same path lookup as onItemClick, so the menu actions address the full list even when the
        // list is filtered.
        selectedIndex = 0;
        for (int i = 0; i < VideoRepository.folders.get(VideoRepository.itemCount).getVideos().size(); i++) {
            if (VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(i).getImagePath().equals(videoItem.getImagePath())) {
                selectedIndex = i;
            }
        }
        PopupMenu popupMenu = new PopupMenu(this, menu);
        popupMenu.getMenuInflater().inflate(R.menu.videofile_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Actions are chosen by comparing menu titles, ignoring case. An item in
                // videofile_menu whose title matches none of these does nothing, but the click is
                // still reported as handled.
                if (menuItem.getTitle().toString().equalsIgnoreCase("Play")) {
                    Intent intent = new Intent(MainActivity.this, VideoplayActivity.class);
                    VideoRepository.selectedIndex = selectedIndex;
                    VideoRepository.videos = VideoRepository.folders.get(VideoRepository.itemCount).getVideos();
                    showAdThenLaunch(intent);
                } else if (menuItem.getTitle().toString().equalsIgnoreCase("Share")) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        uri = FileProvider.getUriForFile(MainActivity.this, "tool.video.videoplayer.saxvideoplayer.provider", new File(VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(selectedIndex).getImagePath()));
                    } else {
                        uri = Uri.fromFile(new File(VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(selectedIndex).getImagePath()));
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // NEW_TASK is set on the send intent before it is wrapped in the chooser.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "Share with"));
                } else if (menuItem.getTitle().toString().equalsIgnoreCase("Delete")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("Are you sure you want delete this?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int id) {
                            // The file is resolved only when YES is pressed, from selectedIndex as
                            // it stands at that moment.
                            File file = new File(VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(selectedIndex).getImagePath());
                            // A file that stays on disk keeps its store row and list entry.
                            if (file.exists() && !file.delete()) {
                                Toast.makeText(MainActivity.this, "Oops! delete failed", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Also reached when the file was already missing from disk, so a stale
                            // entry is removed from the store and the list.
                            removeFromMediaStore(MainActivity.this, file);
                            // Removing by index shifts the later entries down.
                            // notifyDataSetChanged then redraws the whole adapter.
                            VideoRepository.folders.get(VideoRepository.itemCount).getVideos().remove(selectedIndex);
                            adapter.notifyDataSetChanged();
                            if (VideoRepository.folders.get(VideoRepository.itemCount).getVideos().size() == 0) {
                                emptyText.setVisibility(View.VISIBLE);
                            } else {
                                emptyText.setVisibility(View.GONE);
                            }
                            // Pushes the edited folders into FileActivity's static adapter so its
                            // view reflects the removal.
                            FileActivity.videoAdapter.setFolders(VideoRepository.folders);
                            // Re-runs the filter with an empty word, so the adapter shows the
                            // updated full list.
                            searchInput.setText("");
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else if (menuItem.getTitle().toString().equalsIgnoreCase("Rename")) {
                    final Dialog dialog = new Dialog(MainActivity.this);
                    dialog.setContentView(R.layout.rename_dailog);
                    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    final EditText renameEditText = dialog.findViewById(R.id.rename_edit_text);
                    Button cancelRenameButton = dialog.findViewById(R.id.cancel_rename_button);
                    Button renameButton = dialog.findViewById(R.id.rename_button);
                    // The file is captured when the dialog opens. The rename button acts on this
                    // file even if selectedIndex changes later.
                    final File mediaFile = new File(VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(selectedIndex).getImagePath());
                    String fileName = mediaFile.getName();
                    // Cuts at the last dot only. For example, "clip.v1.mp4" becomes "clip.v1". A
                    // name with no dot is shown whole.
                    fileName = fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));
                    renameEditText.setText(fileName);
                    renameEditText.requestFocus();
                    dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    cancelRenameButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    renameButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty name only shows a toast and keeps the dialog open. In both
                            // branches the search box is cleared afterwards.
                            if (renameEditText.getText().toString().isEmpty()) {
                                Toast.makeText(MainActivity.this, "Write a file Name", Toast.LENGTH_SHORT).show();
                            } else {
                                String parentPath = mediaFile.getParentFile().getPath();
                                String videoPath = mediaFile.getPath();
                                // The original extension is kept whatever the user types. For
                                // example, "/storage/Movies" + "/" + "trip" + ".mp4" gives
                                // "/storage/Movies/trip.mp4". A name with no dot gets none.
                                String extension = mediaFile.getName().lastIndexOf(".") < 0 ? "" : videoPath.substring(videoPath.lastIndexOf("."));
                                String newPath = parentPath + "/" + renameEditText.getText().toString() + extension;
                                File newFile = new File(newPath);
                                // renameTo reports failure by returning false, not by throwing.
                                // The list entry is changed only on success. Another file under
                                // the new name is not replaced.
                                if ((newFile.equals(mediaFile) || !newFile.exists()) && mediaFile.renameTo(newFile)) {
                                    // The title becomes the typed name without extension, while
                                    // the path and URI get the full new path with extension.
                                    VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(selectedIndex).setTitle(renameEditText.getText().toString());
                                    VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(selectedIndex).setImagePath(newFile.getPath());
                                    VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(selectedIndex).setUri(Uri.parse(newFile.getPath()));
                                    // Both the old and the new path are scanned so the media store
                                    // entries for each are refreshed.
                                    scanMediaFile(MainActivity.this, mediaFile);
                                    scanMediaFile(MainActivity.this, newFile);
                                    adapter.setVideos(VideoRepository.folders.get(VideoRepository.itemCount).getVideos());
                                    Toast.makeText(MainActivity.this, "SuccessFull!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MainActivity.this, "Oops! rename failed", Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                            searchInput.setText("");
                        }
                    });
                    dialog.show();
                } else if (menuItem.getTitle().toString().equalsIgnoreCase("Properties")) {
                    // Shows title, duration, path and size, read straight from the public fields
                    // of the selected VideoItem.
                    final Dialog folderDialog = new Dialog(MainActivity.this);
                    folderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    folderDialog.setContentView(R.layout.properties_dailog);
                    folderDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    folderDialog.setCanceledOnTouchOutside(true);
                    TextView fname = folderDialog.findViewById(R.id.vDialog_Fname);
                    fname.setText(VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(selectedIndex).title);
                    fname.setSelected(true);
                    TextView time = folderDialog.findViewById(R.id.vDialog_Duration);
                    time.setText(VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(selectedIndex).duration);
                    TextView path = folderDialog.findViewById(R.id.vDialog_Location);
                    path.setText(VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(selectedIndex).imagePath);
                    path.setSelected(true);
                    TextView size = folderDialog.findViewById(R.id.vDialog_Size);
                    size.setText(VideoRepository.folders.get(VideoRepository.itemCount).getVideos().get(selectedIndex).size);
                    Button discard = folderDialog.findViewById(R.id.exit);
                    discard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            folderDialog.dismiss();
                        }
                    });
                    // This later call overrides the earlier true, so a touch outside does not
                    // close the dialog; the exit button does.
                    folderDialog.setCanceledOnTouchOutside(false);
                    folderDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    folderDialog.show();
                }
                return true;
            }
        });
        popupMenu.show();
    }

    public void scanMediaFile(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Only afterTextChanged does work, so filtering runs once per edit with the whole current
     * text.
     */
    public void addSearchWatcher() {
        searchInput.addTextChangedListener(new TextWatcher() {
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
     * Matches the word as a case-insensitive substring of each title. For example, "TRIP" matches
     * "Road trip" but not "Tripod". The result is a new list handed to the adapter, and the
     * folder's list itself is not changed.
     */
    public void filterVideos(String word) {
        ArrayList<VideoItem> filteredVideos = new ArrayList<>();
        for (VideoItem video : VideoRepository.folders.get(VideoRepository.itemCount).getVideos()) {
            if (video.getTitle().toLowerCase().contains(word.toLowerCase())) {
                filteredVideos.add(video);
            }
            // These checks run inside the loop, once per video. For an empty folder the loop body
            // never runs, and the empty text and sort button keep their previous state.
            if (filteredVideos.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            // The sort button is shown only while the word is empty.
            if (word.length() == 0) {
                sortButton.setVisibility(View.VISIBLE);
            } else {
                sortButton.setVisibility(View.GONE);
            }
        }
        adapter.setVideos(filteredVideos);
    }
}
