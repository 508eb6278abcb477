package gg.allabex.app.main.home.module.settings;

import gg.allabex.app.util.internal.MyMemory;

import java.util.Map;

/**
 * The signed-in user's settings, as the server sends them in the user's "settings" detail group:
 * a map from setting id to value, e.g. {"7": "true"} (7 = load media automatically).
 */
public class SettingsModel {

    /**
     * A setting that was not sent reads as "".
     */
    public static String getSettingValue(int settingId) {
        Map<String, Object> settings = (Map<String, Object>) MyMemory.getAuthenticatedUser().getUser().getCoreOtherDetails().get("settings");
        if(settings == null || settings.get(Integer.toString(settingId)) == null) {
            return "";
        }
        return String.valueOf(settings.get(Integer.toString(settingId)));
    }

}
