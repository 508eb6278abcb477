/*
 * Renders one post as a themed card: author row, optional target row, body text, counts, reaction
 * preview, attachments and action buttons. It works either as a collapsed teaser in a feed or
 * fully expanded on the post detail screen. The constructor stores the post and host, then init
 * inflates and binds the views, reads the community reaction type and the post's viewType, and
 * runs initThematic and initContent; when the host is a PostHeaderActivity,
 * reConfigureForPostHeaderActivity then switches the card to detail mode. The postHeader field is
 * the shared state every update method reads. notifyPostHeaderChanged re-derives the type and
 * reruns updateThematic and updateContent whenever the post is replaced or a reaction is toggled.
 * Opening the detail screen or the options dialog sets checkForUpdate, so a later check can pull
 * an updated copy of the same post from the application singleton.
 */
package gg.allabex.app.main.base.postfeed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.post.PostHeader;
import gg.allabex.app.core.post.ReactionObject;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.main.base.postfeed.attachment.AttachmentContainerView;
import gg.allabex.app.main.home.module.settings.SettingsModel;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.model.PostModel;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.model.PulseModel;
import gg.allabex.app.model.ReactionModel;
import gg.allabex.app.util.internal.InterceptRelativeLayout;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyImageUrlModifierModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyPrettyTime;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;
import gg.allabex.app.util.internal.link.MyLinkHelper;
import gg.allabex.app.util.internal.userinput.UserInputWrite;
import gg.allabex.app.view.WyaCardView;
import gg.allabex.app.view.WyaImageView;
import gg.allabex.app.view.WyaTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Inflates its layout into itself, so this RelativeLayout is both the container and the root of
 * the card it shows.
 */
public class PostHeaderView extends RelativeLayout {

    //ButterKnife binds
    @InjectView(R.id.cv_root) WyaCardView cv_root;
    /**
     * Its RIGHT_OF layout rule is cleared by reConfigureForPostHeaderActivity in detail mode.
     */
    @InjectView(R.id.rl_content_container) RelativeLayout rl_content_container;
    @InjectView(R.id.rl_custom_content_container) RelativeLayout rl_custom_content_container;
    /**
     * The teaser's tap target: clickable with an expand listener while the card is collapsed, and
     * set unclickable once expandView runs.
     */
    @InjectView(R.id.rl_default_view_container) InterceptRelativeLayout rl_default_view_container;
    @InjectView(R.id.rl_text_container) RelativeLayout rl_text_container;
    @InjectView(R.id.rl_count_text_container) RelativeLayout rl_count_text_container;
    /**
     * Hidden while the card is a teaser; updateButtons shows it again for reaction types other
     * than 2.
     */
    @InjectView(R.id.rl_button_container) RelativeLayout rl_button_container;
    @InjectView(R.id.tv_comment_count_container) TextView tv_comment_count_container;
    @InjectView(R.id.tv_reaction_count_container) TextView tv_reaction_count_container;
    @InjectView(R.id.wyaiv_avatar_post_header) WyaImageView wyaiv_avatar_post_header;
    @InjectView(R.id.tv_display_name) WyaTextView tv_display_name;
    @InjectView(R.id.tv_display_name_to_core) WyaTextView tv_display_name_to_core;
    @InjectView(R.id.ll_to_core_object) LinearLayout ll_to_core_object;
    @InjectView(R.id.tv_to) TextView tv_to;
    @InjectView(R.id.tv_display_subtitle) TextView tv_display_subtitle;
    @InjectView(R.id.tv_text) WyaTextView tv_text;
    @InjectView(R.id.tv_read_more) TextView tv_read_more;
    @InjectView(R.id.tv_timestamp) TextView tv_timestamp;
    @InjectView(R.id.rl_attachment_view_container) RelativeLayout rl_attachment_view_container;
    /**
     * Holds the reaction PostButtonView children that updateReactions reuses by index; its
     * visibility follows the post's enable_react config value.
     */
    @InjectView(R.id.ll_reaction_button_container) LinearLayout ll_reaction_button_container;
    @InjectView(R.id.rl_refresh_button_container) RelativeLayout rl_refresh_button_container;
    @InjectView(R.id.rl_comment_button_container) RelativeLayout rl_comment_button_container;
    @InjectView(R.id.rl_more_button_container) RelativeLayout rl_more_button_container;
    @InjectView(R.id.rl_comment_count_container) RelativeLayout rl_comment_count_container;
    @InjectView(R.id.rl_reaction_count_container) RelativeLayout rl_reaction_count_container;
    /**
     * Filled by notifyReactionPreviewChanged with up to three reaction icons, each sized to the
     * reaction count text.
     */
    @InjectView(R.id.ll_reaction_preview) LinearLayout ll_reaction_preview;
    /**
     * Back control, shown only in detail mode, where tapping it finishes the hosting activity.
     */
    @InjectView(R.id.rl_toolbar_logo) RelativeLayout rl_toolbar_logo;
    @InjectView(R.id.iv_toolbar_logo) ImageView iv_toolbar_logo;

    //Variables and classes
    PostHeaderActivity postHeaderActivity;
    /**
     * True once expandView has run for the current content; updateContent resets it to false for a
     * teaser and reads it to decide whether the card answers taps.
     */
    Boolean expanded = false;
    /**
     * Created lazily: the refresh button only in reConfigureForPostHeaderActivity, the comment and
     * more buttons on the first updateButtons call, and all of them reused afterwards.
     */
    PostButtonView refreshButtonView = null;
    PostButtonView commentButtonView = null;
    PostButtonView moreButtonView = null;
    /**
     * Created for the first post that has attachments and kept across updates, even after its
     * container is emptied, so it can be re-added and refilled later.
     */
    protected AttachmentContainerView attachmentContainerView;
    /**
     * One-shot flag, set when the detail screen or the options dialog opens;
     * checkForPostHeaderViewUpdateAndApplyIfApplicable consumes it and clears it whether or not an
     * update was found.
     */
    Boolean checkForUpdate = false;
    /**
     * The post every update method reads; it is assigned before init runs because inflation
     * already renders its content.
     */
    PostHeader postHeader;
    BaseActivity hostingActivity;
    OnReactionSelectListener onReactionSelectListener;
    /**
     * Community-wide reaction style, read from config in init; it stays 1 if parsing throws. Value
     * 2 selects the Comment and Like button row, swaps the count alignment and makes every card
     * start expanded.
     */
    int KEY_REACTION_TYPE = 1;
    /**
     * viewType codes from the post's config values: 2 appends a pulsing phrase to the display name
     * and may switch the card colors, 3 appends the joined phrase and uses the primary card color.
     */
    int KEY_TYPE_DEFAULT = 1;
    int KEY_TYPE_START_PULSING = 2;
    int KEY_TYPE_JOINED = 3;
    /**
     * Parsed viewType of the current post; any number other than 2 or 3 gets default theming and
     * no name suffix, just as 1 does.
     */
    int CURRENT_TYPE = KEY_TYPE_DEFAULT;

