package gg.allabex.app.model;

import gg.allabex.app.R;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.util.internal.MyCommunityConfig;

/**
 * The colour getters require the config key to be present, because equalsIgnoreCase is called on
 * the value. "default" in any letter case is swapped for the community palette colour.
 */
public class ProfileSystemModel {

    public static String getTextColorString(ProfileSystem profileSystem) {
        String textColor = profileSystem.getConfigValue("text_color");

        //If the configured color is 'default', use the community palette color instead.
        if(textColor.equalsIgnoreCase("default")) {
            textColor = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary);
        }

        return textColor;
    }

    public static String getAccentColorString(ProfileSystem profileSystem) {
        String accentColor = profileSystem.getConfigValue("accent_color");

        //If the configured color is 'default', use the community palette color instead.
        if(accentColor.equalsIgnoreCase("default")) {
            accentColor = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_accent);
        }

        return accentColor;
    }

    public static String getBackgroundImage(ProfileSystem profileSystem) {
        // Reads the raw config map, so there is no "default" substitution here.
        return profileSystem.getConfigValues().get("background_image");
    }

    public static String getBackgroundColorString(ProfileSystem profileSystem) {
        String backgroundColor = profileSystem.getConfigValue("background_color");

        //If the configured color is 'default', use the community palette color instead.
        if(backgroundColor.equalsIgnoreCase("default")) {
            backgroundColor = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_primary);
        }

        return backgroundColor;
    }

}
