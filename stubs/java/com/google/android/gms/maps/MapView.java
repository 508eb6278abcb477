// Stand-in for Google Play services maps' MapView (com.google.android.gms.maps), which needs Play services: a plain View that keeps the map in memory, draws nothing and turns taps and drags into map events.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

public class MapView extends View {

    // Size used while the view is not laid out yet.
    private static final double DEFAULT_WIDTH_DP = 360;
    private static final double DEFAULT_HEIGHT_DP = 640;
    // A tap this close (dp) to a marker's position hits the marker.
    private static final double MARKER_HIT_DP = 24;

    private final GoogleMap map = new GoogleMap(this);
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        // As with the real map, the callback comes later on the main thread, and the camera
        // settles once the map is shown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
                map.cameraSettled();
            }
        });
    }

    double density() {
        return getResources().getDisplayMetrics().density;
    }

    double widthDp() {
        return getWidth() > 0 ? getWidth() / density() : DEFAULT_WIDTH_DP;
    }

    double heightDp() {
        return getHeight() > 0 ? getHeight() / density() : DEFAULT_HEIGHT_DP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) / density() > 8) {
                    dragging = true;
                }
                if (dragging) {
                    map.scrollBy((event.getX() - lastX) / density(), (event.getY() - lastY) / density());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    tap(event.getX() / density(), event.getY() / density());
                }
                return true;
            default:
                return true;
        }
    }

    // A tap on a marker goes to the marker listener (unless it returns true, the marker's info
    // window opens and the camera centres on it); anywhere else it is a map click.
    private void tap(double x, double y) {
        Marker hit = null;
        double best = MARKER_HIT_DP;
        for (Marker marker : map.markers) {
            double[] p = map.toScreen(marker.getPosition());
            double d = Math.hypot(p[0] - x, p[1] - y);
            if (d <= best) {
                best = d;
                hit = marker;
            }
        }
        if (hit != null) {
            if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(hit)) {
                hit.showInfoWindow();
                map.animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
            }
        }
        else {
            for (Marker marker : map.markers) {
                marker.hideInfoWindow();
            }
            if (map.onMapClickListener != null) {
                map.onMapClickListener.onMapClick(map.fromScreen(x, y));
            }
        }
    }
}
