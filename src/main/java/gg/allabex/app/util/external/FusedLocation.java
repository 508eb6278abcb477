package gg.allabex.app.util.external;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Gets a location fix from Google's fused location provider and hands it to the callback on the
 * main thread. The caller must hold the location permission.
 */
public class FusedLocation {

    public interface Callback {
        void onLocationResult(Location location);
    }

    private Context context;
    private Callback callback;

    public FusedLocation(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Asks for the provider's last known location. A fix older than maxAgeMillis or less accurate
     * than maxAccuracyMeters is dropped; 0 means no limit. Without a usable fix the callback is
     * not called.
     */
    @SuppressWarnings("MissingPermission")
    public void getLastKnownLocation(final long maxAgeMillis, final float maxAccuracyMeters) {
        LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if(location == null) {
                            return;
                        }
                        if(maxAgeMillis > 0 && System.currentTimeMillis() - location.getTime() > maxAgeMillis) {
                            return;
                        }
                        if(maxAccuracyMeters > 0 && location.getAccuracy() > maxAccuracyMeters) {
                            return;
                        }
                        callback.onLocationResult(location);
                    }
                });
    }

}
