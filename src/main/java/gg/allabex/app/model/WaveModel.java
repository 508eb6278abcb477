/*
 * Sends a single wave request for one core id and relays the helper's outcome, failure or success,
 * to the caller's callback without reading it.
 */
package gg.allabex.app.model;

import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WaveModel {

    /**
     * Sends a wave from the current user to the core. The success body is the conversation with
     * that core, which the caller parses.
     */
    public static void wave(int coreId, final MyRequestCallback myRequestCallback) {
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();
        // The id goes as its decimal string, e.g. core 7 as "7"; no pair here names the sender.
        postPairs.put("coreId", Integer.toString(coreId));

        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.WAVE))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        myRequestCallback.onFailure(myResponse, e);
                    }

                    // Nothing is parsed here: the conversation body reaches the caller as the raw
                    // string.
                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        myRequestCallback.onSuccess(myResponse, responseString);
                    }
                });
    }

}
