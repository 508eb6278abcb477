package gg.allabex.app.model;

import android.graphics.Color;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.util.internal.MyMemory;

/**
 * The current community: its id and its config values. Every int argument is an R.string id
 * whose value is the config key, as in MyCommunityConfig.
 */
public class CurrentCommunityModel {

    /**
     * The build's community (resource community_id, when it is a positive number), else the
     * community picked in container mode, else the stored community, else 0 for none.
     */
    public static int getCurrentCommunityId() {
        String configuredId = BaseApplication.getAppContext().getString(R.string.community_id).trim();
        try {
            int communityId = Integer.parseInt(configuredId);
            if (communityId > 0) {
                return communityId;
            }
        } catch (NumberFormatException e) {
            // Not set for this build.
        }
        if (MyMemory.getSelectedCommunityId() != -1) {
            return MyMemory.getSelectedCommunityId();
        }
        if (MyMemory.getCommunity() != null) {
            return MyMemory.getCommunity().getId();
        }
        return 0;
    }

    // "" when no community is stored or the key is missing.
    public static String getConfigValue(int resourceId) {
        if (MyMemory.getCommunity() == null || MyMemory.getCommunity().getConfigValues() == null) {
            return "";
        }
        String value = MyMemory.getCommunity().getConfigValues().get(BaseApplication.getAppContext().getString(resourceId));
        return value == null ? "" : value;
    }

    // The default when the value is missing or empty.
    public static String getConfigValue(int resourceId, String defaultValue) {
        String value = getConfigValue(resourceId);
        return value.isEmpty() ? defaultValue : value;
    }

    // Throws when the value is not a colour Color.parseColor reads.
    public static int getConfigValueAsColor(int resourceId) {
        return Color.parseColor(getConfigValue(resourceId));
    }

    // Throws NumberFormatException when the value is missing or not a number.
    public static int getConfigValueAsInt(int resourceId) {
        return Integer.parseInt(getConfigValue(resourceId).trim());
    }

    // True only for "true" in any case.
    public static boolean getConfigValueAsBoolean(int resourceId) {
        return getConfigValue(resourceId).equalsIgnoreCase("true");
    }
}
