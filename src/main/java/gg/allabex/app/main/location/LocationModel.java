/*
 * Static helpers that keep the last sensor location in MyMemory and fetch a single last-known fix
 * from the Google Play fused provider. They also resolve which location the app should use,
 * choosing between the stored sensor fix and the current user's address.
 * getLastKnownLocationAndSource makes that choice and tags the result with source "sensor" or
 * "address". getLastKnownLocation unwraps only the location.
 */
package gg.allabex.app.main.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.core.core.User;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.util.internal.MyEvent;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LocationModel {

	/**
	 * A null location is ignored, so the previously stored fix survives instead of being cleared.
	 */
	public static void storeNewLocationIfValid(MyLocation location){
		if(location != null) {
			MyMemory.setLastKnownLocation(location);
		}
	}

	public static void requestLocationUpdate(){
		if(ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			//request updates
			if(!areLocationServicesEnabled()){
				storeNoLocation();
			}
			else{
				FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(BaseApplication.getAppContext());
				// getLastLocation can deliver a null Location when there is no cached fix, and
				// then nothing is stored or posted. The listener is tied to the current activity,
				// so it is removed if that activity stops first.
				mFusedLocationProviderClient.getLastLocation()
						.addOnSuccessListener(BaseApplication.getCurrentActivity(), new OnSuccessListener<Location>() {
							@Override
							public void onSuccess(Location location) {
								if (location != null) {
									storeNewLocationIfValid(new MyLocation(location));
									MyEvent event = new MyEvent(MyEvent.KEY_EVENT_LOCATION_UPDATE, getLastKnownLocation());
									EventBus.getDefault().post(event);
									MyLog.quickLog("Worked with location: "+location.getLatitude());
								}
							}
						});
			}
		}
		else{	storeNoLocation();	}
	}

	public static void storeNoLocation(){
		MyMemory.clearLastKnownLocation();
	}

	@Nullable
	public static MyLocation getLastKnownLocation(){
		// Returns null when the resolved entry is missing, null or not a MyLocation, for instance
		// when the address fallback finds no user.
		HashMap<String, Object> store = getLastKnownLocationAndSource();
		if(store.get("location") != null){
			Object obj = store.get("location");
			if(obj instanceof MyLocation){
				return (MyLocation) obj;
			}
		}
		return null;
	}

	/**
	 * Cases: without permission the address is used even if a sensor fix is stored; with
	 * permission and a stored fix the result is "sensor"; with permission and nothing stored it
	 * falls back to "address". The "source" key is always set, but "location" may be null.
	 */
	public static HashMap<String, Object> getLastKnownLocationAndSource(){
		HashMap<String, Object> store = new HashMap<>();
		MyLocation lastKnown = MyMemory.getLastKnownLocation();
		if(ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			store.put("source", "address");
			store.put("location", LocationModel.attemptToRetrieveCurrentCoreObjectAddress());
		}
		else if(lastKnown != null){
			store.put("source", "sensor");
			store.put("location", lastKnown);
		}
		else{
			store.put("source", "address");
			store.put("location", LocationModel.attemptToRetrieveCurrentCoreObjectAddress());
		}
		return store;
	}

	@Nullable
	public static MyLocation attemptToRetrieveCurrentCoreObjectAddress(){
		AuthenticatedUser authUser = MyMemory.getAuthenticatedUser();
		// Any missing link in the chain, either the authenticated user or its user, yields null
		// rather than an exception.
		if(authUser == null){	return null;	}
		User user = authUser.getUser();
		if(user == null){	return null;	}
		return CoreObjectModel.getAddressAsLocation(user, null);
	}

	public static Boolean areLocationServicesEnabled(){
		// Only the GPS provider is checked, so a device with network location alone counts as
		// disabled.
		LocationManager lm = (LocationManager)BaseApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch(Exception ex) {}
		return gps_enabled;
	}

}
