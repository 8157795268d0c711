/*
 * Subclasses AppListAdapter with no changes, so the more-apps grid binds cells and opens store
 * pages the same way.
 */
package adapters;

import android.content.Context;

import com.pesonal.adsdk.AppItem;

import java.util.ArrayList;

/**
 * The more-apps grid: the same cells as the hub's grid.
 */
public class MoreAppsAdapter extends AppListAdapter {
    public MoreAppsAdapter(Context context, ArrayList<AppItem> apps) {
        super(context, apps);
    }
}
