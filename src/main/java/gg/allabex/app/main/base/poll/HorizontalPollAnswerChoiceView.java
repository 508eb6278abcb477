/*
 * Shows one poll answer choice as a tappable tile with a bold title, an optional icon and a
 * subtext, all read from the choice's config values. The constructor stores the choice before
 * init, because init inflates the layout, binds the views, styles them and then fills them from
 * that choice. setState moves the tile among default, unselected and selected, plays an animation
 * picked from the old and new state, and swaps the subtext between its plain and tapped text.
 * setAsCurrentUserVote instead shows the voted subtext in the primary color.
 */
package gg.allabex.app.main.base.poll;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.core.poll.PollAnswerChoice;
import gg.allabex.app.util.external.MaterialInterpolator;
import gg.allabex.app.util.internal.MyAnimationHelper;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

import me.grantland.widget.AutofitHelper;

public class HorizontalPollAnswerChoiceView extends RelativeLayout {

    @InjectView(R.id.ll_root) LinearLayout ll_root;
    @InjectView(R.id.ll_inner_container) LinearLayout ll_inner_container;
    @InjectView(R.id.tv_text) TextView tv_text;
    @InjectView(R.id.tv_subtext) TextView tv_subtext;
    @InjectView(R.id.iv_icon) ImageView iv_icon;
    PollAnswerChoice pollAnswerChoice;
    /**
     * Starts at STATE_DEFAULT; setState reads it to choose the transition and overwrites it only
     * at the end.
     */
    protected int currentState = STATE_DEFAULT;
    /**
     * State codes compared by value, both here and by HorizontalPollVoteView when it handles taps.
     */
    public static int STATE_DEFAULT = 0;
    public static int STATE_UNSELECTED = 1;
    public static int STATE_SELECTED = 2;

    public HorizontalPollAnswerChoiceView(Context context, PollAnswerChoice pollAnswerChoice) {
        super(context);
        setPollAnswerChoice(pollAnswerChoice);
        init();
    }

    public void setState(int newState) {
        // Asking for the current state again returns early, so no animation replays and the
        // subtext is left alone.
        if (currentState == newState) {
            return;
        }

        MyAnimationHelper aHelper = new MyAnimationHelper(getContext());

        // Each of the six transitions between the three states loads its own animation resource
        // into the helper, e.g. default to selected uses anim_expand_from_normal and unselected to
        // selected uses anim_expand_from_shrink.
        if (currentState == STATE_DEFAULT && newState == STATE_SELECTED) {
            aHelper
                    .setAnimationResouce(R.anim.anim_expand_from_normal)
                    .setAnimationInterpolator(new MaterialInterpolator())
                    .getAnimation();
        }
        if (currentState == STATE_DEFAULT && newState == STATE_UNSELECTED) {
            aHelper
                    .setAnimationResouce(R.anim.anim_shrink_from_normal)
                    .setAnimationInterpolator(new MaterialInterpolator())
                    .getAnimation();
        }
        if (currentState == STATE_SELECTED && newState == STATE_DEFAULT) {
            aHelper
                    .setAnimationResouce(R.anim.anim_normal_from_expand)
                    .setAnimationInterpolator(new MaterialInterpolator())
                    .getAnimation();
        }
        if (currentState == STATE_SELECTED && newState == STATE_UNSELECTED) {
            aHelper
                    .setAnimationResouce(R.anim.anim_shrink_from_expand)
                    .setAnimationInterpolator(new MaterialInterpolator())
                    .getAnimation();
        }
        if (currentState == STATE_UNSELECTED && newState == STATE_DEFAULT) {
            aHelper
                    .setAnimationResouce(R.anim.anim_normal_from_shrink)
                    .setAnimationInterpolator(new MaterialInterpolator())
                    .getAnimation();
        }
        if (currentState == STATE_UNSELECTED && newState == STATE_SELECTED) {
            aHelper
                    .setAnimationResouce(R.anim.anim_expand_from_shrink)
                    .setAnimationInterpolator(new MaterialInterpolator())
                    .getAnimation();
        }

        // The animation is taken from the helper as configured by the matching branch; fill-after
        // keeps its end scale once it finishes, so a tile stays expanded or shrunk until the next
        // transition.
        Animation a = aHelper.getAnimation();
        a.setFillAfter(true);
        a.setFillBefore(true);
        startAnimation(a);

        // Any exception while reading a config value leaves the empty string in place; a read that
        // returns null stores null instead.
        String subtext = "";
        String subtextTapped = "";
        try {
            subtext = (String)pollAnswerChoice.getConfigValues().get("subtext");
        } catch (Exception e) {
        }
        try {
            subtextTapped = (String)pollAnswerChoice.getConfigValues().get("subtext_tapped");
        } catch (Exception e) {
        }

        // Only the selected state shows the tapped subtext; default and unselected both show the
        // plain one.
        String textToSet = (newState == STATE_SELECTED) ? subtextTapped : subtext;

        // Setting the text only when it differs keeps an equal subtext from being reset.
        if (!tv_subtext.getText().toString().equals(textToSet)) {
            tv_subtext.setText(textToSet);
        }

        // The new state is stored after the animation starts, so the branches above compared
        // against the old state.
        setCurrentState(newState);
    }

