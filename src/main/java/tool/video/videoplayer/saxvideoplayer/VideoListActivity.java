/*
 * Lists the device's videos from MediaStore, lets the user search, reverse-sort and switch between
 * list and grid layout, and acts on a chosen video through a popup menu (play, share, delete,
 * rename, properties). loadVideos fills the shared VideoRepository.videos, sorted by title, and
 * builds the adapter, so onCreate must run it before applying the layout preference. Row taps and
 * menu actions find the item's index in that shared list by file path and store it in
 * VideoRepository.selectedIndex before opening VideoplayActivity behind an interstitial ad. Delete
 * and rename change the file on disk, the media index and the shared list together.
 */
package tool.video.videoplayer.saxvideoplayer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.view.WindowManager;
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

import com.pesonal.adsdk.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoListActivity extends AppCompatActivity
        implements VideoAdapter.OnVideoActionListener {

    RecyclerView recyclerView;
    VideoAdapter adapter;

    /**
     * Default shared preference key; true or absent means list layout, false means a two-column
     * grid.
     */
    String prefKey = "view";

    TextView titleView;

    ImageView refreshButton;
    ImageView backButton;
    ImageView sortButton;

    Button menuButton;
    ProgressBar progressBar;
    /**
     * Index into VideoRepository.videos, not into the adapter's possibly filtered list; set by
     * onItemClick and onItemMenuClick and read by every popup action.
     */
    public int selectedIndex = 0;
    TextView emptyView;
    EditText searchEdit;

    /**
     * Turns a millisecond string into a label: under a minute "SSs", under an hour "MM:SS",
     * otherwise "HH:MM:SS". For example "59999" gives "59s", "125000" gives 125 s and "02:05", and
     * "3725000" gives 3725 s, 62 min and "01:02:05". Null gives ""; surrounding spaces are
     * trimmed, and other non-numeric text makes Long.parseLong throw NumberFormatException.
     */
    public static String formatDuration(String durationMs) {
        if (durationMs == null) return "";
        long totalSeconds = (long) Math.floor(Long.parseLong(durationMs.trim()) / 1000);
        if (totalSeconds <= 59) {
            return twoDigits((int) totalSeconds) + "s";
        }
        long totalMinutes = (long) Math.floor(totalSeconds / 60);
        if (totalMinutes <= 59) {
            return twoDigits((int) totalMinutes) + ":" + twoDigits((int) (totalSeconds % 60));
        }
        long totalHours = (long) Math.floor(totalMinutes / 60);
        return twoDigits((int) totalHours) + ":" + twoDigits((int) (totalMinutes % 60)) + ":" + twoDigits((int) (totalSeconds % 60));
    }

    /**
     * Pads to at least two digits: 7 gives "07", 123 stays "123".
     */
    private static String twoDigits(int n) {
        return  (n<10 ? "0"+n : n+"");
    }
    /**
     * On KitKat and later, removes the MediaStore video row whose _data column equals the file's
     * absolute path; on older versions, sends a MEDIA_MOUNTED broadcast for the file instead. The
     * delete action calls it after the file itself is gone.
     */
    public static void deleteFromMediaStore(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data= ?", new String[]{file.getAbsolutePath()});
            return;
        }
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(file)));
    }

    /**
     * The intent is started from the ad's close callback, so the next screen opens only once
     * AdManager reports the interstitial closed.
     */
    private void showAdThen(Intent intent) {
        AdManager.getInstance(this).showInterstitial(R.mipmap.ic_launcher, this, new AdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                startActivity(intent);
            }
        });

    }

    /**
     * Asks the media scanner to rescan one path; rename calls it for both the old and the new path
     * so the index drops one entry and picks up the other.
     */
    public void scanFile(Context context, File file) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * Builds a new list of repository videos whose title contains str, ignoring case, and gives it
     * to the adapter; VideoRepository.videos itself is not changed. An empty str matches every
     * title, so the adapter gets a full copy in repository order. For example "cat" keeps "My Cat
     * Clip" and drops "Dog".
     */
    public void filterVideos(String str) {
        ArrayList<VideoItem> arrayList = new ArrayList<>();
        for (VideoItem next : VideoRepository.videos) {
            if (next.getTitle().toLowerCase().contains(str.toLowerCase())) {
                arrayList.add(next);
            }

            // Visibility is set again for each repository item, so the state after the last item
            // is what stays: an empty query shows the sort button and any other text hides it.
            if (arrayList.isEmpty()) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
            if (str.length() == 0) {
                this.sortButton.setVisibility(View.VISIBLE);
            } else {
                this.sortButton.setVisibility(View.GONE);

            }
        }
        this.adapter.setVideos(arrayList);
    }

    public void setupSearch() {
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                // Filtering runs after every edit, including setText("") calls made in code, which
                // is how other actions reset the adapter to the full list.
                VideoListActivity.this.filterVideos(editable.toString());
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });

    }

    /**
     * Reads every row of the external video table, builds one VideoItem per row and appends it to
     * VideoRepository.videos, then sorts by title and installs a new adapter on that list. Because
     * it appends, setupRecyclerView empties the list first; calling this alone again would add
     * each video twice.
     */
    public void loadVideos() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Rows arrive newest first by datetaken; the later stable sort by title keeps that order
        // only among videos with equal titles.
        Cursor query = getApplicationContext().getContentResolver().query(uri, null, null, null, "datetaken DESC");
        if (query.moveToFirst()) {
            do {
                // The title is the file name without its last extension, so "clip.v1.mp4" becomes
                // "clip.v1". A name with no "." is the title whole.
                String name = new File(query.getString(query.getColumnIndex("_data"))).getName();
                String title = name.lastIndexOf(".") < 0 ? name : name.substring(0, name.lastIndexOf("."));
                String duration = query.getString(query.getColumnIndex("duration"));
                String path = query.getString(query.getColumnIndex("_data"));
                // _size is parsed with Long.parseLong below and formatted once; the item keeps
                // only the formatted string.
                String size = query.getString(query.getColumnIndex("_size"));
                String dateTaken = query.getString(query.getColumnIndex("datetaken"));
                VideoItem videoItem = new VideoItem();
                videoItem.setTitle(title);
                videoItem.setDuration(formatDuration(duration));
                // imagePath holds the real file path.
                videoItem.setSize(formatSize(Long.parseLong(size)));
                videoItem.setUri(Uri.parse(path));
                videoItem.setImagePath(path);
                // The raw datetaken string is stored as the label, unformatted.
                videoItem.setLabel(dateTaken);
                VideoRepository.videos.add(videoItem);
            } while (query.moveToNext());
        }
        query.close();

        // String.compareTo is case-sensitive, so a title starting with an ASCII upper-case letter
        // sorts before one starting with a lower-case letter, for example "Zoo" before "apple".
        Collections.sort(VideoRepository.videos, new Comparator<VideoItem>() {
            public int compare(VideoItem videoItem, VideoItem videoItem2) {
                return videoItem.getTitle().compareTo(videoItem2.getTitle());
            }
        });

        // The adapter is created here, so it stays null until loadVideos has run.
        this.adapter = new VideoAdapter(this, VideoRepository.videos, this);
        this.recyclerView.setAdapter(this.adapter);

    }

    @Override
    public void onBackPressed() {
        // The activity finishes only from the back-ad close callback, not directly.
        AdManager.getInstance(this).showBackInterstitial(R.mipmap.ic_launcher, this, new AdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });

    }

    /**
     * Starts with a vertical list layout and replaces VideoRepository.videos with an empty list
     * before loading, so each call yields a fresh list without duplicates.
     */
    public void setupRecyclerView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        VideoRepository.videos = new ArrayList<>();
        loadVideos();
    }

    @Override
    @SuppressLint({"WrongViewCast", "WrongConstant"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list);

        // The native ad listener ignores both outcomes.
        AdManager.getInstance(this).showNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new AdManager.NativeAdListener(){
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {

            }
        });
        this.recyclerView = findViewById(R.id.recycleView1);
        this.emptyView = findViewById(R.id.filenull);
        this.menuButton = findViewById(R.id.menu);
        this.searchEdit = findViewById(R.id.editinputSearch);
        this.progressBar = findViewById(R.id.progress_circular);
        // The action bar shows only the custom view from custom_action_bar1, which supplies the
        // title, refresh, back and sort controls.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#101011")));
        getSupportActionBar().setCustomView(R.layout.custom_action_bar1);
        View customView = getSupportActionBar().getCustomView();
        this.titleView = customView.findViewById(R.id.name);
        this.titleView.setText("HD Video Player");
        // Selecting the view lets it scroll a long title if its layout uses marquee ellipsizing.
        this.titleView.setSelected(true);
        this.refreshButton = customView.findViewById(R.id.refresh);
        this.backButton = customView.findViewById(R.id.back);
        this.sortButton = customView.findViewById(R.id.btnrevsort);
        // Must come before the preference block: setupRecyclerView runs loadVideos, which creates
        // the adapter that setLayoutMode is then called on.
        setupRecyclerView();
        setupSearch();

        // The adapter's layout mode and the layout manager are switched together: mode 0 with a
        // vertical list, mode 1 with a two-column grid.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(this.prefKey, true)) {
            this.adapter.setLayoutMode(0);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            this.adapter.setLayoutMode(1);
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        this.recyclerView.setAdapter(this.adapter);
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            // Refresh reuses the in-memory list rather than querying MediaStore again; clearing
            // the search triggers filterVideos(""), and the progress bar shows for 1000 ms as
            // feedback only.
            public void onClick(View view) {
                VideoListActivity.this.recyclerView.setAdapter(VideoListActivity.this.adapter);
                VideoListActivity.this.adapter.setVideos(VideoRepository.videos);
                VideoListActivity.this.emptyView.setVisibility(View.GONE);
                VideoListActivity.this.searchEdit.setText("");
                VideoListActivity.this.progressBar.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        VideoListActivity.this.progressBar.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoListActivity.this.onBackPressed();
            }
        });
        this.sortButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reverses the shared list in place, so the first tap after loading turns title
                // order A to Z into Z to A, and any index stored earlier now points at a different
                // video.
                Collections.reverse(VideoRepository.videos);
                VideoListActivity.this.adapter.setVideos(VideoRepository.videos);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both interstitials are loaded on each resume so showAdThen and onBackPressed have an ad
        // to show; the load results are ignored.
        AdManager.getInstance(this).loadInterstitial(this,new AdManager.AdLoadListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailed() {

            }
        });


        AdManager.getInstance(this).loadBackInterstitial(this,new AdManager.AdLoadListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailed() {

            }
        });


        // The empty view follows the shared list's size here, not the filtered adapter list.
        if (VideoRepository.videos.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(int i, VideoItem videoItem) {
        // Position i may index a filtered list, so the full list is searched by file path instead;
        // the last match wins and 0 is kept if none matches.
        this.selectedIndex = 0;
        for (int i2 = 0; i2 < VideoRepository.videos.size(); i2++) {
            if (VideoRepository.videos.get(i2).getImagePath().equals(videoItem.getImagePath())) {
                this.selectedIndex = i2;

            }


        }
        Intent intent = new Intent(getApplicationContext(), VideoplayActivity.class);
        // Published through the static VideoRepository.selectedIndex before the intent is started.
        VideoRepository.selectedIndex = selectedIndex;

        showAdThen(intent);


    }

    @Override
    public void onItemMenuClick(ImageView imageView, int i, VideoItem videoItem) {
        // Same path lookup as onItemClick; every menu action below uses the resulting
        // selectedIndex.
        this.selectedIndex = 0;
        for (int i2 = 0; i2 < VideoRepository.videos.size(); i2++) {
            if (VideoRepository.videos.get(i2).getImagePath().equals(videoItem.getImagePath())) {
                this.selectedIndex = i2;

            }

        }
        PopupMenu popupMenu = new PopupMenu(this, imageView);
        popupMenu.getMenuInflater().inflate(R.menu.videofile_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Actions are chosen by comparing the menu item title, ignoring case, with
                        // fixed words, so the titles in videofile_menu must match them.
                        if (menuItem.getTitle().toString().equalsIgnoreCase("Play")) {
                            Intent intent = new Intent(VideoListActivity.this, VideoplayActivity.class);
                            VideoRepository.selectedIndex = selectedIndex;
                            showAdThen(intent);


                        } else if (menuItem.getTitle().toString().equalsIgnoreCase("Share")) {
                            Uri fromFile;

                            // On Marshmallow and later the file is shared through a FileProvider
                            // content URI under this app's provider authority; earlier versions
                            // use a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                fromFile = FileProvider.getUriForFile(VideoListActivity.this, "tool.video.videoplayer.saxvideoplayer.provider",
                                        new File(VideoRepository.videos.get(selectedIndex).getImagePath()));
                            } else {
                                fromFile = Uri.fromFile(new File(VideoRepository.videos.get(selectedIndex).getImagePath()));
                            }

                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("video/*");
                            intent.putExtra("android.intent.extra.TEXT", VideoListActivity.this.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + VideoListActivity.this.getPackageName());
                            intent.putExtra("android.intent.extra.STREAM", fromFile);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            VideoListActivity.this.startActivity(Intent.createChooser(intent, "Share with"));

                        } else if (menuItem.getTitle().toString().equalsIgnoreCase("Delete")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(VideoListActivity.this);
                            builder.setMessage("Are you sure you want delete this?");
                            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Order on YES: delete the file, remove the MediaStore row,
                                    // then drop the list entry. A file that stays on disk keeps
                                    // its row and entry.
                                    File file = new File(VideoRepository.videos.get(VideoListActivity.this.selectedIndex).getImagePath());
                                    if (file.exists() && !file.delete()) {
                                        Toast.makeText(VideoListActivity.this, "Oops! delete failed", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    VideoListActivity.deleteFromMediaStore(VideoListActivity.this, file);

                                    // remove(int) drops by index, so selectedIndex must still
                                    // point at the same video as when the menu opened.
                                    VideoRepository.videos.remove(VideoListActivity.this.selectedIndex);
                                    VideoListActivity.this.adapter.notifyDataSetChanged();
                                    if (VideoRepository.videos.size() == 0) {
                                        VideoListActivity.this.emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        VideoListActivity.this.emptyView.setVisibility(View.GONE);
                                    }
                                    // Clearing the search reruns filterVideos("") and puts the
                                    // full updated list back in the adapter.
                                    VideoListActivity.this.searchEdit.setText("");
                                }
                            });
                            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            });
                            builder.show();


                        } else if (!menuItem.getTitle().toString().equalsIgnoreCase("Rename")) {
                            if (menuItem.getTitle().toString().equalsIgnoreCase("Properties")) {
                                // Shows the stored title, duration, path and size of the selected
                                // video in a dialog without a title bar.
                                Dialog dialog = new Dialog(VideoListActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.properties_dailog);
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialog.setCanceledOnTouchOutside(true);
                                TextView textView = (TextView) dialog.findViewById(R.id.vDialog_Fname);
                                // Duration and size show the strings formatted at load time.
                                textView.setText(VideoRepository.videos.get(selectedIndex).title);
                                textView.setSelected(true);
                                ((TextView) dialog.findViewById(R.id.vDialog_Duration)).setText(VideoRepository.videos.get(selectedIndex).duration);
                                TextView textView2 = dialog.findViewById(R.id.vDialog_Location);
                                textView2.setText(VideoRepository.videos.get(selectedIndex).imagePath);
                                textView2.setSelected(true);
                                ((TextView) dialog.findViewById(R.id.vDialog_Size)).setText(VideoRepository.videos.get(selectedIndex).size);
                                ((Button) dialog.findViewById(R.id.exit)).setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                // This false overrides the earlier true, so a tap outside does not
                                // close the dialog; the exit button does.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                dialog.show();
                            }
                        } else {
                            final Dialog dialog3 = new Dialog(VideoListActivity.this);
                            dialog3.setContentView(R.layout.rename_dailog);
                            dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            final EditText editText = (EditText) dialog3.findViewById(R.id.rename_edit_text);
                            Button button = (Button) dialog3.findViewById(R.id.cancel_rename_button);
                            Button button2 = (Button) dialog3.findViewById(R.id.rename_button);
                            // file and name are fixed when the dialog opens, and the rename button
                            // works from them.
                            final File file = new File(VideoRepository.videos.get(selectedIndex).getImagePath());
                            String name = file.getName();
                            // The edit box is pre-filled with the name minus its last extension,
                            // so the user edits only the base name.
                            editText.setText(name.lastIndexOf(".") < 0 ? name : name.substring(0, name.lastIndexOf(".")));
                            editText.requestFocus();
                            dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog3.dismiss();
                                }
                            });

                            button2.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    // The final setText("") clears the search and resets the
                                    // adapter to the full list, even when the name was empty.
                                    if (editText.getText().toString().isEmpty()) {
                                        Toast.makeText(VideoListActivity.this, "Write a file Name", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The new path is the parent directory, "/", the input and
                                        // the old extension, if any. For example, "/v/a.mp4"
                                        // renamed to "b" gives "/v/b.mp4". If another file has
                                        // that name or renameTo returns false, the list is left
                                        // unchanged and the failure toast is shown.
                                        String path = file.getParentFile().getPath();
                                        String path2 = file.getPath();
                                        String substring = name.lastIndexOf(".") < 0 ? "" : path2.substring(path2.lastIndexOf("."));
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(path);
                                        sb.append("/");
                                        sb.append(editText.getText().toString());
                                        sb.append(substring);
                                        String sb2 = sb.toString();
                                        File renamedFile = new File(sb2);
                                        if ((renamedFile.equals(file) || !renamedFile.exists()) && file.renameTo(renamedFile)) {
                                            // The title becomes the typed text, which matches the
                                            // extension-free titles built in loadVideos.
                                            VideoRepository.videos.get(selectedIndex).setTitle(editText.getText().toString());
                                            VideoRepository.videos.get(selectedIndex).setImagePath(renamedFile.getPath());
                                            VideoRepository.videos.get(selectedIndex).setUri(Uri.parse(renamedFile.getPath()));
                                            scanFile(VideoListActivity.this, file);
                                            scanFile(VideoListActivity.this, renamedFile);
                                            VideoListActivity.this.adapter.setVideos(VideoRepository.videos);
                                            Toast.makeText(VideoListActivity.this, "SuccessFull!", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(VideoListActivity.this, "Oops! rename failed", Toast.LENGTH_SHORT).show();
                                        }
                                        dialog3.dismiss();
                                    }
                                    VideoListActivity.this.searchEdit.setText("");
                                }
                            });
                            dialog3.show();
                        }
                        return true;
                    }
                });
        popupMenu.show();

    }

    /**
     * Bytes are divided by 1024 to get KiB. The whole part is KiB/1024 and the fraction is the
     * hundredths of the rest. For example, 1,500,000 bytes is 1464 KiB and gives "01.42   MB".
     */
    public String formatSize(long bytes) {
        int kib = (int) (bytes / 1024);
        int mib = kib / 1024;
        int hundredths = (kib % 1024) * 100 / 1024;
        return String.format("%02d.%02d   MB", mib, hundredths);
    }

}
