package gg.allabex.app.main.base.feed.feeditem.view;

import android.widget.RelativeLayout;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.object.FeedItem;

/**
 * Base of the feed card views. The item is stored before init() runs, so a subclass's init() can
 * read it; subclasses inflate their layout into this view in init().
 */
public abstract class FeedItemView extends RelativeLayout {

    protected FeedItem feedItem;

    public FeedItemView(BaseActivity activity, FeedItem feedItem) {
        super(activity);
        this.feedItem = feedItem;

        init();
    }

    protected void init() {

    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    public void setFeedItem(FeedItem feedItem) {
        this.feedItem = feedItem;
    }
}
