package gg.allabex.app.main.base.feed.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A feed: its items in display order and its config strings ("title" is the tab title).
 */
public class FeedObject {

    private ArrayList<FeedItem> feedItems = new ArrayList<>();
    private Map<String, Object> configValues = new HashMap<>();

    public ArrayList<FeedItem> getFeedItems() {
        return feedItems;
    }

    public void setFeedItems(ArrayList<FeedItem> feedItems) {
        this.feedItems = feedItems;
    }

    public Map<String, Object> getConfigValues() {
        return configValues;
    }

    public void setConfigValues(Map<String, Object> configValues) {
        this.configValues = configValues;
    }
}
