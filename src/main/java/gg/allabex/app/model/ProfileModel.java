package gg.allabex.app.model;

import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileObject;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.main.location.MyLocation;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailAddressFragment;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailAddressPlace;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailCheckboxFragment;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailDateFragment;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailDateTimeFragment;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailFileFragment;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailFragment;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailImageFragment;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailLinkedInFragment;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailOpenSelectFragment;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailTextConfirmFragment;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailTextFragment;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.util.ArrayList;
import java.util.Date;

/**
 * Static helpers for profile survey details. They map a detail's pvh_id to its fragment and
 * resolve profile-system config values that may name a detail id instead of holding the value
 * itself.
 */
public class ProfileModel {

    public static final int KEY_PROFILE_SURVEY_DETAIL_TEXT_FIELD_ID = 1;
    public static final int KEY_PROFILE_SURVEY_DETAIL_IMAGE_FIELD_ID = 2;
    public static final int KEY_PROFILE_SURVEY_DETAIL_TEXT_CONFIRM_FIELD_ID = 3;
    public static final int KEY_PROFILE_SURVEY_DETAIL_PASSWORD_FIELD_ID = 11;
    public static final int KEY_PROFILE_SURVEY_DETAIL_LINKEDIN_FIELD_ID = 5;
    public static final int KEY_PROFILE_SURVEY_DETAIL_RADIO_FIELD_ID = 6;
    public static final int KEY_PROFILE_SURVEY_DETAIL_CHECKBOX_FIELD_ID = 7;
    public static final int KEY_PROFILE_SURVEY_DETAIL_ADDRESS_FIELD_ID = 8;
    public static final int KEY_PROFILE_SURVEY_DETAIL_DATE_FIELD_ID = 9;
    public static final int KEY_PROFILE_SURVEY_DETAIL_DATETIME_FIELD_ID = 10;
    public static final int KEY_PROFILE_SURVEY_DETAIL_OPEN_SELECT_FIELD_ID = 15;
    public static final int KEY_PROFILE_SURVEY_DETAIL_FILE_UPLOAD_FIELD_ID = 16;
    public static final int KEY_MANDATORY_TRUE = 1;
    public static final int KEY_MANDATORY_FALSE = 0;
    public static final int KEY_EDITABLE = 1;
    public static final int KEY_UNEDITABLE = 0;

    //Get a fragment for this detail based on pvh_id
    public static ProfileSurveyDetailFragment getProfileSurveyDetailFragment(ProfileSystem profileSystem, ProfileDetail profileDetail, int profileDetailOrderPosition) {
        // Two type ids share a fragment: password (11) uses the text-confirm fragment and radio
        // (6) uses the checkbox fragment. Any pvh_id not listed here, such as 4 or 12 to 14, falls
        // through to the plain text fragment after the switch.
        switch(profileDetail.getPvhId()) {
            case(KEY_PROFILE_SURVEY_DETAIL_TEXT_FIELD_ID):
                //A simple text only field.
                return ProfileSurveyDetailTextFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);

            case(KEY_PROFILE_SURVEY_DETAIL_IMAGE_FIELD_ID):
                //Image
                return ProfileSurveyDetailImageFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);

