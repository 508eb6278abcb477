/*
 * Maps fixed typeface keys to system font families and styles, and loads font files from the
 * assets folder. getTypefaceByKey builds a Typeface from a family name and a style on every call.
 * getTypeface instead reads a file under "fonts/" and falls back to a default when it can't.
 */
package gg.allabex.app.util.internal;

import android.graphics.Typeface;

import gg.allabex.app.base.BaseApplication;

/**
 * The app's typefaces, looked up by key. The keys map to the system font families.
 */
public class MyTheme
{
    /**
     * The keys are compile-time constants because getTypefaceByKey uses them as switch case
     * labels, so each must stay distinct.
     */
    public static final String KEY_LOGO_TYPEFACE = "logo_typeface";
    public static final String KEY_H1_TYPEFACE = "h1_typeface";
    public static final String KEY_CONTENT_TYPEFACE = "content_typeface";
    public static final String KEY_CONTENT_TYPEFACE_LIGHT = "content_typeface_light";
    public static final String KEY_CONTENT_TYPEFACE_MEDIUM = "content_typeface_medium";
    public static final String KEY_CONTENT_TYPEFACE_BOLD = "content_typeface_bold";
    public static final String KEY_CONTENT_TYPEFACE_ITALIC = "content_typeface_italic";
    public static final String KEY_READABLE_CONTENT_TYPEFACE = "readable_content_typeface";
    public static final String KEY_READABLE_CONTENT_TYPEFACE_MEDIUM = "readable_content_typeface_medium";
    public static final String KEY_READABLE_CONTENT_TYPEFACE_BOLD = "readable_content_typeface_bold";

    // An unknown key gives the default typeface.
    public static Typeface getTypefaceByKey(String key)
    {
        // Switching on a null String throws NullPointerException, so the key must not be null.
        switch (key) {
            case KEY_LOGO_TYPEFACE:
                return Typeface.create("sans-serif-condensed", Typeface.BOLD);
            case KEY_H1_TYPEFACE:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case KEY_CONTENT_TYPEFACE:
                return Typeface.create("sans-serif", Typeface.NORMAL);
            case KEY_CONTENT_TYPEFACE_LIGHT:
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            case KEY_CONTENT_TYPEFACE_MEDIUM:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case KEY_CONTENT_TYPEFACE_BOLD:
                return Typeface.create("sans-serif", Typeface.BOLD);
            case KEY_CONTENT_TYPEFACE_ITALIC:
                return Typeface.create("sans-serif", Typeface.ITALIC);
            case KEY_READABLE_CONTENT_TYPEFACE:
                return Typeface.create("serif", Typeface.NORMAL);
            case KEY_READABLE_CONTENT_TYPEFACE_MEDIUM:
                return Typeface.create("serif", Typeface.NORMAL);
            case KEY_READABLE_CONTENT_TYPEFACE_BOLD:
                return Typeface.create("serif", Typeface.BOLD);
            default:
                return Typeface.DEFAULT;
        }
    }

    /**
     * A font file from the app's assets folder "fonts/". The app ships no font files, so a missing
     * file gives the bold default typeface.
     */
    public static Typeface getTypeface(String fontFile)
    {
        try {
            // The name is appended to "fonts/", e.g. "logo.ttf" reads "fonts/logo.ttf".
            // createFromAsset throws a RuntimeException when the asset can't be read, and the
            // broad catch turns that into the fallback.
            return Typeface.createFromAsset(BaseApplication.getAppContext().getAssets(), "fonts/" + fontFile);
        } catch (Exception e) {
            return Typeface.DEFAULT_BOLD;
        }
    }
}
