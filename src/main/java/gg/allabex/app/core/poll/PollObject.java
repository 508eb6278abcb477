package gg.allabex.app.core.poll;

import java.util.ArrayList;

/**
 * A poll: its answer choices, the total vote count and the current user's choice (0 = not voted).
 */
public class PollObject {

    private int currentUserAnswerChoiceId;
    private ArrayList<PollAnswerChoice> answerChoices = new ArrayList<>();
    private int voteCount;

    public int getCurrentUserAnswerChoiceId() {
        return currentUserAnswerChoiceId;
    }

    public void setCurrentUserAnswerChoiceId(int currentUserAnswerChoiceId) {
        this.currentUserAnswerChoiceId = currentUserAnswerChoiceId;
    }

    public ArrayList<PollAnswerChoice> getAnswerChoices() {
        return answerChoices;
    }

    public void setAnswerChoices(ArrayList<PollAnswerChoice> answerChoices) {
        this.answerChoices = answerChoices;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
