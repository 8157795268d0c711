package adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AppItem;

import java.util.ArrayList;

import tool.video.videoplayer.saxvideoplayer.R;

/**
 * One cell per app with its icon and name. A tap opens the app's store page.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    Context context;
    ArrayList<AppItem> apps;

    public AppListAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * Shows the app's icon and name in a view inflated from app_item, and opens its store page on
     * a tap.
     */
    static void bind(final Context context, View view, final AppItem app) {
        ((TextView) view.findViewById(R.id.app_name)).setText(app.getName());
        // Glide loads the icon into the cell's ImageView asynchronously, so the name can appear
        // before the icon.
        Glide.with(context).load(app.getIcon()).into((ImageView) view.findViewById(R.id.app_icon));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
                try {
                    // With no handler for the market scheme, startActivity throws
                    // ActivityNotFoundException. It is caught so the tap shows a toast instead of
                    // crashing.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Each bind replaces the click listener, so a recycled cell opens the store page of the
        // app it now shows.
        bind(context, holder.itemView, apps.get(position));
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.app_item, parent, false));
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public AppViewHolder(View itemView) {
            super(itemView);
        }
    }
}
