/*
 * Renders one configurable feed card from a map of config values and keeps it in step with taps on
 * the card. init inflates the layout, binds the view fields, applies typefaces and ripples once,
 * then runs _initThematic and _initContent. update reruns only those last two for a new item, so
 * the same view can be reused. _initThematic resolves the background and text colors into the
 * bgColor and textColor fields, which _initContent, the checklist rows and the link rows read
 * afterwards, so it has to run first. Taps on the favorite button and checklist rows change the
 * item locally first and then send the new state through PageBlockModel.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.base.feed.feeditem.view.basicfeeditem.ChecklistItem;
import gg.allabex.app.main.base.feed.object.BasicFeedItem;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.main.base.pageblock.PageBlockModel;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.util.external.CardHeaderImageView;
import gg.allabex.app.util.internal.InterceptLinearLayout;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyGlideImageParserCallback;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.imageparser.MyImageParserCallback;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.link.MyLinkHelper;
import gg.allabex.app.view.WyaCardView;
import gg.allabex.app.view.WyaImageView;
import gg.allabex.app.view.WyaTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Every config lookup below goes through feedItem's config map, and each value is cast to String.
 */
public class BasicFeedItemView extends FeedItemView {

    /**
     * These fields are filled by the generated injector after inflation and stay null until init
     * has run ButterKnife.inject.
     */
    WyaTextView tv_title;
    WyaTextView tv_subtitle;
    WyaTextView tv_supporting_text;
    CardHeaderImageView iv_header_img;
    RelativeLayout rl_root;
    RelativeLayout rl_inner_container;
    WyaCardView cv_root;
    RelativeLayout rl_bg_img;
    ImageView iv_bg_img;
    View v_bg_img_mask;
    LinearLayout ll_links;
    LinearLayout ll_checklist_items;
    WyaImageView iv_icon_img;
    InterceptLinearLayout ll_container;
    RelativeLayout rl_favorite_button_container;
    ImageView iv_favorite_button;
    LinearLayout ll_overline;
    ImageView iv_overline;
    TextView tv_overline;

    /**
     * Background color string after the fallback to the community canvas color. _initContent reads
     * it for the white-card checks and the favorite colors.
     */
    String bgColor;
    /**
     * Text color string after the fallback to the on-canvas color. It is the fallback tint for the
     * favorite icons, the overline text and the checklist boxes, and the color for "default" link
     * text.
     */
    String textColor;


    public BasicFeedItemView(BaseActivity activity, FeedItem feedItem)
    {
        super(activity, feedItem);
    }


    @Override
    protected void init()
    {
        // The base init runs first. Inflating into this view gives the injector the children it
        // must find, so inject has to follow inflate and precede _initializeView, which touches
        // the fields.
        super.init();

        inflate(getContext(), R.layout.misc_basic_feed_item_view, this);
        ButterKnife.inject(this);

        _initializeView();
        _initThematic();
        _initContent();
    }


    /**
     * Swaps in another item and repaints its colors and content. Typefaces and ripples from
     * _initializeView carry over. The content pass sets both the shown and hidden state of each
     * section, so the previous item's state is overwritten.
     */
    public void update(FeedItem feedItem)
    {
        setFeedItem(feedItem);

        _initThematic();
        _initContent();
    }


