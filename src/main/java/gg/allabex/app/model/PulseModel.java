/*
 * Wraps three server calls that pass each result straight to the caller's callback: start pulsing
 * with a description, stop pulsing and a plain pulse. It also decides whether a PulseData counts
 * as active. That data comes either from MyMemory for the current user or from the "pulse_data"
 * entry in a core object's other-details map, and the checks are the same for both. It can also
 * launch PulseService in the background when it is not already running.
 */
package gg.allabex.app.model;

import android.content.Intent;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.main.base.pulse.PulseData;
import gg.allabex.app.main.base.pulse.PulseService;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PulseModel {

    /**
     * Sends the description as the only post pair to the start-pulsing URL. The inner callback
     * hands both outcomes unchanged to the caller, so the caller must pass a non-null callback.
     */
    public static void startPulsing(String description, final MyRequestCallback myRequestCallback) {

        MyRequestHelper myRequestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("description", description);

        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.START_PULSING))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        myRequestCallback.onFailure(myResponse, e);
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        myRequestCallback.onSuccess(myResponse, responseString);
                    }
                });
    }

    /**
     * Requests the stop-pulsing URL with no post pairs attached, and hands both outcomes to the
     * caller's callback in the same way as startPulsing.
     */
    public static void stopPulsing(final MyRequestCallback myRequestCallback) {

        MyRequestHelper myRequestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();

        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.STOP_PULSING))
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        myRequestCallback.onFailure(myResponse, e);
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        myRequestCallback.onSuccess(myResponse, responseString);
                    }
                });
    }


    /**
     * Sends a bare request with no body to the pulse URL, using the same pass-through callback
     * pattern as the start and stop calls.
     */
    public static void pulse(final MyRequestCallback myRequestCallback) {

        MyRequestHelper myRequestHelper = new MyRequestHelper();

        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.PULSE))
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        myRequestCallback.onFailure(myResponse, e);
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        myRequestCallback.onSuccess(myResponse, responseString);
                    }
                });
    }


    /**
     * Reflects only the pulse data last stored in MyMemory, so a null stored value yields false.
     */
    public static Boolean isCurrentUserPulsing() {
        return isPulseDataPulsing(MyMemory.getCurrentPulseData());
    }

    /**
     * Checks run in order, and any failing one returns false. For example, deactivated 0 with an
     * until-date one hour ahead returns true, while deactivated 1 returns false whatever the date
     * is.
     */
    public static Boolean isPulseDataPulsing(PulseData pulseData) {
        if(pulseData == null) {
            //no object exists at all, so the user is NOT pulsing
            return false;
        }

        if(pulseData.getDeactivated() > 0) {
            //user has deactivated their pulse status
            return false;
        }

        if(pulseData.getPulseUntilDate().before(new Date())) {
            //pulseUntilDate is in the past!
            return false;
        }

        return true;
    }

    /**
     * The null-map and missing-key guards return false before CoreObjectModel.getPulseData is
     * reached, so the parser only runs when a "pulse_data" entry exists.
     */
    public static Boolean isCoreObjectPulsing(CoreObject coreObject) {

        if(coreObject.getCoreOtherDetails() == null) {
            return false;
        }

        if(!coreObject.getCoreOtherDetails().containsKey("pulse_data")) {
            return false;
        }

        PulseData pulseData = CoreObjectModel.getPulseData(coreObject);
        return isPulseDataPulsing(pulseData);
    }

    /**
     * Any exception is turned into -1, including the one thrown by getPostId when the parsed pulse
     * data is null.
     */
    public static int getCoreObjectPulsePostId(CoreObject coreObject) {
        try {
            PulseData pulseData = CoreObjectModel.getPulseData(coreObject);
            return pulseData.getPostId();
        }
        catch (Exception e) {
            return -1;
        }
    }


    /**
     * A failure to start the service is only logged, so callers get no signal that the service is
     * not running.
     */
    public static void startPulseServiceIfNotAlreadyStarted() {

        if(!MyMiscUtil.isServiceRunning(PulseService.class)) {
            //only start it if it isn't currently running.
            try {
                Intent serviceIntent = new Intent(BaseApplication.getAppContext(), PulseService.class);
                BaseApplication.getAppContext().startService(serviceIntent);
            }
            catch (Exception e) {
                MyLog.quickLog("Failed to start PulseService with exception: " + e.toString());
            }
        }

    }

}
