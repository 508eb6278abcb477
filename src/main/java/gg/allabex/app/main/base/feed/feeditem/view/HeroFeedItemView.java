/*
 * Renders a hero banner: a large image loaded from a URL, with optional text, subtext, icon and
 * darkening mask, all sized and colored from the item's string config values. init inflates the
 * layout and injects views, then applies fixed styling in _initThematic before filling the item's
 * data in _initContent. update swaps the item and reruns only _initContent, so that method sets
 * visibility in both branches to undo the previous item's state. A loading placeholder stays up
 * until the image callback hides it and shows the content container.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.main.base.feed.object.HeroFeedItem;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyGlideImageParserCallback;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

public class HeroFeedItemView extends FeedItemView {

    // Views bound by ButterKnife.
    //#@formatter:skip
    RelativeLayout  rl_root;
    RelativeLayout  rl_content_container;
    ImageView       iv_image;
    ImageView       iv_icon;
    View            v_mask;
    RelativeLayout  rl_text;
    TextView        tv_text;
    TextView        tv_subtext;
    /**
     * Placeholder shown until the main bitmap arrives; it is given the same height as
     * rl_content_container so the item keeps its size while loading.
     */
    RelativeLayout  rl_loading_container;
    TextView        tv_loading;

    // Internal properties.
    protected String                            currentImage = "";

    // Constructor.
    public HeroFeedItemView(final BaseActivity activity, final FeedItem feedItem) {
        super(activity, feedItem);
    }

    // Overrides.
    @Override
    protected void init() {
        super.init();

        // Inflate the view.
        inflate(getContext(), R.layout.misc_hero_feed_item_view, this);

        // ButterKnife injection.
        ButterKnife.inject(this);

        // Init our various pieces.
        _initThematic();
        // Both helpers use the injected fields, so they must run after inflate and
        // ButterKnife.inject; theming set here survives update, which reruns only _initContent.
        _initContent();
    }

    /**
     * Styling that doesn't depend on the item: placeholder label and colors, text typefaces, and
     * the mask's dark background.
     */
    protected void _initThematic() {

        // Loading placeholder.
        rl_loading_container.setBackgroundColor(MyMiscUtil.getColorWithAlpha("#000000", 12));
        tv_loading.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_loading.setText("Loading Image...");
        tv_loading.setAllCaps(true);
        tv_loading.setTextColor(MyMiscUtil.getColorWithAlpha("#000000", 24));

        // Text.
        tv_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD));

        // Subtext.
        tv_subtext.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));

        // Mask.
        v_mask.setBackgroundColor(MyMiscUtil.getColorWithAlpha("#000000", 70));
    }

    /**
     * Every value is cast to String, so a non-String config entry throws ClassCastException; a
     * missing key yields null, which then throws when parsed or when isEmpty is called on it.
     */
    protected void _initContent() {

        // Setup.
        final HeroFeedItem feedItem = (HeroFeedItem) getFeedItem();

        // Get all values.
        final String image = (String) feedItem.getConfigValues().get("image");
        final String height = (String) feedItem.getConfigValues().get("height");
        final String text = (String) feedItem.getConfigValues().get("text");
        final String textColor = (String) feedItem.getConfigValues().get("text_color");
        final String subtext = (String) feedItem.getConfigValues().get("subtext");
        final String subtextColor = (String) feedItem.getConfigValues().get("subtext_color");
        final String iconHeight = (String) feedItem.getConfigValues().get("icon_height");
        final String iconWidth = (String) feedItem.getConfigValues().get("icon_width");
        final String icon = (String) feedItem.getConfigValues().get("icon");
        final String displayMask = (String) feedItem.getConfigValues().get("display_mask");
        final String maskHeight = (String) feedItem.getConfigValues().get("mask_height");

        // Set height.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_loading_container.getLayoutParams();
        // The container height comes from the "height" string, e.g. "240" gives 240 pixels; the
        // same params object is set on both the loading and content containers, so they share that
        // height.
        lp.height = Integer.parseInt(height);
        rl_loading_container.setLayoutParams(lp);
        rl_content_container.setLayoutParams(lp);

        // Set mask height.
        lp = (RelativeLayout.LayoutParams) v_mask.getLayoutParams();
        // The mask height is parsed separately from the container height, so the mask can cover
        // only part of the image.
        lp.height = Integer.parseInt(maskHeight);
        v_mask.setLayoutParams(lp);

        // Text (if non-empty).
        if (!text.isEmpty()) {
            tv_text.setVisibility(View.VISIBLE);
            tv_text.setText(text);
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // otherwise; text_color is only parsed when text is non-empty.
            tv_text.setTextColor(Color.parseColor(textColor));
        } else {
            // GONE rather than INVISIBLE, so the hidden text takes no space, and a previous item's
            // text doesn't remain after update.
            tv_text.setVisibility(View.GONE);
        }

        // Subtext (if non-empty).
        if (!subtext.isEmpty()) {
            tv_subtext.setVisibility(View.VISIBLE);
            // Subtext is read as HTML, so markup such as bold tags renders styled; its color goes
            // through getColorWithAlpha rather than Color.parseColor.
            tv_subtext.setText(Html.fromHtml(subtext));
            tv_subtext.setTextColor(MyMiscUtil.getColorWithAlpha(subtextColor, 70));
        } else {
            tv_subtext.setVisibility(View.GONE);
        }

        // Icon (if non-empty).
        if (!icon.isEmpty()) {
            iv_icon.setVisibility(View.VISIBLE);
            lp = (RelativeLayout.LayoutParams) iv_icon.getLayoutParams();
            // Icon dimensions are parsed only when an icon URL is present, so items without an
            // icon need not supply them.
            lp.height = Integer.parseInt(iconHeight);
            lp.width = Integer.parseInt(iconWidth);
            iv_icon.setLayoutParams(lp);
            MyImageParser.urlToImageView(icon, iv_icon);
        } else {
            iv_icon.setVisibility(View.GONE);
        }

        // If mask is displayed.
        if (Boolean.parseBoolean(displayMask)) {
            // Boolean.parseBoolean is true only for "true" in any letter case; null or any other
            // string hides the mask.
            v_mask.setVisibility(View.VISIBLE);
        } else {
            v_mask.setVisibility(View.GONE);
        }

        // Main image.
        MyImageParser.urlToImageCallback2(image, new MyGlideImageParserCallback() {
            // The placeholder is never made visible again on update, so the previous image stays
            // on screen until the new bitmap replaces it.
            @Override
            public void onResourceReady(final Bitmap bitmap) {

                // Show image.
                rl_loading_container.setVisibility(View.GONE);
                rl_content_container.setVisibility(View.VISIBLE);
                iv_image.setImageBitmap(bitmap);
            }
        });
    }

    // API.
    public void update(final FeedItem feedItem) {
        // The new item must be a HeroFeedItem, or the cast in _initContent throws.
        setFeedItem(feedItem);
        _initContent();
    }
}
