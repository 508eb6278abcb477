/*
 * Pages a list of feed objects in a ViewPager, building one FeedObjectView per page in
 * instantiateItem and keeping it in feedObjectViews until destroyItem removes it. The same adapter
 * supplies the tab views for PagerSlidingTabStrip. Each tab's title comes from the feed object's
 * "title" config value. Unselected tabs are drawn in the on-primary palette color at alpha 54, and
 * the selected tab at full color. Because getItemPosition returns POSITION_NONE, a list swapped in
 * with setFeedObjects shows up once notifyDataSetChanged rebuilds every page.
 */
package gg.allabex.app.main.base.feed.feedcontainer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.astuetz.PagerSlidingTabStrip;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseFragment;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.base.feed.object.FeedObject;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;

import java.util.ArrayList;

public class FeedObjectAdapter extends PagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
    protected BaseActivity hostingActivity;
    protected ArrayList<FeedObject> feedObjects = new ArrayList<FeedObject>();
    /**
     * Views currently attached to the pager, in the order they were instantiated, not in page
     * order, so an index here is not a page position.
     */
    protected ArrayList<FeedObjectView> feedObjectViews = new ArrayList<FeedObjectView>();
    protected BaseFragment hostingFragment;

    public FeedObjectAdapter(ArrayList<FeedObject> feedObjects, BaseActivity hostingActivity, BaseFragment hostingFragment) {
        this.feedObjects = feedObjects;
        this.hostingActivity = hostingActivity;

        this.hostingFragment = hostingFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position must be in 0 to getCount() minus one, or the list get throws.
        FeedObject feedObject = feedObjects.get(position);
        FeedObjectView feedObjectView = new FeedObjectView(hostingActivity);
        feedObjectView.setHostingFragment(hostingFragment);

        feedObjectView.initWithFeedObject(feedObject, hostingActivity);

        // The page view is added to the container and returned as the page key, so
        // isViewFromObject can compare by identity.
        container.addView(feedObjectView);
        feedObjectViews.add(feedObjectView);

        return feedObjectView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the title from the feed object's config map and casts it. A missing key gives a
        // null title, and a value that is not a CharSequence throws ClassCastException.
        return (CharSequence) feedObjects.get(position).getConfigValues().get("title");
    }

    @Override
    public int getCount() {
        return feedObjects.size();
    }

    public ArrayList<FeedObject> getFeedObjects() {
        return feedObjects;
    }

    public void setFeedObjects(ArrayList<FeedObject> feedObjects) {
        this.feedObjects = feedObjects;
    }

    public ArrayList<FeedObjectView> getFeedObjectViews() {
        return feedObjectViews;
    }

    public void setFeedObjectViews(ArrayList<FeedObjectView> feedObjectViews) {
        this.feedObjectViews = feedObjectViews;
    }

    @Override
    public int getItemPosition(Object object) {
        // forces the pager to refresh its pages
        // -1 means do nothing and -2 means refresh
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView((View) object);
            // Removes the view from the tracking list by identity, using the same object returned
            // by instantiateItem.
            feedObjectViews.remove(object);
        } catch (Exception e) {

        }
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        LayoutInflater inflater = (LayoutInflater)hostingActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater != null ) {
            // Inflated with no parent; the tab strip attaches the returned view itself.
            View customView = inflater.inflate(R.layout.misc_pager_tab_text, null);

            TextView textView = (TextView)customView.findViewById(R.id.tv_pager_text);
            textView.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_H1_TYPEFACE));
            // A new tab starts with the same dimmed color that tabUnselected applies, so it
            // matches the other unselected tabs.
            textView.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary), 54));

            textView.setAllCaps(true);
            textView.setText(getPageTitle(position));

            return customView;
        } else {
            // With no inflater service, no custom view is returned.
            return null;
        }
    }

    @Override
    public void tabSelected(View view) {
        TextView textView = (TextView)view.findViewById(R.id.tv_pager_text);
        // The selected tab takes the full palette color from getColor, while the unselected path
        // builds a color from the palette string with alpha 54.
        textView.setTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
    }

    @Override
    public void tabUnselected(View view) {
        TextView textView = (TextView)view.findViewById(R.id.tv_pager_text);
        textView.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary), 54));
    }
}
