/*
 * Renders a tappable card button with a main text and a subtext that opens the item's link when
 * tapped. init inflates the layout and injects views, then _initThematic sets typefaces and colors
 * before _initContent sets text, visibility and the click handler. Both read config through the
 * inherited feedItem field, and colors fall back to the community palette when the item's values
 * aren't valid colors. There is no update method, so the button shows only the item it was built
 * with.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.util.internal.InterceptRelativeLayout;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.link.MyLinkHelper;
import gg.allabex.app.view.WyaTextView;

public class LargeButtonFeedItemView extends FeedItemView {

    // Views bound by ButterKnife.
    //#@formatter:skip
    InterceptRelativeLayout rl_root;
    CardView                cv_root;
    WyaTextView             tv_text;
    WyaTextView             tv_subtext;

    // Constructor.
    public LargeButtonFeedItemView(final BaseActivity activity, final FeedItem feedItem) {
        super(activity, feedItem);
    }

    @Override
    protected void init() {
        super.init();

        // Inflate the view.
        inflate(getContext(), R.layout.misc_large_button_feed_item_view, this);

        // ButterKnife injection.
        ButterKnife.inject(this);

        // Init our various pieces.
        _initThematic();
        // Both steps use the injected fields, so they must follow ButterKnife.inject.
        _initContent();
    }

    protected void _initThematic() {

        final Typeface typefaceTextExtraBold = MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_BOLD);
        final Typeface typefaceContent = MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE);
        final Typeface typefaceNav = MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE);

        // text.
        tv_text.setTypeface(typefaceTextExtraBold);

        // subtext.
        tv_subtext.setTypeface(typefaceContent);

        // Colors from the item's config. A missing key reads as "null", which is no valid color.
        final String bgColor = String.valueOf(feedItem.getConfigValues().get("bg_color")).trim();
        final String fgColor = String.valueOf(feedItem.getConfigValues().get("text_color")).trim();
        final String finalBgColor;
        final String finalFgColor;

        // If invalid colors, fall back to defaults.
        if (!MyMiscUtil.isValidColor(bgColor)) {
            // With no valid bg_color, the card uses the community canvas color, and the text falls
            // back to the on-canvas color below.
            finalBgColor = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_canvas);
        } else {
            finalBgColor = bgColor;
        }
        if (!MyMiscUtil.isValidColor(fgColor)) {
            finalFgColor = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas);
        } else {
            finalFgColor = fgColor;
        }

        // Set bg-color.
        cv_root.setCardBackgroundColor(Color.parseColor(finalBgColor));

        // Full opacity for main text on a white background.
        final Boolean bgIsWhite = finalBgColor.toUpperCase().equals("#FFFFFF");
        // The white check is an exact string match after upper-casing, so "#ffffff" counts and
        // raises the main text alpha from 87 to 100, but a short or eight-digit form of white does
        // not.
        final int mainTextAlpha = bgIsWhite ? 100 : 87;
        final int navTextAlpha = 54;
        final int buttonBorderAlpha = bgIsWhite ? 100 : 54;

        // Main + nav text color.
        tv_text.setTextColor(MyMiscUtil.getColorWithAlpha(finalFgColor, mainTextAlpha));
        // The subtext alpha stays at 54 whatever the background.
        tv_subtext.setTextColor(MyMiscUtil.getColorWithAlpha(finalFgColor, navTextAlpha));

        // Apply ripple.
        MyMiscUtil.applyRippleEffect(rl_root);
    }

    /**
     * Missing "text" or "subtext" keys give null, and isEmpty then throws; empty strings hide the
     * matching view instead.
     */
    protected void _initContent() {

        // Setup.
        final String text = (String) feedItem.getConfigValues().get("text");
        final String subtext = (String) feedItem.getConfigValues().get("subtext");

        // Set values.
        tv_text.setText(text);
        tv_subtext.setText(subtext);

        // Show/hide text, if empty.
        if (text.isEmpty()) {
            tv_text.setVisibility(View.GONE);
        } else {
            tv_text.setVisibility(View.VISIBLE);
        }
        if (subtext.isEmpty()) {
            tv_subtext.setVisibility(View.GONE);
        } else {
            tv_subtext.setVisibility(View.VISIBLE);
        }

        // Add link.
        rl_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The link is read from the item's config each time the button is tapped, not when
                // the listener is set.
                MyLinkHelper.goToLink((String) feedItem.getConfigValues().get("link"));
            }
        });
    }
}
