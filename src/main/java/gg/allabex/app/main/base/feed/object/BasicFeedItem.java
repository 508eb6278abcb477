package gg.allabex.app.main.base.feed.object;

import java.util.ArrayList;

import gg.allabex.app.main.base.feed.feeditem.view.basicfeeditem.ChecklistItem;

/**
 * A basic card (type 1): may be favorited and may carry a checklist (null or empty for none).
 */
public class BasicFeedItem extends FeedItem {

    private boolean isFavorited;
    private ArrayList<ChecklistItem> checklistItems;

    public boolean getIsFavorited() {
        return isFavorited;
    }

    public void setIsFavorited(boolean isFavorited) {
        this.isFavorited = isFavorited;
    }

    public ArrayList<ChecklistItem> getChecklistItems() {
        return checklistItems;
    }

    public void setChecklistItems(ArrayList<ChecklistItem> checklistItems) {
        this.checklistItems = checklistItems;
    }
}
