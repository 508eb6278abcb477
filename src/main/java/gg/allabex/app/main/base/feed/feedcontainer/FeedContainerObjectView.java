/*
 * Turns a FeedContainerObject into ViewPager pages. The first call to initWithFeedContainerObject
 * creates a FeedObjectAdapter and binds it to the pager and the tab strip. Later calls give new
 * feeds to that same adapter and tell the pager and the strip to refresh. A feed count below two
 * hides both pickers; otherwise the "picker" config value decides between the tab strip and the
 * drop-down. The hosting fragment reaches the adapter only when the adapter is created, so
 * setHostingFragment has to be called before the first init.
 */
package gg.allabex.app.main.base.feed.feedcontainer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseFragment;
import gg.allabex.app.main.base.feed.feedcontainer.MySpinner.MySpinnerItem;
import gg.allabex.app.main.base.feed.feedcontainer.MySpinner.MySpinnerView;
import gg.allabex.app.main.base.feed.feedcontainer.MySpinner.OnMySpinnerItemSelectedListener;
import gg.allabex.app.main.base.feed.object.FeedContainerObject;
import gg.allabex.app.main.base.feed.object.FeedObject;
import gg.allabex.app.util.internal.MyCommunityConfig;

import java.util.ArrayList;

/**
 * A feed container: one FeedObjectView page per feed in a ViewPager. The pages are picked with a
 * tab strip, or with a drop-down picker when the container's "picker" config value is "spinner".
 */
public class FeedContainerObjectView extends RelativeLayout {

    BaseActivity hostingActivity;
    /**
     * Read only when the adapter is created. Setting it after the first init does not change the
     * adapter that already exists.
     */
    BaseFragment hostingFragment;

    PagerSlidingTabStrip psts_feed_objects;
    MySpinnerView msv_feed_objects;
    ViewPager vp_feed_objects;

    FeedObjectAdapter feedObjectAdapter;

    public FeedContainerObjectView(BaseActivity activity) {
        super(activity);
        this.hostingActivity = activity;
        // Fills its parent, which adds it with the default layout params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        inflate(getContext(), R.layout.misc_feed_container_object_view, this);
        psts_feed_objects = (PagerSlidingTabStrip) findViewById(R.id.psts_feed_objects);
        msv_feed_objects = (MySpinnerView) findViewById(R.id.msv_feed_objects);
        vp_feed_objects = (ViewPager) findViewById(R.id.vp_feed_objects);
    }

    /**
     * Called again on every refresh: the same adapter then takes the new feeds and all pages are
     * rebuilt.
     */
    public void initWithFeedContainerObject(FeedContainerObject feedContainerObject, BaseActivity activity) {
        this.hostingActivity = activity;
        // The list must not be null, because its size() is read below.
        ArrayList<FeedObject> feedObjects = feedContainerObject.getFeedObjects();

        // A null adapter marks the first call. After that, the same adapter and tab-strip binding
        // are reused.
        if (feedObjectAdapter == null) {
            feedObjectAdapter = new FeedObjectAdapter(feedObjects, activity, hostingFragment);
            vp_feed_objects.setAdapter(feedObjectAdapter);
            // Keeps every feed page alive. For example, 3 feeds give a limit of 3, and 0 feeds
            // give max(1, 0) = 1, so the limit is never below 1.
            vp_feed_objects.setOffscreenPageLimit(Math.max(1, feedObjects.size()));
            psts_feed_objects.setViewPager(vp_feed_objects);
        } else {
            feedObjectAdapter.setFeedObjects(feedObjects);
            feedObjectAdapter.notifyDataSetChanged();
            vp_feed_objects.setOffscreenPageLimit(Math.max(1, feedObjects.size()));
            // Makes the tab strip read the page titles again from the pager's refreshed adapter.
            psts_feed_objects.notifyDataSetChanged();
        }

        // The strip is styled again on every call, whichever picker ends up visible.
        psts_feed_objects.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
        psts_feed_objects.setIndicatorColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
        psts_feed_objects.setShouldExpand(true);

        // A single feed needs no picker.
        if (feedObjects.size() < 2) {
            psts_feed_objects.setVisibility(GONE);
            msv_feed_objects.setVisibility(GONE);
        } else if ("spinner".equals(feedContainerObject.getConfigValues().get("picker"))) {
            psts_feed_objects.setVisibility(GONE);
            msv_feed_objects.setVisibility(VISIBLE);
            // Runs again on each refresh with picker "spinner", which replaces the drop-down rows.
            _initSpinner(feedObjects);
        } else {
            psts_feed_objects.setVisibility(VISIBLE);
            msv_feed_objects.setVisibility(GONE);
        }
    }

    // One picker row per feed, titled like its tab; picking a row shows that page.
    protected void _initSpinner(ArrayList<FeedObject> feedObjects) {
        ArrayList<MySpinnerItem> mySpinnerItems = new ArrayList<>();
        // Rows are added in the order of feedObjects, the same list the adapter gets, so a row's
        // index is its page index.
        for (FeedObject feedObject : feedObjects) {
            MySpinnerItem mySpinnerItem = new MySpinnerItem();
            Object title = feedObject.getConfigValues().get("title");
            Object subtitle = feedObject.getConfigValues().get("subtitle");
            Object icon = feedObject.getConfigValues().get("icon");
            mySpinnerItem.setText(title == null ? "" : title.toString());
            mySpinnerItem.setSubtext(subtitle == null ? "" : subtitle.toString());
            mySpinnerItem.setIcon(icon == null ? "" : icon.toString());
            // The text colour is passed as a string because MySpinnerItem turns it into a colour
            // with Color.parseColor. The config value must be in a format parseColor accepts.
            mySpinnerItem.setTextColorString(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary));
            mySpinnerItem.setBgColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
            mySpinnerItems.add(mySpinnerItem);
        }

        // The listener is set before update, so it is already in place when the rows appear.
        msv_feed_objects.setOnMySpinnerItemSelectedListener(new OnMySpinnerItemSelectedListener() {
            @Override
            public void onMySpinnerItemSelected(MySpinnerItem mySpinnerItem, int index) {
                vp_feed_objects.setCurrentItem(index);
            }
        });
        msv_feed_objects.update(mySpinnerItems);
    }

    public void setHostingFragment(BaseFragment hostingFragment) {
        this.hostingFragment = hostingFragment;
    }
}
