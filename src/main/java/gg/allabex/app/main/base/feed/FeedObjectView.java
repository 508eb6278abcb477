/*
 * Fills a LinearLayout from an inflated layout with one card view per FeedItem, on a
 * canvas-coloured background. createFeedItemView picks each view from the item's type.
 * initWithFeedObject clears the list before it adds anything, so calling it again replaces the
 * cards instead of appending to them. The hosting fragment is only stored here.
 */
package gg.allabex.app.main.base.feed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseFragment;
import gg.allabex.app.main.base.feed.feeditem.view.BasicFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.FeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.HeroFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.HomeNearbyHeaderFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.IconBannerFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.ImageFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.LargeButtonFeedItemView;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.main.base.feed.object.FeedObject;
import gg.allabex.app.util.internal.MyCommunityConfig;

/**
 * One feed: a vertically scrolling list with one card view per FeedItem, in the feed's order.
 */
public class FeedObjectView extends RelativeLayout {

    /**
     * Replaced by the activity passed to each initWithFeedObject call.
     */
    BaseActivity hostingActivity;
    /**
     * Stays null until setHostingFragment is called.
     */
    BaseFragment hostingFragment;
    FeedObject feedObject;

    LinearLayout ll_feed_items;

    public FeedObjectView(BaseActivity activity) {
        super(activity);
        this.hostingActivity = activity;
        // Makes the view fill its parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        inflate(getContext(), R.layout.misc_feed_object_view, this);
        ll_feed_items = (LinearLayout) findViewById(R.id.ll_feed_items);
        setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));
    }

    /**
     * Rebuilds every card from the feed's items. Items of an unknown type are skipped.
     */
    public void initWithFeedObject(FeedObject feedObject, BaseActivity activity) {
        this.feedObject = feedObject;
        this.hostingActivity = activity;

        // Clearing comes before the null check, so a null feed or a null item list leaves the list
        // empty.
        ll_feed_items.removeAllViews();
        if (feedObject == null || feedObject.getFeedItems() == null) {
            return;
        }

        for (FeedItem feedItem : feedObject.getFeedItems()) {
            FeedItemView feedItemView = createFeedItemView(activity, feedItem);
            // For example, an item of type 0 or 7 reaches the switch's default branch, gets null
            // back, and adds no card.
            if (feedItemView != null) {
                ll_feed_items.addView(feedItemView);
            }
        }
    }

    // The item's type picks its view (the numbers are FeedItem's TYPE_ constants).
    public static FeedItemView createFeedItemView(BaseActivity activity, FeedItem feedItem) {
        // feedItem must not be null, because getType() is called on it directly. The method is
        // static, so it needs no FeedObjectView instance.
        switch (feedItem.getType()) {
            case FeedItem.TYPE_BASIC:
                return new BasicFeedItemView(activity, feedItem);
            case FeedItem.TYPE_HERO:
                return new HeroFeedItemView(activity, feedItem);
            case FeedItem.TYPE_ICON_BANNER:
                return new IconBannerFeedItemView(activity, feedItem);
            case FeedItem.TYPE_IMAGE:
                return new ImageFeedItemView(activity, feedItem);
            // Type 5 is parsed as a plain FeedItem, so this view gets the base class and not a
            // subclass.
            case FeedItem.TYPE_LARGE_BUTTON:
                return new LargeButtonFeedItemView(activity, feedItem);
            case FeedItem.TYPE_HOME_NEARBY_HEADER:
                return new HomeNearbyHeaderFeedItemView(activity, feedItem);
            default:
                return null;
        }
    }

    public void setHostingFragment(BaseFragment hostingFragment) {
        this.hostingFragment = hostingFragment;
    }
}
