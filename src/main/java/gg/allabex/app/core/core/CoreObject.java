package gg.allabex.app.core.core;

import java.util.HashMap;
import java.util.Map;

import gg.allabex.app.core.profile.ProfileObject;

/**
 * A core object (user, event, group, tournament, set). coreType names its kind and so its profile
 * system; coreProfile holds its profile details; coreOtherDetails holds the extra detail groups the
 * server adds by key (e.g. "pulse_data", "relationships_with_current_user", "subtitle"), as plain
 * JSON values (maps, lists, strings, numbers).
 */
public class CoreObject {

    private int coreId;
    private String coreType;
    private ProfileObject coreProfile;
    private Map<String, Object> coreOtherDetails = new HashMap<>();

    public int getCoreId() {
        return coreId;
    }

    public void setCoreId(int coreId) {
        this.coreId = coreId;
    }

    public String getCoreType() {
        return coreType;
    }

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public ProfileObject getCoreProfile() {
        return coreProfile;
    }

    public void setCoreProfile(ProfileObject coreProfile) {
        this.coreProfile = coreProfile;
    }

    public Map<String, Object> getCoreOtherDetails() {
        return coreOtherDetails;
    }

    public void setCoreOtherDetails(Map<String, Object> coreOtherDetails) {
        this.coreOtherDetails = coreOtherDetails;
    }
}
