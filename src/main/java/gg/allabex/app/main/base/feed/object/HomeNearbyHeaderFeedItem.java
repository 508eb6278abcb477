package gg.allabex.app.main.base.feed.object;

/**
 * A "nearby" header card (type 6): a place (latitude, longitude) shown as an address, an icon
 * and a link opened on tap.
 */
public class HomeNearbyHeaderFeedItem extends FeedItem {

    private double latitude;
    private double longitude;
    private String icon;
    private String link;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