    /**
     * Replaces the subtext with subtext_voted and tints it in the community primary color; it
     * neither changes the state nor plays an animation.
     */
    public void setAsCurrentUserVote() {
        String subtextVoted = "";
        try {
            subtextVoted = (String)pollAnswerChoice.getConfigValues().get("subtext_voted");
        } catch (Exception e) {
        }

        tv_subtext.setText(subtextVoted);
        tv_subtext.setTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
    }

    /**
     * Order matters: the views must be inflated and injected before styling and content touch
     * them, and content needs the choice the constructor set.
     */
    protected void init() {
        inflate(getContext(), R.layout.misc_poll_answer_choice_horizontal_view, this);
        ButterKnife.inject(this);
        _initThematic();
        _initContent();
    }

    protected void _initContent() {
        String text = "";
        String subtext = "";
        String iconUrl = "";

        try {
            text = (String)pollAnswerChoice.getConfigValues().get("text");
        } catch (Exception e) {
        }

        try {
            iconUrl = (String)pollAnswerChoice.getConfigValues().get("icon");
        } catch (Exception e) {
        }

        try {
            subtext = (String)pollAnswerChoice.getConfigValues().get("subtext");
        } catch (Exception e) {
        }

        tv_text.setText(text);

        // A null or empty icon URL hides the icon with GONE so it takes no room; otherwise the
        // image is loaded from the URL into iv_icon.
        if (iconUrl == null || iconUrl.isEmpty()) {
            iv_icon.setVisibility(GONE);
        } else {
            iv_icon.setVisibility(VISIBLE);
            MyImageParser.urlToImageView(iconUrl, iv_icon);
        }

        tv_subtext.setText(subtext);
    }

    protected void _initThematic() {
        String colorOnCanvas = MyCommunityConfig.getString(
                R.string.core_cosmetic_palette_color_on_canvas);

        // Title and subtext both take the on-canvas palette color, with 87 and 54 passed through
        // to styleTextView alongside their typefaces.
        MyMiscUtil.styleTextView(
                tv_text,
                MyTheme.KEY_CONTENT_TYPEFACE_BOLD,
                colorOnCanvas,
                87);

        MyMiscUtil.styleTextView(
                tv_subtext,
                MyTheme.KEY_CONTENT_TYPEFACE,
                colorOnCanvas,
                54);

        // Sizes are fixed after styling; the autofit helper may then shrink the title, in steps of
        // 1.0, so it fits in at most two lines.
        tv_text.setTextSize(22);
        tv_subtext.setTextSize(14);

        AutofitHelper.create(tv_text).setPrecision(1.0f).setMaxLines(2);
    }

    public PollAnswerChoice getPollAnswerChoice() {
        return pollAnswerChoice;
    }

    public void setPollAnswerChoice(PollAnswerChoice pollAnswerChoice) {
        this.pollAnswerChoice = pollAnswerChoice;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

}
