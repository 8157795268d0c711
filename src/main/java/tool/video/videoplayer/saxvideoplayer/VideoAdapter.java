/*
 * Binds a list of VideoItem objects to RecyclerView rows, showing title, duration and size text
 * plus a Glide-loaded thumbnail. The layout mode picks a list or grid row layout when holders are
 * created. Each holder forwards row taps and menu-icon taps to the OnVideoActionListener, with the
 * position and item looked up at tap time. The list passed in is held by reference, so changes
 * made to it elsewhere show after a notify call.
 */
package tool.video.videoplayer.saxvideoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    public OnVideoActionListener listener;
    /**
     * Held by reference, not copied; when it is VideoRepository.videos, in-place reversals or
     * removals made by the activity appear after notifyDataSetChanged.
     */
    ArrayList<VideoItem> videos;
    Context context;
    /**
     * 0 selects the list row layout and 1 the grid row layout; it is read only in
     * onCreateViewHolder.
     */
    private int layoutMode = 0;

    public VideoAdapter(Context context, ArrayList<VideoItem> arrayList, OnVideoActionListener onVideoActionListener) {
        this.context = context;
        this.videos = arrayList;
        this.listener = onVideoActionListener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder videoViewHolder, int i) {
        videoViewHolder.titleView.setText(this.videos.get(i).getTitle());
        videoViewHolder.durationView.setText(this.videos.get(i).getDuration());
        videoViewHolder.sizeView.setText(this.videos.get(i).getSize());
        // The item's imagePath, which VideoListActivity fills with the video file path, is handed
        // to Glide as the thumbnail source.
        Glide.with(this.context).load(this.videos.get(i).getImagePath()).into(videoViewHolder.thumbnail);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (this.layoutMode != 0) {
            if (this.layoutMode != 1) {
                return new VideoViewHolder(null);
            }
            return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.video_list_grid, viewGroup, false));
        }
        return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.video_list, viewGroup, false));
    }

    /**
     * Swaps the list reference and redraws; VideoListActivity passes either a filtered copy or the
     * shared repository list.
     */
    public void setVideos(ArrayList<VideoItem> arrayList) {
        this.videos = arrayList;
        notifyDataSetChanged();
    }

    public void setLayoutMode(int i) {
        this.layoutMode = i;
        notifyDataSetChanged();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView menuButton;
        ImageView thumbnail;
        LinearLayout titleLayout;
        RelativeLayout container;
        TextView durationView;
        TextView sizeView;
        TextView titleView;

        public VideoViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.videoimage);
            this.menuButton = view.findViewById(R.id.menu);
            this.container = view.findViewById(R.id.ll_main);
            this.titleView = view.findViewById(R.id.videotitle);
            this.durationView = view.findViewById(R.id.videoduration);
            this.sizeView = view.findViewById(R.id.videosize);
            this.titleLayout = view.findViewById(R.id.ll_title);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the item comes from whatever list
                    // the adapter holds now; while a search is active that is the filtered list,
                    // not the repository list.
                    VideoViewHolder.this.adapter().listener.onItemClick(VideoViewHolder.this.getAdapterPosition(), VideoViewHolder.this.adapter().videos.get(VideoViewHolder.this.getAdapterPosition()));
                }
            });
            this.menuButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    VideoViewHolder.this.adapter().listener.onItemMenuClick(VideoViewHolder.this.menuButton, VideoViewHolder.this.getAdapterPosition(), VideoViewHolder.this.adapter().videos.get(VideoViewHolder.this.getAdapterPosition()));
                }
            });
        }


        /**
         * Gives the inner click listeners access to the enclosing adapter's listener and list.
         */
        final VideoAdapter adapter() {
            return VideoAdapter.this;
        }
    }

    /**
     * Implemented by VideoListActivity; position i indexes the adapter's current list.
     */
    public interface OnVideoActionListener {
        void onItemClick(int i, VideoItem videoItem);

        void onItemMenuClick(ImageView imageView, int i, VideoItem videoItem);
    }
}
