// Stand-in for Google Play services maps' GoogleMap (com.google.android.gms.maps), which needs Play services: keeps the camera and markers in memory and draws nothing.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    // Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level.
    private static final double TILE = 256.0;
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final ArrayList<Marker> markers = new ArrayList<>();
    private int nextMarkerId = 0;

    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private boolean myLocationEnabled;

    OnCameraIdleListener onCameraIdleListener;
    OnCameraMoveListener onCameraMoveListener;
    OnMapClickListener onMapClickListener;
    OnMarkerClickListener onMarkerClickListener;
    InfoWindowAdapter infoWindowAdapter;

    private final Runnable idle = new Runnable() {
        @Override
        public void run() {
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        }
    };

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Like the real map, this needs a location permission.
        if (enabled
                && mapView.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mapView.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    public void animateCamera(CameraUpdate update) {
        // No animation: the camera jumps and the listeners run as after an animation.
        apply(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    private void apply(CameraUpdate update) {
        if (update.bounds != null) {
            fit(update.bounds, update.padding);
        }
        else {
            if (update.target != null) {
                target = update.target;
            }
            if (update.zoom >= 0) {
                zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
            }
        }
        cameraMoved();
    }

    // Tells the listeners the camera moved; the idle call follows once the moves stop.
    void cameraMoved() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraMoveListener != null) {
                    onCameraMoveListener.onCameraMove();
                }
            }
        });
        cameraSettled();
    }

    void cameraSettled() {
        handler.removeCallbacks(idle);
        handler.post(idle);
    }

    /**
     * Before the view is laid out, this fits the bounds to MapView's fallback size of 360 by 640
     * dp. Play services instead throws IllegalStateException when a newLatLngBounds(bounds,
     * padding) update reaches a map that has not been laid out.
     */
    private void fit(LatLngBounds bounds, int padding) {
        double density = mapView.density();
        double w = Math.max(1, mapView.widthDp() - 2 * padding / density);
        double h = Math.max(1, mapView.heightDp() - 2 * padding / density);
        double dx = (x(bounds.northeast.longitude) - x(bounds.southwest.longitude)) * TILE;
        double dy = (y(bounds.southwest.latitude) - y(bounds.northeast.latitude)) * TILE;
        double z = MAX_ZOOM;
        if (dx > 0) z = Math.min(z, log2(w / dx));
        if (dy > 0) z = Math.min(z, log2(h / dy));
        zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
        target = new LatLng(lat((y(bounds.southwest.latitude) + y(bounds.northeast.latitude)) / 2),
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
    }

    LatLngBounds visibleBounds() {
        return new LatLngBounds(fromScreen(0, mapView.heightDp()), fromScreen(mapView.widthDp(), 0));
    }

    // The point at (px, py) dp from the view's top left.
    LatLng fromScreen(double px, double py) {
        double world = TILE * Math.pow(2, zoom);
        double cx = x(target.longitude) * world + px - mapView.widthDp() / 2;
        double cy = y(target.latitude) * world + py - mapView.heightDp() / 2;
        double lat = lat(Math.max(0, Math.min(1, cy / world)));
        return new LatLng(lat, Math.max(-180, Math.min(180, cx / world * 360.0 - 180.0)));
    }

    // The point's position in dp from the view's top left: {x, y}.
    double[] toScreen(LatLng point) {
        double world = TILE * Math.pow(2, zoom);
        return new double[]{
                (x(point.longitude) - x(target.longitude)) * world + mapView.widthDp() / 2,
                (y(point.latitude) - y(target.latitude)) * world + mapView.heightDp() / 2};
    }

    // Pans the camera by a drag of (dx, dy) dp, when scroll gestures are on.
    void scrollBy(double dx, double dy) {
        if (!uiSettings.scrollGesturesEnabled) return;
        target = fromScreen(mapView.widthDp() / 2 - dx, mapView.heightDp() / 2 - dy);
        cameraMoved();
    }

    private static double x(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
