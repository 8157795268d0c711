/*
 * RecyclerView adapter that shows a list of VideoItem rows. Each row is inflated from
 * foldervideolist and shows the item's title and duration text, plus a thumbnail that Glide loads
 * from its image path. Tapping a row hands the matching VideoItem to the OnVideoClickListener. The
 * list is kept by reference, not copied.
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

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VideoAdapter2 extends RecyclerView.Adapter<VideoAdapter2.VideoViewHolder> {


    /**
     * Called directly from each row's click, so it must be set before the first tap.
     */
    public OnVideoClickListener listener;
    Context context;
    ArrayList<VideoItem> videos;

    public VideoAdapter2(@NonNull Context context,  ArrayList<VideoItem> videos, OnVideoClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.title.setText(videos.get(position).getTitle());
        holder.duration.setText(videos.get(position).getDuration());
        // Glide loads the thumbnail asynchronously. Rebinding a recycled holder starts a new load
        // into the same ImageView, which replaces the earlier one.
        Glide.with(context).load(videos.get(position).getImagePath()).into(holder.thumbnail);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.foldervideolist, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Inner rather than static, so the click handler can read the adapter's videos and listener.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        LinearLayout container;
        TextView title;
        TextView duration;


        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.videoimage);
            container = itemView.findViewById(R.id.videolist);
            title = itemView.findViewById(R.id.videotitle);
            duration = itemView.findViewById(R.id.videoduration);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                             // The list is indexed with getAdapterPosition() at click time, so replacing or
                             // shrinking videos changes which item is passed.
                             listener.onVideoSelected(videos.get(getAdapterPosition()));
                        }
                    }
            );
        }


    }

    public interface OnVideoClickListener {
        void onVideoSelected(VideoItem videoItem);
    }
}
