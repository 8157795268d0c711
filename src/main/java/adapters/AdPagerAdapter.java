/*
 * Gives a ViewPager one page per AppItem. Each page is inflated from app_item and filled by
 * AppListAdapter.bind, so pager pages and grid cells share the same icon, name and store-page tap.
 * Pages are built when the pager asks for them and removed when it drops them. The page view is
 * itself the key object the pager tracks.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.pesonal.adsdk.AppItem;

import java.util.ArrayList;

import tool.video.videoplayer.saxvideoplayer.R;

/**
 * One page per app, with the same icon, name and store link as the app grids.
 */
public class AdPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<AppItem> apps;

    public AdPagerAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so an identity check matches a view to
        // its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated unattached so that the page is returned and then added to the
        // container exactly once below.
        View page = LayoutInflater.from(context).inflate(R.layout.app_item, container, false);
        AppListAdapter.bind(context, page, apps.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
