package gg.allabex.app.main.base.feed.object;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One card of a feed. type picks the class when parsing and the view that shows it (the TYPE_
 * constants); a large button, or any unknown type, is a plain FeedItem. pbId is the page block
 * id; configValues holds the card's display strings.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true, defaultImpl = FeedItem.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = BasicFeedItem.class, name = "1"),
        @JsonSubTypes.Type(value = HeroFeedItem.class, name = "2"),
        @JsonSubTypes.Type(value = IconBannerFeedItem.class, name = "3"),
        @JsonSubTypes.Type(value = ImageFeedItem.class, name = "4"),
        @JsonSubTypes.Type(value = FeedItem.class, name = "5"),
        @JsonSubTypes.Type(value = HomeNearbyHeaderFeedItem.class, name = "6")
})
public class FeedItem {

    public static final int TYPE_BASIC = 1;
    public static final int TYPE_HERO = 2;
    public static final int TYPE_ICON_BANNER = 3;
    public static final int TYPE_IMAGE = 4;
    public static final int TYPE_LARGE_BUTTON = 5;
    public static final int TYPE_HOME_NEARBY_HEADER = 6;

    private int type;
    private int pbId;
    private Map<String, Object> configValues = new HashMap<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPbId() {
        return pbId;
    }

    public void setPbId(int pbId) {
        this.pbId = pbId;
    }

    public Map<String, Object> getConfigValues() {
        return configValues;
    }

    public void setConfigValues(Map<String, Object> configValues) {
        this.configValues = configValues;
    }
}
