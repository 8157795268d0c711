/*
 * RecyclerView adapter that shows one row per VideoFolder, with its name and the number of videos
 * it holds. layoutType picks the row layout, list or grid, when each holder is created.
 * setLayoutType and setFolders both rebind every row through notifyDataSetChanged. A tap sends
 * only the row's adapter position to OnFolderClickListener, so the caller must index the same
 * folder list the adapter holds.
 */
package tool.video.videoplayer.saxvideoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.FolderViewHolder> {


    public OnFolderClickListener listener;
    Context context;
    ArrayList<VideoFolder> folders;
    /**
     * 0 selects the list layout and 1 the grid layout; any other value reaches the default branch.
     */
    private int layoutType = 0;

    public VideoFolderAdapter(@NonNull Context context,  ArrayList<VideoFolder> folders, OnFolderClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.folders = folders;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        holder.title.setText(folders.get(position).getName());
        // Concatenating with an empty string passes text, because setText with a bare int would be
        // read as a string resource id.
        holder.duration.setText(folders.get(position).getVideos().size()+"");
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (layoutType) {
            case 0: // List view
                View listView = LayoutInflater.from(context).inflate(R.layout.video_folder_list, parent, false);
                return new FolderViewHolder(listView);
            case 1: // Grid view
                View gridView = LayoutInflater.from(context).inflate(R.layout.video_folder_list_grid, parent, false);
                return new FolderViewHolder(gridView);
            // Passing null makes RecyclerView.ViewHolder throw IllegalArgumentException, so any
            // layoutType other than 0 or 1 fails here.
            default:
                return new FolderViewHolder(null);
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        LinearLayout container;
        TextView title;
        TextView duration;


        public FolderViewHolder(View itemView) {
            super(itemView);

            // Both row layouts need videotitle and videoduration, since onBindViewHolder calls
            // setText on them with no null check.
            thumbnail = itemView.findViewById(R.id.imageview);
            container = itemView.findViewById(R.id.ll_main);
            title = itemView.findViewById(R.id.videotitle);
            duration = itemView.findViewById(R.id.videoduration);

            // getAdapterPosition() is called when the click happens, so the position sent is the one read at that
            // moment, not the one at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFolderClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Stores the given list by reference in place of the old one; with no finer change details,
     * every row is rebound.
     */
    public void setFolders(ArrayList<VideoFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged(); // This notifies the adapter that the data has changed
    }
    public interface OnFolderClickListener {
        void onFolderClick(int position);
    }
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        notifyDataSetChanged(); // Notify adapter that the data set has changed
    }
}
