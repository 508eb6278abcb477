/*
 * Holds one reaction as it applies to a single post: which reaction it is, how many chose it
 * there, whether the current user did, and the image to show.
 */
package gg.allabex.app.core.post;

/**
 * A reaction (e.g. Like) with its count on a post and whether the current user chose it.
 */
public class ReactionObject {

    private int reactionId;
    private int reactionCount;
    /**
     * Applies per post, so the same reactionId can be selected on one post and not on another.
     */
    private boolean selectedByCurrentUser;
    private String reactionImage;

    public int getReactionId() {
        return reactionId;
    }

    public void setReactionId(int reactionId) {
        this.reactionId = reactionId;
    }

    public int getReactionCount() {
        return reactionCount;
    }

    public void setReactionCount(int reactionCount) {
        this.reactionCount = reactionCount;
    }

    /**
     * The get prefix on a boolean makes Jackson name the property selectedByCurrentUser, the same
     * as the field.
     */
    public boolean getSelectedByCurrentUser() {
        return selectedByCurrentUser;
    }

    public void setSelectedByCurrentUser(boolean selectedByCurrentUser) {
        this.selectedByCurrentUser = selectedByCurrentUser;
    }

    public String getReactionImage() {
        return reactionImage;
    }

    public void setReactionImage(String reactionImage) {
        this.reactionImage = reactionImage;
    }
}
