/*
 * Renders one post child as a card: author name and avatar, text, a relative timestamp, a score
 * and an upvote button, or a "Comment Deleted" placeholder when the child is deleted. The
 * constructor stores the post child, the hosting PostChildView and the activity, then init
 * inflates the layout, binds the views, applies fonts and palette colours, adds the upvote button
 * and finally fills the content. initContent stores the score without the user's own vote, and
 * every later redraw computes the displayed points from that stored value. A vote click sends the
 * request, updates the post child at once and asks the hosting PostChildView to refresh and go
 * back to page 0.
 */
package gg.allabex.app.main.base.postfeed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.ocpsoft.pretty.time.PrettyTime;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.post.PostChild;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.model.PostModel;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyImageUrlModifierModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.view.WyaImageView;
import gg.allabex.app.view.WyaTextView;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class PostChildMainView extends RelativeLayout {

     PostChild postChild;
     BaseActivity hostingActivity;
     PostChildView hostingPostChildView;

     RelativeLayout rl_root;
     RelativeLayout rl_header_container;
     View v_line_top;
     View v_line_bottom;
     RelativeLayout rl_text_container;
     WyaTextView tv_text;
     CardView cv_root;
     TextView tv_timestamp;
     WyaTextView tv_display_name;
     WyaTextView tv_points;
     WyaImageView riv_avatar;
     TextView tv_display_subtitle;
     View v_post_child_indicator;
     RelativeLayout rl_upvote_button_container;

     /**
      * Loaded once in initThematic and reused by updateContent to switch the points label between
      * bold and regular.
      */
     Typeface tf_content_bold, tf_content;

     protected PostButtonView upvoteButtonView;

     /**
      * Per-view cache of profile systems keyed by core type; because the lookup uses containsKey,
      * a null result from ProfileModel is cached too and not requested again.
      */
     HashMap<String, ProfileSystem> profileSystemByCoreType = new HashMap<String, ProfileSystem>();

    /**
     * The setters run before init because initUpvoteButton needs hostingActivity and initContent
     * needs postChild.
     */
    public PostChildMainView(PostChild new_post, PostChildView hostingPostChildView, BaseActivity hostingActivity) {
        super(hostingActivity);

        setPostChild(new_post);
        setHostingPostChildView(hostingPostChildView);
        setHostingActivity(hostingActivity);

        init();
    }

    protected void init() {
        // Inflating into this and injecting must come first: every view field stays null until
        // ButterKnife.inject binds it, and initThematic and initContent both use those fields.
        inflate(getContext(), R.layout.misc_post_child_main_view, this);
        ButterKnife.inject(this);

        initThematic();
        initContent();
    }

    /**
     * Lifts any line limit on the body text, so the whole text is shown.
     */
    public void reconfigureForPostChildActivity() {
        tv_text.setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * Only swaps the post child and redraws; it does not run initContent, so the points shown come
     * from the initial score already stored on the given PostChild.
     */
    public void updateWithNewPostChild(PostChild new_post_child) {
        setPostChild(new_post_child);
        updateContent();
    }

    protected void initThematic() {
        tf_content_bold = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD);
        tf_content = MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE);

        tv_text.setTypeface(tf_content);
        tv_timestamp.setTypeface(tf_content);
        tv_display_name.setTypeface(tf_content_bold);
        tv_display_subtitle.setTypeface(tf_content);
        tv_points.setTypeface(tf_content);

        tv_display_name.setTextSize(16f);
        tv_display_subtitle.setTextSize(14f);
        tv_text.setTextSize(18f);
        tv_timestamp.setTextSize(14f);

        cv_root.setCardBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));

        tv_text.setTextColor(
                MyMiscUtil.getColorWithAlpha(
                        MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas),
                        87
                )
        );

        tv_display_name.setTextColor(
                MyMiscUtil.getColorWithAlpha(
                        MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas),
                        87
                )
        );

        tv_timestamp.setTextColor(
                MyMiscUtil.getColorWithAlpha(
                        MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas),
                        24
                )
        );

        tv_display_subtitle.setTextColor(
                MyMiscUtil.getColorWithAlpha(
                        MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_primary),
                        54
                )
        );

        int sep_color = MyMiscUtil.getColorWithAlpha(
                MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas),
                12
        );

        v_line_top.setBackgroundColor(sep_color);
        v_line_bottom.setBackgroundColor(sep_color);

        v_post_child_indicator.setBackgroundColor(Color.BLACK);

        // The button is created here, during theming, so it already exists when initContent
        // triggers the first updateContent and the click listener is attached.
        initUpvoteButton();
    }

    protected void initContent() {
        // Takes the user's own vote out of the server score so later votes can be applied on top;
        // for example, a score of 10 with a current vote of 1 stores 9, and a vote changed to 0
        // then shows 9 points.
        int score_initial = postChild.getPostChildScore() - postChild.getPostChildCurrentUserVote();
        postChild.setInitialScoreWithoutCurrentUserVote(score_initial);

        updateContent();
    }

    protected void updateContent() {
        if(!PostModel.isPostChildDeleted(postChild)) {
            updateContentForNonDeletedPost();
        } else {
            updateContentForDeletedPost();
        }

        // The timestamp is in seconds and a long, so the millisecond value cannot overflow an int.
        PrettyTime p = new PrettyTime();
        String timestamp_text = p.format(new Date(postChild.getPostUnixTimestamp()*1000));
        tv_timestamp.setText(timestamp_text);
        // The shown points never come straight from getPostChildScore; they are the stored initial
        // score plus the current vote, which keeps the label right after a local vote change.
        tv_points.setText(Integer.toString(postChild.getInitialScoreWithoutCurrentUserVote() + postChild.getPostChildCurrentUserVote()) + " points");

        // The checks below cover every vote value: any non-zero vote makes the points bold,
        // positive and negative votes each get a fixed colour, and zero restores the regular
        // typeface and palette colour, so a redraw after a vote change clears the earlier styling.
        if(postChild.getPostChildCurrentUserVote() != 0) {
            tv_points.setTypeface(tf_content_bold);
        }

        if(postChild.getPostChildCurrentUserVote() > 0) {
            tv_points.setTextColor(
                    MyMiscUtil.getColorWithAlpha(
                            "#16a085",
                            54
                    )
            );
        }

        if(postChild.getPostChildCurrentUserVote() < 0) {
            tv_points.setTextColor(
                    MyMiscUtil.getColorWithAlpha(
                            "#e74c3c",
                            54
                    )
            );
        }

        if(postChild.getPostChildCurrentUserVote() == 0) {
            tv_points.setTypeface(tf_content);

            tv_points.setTextColor(
                    MyMiscUtil.getColorWithAlpha(
                        MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas),
                        87
                    )
            );
        }

        if(upvoteButtonView != null) {
            // A new listener replaces the previous one on each updateContent, and it reads
            // postChild at click time, so it always acts on the child most recently set.
            upvoteButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the upvote: a positive vote becomes 0, while 0 or a negative vote
                    // becomes 1.
                    int new_vote = 1;

                    if(postChild.getPostChildCurrentUserVote() > 0) {
                        new_vote = 0;
                    }
                    // The request runs asynchronously and is not awaited; a failure only shows a
                    // toast, and success does nothing here.
                    PostModel.voteOnPostChild(postChild.getPostChildId(), new_vote, new MyRequestCallback() {
                        @Override
                        public void onFailure(MyResponse response, IOException e) {
                            MyLog.quickToast("Failed to vote. Are you connected to the internet?");
                        }

                        @Override
                        public void onSuccess(MyResponse response, String response_body) {

                        }
                    });

                    // The local vote is set without waiting for the server. The refresh goes
                    // through the hosting PostChildView with false, which keeps the thread
                    // indentation and redraws the adapter's main page.
                    postChild.setPostChildCurrentUserVote(new_vote);
                    hostingPostChildView.updateWithNewPostChild(postChild, false);
                    // Flip back to the main page after voting.
                    hostingPostChildView.setCurrentIndex(0);
                }
            });
        }
    }

    protected void updateContentForNonDeletedPost() {
        tv_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE));

        tv_display_name.setVisibility(VISIBLE);
        tv_display_subtitle.setVisibility(VISIBLE);

        String core_type = postChild.getPostCoreObject().getCoreType();
        ProfileSystem profile_system;

        if(profileSystemByCoreType.containsKey(core_type)) {
            profile_system = profileSystemByCoreType.get(core_type);
        } else {
            profile_system = ProfileModel.getProfileSystemForCoreType(postChild.getPostCoreObject().getCoreType());
            profileSystemByCoreType.put(core_type, profile_system);
        }

        // Name and avatar both come from the core object's profile, read through that profile
        // system, and the core object is also handed to the name and avatar views.
        String display_name = ProfileModel.getDisplayName(postChild.getPostCoreObject().getCoreProfile(), profile_system);
        tv_display_name.setText(display_name);
        tv_display_name.setCoreObject(postChild.getPostCoreObject());

        String url_avatar = ProfileModel.getAvatar(postChild.getPostCoreObject().getCoreProfile(), profile_system);
        // With no avatar URL, the image of a previous child is cleared.
        if(url_avatar != null) {
            MyImageParser.urlToImageView(MyImageUrlModifierModel.getThumbnailUrl(url_avatar), riv_avatar);
        } else {
            MyImageParser.urlToImageView("", riv_avatar);
        }

        riv_avatar.setCoreObject(postChild.getPostCoreObject());

        String display_subtitle = CoreObjectModel.getCoreObjectSubtitle(postChild.getPostCoreObject());

        // The subtitle text is filled in, but the view is set to GONE right after, so the subtitle
        // ends up hidden after either branch of updateContent.
        tv_display_subtitle.setText(display_subtitle);
        tv_display_subtitle.setVisibility(View.GONE);

        tv_text.setText(postChild.getPostText());

        // Shows the upvote container again after a deleted-state redraw may have hidden it, since
        // this view can be reused for a different child.
        rl_upvote_button_container.setVisibility(VISIBLE);
    }

    /**
     * Hides the author line and the upvote container, passes an empty URL for the avatar, and
     * replaces the text with an italic placeholder; updateContentForNonDeletedPost resets the text
     * typeface, the name visibility and the upvote container when a later child is not deleted.
     */
    protected void updateContentForDeletedPost() {
        tv_display_name.setVisibility(View.GONE);
        MyImageParser.urlToImageView("", riv_avatar);
        tv_display_subtitle.setVisibility(View.GONE);

        tv_text.setText("Comment Deleted");
        tv_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_ITALIC));

        rl_upvote_button_container.setVisibility(View.GONE);
    }

    protected void initUpvoteButton() {
        // The button is wrapped in its own RelativeLayout, and the wrapper gets 4dp horizontal
        // margins inside the container.
        RelativeLayout rl_wrapper = new RelativeLayout(hostingActivity);
        LinearLayout.LayoutParams btn_props = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btn_props.setMargins(MyMiscUtil.dpToPx(hostingActivity, 4f), 0, MyMiscUtil.dpToPx(hostingActivity, 4f), 0);

        upvoteButtonView = new PostButtonView(hostingActivity, PostButtonView.KEY_CUSTOM_BUTTON);
        upvoteButtonView.setCustomImageResource(R.drawable.ic_arrow_upward_black_24dp);
        upvoteButtonView.init();

        rl_wrapper.addView(upvoteButtonView);

        // Now, we add the button to the container
        rl_upvote_button_container.addView(rl_wrapper, btn_props);
    }

    public PostChild getPostChild() {
        return postChild;
    }

    public void setPostChild(PostChild postChild) {
        this.postChild = postChild;
    }

    public BaseActivity getHostingActivity() {
        return hostingActivity;
    }

    public void setHostingActivity(BaseActivity hostingActivity) {
        this.hostingActivity = hostingActivity;
    }

    public PostChildView getHostingPostChildView() {
        return hostingPostChildView;
    }

    public void setHostingPostChildView(PostChildView hostingPostChildView) {
        this.hostingPostChildView = hostingPostChildView;
    }
}