    /**
     * Holds only styling that doesn't depend on the item, which is why update skips it.
     */
    protected void _initializeView()
    {
        // The title uses the medium face and the subtitle and overline the regular face. The
        // supporting text uses the face stored under the same key as the regular one.
        Typeface typefaceMedium = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);
        Typeface typefaceRegular = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);
        Typeface typefaceLight = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_LIGHT);
        Typeface typefaceCondensed = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);

        tv_title.setTypeface(typefaceMedium);
        tv_subtitle.setTypeface(typefaceRegular);
        tv_supporting_text.setTypeface(typefaceCondensed);
        tv_overline.setTypeface(typefaceRegular);

        // Gives the three tappable areas touch feedback; whether they react to taps is decided per
        // item in _initContent.
        MyMiscUtil.applyRippleEffect(rl_inner_container);
        MyMiscUtil.applyRippleEffect(ll_container);
        MyMiscUtil.applyRippleEffect(rl_favorite_button_container);
    }


    protected void _initThematic()
    {
        // Values are trimmed before validation, so surrounding spaces don't make an otherwise
        // valid color fall back to the palette.
        String bgColor = (String) feedItem.getConfigValues().get("bg_color");
        bgColor = bgColor.trim();
        this.bgColor = bgColor;

        String textColor = (String) feedItem.getConfigValues().get("text_color");
        textColor = textColor.trim();
        this.textColor = textColor;

        if (!MyMiscUtil.isValidColor(this.bgColor))
        { this.bgColor = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_canvas); }

        if (!MyMiscUtil.isValidColor(this.textColor))
        {
            this.textColor = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas);
        }

        // After the fallback, bgColor is either a value that passed isValidColor or the palette
        // canvas color, and it becomes the card background.
        cv_root.setCardBackgroundColor(Color.parseColor(this.bgColor));

        String bgColorMaskOpacityRaw = (String) feedItem.getConfigValues().get("bg_img_mask_opacity");

        // Mask opacity defaults to 75 and is replaced only by a numeric config value. For example,
        // "40" gives the mask view the background color with alpha 40.
        int bgColorMaskOpacity = 75;
        if (MyMiscUtil.isNumeric(bgColorMaskOpacityRaw))
        {
            bgColorMaskOpacity = Integer.parseInt(bgColorMaskOpacityRaw);
        }

        int bgColorMaskColor = MyMiscUtil.getColorWithAlpha(this.bgColor, bgColorMaskOpacity);
        v_bg_img_mask.setBackgroundColor(bgColorMaskColor);

        // Only an exact match with "#FFFFFF", ignoring case, counts as white here; other spellings
        // keep the non-white opacities.
        Boolean bgIsWhite = this.bgColor.toUpperCase().equals("#FFFFFF");
        int titleOpacity = 100;
        int subtitleOpacity = 100;
        int supportingTextOpacity = 100;

        // On a white card the title and supporting text drop to 87 and the subtitle to 24.
        // Otherwise only the subtitle is dimmed, to 54.
        if (bgIsWhite)
        {
            titleOpacity = 87;
            subtitleOpacity = 24;
            supportingTextOpacity = 87;
        }
        else
        {
            titleOpacity = 100;
            subtitleOpacity = 54;
            supportingTextOpacity = 100;
        }

        tv_title.setTextColor(MyMiscUtil.getColorWithAlpha(this.textColor, titleOpacity));
        tv_subtitle.setTextColor(MyMiscUtil.getColorWithAlpha(this.textColor, subtitleOpacity));
        tv_supporting_text.setTextColor(MyMiscUtil.getColorWithAlpha(this.textColor, supportingTextOpacity));
        // The overline text starts at the text color with alpha 54; _initContent may recolor it
        // with the overline icon color.
        tv_overline
                .setTextColor(MyMiscUtil.getColorWithAlpha(this.textColor, 54));
    }


    protected void _initContent()
    {
        // Cast once so the favorite click listener set below can capture this item and flip its
        // flag.
        final BasicFeedItem basicFeedItem = (BasicFeedItem) getFeedItem();

        String bgImgUrl = (String) feedItem.getConfigValues().get("bg_img");

        // Every optional section sets both its visible and its hidden state, because update reuses
        // this view for other items.
        if (!bgImgUrl.isEmpty())
        {
            rl_bg_img.setVisibility(VISIBLE);
            MyImageParser.urlToImageView(bgImgUrl, iv_bg_img);
        }
        else
        {
            rl_bg_img.setVisibility(GONE);
        }

        String headerImgUrl = (String) feedItem.getConfigValues().get("header_img");
        if (!headerImgUrl.isEmpty())
        {
            iv_header_img.setVisibility(VISIBLE);
            MyImageParser.urlToImageView(headerImgUrl, iv_header_img);
            // A config value that isn't a String makes the cast throw; the image stays visible and
            // only a log line is written.
            try {
                String altText = (String) feedItem.getConfigValues().get("header_img_alt_text");
                iv_header_img.setContentDescription(altText);
            }
            catch (Exception e)
            {
                MyLog.quickLog("Exception attempting to set content description for ImageFeedItem");
            }
        }
        else
        {
            iv_header_img.setVisibility(GONE);
            // Clears any description left from a previous item.
            iv_header_img.setContentDescription("");
        }

        String iconImgUrl = (String) feedItem.getConfigValues().get("icon_img");
        String iconImgType = (String) feedItem.getConfigValues().get("icon_img_type");
        String iconImgRounded = (String) feedItem.getConfigValues().get("icon_img_rounded");
        String iconImgSize = (String) feedItem.getConfigValues().get("icon_img_size");

        if (!iconImgUrl.isEmpty())
        {
            // Any icon_img_type other than "fit_center" crops the icon to fill its bounds.
            if (iconImgType.equals("fit_center"))
            {
                iv_icon_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            else
            {
                iv_icon_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // Only the exact string "true" rounds the corners, with a 14dp radius converted to
            // pixels.
            if (iconImgRounded.equals("true"))
            {
                iv_icon_img.setCornerRadius(MyMiscUtil.dpToPx(BaseApplication.getAppContext(), 14.0F));
            }
            else
            {
                iv_icon_img.setCornerRadius(0.0F);
            }

            // A numeric size such as "48" sets both width and height to 48dp in pixels. It also
            // marks the view with the custom-size tag, which the next branch checks.
            if (!iconImgSize.equals("default") && MyMiscUtil.isNumeric(iconImgSize))
            {
                iv_icon_img.setTag(R.string.custom_image_size, true);
                int customImgSize = Integer.parseInt(iconImgSize);

                // The cast requires the icon's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams iconImgParams = (RelativeLayout.LayoutParams) iv_icon_img.getLayoutParams();
                iconImgParams.height = MyMiscUtil.dpToPx(BaseApplication.getAppContext(), (float) customImgSize);
                iconImgParams.width  = MyMiscUtil.dpToPx(BaseApplication.getAppContext(), (float) customImgSize);
                iv_icon_img.setLayoutParams(iconImgParams);
            }
            // Restore the default 28dp size only if a custom size was applied earlier
            else if (iv_icon_img.getTag(R.string.custom_image_size) != null &&
                     iv_icon_img.getTag(R.string.custom_image_size).equals(true))
            {
                iv_icon_img.setTag(R.string.custom_image_size, false);

                RelativeLayout.LayoutParams iconImgParams = (RelativeLayout.LayoutParams) iv_icon_img.getLayoutParams();
                iconImgParams.height = MyMiscUtil.dpToPx(BaseApplication.getAppContext(), 28.0F);
                iconImgParams.width  = MyMiscUtil.dpToPx(BaseApplication.getAppContext(), 28.0F);
                iv_icon_img.setLayoutParams(iconImgParams);
            }

            iv_icon_img.setVisibility(VISIBLE);
            // The image loads after scale type, corners and size are set, so it is drawn with the
            // current item's settings.
            MyImageParser.urlToImageView(iconImgUrl, iv_icon_img);
            try
            {
                String altText = (String) feedItem.getConfigValues().get("icon_img_alt_text");
                iv_icon_img.setContentDescription(altText);
            }
            catch (Exception e)
            {
                MyLog.quickLog("Exception attempting to set content description for ImageFeedItem");
            }
        }
        else
        {
            iv_icon_img.setVisibility(GONE);
            iv_icon_img.setContentDescription("");
        }

        final String title = (String) feedItem.getConfigValues().get("title");
        String subtitle = (String) feedItem.getConfigValues().get("subtitle");
        final String supportingText = (String) feedItem.getConfigValues().get("supporting_text");
        String supportingTextColor = (String) feedItem.getConfigValues().get("supporting_text_color");
        String overlineText = (String) feedItem.getConfigValues().get("overline_text");
        final String overlineIcon = (String) feedItem.getConfigValues().get("overline_icon");
        String overlineIconColor = (String) feedItem.getConfigValues().get("overline_icon_color");

        // An invalid overline icon color falls back to the community primary color.
        if (!MyMiscUtil.isValidColor(overlineIconColor))
        { overlineIconColor = CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_primary); }

        tv_title.setText(title);
        tv_subtitle.setText(subtitle.trim());
        // With this flag, paragraphs are separated by a single line break rather than a blank
        // line.
        tv_supporting_text.setText(Html.fromHtml(supportingText.trim(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        tv_overline.setText(overlineText);

        if (title.isEmpty())
        { tv_title.setVisibility(GONE); }
        else
        { tv_title.setVisibility(VISIBLE); }

        if (subtitle.isEmpty())
        { tv_subtitle.setVisibility(GONE); }
        else
        { tv_subtitle.setVisibility(VISIBLE); }

        if (supportingText.isEmpty())
        { tv_supporting_text.setVisibility(GONE); }
        else
        {
            tv_supporting_text.setVisibility(VISIBLE);

            // If supporting_text_max_lines is missing or not an integer, parsing throws and the
            // catch lifts the limit of a previous item. A value of 0 hides the text entirely.
            try
            {
                String maxLinesRaw = (String) feedItem.getConfigValues().get("supporting_text_max_lines");
                int maxLines = Integer.parseInt(maxLinesRaw);
                tv_supporting_text.setMaxLines(maxLines);

                if (maxLines == 0)
                { tv_supporting_text.setVisibility(GONE); }
                else
                { tv_supporting_text.setVisibility(VISIBLE); }
            }
            catch (Exception e) { tv_supporting_text.setMaxLines(Integer.MAX_VALUE); }
        }

        // Replaces the color set in _initThematic with supporting_text_color. If getColorWithAlpha
        // throws on that value, the empty catch keeps the thematic color. The white check reads
        // the bgColor field, so "#ffffff" gives alpha 87.
        try
        {
            int supportingTextAlpha =  100;
            if (bgColor.toUpperCase().equals("#FFFFFF"))
            { supportingTextAlpha = 87; }

            tv_supporting_text.setTextColor(MyMiscUtil.getColorWithAlpha(supportingTextColor, supportingTextAlpha));
        }
        catch (Exception e) {}

        // Copied into a final local so the asynchronous icon callback below can capture it.
        final String overlineIconColorFinal = overlineIconColor;
        String textColor = this.textColor;
        // The overline text takes the icon color when that color parses, and otherwise keeps the
        // card's text color. This local shadows the field only inside this method.
        try { Color.parseColor(overlineIconColor); textColor = overlineIconColor; } catch (Exception e) { }

        // The row hides only when both the text and the icon are empty; otherwise each part is
        // shown or hidden on its own.
        if (overlineText.isEmpty() && overlineIcon.isEmpty())
        { ll_overline.setVisibility(GONE); }
        else
        {
            ll_overline.setVisibility(VISIBLE);

            if (!overlineText.isEmpty())
            {
                tv_overline.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 54));
                tv_overline.setVisibility(VISIBLE);
                tv_overline.setText(overlineText);
            }
            else
            {
                tv_overline.setVisibility(GONE);
            }

            if (!overlineIcon.isEmpty())
            {
                iv_overline.setVisibility(VISIBLE);

                // The icon loads asynchronously. The callback wraps the bitmap in a drawable and
                // tints it with the overline icon color before showing it.
                MyImageParser.urlToImageCallback2(overlineIcon, new MyGlideImageParserCallback()
                {
                    @Override
                    public void onResourceReady(Bitmap bitmap)
                    {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(BasicFeedItemView.this.getResources(), bitmap);
                        Drawable tintedDrawable = MyMiscUtil.getDrawableWithTint(bitmapDrawable, Color.parseColor(overlineIconColorFinal));
                        iv_overline.setImageDrawable(tintedDrawable);
                    }
                });
            }
            else
            {
                iv_overline.setVisibility(GONE);
            }
        }

        String hasFavoriting = (String) feedItem.getConfigValues().get("favoriting_enabled");
        String favoritedColor = (String) feedItem.getConfigValues().get("favorited_color");
        final String favoritedIcon = (String) feedItem.getConfigValues().get("favorited_icon");
        String unfavoritedColor = (String) feedItem.getConfigValues().get("unfavorited_color");
        final String unfavoritedIcon = (String) feedItem.getConfigValues().get("unfavorited_icon");

        // The favorited color falls back to the text color, or to the community primary color when
        // the background parses to opaque white. For example, a bg of "#FFFFFF" with no
        // favorited_color gives the primary color.
        if (!MyMiscUtil.isValidColor(favoritedColor))
        { favoritedColor = this.textColor; if (Color.parseColor(bgColor) == Color.WHITE) { favoritedColor = CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_primary); } }
        // Final copies let the icon callbacks capture the resolved colors.
        final String favoritedColor2 = favoritedColor;

        // The unfavorited color falls back only to the text color, with no white-background case.
        if (!MyMiscUtil.isValidColor(unfavoritedColor))
        { unfavoritedColor = this.textColor; }
        final String unfavoritedColor2 = unfavoritedColor;

        // Only the exact string "true" enables favoriting.
        if (hasFavoriting.equals("true"))
        {
            rl_favorite_button_container.setVisibility(VISIBLE);
            rl_favorite_button_container.setClickable(true);

            // A tap flips the item's flag first, redraws the icon for the new state, then sends
            // the change. Both request callbacks are empty, so the flag and icon stay as set
            // whether or not the request succeeds.
            rl_favorite_button_container.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (basicFeedItem.getIsFavorited())
                    {
                        basicFeedItem.setIsFavorited(false);

                        // Local drawable resources are tinted via getColoredResource. Remote
                        // bitmaps get a SRC_ATOP color filter that paints the color over the
                        // bitmap's opaque pixels. On failure the error drawable is shown untinted.
                        MyImageParser.urlToImageCallback(unfavoritedIcon, iv_favorite_button, new MyImageParserCallback()
                        {
                            @Override
                            public void onImageLoadedLocally(int drawableResId)
                            {
                                Drawable tintedDrawable = MyMiscUtil.getColoredResource(drawableResId, unfavoritedColor2);
                                iv_favorite_button.setImageDrawable(tintedDrawable);
                            }

                            @Override
                            public void onImageLoadedRemotely(Bitmap bitmap)
                            {
                                BitmapDrawable drawable = new BitmapDrawable(BaseApplication.getAppContext().getResources(), bitmap);
                                drawable.setColorFilter(Color.parseColor(unfavoritedColor2), PorterDuff.Mode.SRC_ATOP);
                                iv_favorite_button.setImageDrawable(drawable);
                            }

                            @Override
                            public void onImageLoadingFailed(Drawable errorDrawable)
                            {
                                iv_favorite_button.setImageDrawable(errorDrawable);
                            }
                        });

                        // The item's page block id tells the request which block to unfavorite.
                        PageBlockModel.unfavoritePageBlock(feedItem.getPbId(), new MyRequestCallback() {
                            @Override
                            public void onFailure(MyResponse response, IOException e) {

                            }

                            @Override
                            public void onSuccess(MyResponse response, String responseString) {

                            }
                        });
                    }
                    else
                    {
                        basicFeedItem.setIsFavorited(true);

                        MyImageParser.urlToImageCallback(favoritedIcon, iv_favorite_button, new MyImageParserCallback()
                        {
                            @Override
                            public void onImageLoadedLocally(int drawableResId)
                            {
                                Drawable tintedDrawable = MyMiscUtil.getColoredResource(drawableResId, favoritedColor2);
                                iv_favorite_button.setImageDrawable(tintedDrawable);
                            }

                            @Override
                            public void onImageLoadedRemotely(Bitmap bitmap)
                            {
                                BitmapDrawable drawable = new BitmapDrawable(BaseApplication.getAppContext().getResources(), bitmap);
                                drawable.setColorFilter(Color.parseColor(favoritedColor2), PorterDuff.Mode.SRC_ATOP);
                                iv_favorite_button.setImageDrawable(drawable);
                            }

                            @Override
                            public void onImageLoadingFailed(Drawable errorDrawable)
                            {
                                iv_favorite_button.setImageDrawable(errorDrawable);
                            }
                        });

                        // Same flow as the unfavorite branch, with the favorited icon and color
                        // and the favorite request.
                        PageBlockModel.favoritePageBlock(feedItem.getPbId(), new MyRequestCallback() {
                            @Override
                            public void onFailure(MyResponse response, IOException e) {

                            }

                            @Override
                            public void onSuccess(MyResponse response, String responseString) {

                            }
                        });
                    }
                }
            });

            // Draws the starting icon from the item's current flag, with the same tinting rules as
            // the click handler.
            if (basicFeedItem.getIsFavorited())
            {
                MyImageParser.urlToImageCallback(favoritedIcon, iv_favorite_button, new MyImageParserCallback()
                {
                    @Override
                    public void onImageLoadedLocally(int drawableResId)
                    {
                        Drawable tintedDrawable = MyMiscUtil.getColoredResource(drawableResId, favoritedColor2);
                        iv_favorite_button.setImageDrawable(tintedDrawable);
                    }

                    @Override
                    public void onImageLoadedRemotely(Bitmap bitmap)
                    {
                        BitmapDrawable drawable = new BitmapDrawable(BaseApplication.getAppContext().getResources(), bitmap);
                        drawable.setColorFilter(Color.parseColor(favoritedColor2), PorterDuff.Mode.SRC_ATOP);
                        iv_favorite_button.setImageDrawable(drawable);
                    }

                    @Override
                    public void onImageLoadingFailed(Drawable errorDrawable)
                    {
                        iv_favorite_button.setImageDrawable(errorDrawable);
                    }
                });
            }
            else
            {
                MyImageParser.urlToImageCallback(unfavoritedIcon, iv_favorite_button, new MyImageParserCallback()
                {
                    @Override
                    public void onImageLoadedLocally(int drawableResId)
                    {
                        Drawable tintedDrawable = MyMiscUtil.getColoredResource(drawableResId, unfavoritedColor2);
                        iv_favorite_button.setImageDrawable(tintedDrawable);
                    }

                    @Override
                    public void onImageLoadedRemotely(Bitmap bitmap)
                    {
                        BitmapDrawable drawable = new BitmapDrawable(BaseApplication.getAppContext().getResources(), bitmap);
                        drawable.setColorFilter(Color.parseColor(unfavoritedColor2), PorterDuff.Mode.SRC_ATOP);
                        iv_favorite_button.setImageDrawable(drawable);
                    }

                    @Override
                    public void onImageLoadingFailed(Drawable errorDrawable)
                    {
                        iv_favorite_button.setImageDrawable(errorDrawable);
                    }
                });
            }
        }
        else
        {
            rl_favorite_button_container.setVisibility(GONE);
        }

        // Both rebuild their rows from the current item and read the textColor field resolved in
        // _initThematic.
        _addChecklistItems();
        _addLinks();

        final String link = (String) feedItem.getConfigValues().get("link");
        // A non-empty link makes both containers open it on tap, with the same link captured in
        // each listener.
        if (!link.isEmpty())
        {
            ll_container.setClickable(true);
            rl_inner_container.setClickable(true);

            rl_inner_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLinkHelper.goToLink(link);
                }
            });

            ll_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLinkHelper.goToLink(link);
                }
            });

            // The root becomes one accessibility node with a combined description, and the inner
            // container's children are hidden. For example, overline "News" and title "Event" are
            // read as "News, Event", and an empty overline gives ", Event".
            rl_root.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            rl_inner_container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            rl_root.setContentDescription(overlineText + ", " + title);
        }
        else
        {
            // Turning clickability off keeps listeners left from a previous item from reacting to
            // taps, and the accessibility settings return to their defaults.
            rl_inner_container.setClickable(false);
            ll_container.setClickable(false);
            rl_root.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            rl_inner_container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            rl_root.setContentDescription("");
        }
    }


    /**
     * Builds one row per checklist item. A null or empty list hides the container and returns
     * before removing old rows, which stay hidden along with it.
     */
    public void _addChecklistItems()
    {
        ArrayList<ChecklistItem> checklistItems = ((BasicFeedItem) feedItem).getChecklistItems();

        if (checklistItems == null || checklistItems.size() == 0)
        { ll_checklist_items.setVisibility(GONE); return; }

        ll_checklist_items.setVisibility(VISIBLE);
        ll_checklist_items.removeAllViews();

        for (int i = 0; i < checklistItems.size(); i++)
        {

            final ChecklistItem checkListItem = checklistItems.get(i);
            String linkIdCurrent = Integer.toString(checkListItem.getPbciId());
            String linkTextCurrent = checkListItem.getPbciText();
            int checklistStatus = checkListItem.getPbciStatusForLoggedInUser();


            // Inflated with no parent, so the XML root's layout attributes are not applied and the
            // row gets its params from addView below.
            final View articleLinkSimpleView = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.misc_article_link_simple, null, false);

            RelativeLayout rl_link_root = (RelativeLayout) articleLinkSimpleView.findViewById(R.id.rl_link_root);
            TextView tv_link_text = (TextView) articleLinkSimpleView.findViewById(R.id.tv_link_text);
            final ImageView iv_link_img = (ImageView) articleLinkSimpleView.findViewById(R.id.iv_link_img);
            ImageView iv_go = (ImageView) articleLinkSimpleView.findViewById(R.id.iv_go);

            // The row layout is shared with the link rows; here the go arrow is hidden and the
            // image slot holds the checkbox.
            iv_go.setVisibility(GONE);
            tv_link_text.setTypeface(MyTheme.getTypeface("Gotham-Bold.otf"));
            tv_link_text.setTextColor(CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_canvas));
            tv_link_text.setText(Html.fromHtml(linkTextCurrent));

            // Status 1 draws the empty box, and any other status draws the checked box.
            if (checklistStatus == 1)
            {
                iv_link_img.setVisibility(VISIBLE);
                iv_link_img.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.baseline_check_box_outline_blank_24, textColor));
            }
            else
            {
                iv_link_img.setVisibility(VISIBLE);
                iv_link_img.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.baseline_check_box_24, textColor));
            }

            MyMiscUtil.applyRippleEffect(rl_link_root);

            rl_link_root.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    // Reads the status at tap time rather than the value captured when the row was
                    // built, so repeated taps alternate 1, 2, 1. Any status other than 1 maps to
                    // 1.
                    int newChecklistStatus = checkListItem.getPbciStatusForLoggedInUser();
                    newChecklistStatus = (newChecklistStatus == 1) ? 2 : 1;

                    // Status 2 is checked and 1 unchecked. The item and icon change before the
                    // request is sent, and the empty callbacks leave them as set if it fails.
                    if (newChecklistStatus == 2)
                    {
                        checkListItem.setPbciStatusForLoggedInUser(newChecklistStatus);
                        Drawable tintedDrawable = MyMiscUtil.getColoredResource(R.drawable.baseline_check_box_24, textColor);
                        iv_link_img.setImageDrawable(tintedDrawable);
                    }
                    else
                    {
                        checkListItem.setPbciStatusForLoggedInUser(newChecklistStatus);
                        Drawable tintedDrawable = MyMiscUtil.getColoredResource(R.drawable.baseline_check_box_outline_blank_24, textColor);
                        iv_link_img.setImageDrawable(tintedDrawable);
                    }

                    PageBlockModel.setChecklistItemStatus(checkListItem.getPbciId(), newChecklistStatus, new MyRequestCallback() {
                        @Override
                        public void onFailure(MyResponse response, IOException e) {

                        }

                        @Override
                        public void onSuccess(MyResponse response, String responseString) {

                        }
                    });
                }
            });


            ll_checklist_items.addView(articleLinkSimpleView);
        }
    }


    /**
     * Collects up to three links, in order 1, 2, 3, each included only when its link_exists flag
     * is the exact string "true". It then rebuilds the rows.
     */
    public void _addLinks()
    {
        ArrayList<CustomListRowLink> customListRowLinks = new ArrayList<>();

        if (feedItem.getConfigValues().get("link_exists_1").equals("true"))
        { customListRowLinks.add(new CustomListRowLink(1, feedItem.getConfigValues())); }

        if (feedItem.getConfigValues().get("link_exists_2").equals("true"))
        { customListRowLinks.add(new CustomListRowLink(2, feedItem.getConfigValues())); }

        if (feedItem.getConfigValues().get("link_exists_3").equals("true"))
        { customListRowLinks.add(new CustomListRowLink(3, feedItem.getConfigValues())); }

        if (customListRowLinks.size() == 0)
        { ll_links.setVisibility(GONE); }
        else
        { ll_links.setVisibility(VISIBLE); }

        // Old rows are removed even when the container is hidden, so no link from a previous item
        // remains.
        ll_links.removeAllViews();

        for (final CustomListRowLink customListRowLink : customListRowLinks)
        {
            View articleLinkSimpleView = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.misc_article_link_simple, null, false);

            RelativeLayout rl_link_root = (RelativeLayout) articleLinkSimpleView.findViewById(R.id.rl_link_root);
            TextView tv_link_text = (TextView) articleLinkSimpleView.findViewById(R.id.tv_link_text);
            ImageView iv_link_img = (ImageView) articleLinkSimpleView.findViewById(R.id.iv_link_img);
            ImageView iv_go = (ImageView) articleLinkSimpleView.findViewById(R.id.iv_go);

            iv_go.setVisibility(GONE);
            tv_link_text.setTypeface(MyTheme.getTypeface("Gotham-Bold.otf"));
            tv_link_text.setAllCaps(true);

            // "parent" uses the community on-canvas color, "default" uses the card's resolved text
            // color, and any other value is parsed as a color string.
            if (customListRowLink.getTextColor().equals("parent"))
            { tv_link_text.setTextColor(CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_canvas)); }
            else if (customListRowLink.getTextColor().equals("default"))
            { tv_link_text.setTextColor(Color.parseColor(textColor)); }
            else
            { tv_link_text.setTextColor(Color.parseColor(customListRowLink.getTextColor())); }

            tv_link_text.setText(Html.fromHtml(customListRowLink.getText()));

            // A row without an image URL hides its image slot.
            if (!customListRowLink.getImageUrl().isEmpty())
            {
                iv_link_img.setVisibility(VISIBLE);
                MyImageParser.urlToImageView(customListRowLink.getImageUrl(), iv_link_img);
            }
            else
            { iv_link_img.setVisibility(GONE); }

            MyMiscUtil.applyRippleEffect(rl_link_root);

            rl_link_root.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Each row opens its own link's URL, captured through the final loop variable.
                    MyLinkHelper.goToLink(customListRowLink.getUrl());
                }
            });


            ll_links.addView(articleLinkSimpleView);
        }
    }


    // INNER CLASS
    public class CustomListRowLink
    {
        /**
         * These fields hold the raw config strings for one numbered link slot.
         */
        protected String imageUrl;
        protected String url;
        protected String text;
        protected String type;
        protected String textColor;
        protected String position;

        public CustomListRowLink(){}

        /**
         * Reads six keys suffixed with the link number, so linkNumber 2 reads "link_url_2",
         * "link_text_2" and so on. A missing key leaves its field null.
         */
        public CustomListRowLink(int linkNumber, Map<String, Object> configValues)
        {
            String linkNumberStr = Integer.toString(linkNumber);

            setImageUrl((String) configValues.get("link_image_url_" + linkNumberStr));
            setUrl((String) configValues.get("link_url_" + linkNumberStr));
            setText((String) configValues.get("link_text_" + linkNumberStr));
            setType((String) configValues.get("link_type_" + linkNumberStr));
            setTextColor((String) configValues.get("link_text_color_" + linkNumberStr));
            setPosition((String) configValues.get("link_position_on_expand_" + linkNumberStr));
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }

}
