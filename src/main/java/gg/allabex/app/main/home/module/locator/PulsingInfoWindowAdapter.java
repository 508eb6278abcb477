package gg.allabex.app.main.home.module.locator;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import gg.allabex.app.R;

/**
 * Info window of a locator pin: the marker's title ("Pulsing" for a pulsing core) over its snippet
 * (the pulse description). A marker without a title keeps the map's default window.
 */
public class PulsingInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private LayoutInflater layoutInflater;

    public PulsingInfoWindowAdapter(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        if (marker.getTitle() == null) {
            return null;
        }
        View view = layoutInflater.inflate(R.layout.misc_pulsing_info_window, null);
        ((TextView) view.findViewById(R.id.tv_header)).setText(marker.getTitle());
        ((TextView) view.findViewById(R.id.tv_subheader)).setText(marker.getSnippet());
        return view;
    }
}
