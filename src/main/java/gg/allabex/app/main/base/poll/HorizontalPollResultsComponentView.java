/*
 * Draws one answer choice's share of a poll result: a colored bar with a percentage and an "agree
 * with you" label, plus a header with the choice's text and optional icon. The constructor stores
 * the choice and the poll before init, which inflates, binds, styles and fills the views in that
 * order. The parent results view then calls the mark methods to flip the header layout for later
 * bars, reveal the text for the user's own answer or shorten the label, and calls animateBarIn to
 * slide the bar in. notFirst, set by markAsNotFirst, picks the slide direction, so marking must
 * come before animating.
 */
package gg.allabex.app.main.base.poll;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.core.poll.PollAnswerChoice;
import gg.allabex.app.core.poll.PollObject;
import gg.allabex.app.util.external.MaterialInterpolator;
import gg.allabex.app.util.internal.MyAnimationHelper;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

public class HorizontalPollResultsComponentView extends RelativeLayout {

    @InjectView(R.id.rl_root) RelativeLayout rl_root;
    @InjectView(R.id.ll_header) LinearLayout ll_header;
    @InjectView(R.id.ll_text_container) LinearLayout ll_text_container;
    @InjectView(R.id.rl_bar) RelativeLayout rl_bar;
    @InjectView(R.id.iv_icon) ImageView iv_icon;
    @InjectView(R.id.tv_text) TextView tv_text;
    @InjectView(R.id.tv_bar_text) TextView tv_bar_text;
    @InjectView(R.id.tv_bar_subtext) TextView tv_bar_subtext;
    PollAnswerChoice pollAnswerChoice;
    PollObject pollObject;
    /**
     * Boxed flag that only markAsNotFirst sets; animateBarIn reads it to choose the slide
     * direction.
     */
    Boolean notFirst = false;

    public HorizontalPollResultsComponentView(Context context, PollAnswerChoice pollAnswerChoice, PollObject pollObject) {
        super(context);
        setPollAnswerChoice(pollAnswerChoice);
        setPollObject(pollObject);
        init();
    }

    /**
     * Puts the header content to the right and the text content to the left, and moves the icon to
     * the end of the header by removing it and adding it back.
     */
    public void markAsNotFirst(){
        notFirst = true;
        ll_header.setHorizontalGravity(Gravity.RIGHT);
        ll_text_container.setHorizontalGravity(Gravity.LEFT);
        ll_header.removeView(iv_icon);
        ll_header.addView(iv_icon);
    }

    /**
     * The text container starts hidden by _initThematic; only the user's own answer makes it
     * visible, with its text in the primary color.
     */
    public void markAsSelectedAnswer(){
        ll_text_container.setVisibility(VISIBLE);
        tv_text.setTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
    }

    public void markAsSmall(){
        // Replaces the "agree with you" set by _initContent with the shorter "agree" for bars that
        // get the minimum weight.
        tv_bar_subtext.setText("agree");
    }

    public void animateBarIn(){
        // Bars after the first slide with anim_slide_left_2, the first with anim_slide_right,
        // using duration 1000; only rl_bar moves, not the header.
        int animationResource = (notFirst) ? R.anim.anim_slide_left_2 : R.anim.anim_slide_right;

        Animation a = new MyAnimationHelper(getContext())
                .setAnimationResouce(animationResource)
                .setAnimationInterpolator(new MaterialInterpolator())
                .setAnimationDuration(1000)
                .getAnimation();

        rl_bar.startAnimation(a);
    }

    /**
     * Styling runs before content, so colors set in _initContent override the ones from
     * _initThematic.
     */
    protected void init() {
        inflate(getContext(), R.layout.misc_poll_results_horizontal_component_view, this);
        ButterKnife.inject(this);
        _initThematic();
        _initContent();
    }

    protected void _initContent() {
        String text = "";
        String iconUrl = "";

        try {
            text = (String)pollAnswerChoice.getConfigValues().get("text");
        } catch (Exception e) {
        }

        try {
            iconUrl = (String)pollAnswerChoice.getConfigValues().get("icon");
        } catch (Exception e) {
        }

        tv_text.setText(text);

        if (iconUrl == null || iconUrl.isEmpty()) {
            iv_icon.setVisibility(GONE);
        } else {
            iv_icon.setVisibility(VISIBLE);
            MyImageParser.urlToImageView(iconUrl, iv_icon);
        }

        // A random color is the fallback, so a choice without a parseable primary_color gets a new
        // bar color on each build; Color.parseColor throws on null or badly formed text, and the
        // catch keeps the fallback.
        int primaryColor = MyMiscUtil.getRandomColor();
        String primaryColorHex = "";
        try {
            primaryColorHex = (String)pollAnswerChoice.getConfigValues().get("primary_color");
            primaryColor = Color.parseColor(primaryColorHex);
        } catch (Exception e) {
        }
        rl_bar.setBackgroundColor(primaryColor);

        // Same pattern for the bar's text color, with white as the fallback.
        int textColorOnPrimaryColor = Color.WHITE;
        String textColorOnPrimaryColorHex = "";
        try {
            textColorOnPrimaryColorHex = (String)pollAnswerChoice.getConfigValues().get("text_color_on_primary_color");
            textColorOnPrimaryColor = Color.parseColor(textColorOnPrimaryColorHex);
        } catch (Exception e) {
        }
        tv_bar_text.setTextColor(textColorOnPrimaryColor);
        tv_bar_subtext.setTextColor(textColorOnPrimaryColor);
        try {
            // Integer division truncates before Math.round, so 2 of 3 votes gives 200 / 3 = 66%; a
            // poll with zero votes throws ArithmeticException, which the catch swallows, leaving
            // both bar labels unset.
            int percentVotes = Math.round((pollAnswerChoice.getCount() * 100) / (pollObject.getVoteCount()));
            tv_bar_text.setText(Integer.toString(percentVotes) + "%");
            tv_bar_subtext.setText("agree with you");
        } catch (Exception e) {
        }
    }

    /**
     * All three texts get the on-canvas color here, but _initContent runs afterwards and recolors
     * the two bar labels with the text color chosen for the bar.
     */
    protected void _initThematic() {
        String colorOnCanvas = MyCommunityConfig.getString(
                R.string.core_cosmetic_palette_color_on_canvas);

        MyMiscUtil.styleTextView(
                tv_text,
                MyTheme.KEY_CONTENT_TYPEFACE_BOLD,
                colorOnCanvas,
                87);

        MyMiscUtil.styleTextView(
                tv_bar_text,
                MyTheme.KEY_CONTENT_TYPEFACE_BOLD,
                colorOnCanvas,
                87);

        MyMiscUtil.styleTextView(
                tv_bar_subtext,
                MyTheme.KEY_CONTENT_TYPEFACE,
                colorOnCanvas,
                87);

        tv_text.setTextSize(14);
        tv_text.setMaxLines(1);
        tv_text.setEllipsize(TextUtils.TruncateAt.END);

        tv_bar_text.setTextSize(19);
        tv_bar_subtext.setTextSize(14);

        // Hidden by default; markAsSelectedAnswer reveals it for the user's own choice.
        ll_text_container.setVisibility(GONE);
    }

    public PollAnswerChoice getPollAnswerChoice() {
        return pollAnswerChoice;
    }

    public void setPollAnswerChoice(PollAnswerChoice pollAnswerChoice) {
        this.pollAnswerChoice = pollAnswerChoice;
    }

    public PollObject getPollObject() {
        return pollObject;
    }

    public void setPollObject(PollObject pollObject) {
        this.pollObject = pollObject;
    }

}
