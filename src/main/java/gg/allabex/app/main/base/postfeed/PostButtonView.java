/*
 * Renders one round icon button for a post, with an optional count badge, in one of five
 * configurations chosen by keyConfigButton. Comment, more and refresh buttons inflate and style
 * themselves in the constructor. Reaction and custom buttons do not, so their owner must first
 * supply a ReactionObject or a custom image resource and then call init. A reaction button then
 * follows its ReactionObject through notifyReactionObjectUpdated, which sets the highlight, loads
 * the image from its URL and refreshes the count badge.
 */
package gg.allabex.app.main.base.postfeed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.core.post.ReactionObject;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

import java.util.ArrayList;

public class PostButtonView extends RelativeLayout {

    @InjectView(R.id.iv_button_icon)
    ImageView iv_button_icon;

    @InjectView(R.id.rl_button_container)
    RelativeLayout rl_button_container;

    @InjectView(R.id.tv_count)
    TextView tv_count;

    @InjectView(R.id.rl_count_container)
    RelativeLayout rl_count_container;

    @InjectView(R.id.rl_root)
    RelativeLayout rl_root;


    /**
     * Required before init for KEY_REACTION_BUTTON; without it init logs and returns before the
     * button is made clickable.
     */
    ReactionObject reactionObject = null;
    ArrayList<PostButtonView> otherPostButtonViewsToUpdateOnReact = new ArrayList<>();

    /**
     * Values for keyConfigButton; init branches on them to pick the icon, the tint and whether a
     * ripple is applied.
     */
    public static final int KEY_REACTION_BUTTON = 0;
    public static final int KEY_MORE_BUTTON = 1;
    public static final int KEY_COMMENT_BUTTON = 2;
    public static final int KEY_REFRESH_BUTTON = 3;
    public static final int KEY_CUSTOM_BUTTON = 4;

    public PostButtonView(Context context, int keyConfigButton) {
        super(context);
        this.keyConfigButton = keyConfigButton;

        // Only the three buttons with fixed icons can be built here. Reaction and custom buttons
        // depend on state set after construction, so their owner calls init later. The field
        // initializer on keyConfigButton runs before this body, so the key passed in wins.
        if (keyConfigButton==KEY_COMMENT_BUTTON || keyConfigButton==KEY_MORE_BUTTON || keyConfigButton == KEY_REFRESH_BUTTON) {
            init();
        }

    }

