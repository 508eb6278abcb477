/*
 * Holds the fields that posts and comments share, so PostHeader and PostChild inherit them and
 * code can handle either one through this type. The author is kept twice, as a full core object
 * and as a bare id. Reactions are kept twice as well, as a list per reaction and as a total count.
 */
package gg.allabex.app.core.post;

import java.util.ArrayList;

import gg.allabex.app.core.core.CoreObject;

/**
 * What a post and a comment share: id, text, time (postUnixTimestamp, seconds since the epoch),
 * author (postCoreObject / postCoreId) and reactions.
 */
public class PostObject {

    private int postId;
    private String postText;
    /**
     * Seconds rather than milliseconds, so multiply by 1000 before passing it to java.util.Date or
     * similar APIs.
     */
    private long postUnixTimestamp;
    private CoreObject postCoreObject;
    private int postCoreId;
    /**
     * Starts as an empty list, so a post built in code can be read without a null check; a setter
     * call with null still replaces it.
     */
    private ArrayList<ReactionObject> postReactions = new ArrayList<>();
    /**
     * Stored apart from the list: nothing here sums reactionCount over postReactions, so the two
     * agree only if both are updated.
     */
    private int postReactionsCount;
    /**
     * Nothing here derives this from the selectedByCurrentUser flags of the individual reactions.
     */
    private boolean hasCurrentCoreReacted;

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public long getPostUnixTimestamp() {
        return postUnixTimestamp;
    }

    public void setPostUnixTimestamp(long postUnixTimestamp) {
        this.postUnixTimestamp = postUnixTimestamp;
    }

    public CoreObject getPostCoreObject() {
        return postCoreObject;
    }

    public void setPostCoreObject(CoreObject postCoreObject) {
        this.postCoreObject = postCoreObject;
    }

    public int getPostCoreId() {
        return postCoreId;
    }

    public void setPostCoreId(int postCoreId) {
        this.postCoreId = postCoreId;
    }

    public ArrayList<ReactionObject> getPostReactions() {
        return postReactions;
    }

    public void setPostReactions(ArrayList<ReactionObject> postReactions) {
        this.postReactions = postReactions;
    }

    public int getPostReactionsCount() {
        return postReactionsCount;
    }

    public void setPostReactionsCount(int postReactionsCount) {
        this.postReactionsCount = postReactionsCount;
    }

    /**
     * The get prefix on a boolean gives Jackson the property name hasCurrentCoreReacted, the same
     * as the field.
     */
    public boolean getHasCurrentCoreReacted() {
        return hasCurrentCoreReacted;
    }

    public void setHasCurrentCoreReacted(boolean hasCurrentCoreReacted) {
        this.hasCurrentCoreReacted = hasCurrentCoreReacted;
    }
}
