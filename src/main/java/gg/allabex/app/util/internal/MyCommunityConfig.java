/*
 * Static accessors that turn a string resource id into a config key, look that key up in the
 * current community's config values, and convert the raw string to a color, int or Boolean. Every
 * typed getter goes through getString, so a missing key reaches the conversion as an empty string.
 */
package gg.allabex.app.util.internal;

import android.graphics.Color;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.Community;

/**
 * Reads values set in the community config.
 */
public class MyCommunityConfig
{
    private static Community community = null;

    public static void forceRefreshCommunity()
    {
        community = MyMemory.getCommunity();
    }

    public static String getString(int resourceId)
    {
        if(community == null) community = MyMemory.getCommunity();
        String key = BaseApplication.getAppContext().getString(resourceId);
        String result = MyMemory.getCommunity().getConfigValues().get(key);
        // Missing keys become an empty string, so callers never receive null.
        if(result == null)
        {
            result = "";
        }
        return result;
    }

    public static int getColor(int resourceId)
    {

        String value = getString(resourceId);
        // parseColor throws IllegalArgumentException for an empty or malformed value, so a missing
        // color key fails here instead of falling back to a default.
        return Color.parseColor(value);
    }

    public static int getInt(int resourceId)
    {
        String value = getString(resourceId);
        // Non-numeric or missing values yield 0 instead of throwing.
        if(MyMiscUtil.isNumeric(value)) {
            return Integer.parseInt(value);
        }else {
            return 0;
        }
    }

    public static Boolean getBoolean(int resourceId)
    {
        String value = getString(resourceId);
        Boolean result = false;
        // Any value outside the accepted spellings, including an empty one, yields false; for
        // example "TRUE" lowercases to "true" and parses as true.
        if(
                (value.toLowerCase().equals("true")) ||
                (value.equals("false")))
        {
            result = Boolean.parseBoolean(value);
        }
        return result;
    }
}
