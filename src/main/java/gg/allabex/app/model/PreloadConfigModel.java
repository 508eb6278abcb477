package gg.allabex.app.model;

import android.graphics.Color;

import gg.allabex.app.base.BaseApplication;

/**
 * Config that is needed before any community has loaded (the splash). The values ship with the
 * app: each string resource holds the value itself, not a key.
 */
public class PreloadConfigModel {

    public static String getString(int resourceId) {
        return BaseApplication.getAppContext().getString(resourceId);
    }

    public static int getColor(int resourceId) {
        return Color.parseColor(getString(resourceId));
    }

    /**
     * Only "true" in any letter case gives true.
     */
    public static boolean getBoolean(int resourceId) {
        return Boolean.parseBoolean(getString(resourceId));
    }

}
