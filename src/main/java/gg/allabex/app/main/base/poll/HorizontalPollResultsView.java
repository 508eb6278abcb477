/*
 * Lays out a poll's results as a row of bars, one HorizontalPollResultsComponentView per answer
 * choice, each weighted by its vote percentage. updatePollObject stores the poll and then builds
 * the row, marking every bar after the first, the current user's answer and small shares, and
 * slides each bar in unless told to skip the animation. The poll must be set before
 * onPollObjectUpdated runs, since that method reads it directly.
 */
package gg.allabex.app.main.base.poll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.core.poll.PollAnswerChoice;
import gg.allabex.app.core.poll.PollObject;

public class HorizontalPollResultsView extends RelativeLayout {

    @InjectView(R.id.ll_root) LinearLayout ll_root;
    @InjectView(R.id.ll_container) LinearLayout ll_container;
    protected PollObject pollObject;

    public HorizontalPollResultsView(Context context) {
        super(context);
        init();
    }

    public HorizontalPollResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalPollResultsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.misc_poll_results_horizontal_view, this);
        ButterKnife.inject(this);
        _initThematic();
    }

    protected void _initThematic() {

    }

    protected void onPollObjectUpdated() {
        // The overload with no argument always animates the bars.
        onPollObjectUpdated(false);
    }

    protected void onPollObjectUpdated(Boolean skipAnimation) {
        // minSpaceBetweenBars is 100 - 80 = 20. LinearLayout splits the width by the sum of the
        // weights, so shares of 10% and 90% become weights 20 and 90, or about 18% and 82% of the
        // width.
        int maxBarWeight = 80;
        int minSpaceBetweenBars = 100 - maxBarWeight;

        int index = 0;
        int totalVotes = pollObject.getVoteCount();

        for (PollAnswerChoice choice: pollObject.getAnswerChoices()) {
            int votes = choice.getCount();
            // The percent is an integer and truncated, so 1 of 3 votes gives 33. A poll without
            // votes gives every choice 0.
            int percent = totalVotes == 0 ? 0 : Math.round((votes * 100) / (totalVotes));
            Boolean isSmall = false;

            // Small shares get a minimum bar weight and a shorter label
            if (percent <= minSpaceBetweenBars) {
                isSmall = true;
                percent = minSpaceBetweenBars;
            }

            // Width 0 with a weight lets LinearLayout hand out the whole width by weight alone.
            LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rlParams.weight = percent;

            HorizontalPollResultsComponentView pollResultsComponentView = new HorizontalPollResultsComponentView(
                    getContext(),
                    choice,
                    pollObject);

            // Every bar after the first is marked before animateBarIn reads its flag, so only the
            // first slides the other way.
            if (index != 0) {
                pollResultsComponentView.markAsNotFirst();
            }
            // The bar whose id matches the user's answer id shows its text header.
            if (choice.getId() == pollObject.getCurrentUserAnswerChoiceId()) {
                pollResultsComponentView.markAsSelectedAnswer();
            }
            if (isSmall) {
                pollResultsComponentView.markAsSmall();
            }

            ll_container.addView(pollResultsComponentView, rlParams);

            if (!skipAnimation) {
                pollResultsComponentView.animateBarIn();
            }

            index += 1;
        }
    }

    public void updatePollObject(PollObject pollObject, Boolean skipAnimation) {
        setPollObject(pollObject);
        onPollObjectUpdated(skipAnimation);
    }

    public PollObject getPollObject() {
        return pollObject;
    }

    public void setPollObject(PollObject pollObject) {
        this.pollObject = pollObject;
    }
}