    /**
     * Must run before any method that touches the injected views, such as updateCount, setIcon or
     * notifyReactionObjectUpdated, since those fields stay null until ButterKnife.inject fills
     * them.
     */
    public void init() {
        inflate(getContext(), R.layout.misc_button_post, this);
        ButterKnife.inject(this);

        tv_count.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));

        if (keyConfigButton==KEY_COMMENT_BUTTON) {

            setClickable(true);

            MyMiscUtil.applyRippleEffect(rl_button_container);

            // The icon is tinted with the community's on-canvas palette color at alpha 87, the
            // same tint each fixed-icon branch and the custom branch use.
            Drawable buttonDrawable = getResources().getDrawable(R.drawable.ic_message_white_24dp);
            buttonDrawable = MyMiscUtil.getDrawableWithTint(buttonDrawable,
                    MyMiscUtil.getColorWithAlpha(
                            MyCommunityConfig
                                    .getString(R.string.core_cosmetic_palette_color_on_canvas),
                            87));

            iv_button_icon.setImageDrawable(buttonDrawable);
        } else if (keyConfigButton==KEY_MORE_BUTTON) {

            setClickable(true);

            MyMiscUtil.applyRippleEffect(rl_button_container);
            Drawable buttonDrawable = getResources().getDrawable(R.drawable.ic_more_horiz_white_24dp);
            buttonDrawable = MyMiscUtil.getDrawableWithTint(buttonDrawable,
                    MyMiscUtil.getColorWithAlpha(
                            MyCommunityConfig
                                    .getString(R.string.core_cosmetic_palette_color_on_canvas),
                            87));

            iv_button_icon.setImageDrawable(buttonDrawable);
        } else if (keyConfigButton==KEY_REACTION_BUTTON) {
            if (getReactionObject()==null) {
                MyLog.quickLog("PostButtonView set to reaction button but no reaction object provided.");
                return;
            }

            setClickable(true);

            // No ripple here; the reaction button's look comes from notifyReactionObjectUpdated,
            // which paints a circle behind the icon when the current user has selected it.
            notifyReactionObjectUpdated();
        } else if (keyConfigButton==KEY_REFRESH_BUTTON) {
            setClickable(true);

            MyMiscUtil.applyRippleEffect(rl_button_container);

            Drawable buttonDrawable = getResources().getDrawable(R.drawable.ic_refresh_white_24dp);
            buttonDrawable = MyMiscUtil.getDrawableWithTint(buttonDrawable,
                    MyMiscUtil.getColorWithAlpha(
                            MyCommunityConfig
                                    .getString(R.string.core_cosmetic_palette_color_on_canvas),
                            87));
            iv_button_icon.setImageDrawable(buttonDrawable);
        } else if (keyConfigButton==KEY_CUSTOM_BUTTON) {
            setClickable(true);

            MyMiscUtil.applyRippleEffect(rl_button_container);

            // -1 is the unset default of customImageResource; this check only logs, and the
            // resource is still looked up below.
            if (getCustomImageResource()==-1) {
                MyLog.quickLog("Cannot init PostButtonView with KEY_CUSTOM_BUTTON config without setting customImageResource");
            }

            Drawable buttonDrawable = getResources().getDrawable(getCustomImageResource());
            buttonDrawable = MyMiscUtil.getDrawableWithTint(buttonDrawable,
                    MyMiscUtil.getColorWithAlpha(
                            MyCommunityConfig
                                    .getString(R.string.core_cosmetic_palette_color_on_canvas),
                            87));
            iv_button_icon.setImageDrawable(buttonDrawable);
        }
    }


    /**
     * Defaults to the reaction configuration; the constructor overwrites it.
     */
    int keyConfigButton = KEY_REACTION_BUTTON;
    protected int customImageResource = -1;

    public int getCustomImageResource() {
        return customImageResource;
    }

    public void setCustomImageResource(int customImageResource) {
        this.customImageResource = customImageResource;
    }

    /**
     * Requires a non-null reactionObject and injected views. A reaction selected by the current
     * user gets an accent-colored circle behind the icon. Otherwise setBackgroundResource(0)
     * clears any earlier circle, so a view that is refreshed after the selection is removed loses
     * its highlight.
     */
    public void notifyReactionObjectUpdated() {
        if (reactionObject.getSelectedByCurrentUser()) {
            rl_button_container.setBackgroundDrawable(
                    MyMiscUtil.getCircleWithColor(
                            MyMiscUtil.getColorWithAlpha(
                                    MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_accent),54)));

        } else {
            rl_button_container.setBackgroundResource(0);
        }

        MyImageParser.urlToImageView(reactionObject.getReactionImage(),iv_button_icon);
        updateCount(reactionObject.getReactionCount());
    }

    /**
     * Shows the badge only for a positive count: updateCount(3) shows "3" on a primary-colored
     * circle, while 0 or a negative value hides it with GONE. bringToFront keeps the badge drawn
     * above the icon in this RelativeLayout.
     */
    public void updateCount(int count) {
        if (count > 0) {
            rl_count_container.bringToFront();
            rl_count_container.setVisibility(View.VISIBLE);

            int primaryColor = MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary);
            int onPrimaryColor = MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary);
            rl_count_container.setBackgroundDrawable(
                    MyMiscUtil.getCircleWithColor(primaryColor));
            tv_count.setTextColor(onPrimaryColor);
            tv_count.setText(Integer.toString(count));
        } else {
            rl_count_container.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the icon with a tinted copy of the given drawable; init must have injected the
     * views first.
     */
    public void setIcon(Drawable icon, int tintColor) {
        Drawable buttonDrawable = MyMiscUtil.getDrawableWithTint(icon,
                tintColor);
        iv_button_icon.setImageDrawable(buttonDrawable);
    }

    public ReactionObject getReactionObject() {
        return reactionObject;
    }

    public void setReactionObject(ReactionObject reactionObject) {
        this.reactionObject = reactionObject;
    }
}
