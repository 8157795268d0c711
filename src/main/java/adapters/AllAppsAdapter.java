/*
 * Subclasses AppListAdapter with no changes, so the second splash's row binds and taps like the
 * hub grid.
 */
package adapters;

import android.content.Context;

import com.pesonal.adsdk.AppItem;

import java.util.ArrayList;

/**
 * The second splash's row of apps: the same cells as the hub's grid.
 */
public class AllAppsAdapter extends AppListAdapter {
    public AllAppsAdapter(Context context, ArrayList<AppItem> apps) {
        super(context, apps);
    }
}
