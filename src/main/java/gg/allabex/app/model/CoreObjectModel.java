package gg.allabex.app.model;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;

import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.core.CoreObjectCount;
import gg.allabex.app.core.core.CoreObjectInteractionOption;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.main.base.details.CoreObjectDetail;
import gg.allabex.app.main.base.details.CoreObjectDetailSet;
import gg.allabex.app.main.base.feed.object.FeedObject;
import gg.allabex.app.main.base.pulse.PulseData;
import gg.allabex.app.main.location.MyLocation;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers for core objects. Most read the core's other details, the map the server fills
 * with the detail groups it was asked for: "pulse_data", "subtitle", "details", "counts",
 * "interaction_options", "guide_feed" and "effective_coordinates". Profile values go through
 * ProfileModel with the core type's profile system when the caller passes none.
 */
public class CoreObjectModel {

    /**
     * Loads one core object with the listed detail groups, sent joined by commas. The success
     * body is the core object, passed on unparsed.
     */
    public static void getCoreObjectWithDetails(int coreId, ArrayList<String> includedDetails, final MyRequestCallback myRequestCallback) {
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("coreId", Integer.toString(coreId));
        postPairs.put("includedDetails", TextUtils.join(",", includedDetails));

        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_CORE_OBJECT_WITH_DETAILS))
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

    public static String getDisplayName(CoreObject coreObject, ProfileSystem profileSystem) {
        return ProfileModel.getDisplayName(coreObject.getCoreProfile(), getProfileSystem(coreObject, profileSystem));
    }

    public static String getAvatar(CoreObject coreObject, ProfileSystem profileSystem) {
        return ProfileModel.getAvatar(coreObject.getCoreProfile(), getProfileSystem(coreObject, profileSystem));
    }

    public static MyLocation getAddressAsLocation(CoreObject coreObject, ProfileSystem profileSystem) {
        return ProfileModel.getAddressAsLocation(coreObject.getCoreProfile(), getProfileSystem(coreObject, profileSystem));
    }

    /**
     * The server's "subtitle" when it sent one, otherwise the profile's subtitle. Never null: a
     * missing subtitle is "".
     */
    public static String getCoreObjectSubtitle(CoreObject coreObject) {
        Object subtitle = coreObject.getCoreOtherDetails().get("subtitle");
        if(subtitle == null) {
            subtitle = ProfileModel.getSubtitle(coreObject.getCoreProfile(), getProfileSystem(coreObject, null));
        }
        if(subtitle == null) {
            return "";
        }
        return (String) subtitle;
    }

    /**
     * The detail rows of the core; an empty list when the server sent none.
     */
    public static CoreObjectDetailSet getCoreObjectDetailSet(CoreObject coreObject) {
        CoreObjectDetailSet coreObjectDetailSet = new CoreObjectDetailSet();
        ArrayList<CoreObjectDetail> details = MyJSONUtil.getObjectMapper().convertValue(coreObject.getCoreOtherDetails().get("details"), new TypeReference<ArrayList<CoreObjectDetail>>() {});
        if(details == null) {
            details = new ArrayList<>();
        }
        coreObjectDetailSet.setDetails(details);
        return coreObjectDetailSet;
    }

    public static ArrayList<CoreObjectCount> getCoreObjectCounts(CoreObject coreObject) {
        ArrayList<CoreObjectCount> counts = MyJSONUtil.getObjectMapper().convertValue(coreObject.getCoreOtherDetails().get("counts"), new TypeReference<ArrayList<CoreObjectCount>>() {});
        if(counts == null) {
            return new ArrayList<>();
        }
        return counts;
    }

    public static ArrayList<CoreObjectInteractionOption> getCoreObjectInteractionOptions(CoreObject coreObject) {
        ArrayList<CoreObjectInteractionOption> options = MyJSONUtil.getObjectMapper().convertValue(coreObject.getCoreOtherDetails().get("interaction_options"), new TypeReference<ArrayList<CoreObjectInteractionOption>>() {});
        if(options == null) {
            return new ArrayList<>();
        }
        return options;
    }

    /**
     * Null when the core has no guide feed.
     */
    public static FeedObject getCoreObjectGuideFeed(CoreObject coreObject) {
        return MyJSONUtil.getObjectMapper().convertValue(coreObject.getCoreOtherDetails().get("guide_feed"), FeedObject.class);
    }

    /**
     * Null when the core has no pulse data.
     */
    public static PulseData getPulseData(CoreObject coreObject) {
        return MyJSONUtil.getObjectMapper().convertValue(coreObject.getCoreOtherDetails().get("pulse_data"), PulseData.class);
    }

    /**
     * Where the core is shown on a map, as the server worked it out. "latitude" and "longitude"
     * come back as Double, whatever number type the JSON parse gave them.
     */
    public static Map<String, Object> getCoreObjectEffectiveCoordinates(CoreObject coreObject) {
        Map<String, Object> coordinates = (Map<String, Object>) coreObject.getCoreOtherDetails().get("effective_coordinates");
        Map<String, Object> result = new HashMap<>();
        result.put("latitude", ((Number) coordinates.get("latitude")).doubleValue());
        result.put("longitude", ((Number) coordinates.get("longitude")).doubleValue());
        return result;
    }

    private static ProfileSystem getProfileSystem(CoreObject coreObject, ProfileSystem profileSystem) {
        if(profileSystem == null) {
            return ProfileModel.getProfileSystemForCoreType(coreObject.getCoreType());
        }
        return profileSystem;
    }

}
