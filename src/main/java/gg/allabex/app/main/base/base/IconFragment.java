package gg.allabex.app.main.base.base;

import android.graphics.drawable.Drawable;

/**
 * A pager page shown as an icon tab.
 */
public interface IconFragment {

    Drawable getIcon();

    String getContentDescription();
}