            case(KEY_PROFILE_SURVEY_DETAIL_TEXT_CONFIRM_FIELD_ID):
                //A text field that also has a confirm duplicate field
                return ProfileSurveyDetailTextConfirmFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);

            case(KEY_PROFILE_SURVEY_DETAIL_PASSWORD_FIELD_ID):
                //A password field
                return ProfileSurveyDetailTextConfirmFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);

            case(KEY_PROFILE_SURVEY_DETAIL_LINKEDIN_FIELD_ID):
                //A linkedin field
                return ProfileSurveyDetailLinkedInFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);

            case(KEY_PROFILE_SURVEY_DETAIL_RADIO_FIELD_ID):
                //A set of radio buttons
                return ProfileSurveyDetailCheckboxFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);

            case(KEY_PROFILE_SURVEY_DETAIL_OPEN_SELECT_FIELD_ID):
                //An open select field.
                return ProfileSurveyDetailOpenSelectFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);

            case(KEY_PROFILE_SURVEY_DETAIL_CHECKBOX_FIELD_ID):
                //A set of checkboxes
                return ProfileSurveyDetailCheckboxFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);

            case(KEY_PROFILE_SURVEY_DETAIL_ADDRESS_FIELD_ID):
                //An address field
                return ProfileSurveyDetailAddressFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);

            case(KEY_PROFILE_SURVEY_DETAIL_DATE_FIELD_ID):
                return ProfileSurveyDetailDateFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);

            case(KEY_PROFILE_SURVEY_DETAIL_DATETIME_FIELD_ID):
                //A date and time field
                return ProfileSurveyDetailDateTimeFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);

            case(KEY_PROFILE_SURVEY_DETAIL_FILE_UPLOAD_FIELD_ID):
                //A file upload field
                return ProfileSurveyDetailFileFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);
        }

        //Fall-through default is a basic text field.
        return ProfileSurveyDetailTextFragment.newInstance(profileSystem, profileDetail, profileDetailOrderPosition);
    }


    /**
     * Keeps the profile's order. A detail is included only when its "editable" config parses to
     * exactly 1. A missing or non-integer value makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public static ArrayList<ProfileDetail> getEditableDetails(ProfileObject profileObject) {
        ArrayList<ProfileDetail>  editableProfileDetails = new ArrayList<>();

        //Identify and add all editable profile details.
        for(ProfileDetail pfvd : profileObject.getProfileDetails()) {
            if(Integer.parseInt(pfvd.getConfigValue("editable")) == KEY_EDITABLE) {
                editableProfileDetails.add(pfvd);
            }
        }

        return editableProfileDetails;
    }

    /**
     * A non-numeric "display_name" is returned as the literal name, and a numeric one is treated
     * as a detail id. If no detail has that id, getProfileDetail returns null and getValue()
     * throws. The exception is caught and the config string itself comes back, so a config of "42"
     * with no detail 42 yields "42".
     */
    public static String getDisplayName(ProfileObject profileObject, ProfileSystem profileSystem) {
        String displayName = profileSystem.getConfigValue("display_name");
        //if we get a number here, that is the pvfd_id value that should be used for the display name!
        if(displayName != null && MyMiscUtil.isNumeric(displayName)) {
            try {
                //if we can integer parse it, then let's retrieve this value instead.
                displayName = getProfileDetail(profileObject, Integer.parseInt(displayName)).getValue();
            } catch (Exception e) {
                MyLog.quickLog("getDisplayName failed with exception: " + e.toString());
            }
        }

        return displayName;
    }

    /**
     * Same resolution rule as getDisplayName. If parsing or the lookup fails, the raw "avatar"
     * config string is returned unchanged.
     */
    public static String getAvatar(ProfileObject profileObject, ProfileSystem profileSystem) {
        String avatar = profileSystem.getConfigValue("avatar");

        //if we get a number here, that is the pvfd_id value that should be used for the avatar!
        if(avatar != null) {
            if (MyMiscUtil.isNumeric(avatar)) {
                try {
                    //if we can integer parse it, then let's retrieve this value instead.
                    avatar = getProfileDetail(profileObject, Integer.parseInt(avatar)).getValue();
                } catch (Exception e) {
                    MyLog.quickLog("getAvatar failed with exception: " + e.toString());
                }
            }
        }

        return avatar;
    }

    /**
     * Same resolution rule, but the config key is "subtitle_pfvd_id". On failure the numeric id
     * string itself is returned as the subtitle.
     */
    public static String getSubtitle(ProfileObject profileObject, ProfileSystem profileSystem) {
        String subtitle = profileSystem.getConfigValue("subtitle_pfvd_id");

        //if we get a number here, that is the pvfd_id value that should be used for the subtitle!
        if(subtitle != null && MyMiscUtil.isNumeric(subtitle)) {
            try {
                //if we can integer parse it, then let's retrieve this value instead.
                subtitle = getProfileDetail(profileObject, Integer.parseInt(subtitle)).getValue();
            } catch (Exception e) {
                MyLog.quickLog("getDisplaySubtitle failed with exception: " + e.toString());
            }
        }

        return subtitle;
    }


    //Basically, we expect the location to be stored in JSON format.  We extract the latitude and longitude, build a location object and return it.
    public static MyLocation getAddressAsLocation(ProfileObject profileObject, ProfileSystem profileSystem) {
        // Returns null when the config is absent or non-numeric, when no detail has that id, or
        // when the value does not parse into an address place. Only latitude and longitude are
        // copied into the result.
        String address = profileSystem.getConfigValue("address_pfvd_id");

        if(address != null && MyMiscUtil.isNumeric(address)) {
            ProfileDetail detail = getProfileDetail(profileObject, Integer.parseInt(address));
            if(detail == null) {
                return null;
            }
            ProfileSurveyDetailAddressPlace place = MyJSONParse.syncParse(detail.getValue(), ProfileSurveyDetailAddressPlace.class);

            if(place == null) {
                return null;
            }

            MyLocation myLocation = new MyLocation();
            myLocation.setLatitude(place.getLatitude());
            myLocation.setLongitude(place.getLongitude());

            return myLocation;
        }

        return null;
    }


    /**
     * The detail value must be milliseconds since the epoch as a decimal string, so "1000" is one
     * second past the epoch. Any failure falls back to the current time, so callers cannot tell a
     * configured date from the fallback.
     */
    public static Date getStartDate(ProfileObject profileObject, ProfileSystem profileSystem) {
        String startDatetime = profileSystem.getConfigValue("start_datetime_pfvd_id");
        Date startDate;

        //if we get a number here, that is the pvfd_id value that should be used for the start date!
        if(startDatetime != null && MyMiscUtil.isNumeric(startDatetime)) {
            try {
                //if we can integer parse it, then let's retrieve this value instead.
                startDatetime = getProfileDetail(profileObject, Integer.parseInt(startDatetime)).getValue();
                //We expect a date timestamp here.
                startDate = new Date(Long.parseLong(startDatetime));
                return startDate;
            } catch (Exception e) {
                MyLog.quickLog("getStartDate failed with exception: " + e.toString());
            }
        }

        //we didn't get a date, so let's just return a date that is today's date and time.
        return new Date();
    }


    /**
     * Same resolution rule as getDisplayName, using "round_short_name_pfvd_id". On failure the raw
     * config string is returned.
     */
    public static String getRoundShortName(ProfileObject profileObject, ProfileSystem profileSystem) {
        String roundShortName = profileSystem.getConfigValue("round_short_name_pfvd_id");

        //if we get a number here, that is the pvfd_id value that should be used for the round short name!
        if(roundShortName != null && MyMiscUtil.isNumeric(roundShortName)) {
            try {
                //if we can integer parse it, then let's retrieve this value instead.
                roundShortName = getProfileDetail(profileObject, Integer.parseInt(roundShortName)).getValue();
            } catch (Exception e) {
                MyLog.quickLog("getRoundShortName failed with exception: " + e.toString());
            }
        }

        return roundShortName;
    }


    public static ProfileSystem getProfileSystemForCoreType(String coreType) {
        return MyMemory.getProfileSystemForType(coreType);
    }

    /**
     * Returns the first detail whose id matches. A null profileObject or no match gives null.
     */
    public static ProfileDetail getProfileDetail(ProfileObject profileObject, int profileDetailId) {
        if(profileObject != null) {
            for(ProfileDetail pfvd : profileObject.getProfileDetails()) {
                if(pfvd.getId() == profileDetailId) {
                    return pfvd;
                }
            }
        }

        return null;
    }

    /**
     * Same lookup as getProfileDetail, but over the system's detail definitions, and profileSystem
     * is not null-checked.
     */
    public static ProfileDetail getProfileDetailFromProfileSystem(ProfileSystem profileSystem, int profileDetailId) {
        for(ProfileDetail pfvd : profileSystem.getProfileDetails()) {
            if(pfvd.getId() == profileDetailId) {
                return pfvd;
            }
        }

        return null;

    }

    public static Boolean isProfileDetailMandatory(ProfileDetail profileDetail) {
        // "mandatory" must hold an integer string, otherwise parseInt throws. Only the value 1
        // counts as mandatory.
        if((Integer.parseInt(profileDetail.getConfigValue("mandatory")) == KEY_MANDATORY_TRUE)) {
            return true;
        }
        return false;
    }

    /**
     * Mandatory flags come from the system's definitions, while values come from the object. A
     * detail counts as complete when it exists with a non-null value, so an empty string passes. A
     * system with no mandatory details returns true.
     */
    public static Boolean areAllMandatoryDetailsComplete(ProfileSystem profileSystem, ProfileObject profileObject) {
        if(profileSystem == null || profileObject == null) {
            return false;
        }

        for (ProfileDetail profileDetail : profileSystem.getProfileDetails()) {
            if (Integer.parseInt(profileDetail.getConfigValue("mandatory")) == KEY_MANDATORY_TRUE) {
                ProfileDetail myProfileDetail = profileObject.getDetail(profileDetail.getId());

                if (myProfileDetail == null || myProfileDetail.getValue() == null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns the system's definition objects, not the profile's details. A null profileObject
     * puts every mandatory detail in the list, and an empty list means all are filled.
     */
    public static ArrayList<ProfileDetail> getEmptyMandatoryProfileDetails(ProfileSystem profileSystem, ProfileObject profileObject) {

        ArrayList<ProfileDetail> emptyMandatoryProfileDetails = new ArrayList<>();

        for (ProfileDetail profileDetail : profileSystem.getProfileDetails()) {
            if (Integer.parseInt(profileDetail.getConfigValue("mandatory")) == KEY_MANDATORY_TRUE) {

                ProfileDetail myProfileDetail = null;
                if(profileObject != null) {
                    myProfileDetail = profileObject.getDetail(profileDetail.getId());
                }

                if (myProfileDetail == null || myProfileDetail.getValue() == null) {
                    emptyMandatoryProfileDetails.add(profileDetail);
                }
            }
        }

        return emptyMandatoryProfileDetails;
    }

}
