// Stand-in for Google Play services maps' Marker (com.google.android.gms.maps.model), which needs Play services.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String id;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private float alpha;
    private final BitmapDescriptor icon;
    private boolean infoWindowShown;

    // Made by GoogleMap.addMarker, which numbers the markers "m0", "m1", ...
    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.alpha = options.getAlpha();
        this.icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void showInfoWindow() {
        // As on a real map, a marker without a title shows no info window.
        infoWindowShown = title != null;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
