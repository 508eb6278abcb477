/*
 * A SimpleFeedFragment that also serves as an icon tab. The icon and content description both
 * depend on whether type is exactly "guide", so a page built with any other type shows the message
 * icon and "Posts".
 */
package gg.allabex.app.main.base.advancedfeed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.main.base.base.IconFragment;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

/**
 * A SimpleFeedFragment shown as an icon tab: a book for the guide, a message bubble for posts.
 */
public class SimpleFeedIconFragment extends SimpleFeedFragment implements IconFragment {

    @Override
    public Drawable getIcon() {
        // The icon is tinted white, and only "guide" selects the book icon.
        if (type.equals("guide")) {
            return MyMiscUtil.getColoredResource(R.drawable.baseline_book_24, Color.WHITE);
        }
        return MyMiscUtil.getColoredResource(R.drawable.ic_message_white_24dp, Color.WHITE);
    }

    @Override
    public String getContentDescription() {
        if (type.equals("guide")) {
            return "Guide";
        }
        return "Posts";
    }

    /**
     * Serialises the object to JSON and stores it, with the type, under the keys that
     * SimpleFeedFragment.onCreate reads back.
     */
    public static SimpleFeedIconFragment newInstanceForCoreObject(CoreObject coreObject, String type) {
        SimpleFeedIconFragment fragment = new SimpleFeedIconFragment();
        // type is set on the field straight away and again in the arguments; onCreate re-reads
        // KEY_TYPE, so the argument copy is what survives re-creation.
        fragment.type = type;
        Bundle args = new Bundle();
        args.putString("KEY_CORE_OBJECT_STRING", MyJSONWrite.writeAsString(coreObject));
        args.putString("KEY_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }
}
