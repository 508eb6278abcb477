package gg.allabex.app.main.base.feed.object;

/**
 * An image card (type 4): one image URL.
 */
public class ImageFeedItem extends FeedItem {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