    /*
     * like button views
     */
    @InjectView(R.id.ll_comment_button) LinearLayout ll_comment_button;
    /**
     * Row of fixed Comment and Like buttons, used only when the reaction type is 2.
     */
    @InjectView(R.id.ll_button_container_2) LinearLayout ll_button_container_2;
    @InjectView(R.id.ll_like_button) LinearLayout ll_like_button;
    @InjectView(R.id.tv_like_button) TextView tv_like_button;
    @InjectView(R.id.tv_comment_button) TextView tv_comment_button;
    @InjectView(R.id.iv_comment_button) ImageView iv_comment_button;
    @InjectView(R.id.iv_like_button) ImageView iv_like_button;

    /**
     * Constructor
     * @param postHeader post being expanded to this view
     * @param hostingActivity activity hosting this view, in which this view will be displayed
     */
    public PostHeaderView(PostHeader postHeader, BaseActivity hostingActivity) {
        // The activity becomes this view's Context, so inflation and resource lookups go through
        // it.
        super(hostingActivity);

        //save references of class fields
        setPostHeader(postHeader);
        // Both references must be in place before init, because init reads the post's config
        // values and updateContent reads the post and, through notifyAttachmentsChanged, the host.
        setHostingActivity(hostingActivity);

        //inflate this view
        init();

        //if hostingActivity is PostHeaderActivity, call reConfigureForPostHeaderActivity
        if (hostingActivity instanceof PostHeaderActivity) {
            // Runs after init because it changes views that init bound and filled, and its closing
            // expandView needs the content already set.
            reConfigureForPostHeaderActivity((PostHeaderActivity) hostingActivity);
        }
    }

    // PostHeader
    protected void init() {

        //inflate, ButterKnife bind
        inflate(getContext(), R.layout.misc_post_header_view, this);
        // Injection must come before any access to the annotated fields; every later step in this
        // method reads them.
        ButterKnife.inject(this);

        //get reaction type
        try {
            // Any parse failure leaves the field at its initializer 1 and is only logged.
            KEY_REACTION_TYPE = CurrentCommunityModel.getConfigValueAsInt(R.string.core_config_post_post_header_int_reaction_type);
        } catch (Exception e) {
            MyLog.quickLog("Failed to parse community reaction type in PostHeaderView with exception: " + e.toString());
        }

        // check this post's type
        String viewTypeString = (String) getPostHeader().getPostHeaderConfigValues().get("viewType");
        // Trimming makes " 3 " parse as 3; null or a non-numeric value such as "abc" falls back to
        // 1.
        if (viewTypeString != null && MyMiscUtil.isNumeric(viewTypeString.trim())) {
            CURRENT_TYPE = Integer.parseInt(viewTypeString.trim());
        } else {
            CURRENT_TYPE = KEY_TYPE_DEFAULT;
        }

        //initialize color and dimension
        initThematic();

        //initialize the content of this view
        initContent();
    }

