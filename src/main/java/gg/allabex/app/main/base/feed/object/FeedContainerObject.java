/*
 * Filled when the JSON reply is parsed. Both fields start as empty collections, so a reply that
 * lacks them gives no feeds and no config values instead of null.
 */
package gg.allabex.app.main.base.feed.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A feed container: its feeds (one page or tab each) and its config strings.
 */
public class FeedContainerObject {

    private ArrayList<FeedObject> feedObjects = new ArrayList<>();
    private Map<String, Object> configValues = new HashMap<>();

    public ArrayList<FeedObject> getFeedObjects() {
        return feedObjects;
    }

    public void setFeedObjects(ArrayList<FeedObject> feedObjects) {
        this.feedObjects = feedObjects;
    }

    public Map<String, Object> getConfigValues() {
        return configValues;
    }

    /**
     * Accepts null, and callers that read a key from the map would then fail.
     */
    public void setConfigValues(Map<String, Object> configValues) {
        this.configValues = configValues;
    }
}
