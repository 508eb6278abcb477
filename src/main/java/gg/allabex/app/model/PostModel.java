package gg.allabex.app.model;

import gg.allabex.app.core.post.PostChild;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Server calls on posts and comments for the current user, plus a local check of a comment's
 * deleted flag. Each request wrapper forwards both outcomes unchanged.
 */
public class PostModel {

    /**
     * Toggles the reaction on the server: sending the reaction the user already has removes it.
     */
    public static void reactToPost(int postId, int reactionId, final MyRequestCallback myRequestCallback) {
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("pId", Integer.toString(postId));
        postPairs.put("rId", Integer.toString(reactionId));

        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.REACT_TO_POST))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        myRequestCallback.onFailure(myResponse, e);
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        myRequestCallback.onSuccess(myResponse, responseString);
                    }
                });
    }

    /**
     * Works for a post header and for a comment alike, since both carry a post id.
     */
    public static void deletePost(int postId, final MyRequestCallback myRequestCallback) {
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("pId", Integer.toString(postId));

        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.DELETE_POST))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        myRequestCallback.onFailure(myResponse, e);
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        myRequestCallback.onSuccess(myResponse, responseString);
                    }
                });
    }

    /**
     * The vote is the user's new vote on the comment: -1 down, 0 none, 1 up.
     */
    public static void voteOnPostChild(int postChildId, int vote, final MyRequestCallback myRequestCallback) {
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("pcId", Integer.toString(postChildId));
        postPairs.put("vote", Integer.toString(vote));

        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.VOTE_ON_POST_CHILD))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        myRequestCallback.onFailure(myResponse, e);
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        myRequestCallback.onSuccess(myResponse, responseString);
                    }
                });
    }

    /**
     * A deleted comment stays in its thread so its replies keep their place; the server marks it
     * with postChildDeleted = 1.
     */
    public static boolean isPostChildDeleted(PostChild postChild) {
        return postChild.getPostChildDeleted() == 1;
    }

}
