/*
 * Runs as a background job that gets a device location and records it, but only when fine location
 * permission is granted and the app is in the foreground or the current user is pulsing. A run
 * first checks these conditions in onRunJob and then calls retrieveLocationData. That method
 * clears the stored location when permission is missing or GPS is off. Otherwise it asks
 * FusedLocation for a fix, whose callback stores it through LocationModel and posts a
 * location-update event on the default EventBus.
 */
package gg.allabex.app.main.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evernote.android.job.Job;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.model.PulseModel;
import gg.allabex.app.util.external.FusedLocation;
import gg.allabex.app.util.internal.MyEvent;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;

import org.greenrobot.eventbus.EventBus;

public class LocationJob extends Job {

	public static final String TAG = "location_job_tag";
	/**
	 * Kept as a field so the job instance keeps a reference to the FusedLocation after
	 * retrieveLocationData returns.
	 */
	FusedLocation fusedLocation = null;

	@NonNull
	@Override
	protected Result onRunJob(@NonNull Params params) {

		MyLog.quickLog("LocationJob.onRunJob");

		// Becomes true only with permission plus either condition, e.g. permission granted and the
		// app in the background with the user pulsing still runs.
		Boolean shouldRun = false;
		if(ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			if(MyMiscUtil.isAppInForeground())	{ shouldRun = true; }
			if(PulseModel.isCurrentUserPulsing())	{ shouldRun = true; }
		}
		// Failing here returns before retrieveLocationData, so the stored location is left as it
		// was rather than cleared.
		if(!shouldRun)	{ return Result.FAILURE; }

		retrieveLocationData();

		// SUCCESS does not depend on whether a location is actually delivered to the callback.
		return Result.SUCCESS;
	}

	public void retrieveLocationData(){
		// The permission is checked again because this method is public and can be called without
		// going through onRunJob.
		if(ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			//request updates
			if(!LocationModel.areLocationServicesEnabled()){
				LocationModel.storeNoLocation();
			}
			else{
				fusedLocation = new FusedLocation(BaseApplication.getAppContext(), new FusedLocation.Callback() {
					@Override
					public void onLocationResult(Location location) {
						LocationModel.storeNewLocationIfValid(new MyLocation(location));
						// The event carries the model's resolved location, which is the fix just
						// stored while permission is still granted.
						MyEvent event = new MyEvent(MyEvent.KEY_EVENT_LOCATION_UPDATE, LocationModel.getLastKnownLocation());
						EventBus.getDefault().post(event);
					}
				});
				if (fusedLocation != null) {
					fusedLocation.getLastKnownLocation(0L, 0.0f);
				}
			}
		}
		else{	LocationModel.storeNoLocation();	}
	}

}
