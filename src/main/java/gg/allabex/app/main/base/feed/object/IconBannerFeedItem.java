package gg.allabex.app.main.base.feed.object;

import java.util.ArrayList;

/**
 * An icon banner card (type 3): a row of icon image URLs.
 */
public class IconBannerFeedItem extends FeedItem {

    private ArrayList<String> icons = new ArrayList<>();

    public ArrayList<String> getIcons() {
        return icons;
    }

    public void setIcons(ArrayList<String> icons) {
        this.icons = icons;
    }
}