    // color and dimension of this view
    protected void initThematic() {

        //create new typefaces based on core styleguide
        Typeface titleTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD);
        Typeface bodyTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);
        MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_BOLD);
        Typeface readableBodyTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE);
        Typeface mediumBodyTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);

        //apply the new typefaces to TextViews
        tv_display_name.setTypeface(titleTypeface);
        // The body text and subtitle use the readable face, the names the bold title face, and the
        // remaining labels the plain or medium body face.
        tv_text.setTypeface(readableBodyTypeface);
        tv_read_more.setTypeface(bodyTypeface);
        tv_timestamp.setTypeface(bodyTypeface);
        tv_display_subtitle.setTypeface(readableBodyTypeface);
        tv_display_name_to_core.setTypeface(titleTypeface);
        tv_to.setTypeface(bodyTypeface);
        tv_comment_count_container.setTypeface(mediumBodyTypeface);
        tv_reaction_count_container.setTypeface(mediumBodyTypeface);

        //adjust text size of text views and buttons
        tv_display_name.setTextSize(16);
        // setTextSize with a bare number is in scaled pixels, so these sizes follow the user's
        // font scale setting.
        tv_display_name_to_core.setTextSize(16);
        tv_to.setTextSize(16);
        tv_display_subtitle.setTextSize(16);
        tv_text.setTextSize(16);
        tv_read_more.setTextSize(16);
        tv_timestamp.setTextSize(16);
        tv_reaction_count_container.setTextSize(14);
        tv_comment_count_container.setTextSize(14);

        //apply the new color based on core color
        cv_root.setCardBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));
        // Base colors; updateThematic, called at the end of this method, later replaces both count
        // colors and the card background according to the post's state.
        tv_display_name_to_core.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 87));
        tv_to.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 87));
        tv_reaction_count_container.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 54));
        tv_comment_count_container.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 54));

        //apply ripple effect to view with OnClickListener
        MyMiscUtil.applyRippleEffect(rl_comment_count_container);
        MyMiscUtil.applyRippleEffect(rl_reaction_count_container);

        //move number of reacted end to the right if reactionType is Like
        if (KEY_REACTION_TYPE == 2) {
            // For reaction type 2 the comment count gets ALIGN_PARENT_RIGHT, and passing 0 clears
            // that rule on the reaction count, so the comment count takes the right edge.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rl_comment_count_container.getLayoutParams();
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            rl_comment_count_container.setLayoutParams(param);
            rl_comment_count_container.requestLayout();

            param = (RelativeLayout.LayoutParams) rl_reaction_count_container.getLayoutParams();
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            rl_reaction_count_container.setLayoutParams(param);
            rl_reaction_count_container.requestLayout();
        }

        //adjust size of content based on post's type
        updateThematic();
    }

    // initialize the content
    protected void initContent() {

        //update post header data
        updateContent();
    }

    /**
     * Expand this view, it was previously just a teaser for the post.
     * Further information on the post will be revealed to the user.
     */
    public void expandView() {
        // Marked on the post object itself, so a later updateContent with the same post expands
        // the card again instead of showing the teaser.
        postHeader.setExpanded(true);
        // Passing true also builds or refreshes the reaction buttons; with reaction type 2
        // updateButtons switches to the Comment and Like row instead.
        updateButtons(true);

        if (attachmentContainerView != null) {
            // A teaser may hold an attachment container told not to load its pager; expanding
            // turns that on and rebuilds the attachments, skipping the rebuild when it was already
            // loading.
            if (!attachmentContainerView.getLoadViewPager()) {
                attachmentContainerView.setLoadViewPager(true);
                notifyAttachmentsChanged();
            }
        }

        //set expand to true
        expanded = true;

        //adjust interactive portion of the card
        rl_default_view_container.setClickable(false);
    }

    /**
     * This method will be called after post header data has been updated
     * @param postHeader updated postHeader
     */
    public void updatePostHeader(PostHeader postHeader) {

        //update the postHeader
        this.postHeader = postHeader;

        //notify post header changed
        notifyPostHeaderChanged();
    }

    /**
     * Method is called when postHeader changed.
     * Will reset every content with the new postHeader
     */
    public void notifyPostHeaderChanged() {

        // check this post's type
        String viewTypeString = (String) getPostHeader().getPostHeaderConfigValues().get("viewType");
        // Re-derived here because a replaced post can carry a different viewType than the one init
        // parsed.
        if (viewTypeString != null && MyMiscUtil.isNumeric(viewTypeString.trim())) {
            CURRENT_TYPE = Integer.parseInt(viewTypeString.trim());
        } else {
            CURRENT_TYPE = KEY_TYPE_DEFAULT;
        }

        // Theme before content, in the same order as init; both read the CURRENT_TYPE set just
        // above.
        updateThematic();

        updateContent();
    }

    /**
     * Method is called if an update to this view's theme is available
     */
    protected void updateThematic() {

        //define thematics
        final int themeColorOnCanvas87 = MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 87);
        // Primary at 87 marks a count the current user has added to; other counts use on-canvas at
        // 87.
        final int themeColorPrimary87 = MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_primary), 87);

        //check curCore reaction and comment status
        if (postHeader.getHasCurrentCoreCommented()) {
            tv_comment_count_container.setTextColor(themeColorPrimary87);
        } else {
            tv_comment_count_container.setTextColor(themeColorOnCanvas87);
        }
        if (postHeader.getHasCurrentCoreReacted()) {
            tv_reaction_count_container.setTextColor(themeColorPrimary87);
        } else {
            tv_reaction_count_container.setTextColor(themeColorOnCanvas87);
        }

        //theming for pulse and joined type
        if ((CURRENT_TYPE == KEY_TYPE_START_PULSING && PulseModel.getCoreObjectPulsePostId(postHeader.getPostCoreObject()) == postHeader.getPostId()) || CURRENT_TYPE == KEY_TYPE_JOINED) {

            //define thematics
            final int themeColorOnPrimary = MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary);
            // This branch is reached by a type 2 post only while the author's current pulse post
            // id equals this post's id; a type 2 post that is no longer current falls to default
            // theming while its name still reads "was pulsing".
            final int themeColorOnPrimary54 = MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary), 54);

            //change textview color
            tv_text.setTextColor(themeColorOnPrimary);
            tv_read_more.setTextColor(themeColorOnPrimary54);
            tv_display_name.setTextColor(themeColorOnPrimary);
            tv_timestamp.setTextColor(themeColorOnPrimary54);
            tv_display_subtitle.setTextColor(themeColorOnPrimary54);

            //background color
            if (CURRENT_TYPE == KEY_TYPE_START_PULSING) {
                // Accent background for the current pulse and primary for a joined post; the text
                // moves to the on-primary color so it stays readable on either.
                final int themeColorAccent = MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent);
                cv_root.setCardBackgroundColor(themeColorAccent);
            } else if (CURRENT_TYPE == KEY_TYPE_JOINED) {
                final int themeColorPrimary = MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary);
                cv_root.setCardBackgroundColor(themeColorPrimary);
            }

            // Decorated names get up to two lines for the added phrase; plain names get one.
            tv_display_name.setMaxLines(2);

        } else { //default theming

            // The default branch resets every color and the background the other branch may have
            // changed, which matters when a reused view moves from a pulse or joined post to a
            // plain one.
            final int themeColorOnCanvas100 = MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 100);
            final int themeColorOnCanvas24 = MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 24);
            final int themeColorPrimary54 = MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_primary), 54);

            //change textview color
            tv_text.setTextColor(themeColorOnCanvas100);
            tv_read_more.setTextColor(themeColorOnCanvas24);
            tv_display_name.setTextColor(themeColorOnCanvas87);
            tv_timestamp.setTextColor(themeColorOnCanvas24);
            tv_display_subtitle.setTextColor(themeColorPrimary54);

            //background color
            cv_root.setCardBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));

            tv_display_name.setMaxLines(1);
        }
    }

    /**
     * Method is called whenever an update to this view is available
     * This will reset display name, timestamp and other information to
     * what is currently stored in postHeader
     */
    protected void updateContent() {

        //get profile system for the current core type
        ProfileSystem profileSystem = ProfileModel.getProfileSystemForCoreType(postHeader.getPostCoreObject().getCoreType());

        //update display name
        String updateString = ProfileModel.getDisplayName(postHeader.getPostCoreObject().getCoreProfile(), profileSystem);

        //check if the post header is a start_pulsing header, and check if the post is the core's current pulse
        if (CURRENT_TYPE == KEY_TYPE_START_PULSING) {

            // Example: with display name N, the author's current pulse post shows "N is now
            // pulsing"; an older pulse post shows "N was pulsing".
            if (PulseModel.getCoreObjectPulsePostId(postHeader.getPostCoreObject()) == postHeader.getPostId()) {
                //post status is pulsing
                updateString += " is now pulsing";
            } else {
                //post status is past pulsing
                updateString += " was pulsing";
            }
        }

        //check if the post header is a joined header, and append a statement
        if (CURRENT_TYPE == KEY_TYPE_JOINED) {
            // Types 2 and 3 never both apply, since CURRENT_TYPE holds one value.
            updateString += " joined WYA?";
        }

        /*
        update display name after checking the post type
         */
        tv_display_name.setText(updateString);
        tv_display_name.setCoreObject(postHeader.getPostCoreObject());

        //update display name to core name
        if (postHeader.getPostHeaderToCoreObject() == null || postHeader.getPostHeaderToCoreId() == postHeader.getPostCoreId()) {
            // The target row is hidden when there is no target object or the target id equals the
            // author id.
            ll_to_core_object.setVisibility(GONE);
        } else {
            ll_to_core_object.setVisibility(VISIBLE);

            String displayNameToCoreString = CoreObjectModel.getDisplayName(postHeader.getPostHeaderToCoreObject(), null);
            tv_to.setText("to");
            tv_display_name_to_core.setText(displayNameToCoreString);
            tv_display_name_to_core.setCoreObject(postHeader.getPostHeaderToCoreObject());
        }

        //update comment count
        if (postHeader.getPostPostChildrenCount() > 0) {
            // Shown only for a positive count, as the number followed by "comments", e.g. 4 gives
            // "4 comments".
            rl_comment_count_container.setVisibility(VISIBLE);
            tv_comment_count_container.setText(postHeader.getPostPostChildrenCount() + " comments");
            // The listener is set again on every update; during the constructor postHeaderActivity
            // is still null here, which is why reConfigureForPostHeaderActivity disables the click
            // again afterwards.
            rl_comment_count_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPostHeaderActivity();
                }
            });
            // setOnClickListener makes it clickable again; on the detail screen it stays inert.
            rl_comment_count_container.setClickable(postHeaderActivity == null);
        } else {
            rl_comment_count_container.setVisibility(GONE);
        }

        //update reaction count
        if (postHeader.getPostReactionsCount() > 0) {
            rl_reaction_count_container.setVisibility(VISIBLE);
            tv_reaction_count_container.setText(postHeader.getPostReactionsCount() + " reactions");
            // The tap opens the link stored under num_reactions_link in the post's config values,
            // or the More Options dialog, depending on the show_reacted_users community flag.
            rl_reaction_count_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //open the reacted users link if enabled, otherwise open the options dialog
                    if (CurrentCommunityModel.getConfigValueAsBoolean(R.string.core_config_post_post_header_boolean_show_reacted_users)) {
                        MyLinkHelper.goToLink((String) postHeader.getPostHeaderConfigValues().get("num_reactions_link"));
                    } else {
                        openReactionActivity();
                    }
                }
            });
        } else {
            rl_reaction_count_container.setVisibility(GONE);
        }

        //update count text container visibility
        if (postHeader.getPostReactionsCount() != 0 || postHeader.getPostPostChildrenCount() != 0) {
            // The row shows when either count is nonzero; e.g. 0 comments and 2 reactions shows it
            // with only the reaction count visible.
            rl_count_text_container.setVisibility(VISIBLE);
        } else {
            rl_count_text_container.setVisibility(GONE);
        }

        //update avatar image
        String avatarUrlString = ProfileModel.getAvatar(postHeader.getPostCoreObject().getCoreProfile(), profileSystem);
        if (avatarUrlString != null) {
            // A null URL skips loading; a non-null one is converted to its thumbnail form before
            // loading.
            MyImageParser.urlToImageView(MyImageUrlModifierModel.getThumbnailUrl(avatarUrlString), wyaiv_avatar_post_header);
        }
        wyaiv_avatar_post_header.setCoreObject(postHeader.getPostCoreObject());

        //update subtitle
        String displaySubtitleString = CoreObjectModel.getCoreObjectSubtitle(postHeader.getPostCoreObject());
        // An empty subtitle is treated like null and hides the view.
        if (displaySubtitleString != null && !displaySubtitleString.isEmpty()) {
            tv_display_subtitle.setVisibility(VISIBLE);
            tv_display_subtitle.setText(displaySubtitleString);
        } else {
            tv_display_subtitle.setVisibility(GONE);
        }

        //update post text
        if (postHeader.getPostText() != null && !postHeader.getPostText().isEmpty()) {
            tv_text.setVisibility(VISIBLE);
            // Hidden first so a reused view does not keep a prompt from earlier text; the deferred
            // check below may show it again.
            tv_read_more.setVisibility(GONE);
            tv_text.setText(postHeader.getPostText());

            //show "expand to read more" only if the post text overflow
            final int staticPostHeaderId = postHeader.getPostHeaderId();
            // post() defers the overflow check until after layout, when getLineCount reflects the
            // new text; the id is captured first because postHeader may be replaced before the
            // runnable runs.
            tv_text.post(new Runnable() {
                @Override
                public void run() {
                    //check if postHeader id has not changed since post runnable called
                    if (postHeader.getPostHeaderId() != staticPostHeaderId) {
                        return; //this view has been recycled
                    }

                    //check if the text has more lines than max lines (can be overflow)
                    if (tv_text.getLineCount() > tv_text.getMaxLines()) {

                        //if text overflow, show expand
                        tv_read_more.setVisibility(VISIBLE);
                        // Example: text laid out on 7 lines with a maximum of 5 shows the prompt.
                        // In detail mode the maximum is already Integer.MAX_VALUE when this runs,
                        // since the constructor sets it before the deferred check, so the prompt
                        // stays hidden there.
                        tv_read_more.setText("Expand to read more...");
                        tv_read_more.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPostHeaderActivity();
                            }
                        });
                    }
                }
            });
        } else {
            tv_text.setVisibility(GONE);
            tv_read_more.setVisibility(GONE);
        }

        //update timestamp
        MyPrettyTime myPrettyTime = new MyPrettyTime();
        // The stored timestamp is in seconds; multiplying by the long 1000L keeps the product in
        // long, since a value near 1,700,000,000 times 1000 exceeds the int maximum of about 2.1
        // billion.
        String timestampString = myPrettyTime.formatShort(new Date(postHeader.getPostUnixTimestamp() * 1000L));
        tv_timestamp.setText(timestampString);

        //attachments
        notifyAttachmentsChanged();

        //reaction preview
        notifyReactionPreviewChanged();

        // A post shows whole once it is marked expanded (expandView marks it) or with reaction
        // type 2. Any other post, also in a card that showed an expanded one, gets the teaser.
        if (postHeader.getExpanded() || KEY_REACTION_TYPE == 2) {
            // expandView sets expanded to true, which the tap setup below reads.
            expandView();
        } else {

            //attachment
            if (attachmentContainerView != null) {
                // A teaser's pager loads only if the automatic media setting, the same one
                // notifyAttachmentsChanged parses, is on; expanding later forces it on.
                attachmentContainerView.setLoadViewPager(Boolean.parseBoolean(SettingsModel.getSettingValue(7)));
                attachmentContainerView.notifyAttachmentsChanged();
            }

            //hide all buttons
            rl_button_container.setVisibility(GONE);

            expanded = false;
        }

        //teaser view interaction
        if (!expanded) {

            // A fresh listener is built on each update; the whole default container becomes one
            // tap target that expands the card in place rather than opening the detail screen.
            final OnClickListener onClickExpand = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandView();
                }
            };

            /*
             * allow clicking on entire rl_default_view_container
             */
            rl_default_view_container.setClickable(true);
            rl_default_view_container.setOnClickListener(onClickExpand);
            MyMiscUtil.applyRippleEffect(rl_default_view_container);

        } else {
            rl_default_view_container.setClickable(false);
        }

        //reaction button check
        String enableReactString = ((String) postHeader.getPostHeaderConfigValues().get("enable_react")).trim().toLowerCase();

        // The comparison ignores case and surrounding spaces, so " True " enables the reaction
        // buttons; any other value hides them.
        if (enableReactString.equals("true")) {
            //show ll_reaction_button_container
            ll_reaction_button_container.setVisibility(VISIBLE);
        } else {
            //hide ll_reaction_button_container
            ll_reaction_button_container.setVisibility(GONE);
        }

    }

    /**
     * Method is called whenever an update to the reaction preview is available
     * This will reset the row of reaction images shown next to the reaction count
     */
    protected void notifyReactionPreviewChanged() {

        // Ids rather than objects are collected, so the contains check stops the same reaction
        // from being chosen twice across passes.
        ArrayList<Integer> addedReactionIds = new ArrayList<Integer>();

        //set default visibility as gone
        ll_reaction_preview.removeAllViews();
        // Cleared first so the icons from an earlier post on a reused view are not kept.
        ll_reaction_preview.setVisibility(GONE);

        /*
         * only accept up to 3 reactions, picking them in order of highest count
         *
         * also, if there is no reaction with any count, don't add it to reaction preview
         */
        int maxReaction = 3;
        int i;
        // Selection by repeated scan: each pass picks the highest count not yet chosen, and the
        // strict comparison keeps the earliest entry on ties. Example: counts A 5, B 0, C 9, D 5
        // give C, then A, then D.
        for (i = 0; i < Math.min(maxReaction, postHeader.getPostReactions().size()); i++) {

            //find the next reactionObject with the highest count that has not been added yet in addedReactionIds
            ReactionObject addingReactionObject = null;
            int reactionObjectHighestId = -1;
            int reactionObjectHighestCount = -1;
            for (ReactionObject reactionObject: postHeader.getPostReactions()) {
                if (!addedReactionIds.contains(reactionObject.getReactionId()) && reactionObject.getReactionCount() > reactionObjectHighestCount) {
                    addingReactionObject = reactionObject;
                    reactionObjectHighestId = addingReactionObject.getReactionId();
                    reactionObjectHighestCount = addingReactionObject.getReactionCount();
                }
            }

            //if no reaction with any count available, do not add anything to this reaction preview and break from loop
            if (reactionObjectHighestId == -1 || reactionObjectHighestCount <= 0) {
                //break from loop
                break;
            }

            // Reached only with a positive count; a pass that finds nothing or only zeros ends the
            // selection early, so a post whose reactions all have count 0 gets no icons.
            addedReactionIds.add(reactionObjectHighestId);
        }

        for (int reactionId: addedReactionIds) {

            //find reactionObject with this reactionId
            ReactionObject addingReactionObject = null;
            // Finds the object again by id; if two entries share an id, the later one in the list
            // is used.
            for (ReactionObject reactionObject: postHeader.getPostReactions()) {
                if (reactionObject.getReactionId() == reactionId) {
                    addingReactionObject = reactionObject;
                }
            }

            if (addingReactionObject == null) {
                continue;
            }

            // Icons are built with this view's Context and loaded asynchronously from each
            // reaction's image URL.
            ImageView reactionImageView = new ImageView(getContext());

            //load reaction image
            MyImageParser.urlToImageView(addingReactionObject.getReactionImage(), reactionImageView);

            //adjust parameters
            int reactionImageHeightAndWidth = (int) tv_reaction_count_container.getTextSize();

            // Width and height equal the reaction count text size in pixels, so icons match the
            // text height; only the left margin of 2 dp is set.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(reactionImageHeightAndWidth, reactionImageHeightAndWidth);
            lp.setMargins(MyMiscUtil.dpToPx(getContext(), 2), lp.topMargin, lp.rightMargin, lp.bottomMargin);

            //add view
            ll_reaction_preview.addView(reactionImageView, lp);
        }

        //show
        ll_reaction_preview.setVisibility(VISIBLE);
    }

    /**
     * Method is called whenever an update to this view's attachments is available
     * This will reset the CoreAttachment and/or ExternalAttachment whenever possible
     */
    protected void notifyAttachmentsChanged() {
        //attachments
        if (postHeader.getPostAttachments() != null && !postHeader.getPostAttachments().isEmpty()) {

            //parse setting loadMediaAutomatically
            Boolean loadMediaAutomatically = Boolean.parseBoolean(SettingsModel.getSettingValue(7));

            //because the post is opened inside of PostHeaderActivity
            if (postHeaderActivity != null) {
                // The detail screen loads media regardless of the setting.
                loadMediaAutomatically = true;
            }

            //attachment views
            rl_attachment_view_container.setVisibility(VISIBLE);
            if (attachmentContainerView == null) {
                // The load flag is used only when the container is first built; later updates go
                // through updateAttachments, and setLoadViewPager from updateContent and
                // expandView.
                attachmentContainerView = new AttachmentContainerView(postHeader.getPostAttachments(), hostingActivity, loadMediaAutomatically);
                rl_attachment_view_container.addView(attachmentContainerView);
            } else {
                //check if this attachmentContainerView has a parent
                if (rl_attachment_view_container.getChildCount() < 1) {
                    // The else branch below removes all children when a post has no attachments,
                    // so the kept container must be re-attached when a later post has some.
                    rl_attachment_view_container.addView(attachmentContainerView);
                }

                //update parameters and attachments
                attachmentContainerView.updateAttachments(postHeader.getPostAttachments());
            }
        } else {
            //hide attachment views and remove all subviews
            rl_attachment_view_container.setVisibility(GONE);
            rl_attachment_view_container.removeAllViews();
        }
    }

    /**
     * Shows the action row of an expanded card. The comment and more buttons are created on first
     * use and reused; their click listeners are replaced on each call. With true, the reaction
     * buttons are refreshed as well.
     */
    protected void updateButtons(Boolean alsoUpdateReactions) {

        if (KEY_REACTION_TYPE == 2) {
            updateButtonsForReactionTypeLike();
            return;
        }

        //show button container
        rl_button_container.setVisibility(VISIBLE);

        //get Context
        Context appContext = BaseApplication.getAppContext();

        //the parameters for the reactionButtonView
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.reaction_button_width_and_height), (int) getResources().getDimension(R.dimen.reaction_button_width_and_height));
        lp.setMargins((int) getResources().getDimension(R.dimen.reaction_button_margin_dimension), 0, (int) getResources().getDimension(R.dimen.reaction_button_margin_dimension), 0);

        //comment and more button
        if (commentButtonView == null) {
            // Built with the application Context rather than the hosting activity.
            commentButtonView = new PostButtonView(appContext, PostButtonView.KEY_COMMENT_BUTTON);
            commentButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPostHeaderActivity();
                }
            });
            rl_comment_button_container.addView(commentButtonView, lp);
        } else {
            commentButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPostHeaderActivity();
                }
            });
            // Re-added, without the layout params above, only when it is not already a child of
            // its container.
            if (commentButtonView.getParent() != rl_comment_button_container) {
                rl_comment_button_container.addView(commentButtonView);
            }
        }

        //show the comment button outside post header activity only if enabled
        if (!(hostingActivity instanceof PostHeaderActivity)) {
            // On the feed the comment button follows the enable_comment_button_on_feed config
            // value, compared case-insensitively; in the detail screen this is skipped, so the
            // INVISIBLE state set by reConfigureForPostHeaderActivity stays.
            String enabledCommentButtonString = ((String) postHeader.getPostHeaderConfigValues().get("enable_comment_button_on_feed")).toLowerCase().trim();
            if (enabledCommentButtonString.equals("true")) {
                rl_comment_button_container.setVisibility(View.VISIBLE);
            } else {
                rl_comment_button_container.setVisibility(View.GONE);
            }
        }

        if (moreButtonView == null) {
            // The more button opens the More Options dialog through openReactionActivity.
            moreButtonView = new PostButtonView(appContext, PostButtonView.KEY_MORE_BUTTON);
            moreButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openReactionActivity();
                }
            });
            rl_more_button_container.addView(moreButtonView, lp);
        } else {
            moreButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openReactionActivity();
                }
            });
            if (moreButtonView.getParent() != rl_more_button_container) {
                rl_more_button_container.addView(moreButtonView);
            }
        }

        if (alsoUpdateReactions) {
            updateReactions();
        }

    }

    /**
     * Layout for reaction type 2: fixed Comment and Like buttons whose look shows whether the
     * current user has commented or reacted, on-canvas at 54 with the medium face when not,
     * primary at 100 with the bold face when so.
     */
    protected void updateButtonsForReactionTypeLike() {
        ll_button_container_2.setVisibility(View.VISIBLE);

        int commentButtonColor = !postHeader.getHasCurrentCoreCommented() ? MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 54) : MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_primary), 100);
        tv_comment_button.setText("Comment");
        tv_comment_button.setTextColor(commentButtonColor);
        tv_comment_button.setTypeface(postHeader.getHasCurrentCoreCommented() ? MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD) : MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        // Each icon is tinted with the same color as its label.
        Drawable tempCommentIcon = MyMiscUtil.getDrawableWithTint(getResources().getDrawable(R.drawable.ic_message_white_24dp), commentButtonColor);
        iv_comment_button.setImageDrawable(tempCommentIcon);
        MyMiscUtil.applyRippleEffect(ll_comment_button);
        ll_comment_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPostHeaderActivity();
            }
        });

        int likeButtonColor = !postHeader.getHasCurrentCoreReacted() ? MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 54) : MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_primary), 100);
        tv_like_button.setTextColor(likeButtonColor);
        tv_like_button.setText("Like");
        tv_like_button.setTypeface(postHeader.getHasCurrentCoreReacted() ? MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD) : MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        Drawable tempReactionIcon = MyMiscUtil.getDrawableWithTint(getResources().getDrawable(R.drawable.baseline_thumb_up_24), likeButtonColor);
        iv_like_button.setImageDrawable(tempReactionIcon);
        MyMiscUtil.applyRippleEffect(ll_like_button);
        ll_like_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like uses the first reaction the community defines: the listener gets its id and
                // the toggled selection, the server call follows, then the card is redrawn from
                // postHeader. An empty community list only logs.
                ArrayList<ReactionObject> reactions = MyMemory.getCommunity().getReactions();
                if (reactions.size() > 0) {
                    ReactionObject originalReactionObject = reactions.get(0);
                    if (getOnReactionSelectListener() != null)
                        onReactionSelectListener.onReactionSelect(originalReactionObject.getReactionId(), !originalReactionObject.getSelectedByCurrentUser());
                    ReactionModel.reactToPost(originalReactionObject.getReactionId(), postHeader);
                    notifyPostHeaderChanged();
                } else {
                    MyLog.quickLog("Can't send like to server, Community.getReactions is empty.");
                }
            }
        });
    }

    /**
     * Fills the reaction button row from at most the first five entries of the post's reactions,
     * in list order.
     */
    protected void updateReactions() {
        /*
         * set up reaction button container
         */
        //get Context
        Context appContext = BaseApplication.getAppContext();

        //the parameters for the reactionButtonView
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.reaction_button_width_and_height), (int) getResources().getDimension(R.dimen.reaction_button_width_and_height));
        lp.setMargins((int) getResources().getDimension(R.dimen.reaction_button_margin_dimension), 0, (int) getResources().getDimension(R.dimen.reaction_button_margin_dimension), 0);

        /*
         * in GUI, only show the first 5 reactions
         */
        ArrayList<ReactionObject> tempPostReationArrayList = postHeader.getPostReactions();
        int i;
        for (i = 0; i < Math.min(5, tempPostReationArrayList.size()); i++) {
            final ReactionObject reactionObject = tempPostReationArrayList.get(i);
            PostButtonView reactionButtonView;

            try {
                // Reuses the child at index i. With no child there, getChildAt returns null and
                // the next call throws; a child of another type throws on the cast. Either way the
                // catch builds and appends a new button.
                reactionButtonView = (PostButtonView) ll_reaction_button_container.getChildAt(i);
                reactionButtonView.setReactionObject(reactionObject);
                reactionButtonView.notifyReactionObjectUpdated();
            } catch (Exception e) {
                // New buttons need init after their reaction is set; reused ones are refreshed
                // through notifyReactionObjectUpdated instead.
                reactionButtonView = new PostButtonView(appContext, PostButtonView.KEY_REACTION_BUTTON);
                reactionButtonView.setReactionObject(reactionObject);
                reactionButtonView.init();
                ll_reaction_button_container.addView(reactionButtonView, lp);
            }

            // The listener captures the reaction at index i for this update and is replaced on
            // each call, so it follows the current list.
            reactionButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //update reactionObject selected on local models and server
                    if (getOnReactionSelectListener() != null)
                        onReactionSelectListener.onReactionSelect(reactionObject.getReactionId(), !reactionObject.getSelectedByCurrentUser());

                    //send request to server
                    ReactionModel.reactToPost(reactionObject.getReactionId(), postHeader);

                    // The listener is told the toggled selection before the server call;
                    // notifyPostHeaderChanged then redraws the card from postHeader.
                    notifyPostHeaderChanged();
                }
            });

        }

    }

    /**
     * Reorder postReactions that has been updated locally
     * Put reactions selected by the current user first, then the ones with highest count
     */
    public void reorderReactions() {

        /*
        Sort PostHeaders ReactionObjects Order by Reaction Count
         */
        Comparator<ReactionObject> comparator = new Comparator<ReactionObject>() {
            @Override
            public int compare(ReactionObject leftObject, ReactionObject rightObject) {
                //if either reactionObject is selectedByCurrentUser, sort will give precedence to selectedByCurrentUser
                if (leftObject.getSelectedByCurrentUser()) {
                    // Example: unselected A with count 3 and B with count 8 plus a selected C with
                    // count 1 sort to C, B, A.
                    return -1;
                } else if (rightObject.getSelectedByCurrentUser()) {
                    return 1;
                }

                if (leftObject.getReactionCount() > rightObject.getReactionCount()) {
                    return -1;
                } else if (leftObject.getReactionCount() < rightObject.getReactionCount()) {
                    return 1;
                }

                return 0;
            }
        };

        // Sorts in place whatever list getPostReactions returns; the update check runs this before
        // notifyPostHeaderChanged, whose button row takes entries in list order.
        Collections.sort(postHeader.getPostReactions(), comparator);
    }

    /**
     * If this view has to use in the PostHeaderActivity
     * @param postHeaderActivity PostHeaderActivity to be re-configured for
     */
    public void reConfigureForPostHeaderActivity(final PostHeaderActivity postHeaderActivity) {

        // The stored host, not the argument, is checked and becomes postHeaderActivity, so a host
        // of another type leaves the view unchanged apart from the log.
        if (!(hostingActivity instanceof PostHeaderActivity)) {
            MyLog.quickLog("Cannot call reConfigureForPostHeaderActivity for this PostHeaderView. hostingActivity is not type PostHeaderActivity.");
            return;
        }

        // Setting this field switches other methods into detail behavior: the comment count stays
        // inert and attachments load media automatically.
        setPostHeaderActivity((PostHeaderActivity) getHostingActivity());

        //adjust margins of entire CardView
        MyMiscUtil.setMargins(cv_root, 0, 0,  0, MyMiscUtil.dpToPx(hostingActivity, 2));
        cv_root.setCardElevation(2);

        //adjust paramaters of rl_content_container
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_content_container.getLayoutParams();
        // Passing 0 removes the RIGHT_OF rule from the content container.
        lp.addRule(RelativeLayout.RIGHT_OF, 0);
        rl_content_container.setLayoutParams(lp);

        //in PostHeaderActivity, show the refresh button and hide the comment button

        //initialize the refresh PostButtonView
        refreshButtonView = new PostButtonView(postHeaderActivity, PostButtonView.KEY_REFRESH_BUTTON);
        // The refresh button is built with the activity as Context and hands clicks to
        // onRefreshButtonClicked.
        refreshButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postHeaderActivity.onRefreshButtonClicked();
            }
        });

        //add postButton to postButtonContainer
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.reaction_button_width_and_height), (int) getResources().getDimension(R.dimen.reaction_button_width_and_height));
        lp2.setMargins((int) getResources().getDimension(R.dimen.reaction_button_margin_dimension), 0, (int) getResources().getDimension(R.dimen.reaction_button_margin_dimension), 0);

        rl_refresh_button_container.addView(refreshButtonView, lp2);
        rl_refresh_button_container.setVisibility(VISIBLE);

        // INVISIBLE rather than GONE keeps the comment slot's space in the row.
        rl_comment_button_container.setVisibility(INVISIBLE);

        //disable OnClick on rl_comment_count_container
        rl_comment_count_container.setClickable(false);

        //display the app logo and functionality
        rl_toolbar_logo.setVisibility(VISIBLE);

        // selectableItemBackground is resolved only on API 11 and above; older devices keep the
        // default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue outValue = new TypedValue();
            BaseApplication.getAppContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            rl_toolbar_logo.setBackgroundResource(outValue.resourceId);
        }

        rl_toolbar_logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                postHeaderActivity.finish();
            }
        });

        Drawable tempIcon = MyMiscUtil.getDrawableWithTint(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp), MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_canvas));
        iv_toolbar_logo.setImageDrawable(tempIcon);

        // The back icon above is tinted with the on-canvas color; the logo gets an 8 dp right
        // margin.
        MyMiscUtil.setMargins(rl_toolbar_logo, 0, 0, MyMiscUtil.dpToPx(postHeaderActivity, 8), 0);

        //show entire content of post
        tv_text.setMaxLines(Integer.MAX_VALUE);
        // Removing the ellipsis together with the line limit shows the full text, and the deferred
        // read-more check then finds no overflow.
        tv_text.setEllipsize(null);

        //expand this view
        expandView();
    }

    /**
     * Check whether to update this post (if updatedPostHeader is in Singleton) and then apply update if so
     */
    public void checkForPostHeaderViewUpdateAndApplyIfApplicable() {

        // Consumed once: the flag is cleared even when no matching update exists.
        if (checkForUpdate) {
            //get updated local PostHeader from BaseApplication
            PostHeader updatedPostHeader = BaseApplication.getInstance().getUpdatedPostHeader();
            // An updated post is applied only when its post id matches this one, so an update for
            // another post is ignored here.
            if (updatedPostHeader != null && updatedPostHeader.getPostId() == postHeader.getPostId()) {
                setPostHeader(updatedPostHeader);
                // Reordered before the redraw so selected reactions lead the button row.
                reorderReactions();
                notifyPostHeaderChanged();
            }
            checkForUpdate = false;
        }
    }

    // open post activity
    protected void openPostHeaderActivity() {

        //register this view with the hosting activity
        hostingActivity.setPostHeaderView(this);

        // The host is handed this view first through setPostHeaderView; the post then travels as a
        // JSON string under the postHeaderString extra.
        Intent in = new Intent(BaseApplication.getAppContext(), PostHeaderActivity.class);

        //pass along the postHeader as jsonString
        in.putExtra("postHeaderString", MyJSONWrite.writeAsString(postHeader));
        hostingActivity.startActivity(in);
        // The flag has no effect until checkForPostHeaderViewUpdateAndApplyIfApplicable is called.
        checkForUpdate = true;
    }

    // open reaction activity
    protected void openReactionActivity() {

        // The dialog chain is built first and shown only at the end, after the optional delete
        // button has been added.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getHostingActivity())
                .title("More Options")
                .customView(new MorePostOptionsView(getHostingActivity(), postHeader), true)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Dismissing the dialog by any route sets the flag and checks at once, so
                        // an updated copy of this post, if the singleton holds one, is applied on
                        // close.
                        checkForUpdate = true;
                        checkForPostHeaderViewUpdateAndApplyIfApplicable();
                    }
                })
                .negativeText("Report this Post")
                .negativeColor(Color.RED)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // Report opens a second dialog with a long text input; submitting sends
                        // the post id and the typed reason.
                        new MaterialDialog.Builder(getHostingActivity())
                                .title("Report this Post")
                                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE)
                                .widgetColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent))
                                .positiveText("Submit")
                                .positiveColor(Color.RED)
                                .input("Quick reason for report", "", new MaterialDialog.InputCallback() {

                                    @Override
                                    public void onInput(MaterialDialog materialDialog, CharSequence input) {
                                        //send report to server
                                        UserInputWrite.reportPost(postHeader.getPostId(), input.toString());
                                        MyLog.quickToast("Report successfully submitted");
                                    }

                                })
                                .show();
                    }
                });

        // Delete is offered when the current core id equals the post's target id or its author id,
        // and the post's enable_delete config value is "true" after lowercasing and trimming.
        int settingsCurCoreId = MyMemory.getCurrentCoreId();

        //show delete button if user is creator of this post or the receiver of this post
        if (settingsCurCoreId == postHeader.getPostHeaderToCoreId() || settingsCurCoreId == postHeader.getPostCoreId()) {
            String enableDeleteString = ((String) postHeader.getPostHeaderConfigValues().get("enable_delete")).toLowerCase().trim();
            if (enableDeleteString.equals("true")) {
                //show enable delete button
                builder = builder.positiveText("Delete this Post")
                        .positiveColor(Color.RED)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                // Deleting asks for a second confirmation; only its Delete button
                                // sends the request, and each outcome is reported by toast.
                                new MaterialDialog.Builder(getHostingActivity())
                                        .title("Deleting Post")
                                        .content("Are you sure you want to delete this post?")
                                        .positiveText("Delete")
                                        .positiveColor(Color.RED)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                                //delete post
                                                PostModel.deletePost(postHeader.getPostId(), new MyRequestCallback() {
                                                    @Override
                                                    public void onFailure(MyResponse myResponse, IOException e) {
                                                        MyLog.quickToast("Something went wrong deleting the post.");
                                                    }

                                                    @Override
                                                    public void onSuccess(MyResponse myResponse, String responseDataString) {
                                                        MyLog.quickToast("Post successfully deleted");
                                                    }
                                                });
                                            }
                                        })
                                        .negativeText("No")
                                        .show();
                            }
                        });
            }
        }

        builder.show();
    }

    public PostHeader getPostHeader() {
        return postHeader;
    }

    public void setPostHeader(PostHeader postHeader) {
        this.postHeader = postHeader;
    }

    public Activity getHostingActivity() {
        return hostingActivity;
    }

    public void setHostingActivity(BaseActivity hostingActivity) {
        this.hostingActivity = hostingActivity;
    }

    /**
     * Null unless reConfigureForPostHeaderActivity has run for a PostHeaderActivity host.
     */
    public PostHeaderActivity getPostHeaderActivity() {
        return postHeaderActivity;
    }

    public void setPostHeaderActivity(PostHeaderActivity postHeaderActivity) {
        this.postHeaderActivity = postHeaderActivity;
    }

    /**
     * May be null; the click handlers check it before notifying.
     */
    public OnReactionSelectListener getOnReactionSelectListener() {
        return onReactionSelectListener;
    }

    public void setOnReactionSelectListener(OnReactionSelectListener onReactionSelectListener) {
        this.onReactionSelectListener = onReactionSelectListener;
    }

    /**
     * Delegates to the superclass without adding any state.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }
}
