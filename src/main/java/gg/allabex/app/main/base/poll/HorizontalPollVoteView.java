package gg.allabex.app.main.base.poll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.core.poll.PollAnswerChoice;
import gg.allabex.app.core.poll.PollObject;
import gg.allabex.app.util.internal.MyMiscUtil;

/**
 * Shows a poll's answer choices as a row of tiles and reports the chosen one through an
 * OnPollAnswerChoiceSubmitListener. updatePollObject stores the poll and rebuilds ll_root. If the
 * user has already voted, only that choice's tile is shown, marked as their vote and with no click
 * listener; otherwise every choice gets a clickable tile, with fixed-width spacers between and
 * around the tiles. A first tap selects a tile and shrinks the others, and a second tap on the
 * selected tile submits it.
 */
public class HorizontalPollVoteView extends RelativeLayout {

    @InjectView(R.id.ll_root) LinearLayout ll_root;
    protected PollObject pollObject;
    protected OnPollAnswerChoiceSubmitListener onPollAnswerChoiceSubmitListener;

    public HorizontalPollVoteView(Context context) {
        super(context);
        init();
    }

    public HorizontalPollVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalPollVoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.misc_poll_vote_horizontal_view, this);
        ButterKnife.inject(this);
        _initThematic();
    }

    protected void _initThematic() {

    }

    protected void submitPollAnswerChoice(PollAnswerChoice pollAnswerChoice) {
        // With no listener set, the submitted choice is silently dropped.
        if (onPollAnswerChoiceSubmitListener != null) {
            onPollAnswerChoiceSubmitListener.onPollAnswerChoiceSubmitted(pollAnswerChoice);
        }
    }

    protected void onPollObjectUpdated() {
        // A single listener is shared by all tiles and finds the tapped tile from the view it
        // receives.
        View.OnClickListener answerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v instanceof HorizontalPollAnswerChoiceView)) {
                    return;
                }

                HorizontalPollAnswerChoiceView view = (HorizontalPollAnswerChoiceView)v;

                // A second tap on the selected answer submits it
                if (view.getCurrentState() == HorizontalPollAnswerChoiceView.STATE_SELECTED) {
                    submitPollAnswerChoice(view.getPollAnswerChoice());
                    return;
                }

                view.setState(HorizontalPollAnswerChoiceView.STATE_SELECTED);

                // Every other tile child of ll_root goes to unselected; spacers fail the
                // instanceof test and are skipped. Tapping a new tile therefore moves the one
                // selected before it from selected to unselected.
                for (int x = 0; x < ll_root.getChildCount(); x++) {
                    View viewEnumerated = ll_root.getChildAt(x);
                    if (viewEnumerated != view &&
                            viewEnumerated instanceof HorizontalPollAnswerChoiceView) {
                        HorizontalPollAnswerChoiceView viewEnumerated2 =
                                (HorizontalPollAnswerChoiceView)viewEnumerated;
                        viewEnumerated2.setState(HorizontalPollAnswerChoiceView.STATE_UNSELECTED);
                    }
                }
            }
        };

        // Clearing first means each update replaces the whole row instead of adding to it.
        ll_root.removeAllViews();

        // An answer id of 0 means no vote yet; any other id shows only the matching choice, and
        // the row stays empty if none matches.
        if (pollObject.getCurrentUserAnswerChoiceId() != 0) {
            for (PollAnswerChoice choice : pollObject.getAnswerChoices()) {
                if (choice.getId() == pollObject.getCurrentUserAnswerChoiceId()) {
                    HorizontalPollAnswerChoiceView answerView = getViewForAnswerChoice(choice);
                    answerView.setAsCurrentUserVote();
                    LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    rlParams.weight = 1;
                    ll_root.addView(answerView, rlParams);
                }
            }
        } else {
            int index = 0;

            for (PollAnswerChoice choice : pollObject.getAnswerChoices()) {
                // With n choices the row holds n tiles and n + 1 spacers, e.g. 3 choices give
                // spacer, tile, spacer, tile, spacer, tile, spacer.
                if (index == 0) {
                    ll_root.addView(getBufferView());
                }

                HorizontalPollAnswerChoiceView answerView = getViewForAnswerChoice(choice);
                answerView.setOnClickListener(answerClickListener);
                // Width 0 and weight 1 split the space left after the spacers evenly among the
                // tiles.
                LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlParams.weight = 1;
                ll_root.addView(answerView, rlParams);
                ll_root.addView(getBufferView());

                index += 1;
            }
        }
    }

    protected HorizontalPollAnswerChoiceView getViewForAnswerChoice(PollAnswerChoice choice) {
        // A new tile is built on each call, so every rebuild starts all tiles in STATE_DEFAULT.
        return new HorizontalPollAnswerChoiceView(getContext(), choice);
    }

    protected View getBufferView() {
        View v = new View(getContext());
        // Each spacer is 16 dp converted to pixels for this context, and 1 px tall, so it adds
        // only horizontal space.
        int width = MyMiscUtil.dpToPx(getContext(), 16);
        LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(
                width,
                1);
        v.setLayoutParams(rlParams);
        return v;
    }

    public void updatePollObject(PollObject pollObject) {
        setPollObject(pollObject);
        onPollObjectUpdated();
    }

    public PollObject getPollObject() {
        return pollObject;
    }

    public void setPollObject(PollObject pollObject) {
        this.pollObject = pollObject;
    }

    public OnPollAnswerChoiceSubmitListener getOnPollAnswerChoiceSubmitListener() {
        return onPollAnswerChoiceSubmitListener;
    }

    public void setOnPollAnswerChoiceSubmitListener(OnPollAnswerChoiceSubmitListener onPollAnswerChoiceSubmitListener) {
        this.onPollAnswerChoiceSubmitListener = onPollAnswerChoiceSubmitListener;
    }
}
