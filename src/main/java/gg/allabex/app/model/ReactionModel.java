package gg.allabex.app.model;

import gg.allabex.app.core.post.PostObject;
import gg.allabex.app.core.post.ReactionObject;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;

import java.io.IOException;
import java.util.ArrayList;

public class ReactionModel {


    /**
     * Updates counts locally before the server replies, and a user holds at most one reaction per
     * post. Choosing another reaction moves the selection: A(3) selected, tap B(1) gives A 2, B 2,
     * total unchanged. Choosing the selected one clears it and lowers the total by one. The server
     * response is ignored, so local state is never rolled back.
     */
    public static void reactToPost(int selectedReactionId, PostObject postObject) {
        //Go through the existing reaction objects in the post.
        ArrayList<ReactionObject> reactionObjects = postObject.getPostReactions();
        Boolean newSelectedReaction = true;

        for(ReactionObject reactionObject : reactionObjects) {
            if(reactionObject.getSelectedByCurrentUser()) {
                reactionObject.setSelectedByCurrentUser(false);
                reactionObject.setReactionCount(reactionObject.getReactionCount() - 1);

                if(reactionObject.getReactionId() == selectedReactionId) {
                    // Re-selecting the current reaction acts as a toggle-off, so the add loop
                    // below is skipped.
                    newSelectedReaction = false;
                }

                //the current user's previous reaction is removed, so the post's reaction count decreases by one.
                postObject.setPostReactionsCount(postObject.getPostReactionsCount() - 1);

                //Since this current core has now un-reacted to this post, the hasCurrentCoreReacted flag becomes false.
                postObject.setHasCurrentCoreReacted(false);
            }
        }

        //Mark the selected ReactionId as selectedByCurrentUser if appropriate.
        if(newSelectedReaction) {

            // If selectedReactionId is not among the post's reactions, nothing gets selected, but
            // the request is still sent.
            for (ReactionObject reactionObject : reactionObjects) {

                if (reactionObject.getReactionId() == selectedReactionId) {
                    reactionObject.setSelectedByCurrentUser(true);

                    //increase the counter by one
                    reactionObject.setReactionCount(reactionObject.getReactionCount() + 1);

                    postObject.setPostReactionsCount(postObject.getPostReactionsCount() + 1);
                    postObject.setHasCurrentCoreReacted(true);
                }

            }

        }

        //Save the updated reactions back to the postObject
        postObject.setPostReactions(reactionObjects);

        //Send this reaction selection to the server.
        MyRequestCallback myRequestCallback = new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse myResponse, IOException e) {
            }

            @Override
            public void onSuccess(MyResponse myResponse, String responseString) {
            }
        };
        PostModel.reactToPost(postObject.getPostId(), selectedReactionId, myRequestCallback);
    }



}
