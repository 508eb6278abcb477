/*
 * Sends block and unblock requests for a core. Each builds a fresh MyRequestHelper, posts a single
 * coreId pair to the URL configured under its key, and relays the result through a wrapper
 * callback. The two methods differ only in that URL key.
 */
package gg.allabex.app.model;

import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Server calls that block and unblock a core for the current user. Both outcomes go to the
 * caller's callback unchanged.
 */
public class BlockModel {

    public static void block(int coreId, final MyRequestCallback myRequestCallback) {
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();
        // The id is sent as its decimal text; for example, 42 becomes "42".
        postPairs.put("coreId", Integer.toString(coreId));

        // The wrapper adds nothing: it forwards both arguments of each outcome, so callers see the
        // helper's response as is.
        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.BLOCK_CORE))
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

    public static void unblock(int coreId, final MyRequestCallback myRequestCallback) {
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("coreId", Integer.toString(coreId));

        // This is identical to block except for the UNBLOCK_CORE URL key, so the post body keeps
        // the same shape.
        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.UNBLOCK_CORE))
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

}
