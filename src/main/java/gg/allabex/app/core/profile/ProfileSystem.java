package gg.allabex.app.core.profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The definition of a profile type: its detail definitions and its config strings (colours,
 * survey texts, which detail ids hold the display name, avatar, address, ...).
 */
public class ProfileSystem {

    private ArrayList<ProfileDetail> profileDetails = new ArrayList<>();
    private Map<String, String> configValues = new HashMap<>();

    public ArrayList<ProfileDetail> getProfileDetails() {
        return profileDetails;
    }

    public void setProfileDetails(ArrayList<ProfileDetail> profileDetails) {
        this.profileDetails = profileDetails;
    }

    public Map<String, String> getConfigValues() {
        return configValues;
    }

    public void setConfigValues(Map<String, String> configValues) {
        this.configValues = configValues;
    }

    /**
     * A missing key gives an empty string, never null.
     */
    public String getConfigValue(String key) {
        String result = configValues == null ? null : configValues.get(key);
        return result == null ? "" : result;
    }
}
