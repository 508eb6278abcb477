/*
 * Builds an in-memory sample community with a fixed id and a small palette config, for use without
 * a server.
 */
package gg.allabex.app.util.internal;

import java.util.HashMap;

import gg.allabex.app.core.Community;

/**
 * Sample content for working offline.
 */
public class MyDummyContent
{
    // A community with only the palette colours set.
    public static Community getDummyCommunity()
    {
        // Keys are palette config keys, and the values are #RRGGBB strings that Color.parseColor
        // reads.
        HashMap<String, String> configValues = new HashMap<>();
        configValues.put("core_cosmetic_palette_color_primary", "#3F51B5");
        configValues.put("core_cosmetic_palette_color_on_primary", "#FFFFFF");
        configValues.put("core_cosmetic_palette_color_accent", "#FF4081");
        configValues.put("core_cosmetic_palette_color_on_accent", "#FFFFFF");
        configValues.put("core_cosmetic_palette_color_canvas", "#FFFFFF");
        configValues.put("core_cosmetic_palette_color_canvas_dark", "#EEEEEE");
        configValues.put("core_cosmetic_palette_color_on_canvas", "#000000");

        Community community = new Community();
        // A fixed positive id of 1, so it passes the same checks as a real community id.
        community.setId(1);
        community.setConfigValues(configValues);
        return community;
    }
}
