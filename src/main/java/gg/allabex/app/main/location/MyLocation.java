/*
 * Keeps one position as two doubles, built either from a platform Location or empty so a JSON
 * mapper can fill it through the setters.
 */
package gg.allabex.app.main.location;

import android.location.Location;

/**
 * A stored position (latitude, longitude); plain enough to keep as JSON.
 */
public class MyLocation {

    private double latitude;
    private double longitude;

    /**
     * Both coordinates start at 0.0 here.
     */
    public MyLocation() {
    }

    public MyLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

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
}
