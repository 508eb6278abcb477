/*
 * Holds one comment as a node of a tree: its replies are PostChild nodes too, so a thread nests
 * downward from the top-level comments. Besides the parsed fields it has two ints that only the
 * client fills.
 */
package gg.allabex.app.core.post;

import java.util.ArrayList;

/**
 * A comment; postPostChildren are its replies (null or empty for none). postChildScore includes
 * the current user's vote (postChildCurrentUserVote: -1, 0 or 1). postChildDeleted is 1 for a
 * deleted comment, else 0. depth and initialScoreWithoutCurrentUserVote are client state only.
 */
public class PostChild extends PostObject {

    /**
     * Separate from the inherited postId; like every int field here, it reads 0 when the JSON
     * leaves it out.
     */
    private int postChildId;
    /**
     * Replies can nest to any depth, so code that walks the tree has to check for both null and
     * empty before it recurses.
     */
    private ArrayList<PostChild> postPostChildren;
    private int postChildScore;
    private int postChildCurrentUserVote;
    /**
     * An int flag, so compare it with 1 rather than treating it as a boolean.
     */
    private int postChildDeleted;
    /**
     * Stays 0 until the client sets it.
     */
    private int depth;
    /**
     * Since postChildScore includes the user's vote, a score of 5 with a vote of 1 stands for 4
     * from others; adding a new vote of -1 to that base gives 4 + (-1) = 3.
     */
    private int initialScoreWithoutCurrentUserVote;

    public int getPostChildId() {
        return postChildId;
    }

    public void setPostChildId(int postChildId) {
        this.postChildId = postChildId;
    }

    public ArrayList<PostChild> getPostPostChildren() {
        return postPostChildren;
    }

    public void setPostPostChildren(ArrayList<PostChild> postPostChildren) {
        this.postPostChildren = postPostChildren;
    }

    public int getPostChildScore() {
        return postChildScore;
    }

    public void setPostChildScore(int postChildScore) {
        this.postChildScore = postChildScore;
    }

    public int getPostChildCurrentUserVote() {
        return postChildCurrentUserVote;
    }

    public void setPostChildCurrentUserVote(int postChildCurrentUserVote) {
        this.postChildCurrentUserVote = postChildCurrentUserVote;
    }

    public int getPostChildDeleted() {
        return postChildDeleted;
    }

    public void setPostChildDeleted(int postChildDeleted) {
        this.postChildDeleted = postChildDeleted;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getInitialScoreWithoutCurrentUserVote() {
        return initialScoreWithoutCurrentUserVote;
    }

    public void setInitialScoreWithoutCurrentUserVote(int initialScoreWithoutCurrentUserVote) {
        this.initialScoreWithoutCurrentUserVote = initialScoreWithoutCurrentUserVote;
    }
}
