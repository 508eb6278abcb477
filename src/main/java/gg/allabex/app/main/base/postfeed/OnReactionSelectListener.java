package gg.allabex.app.main.base.postfeed;

/**
 * Told when a reaction button of a post card is tapped, with the state the tap asks for.
 */
public interface OnReactionSelectListener {

    void onReactionSelect(int reactionId, boolean selected);
}
