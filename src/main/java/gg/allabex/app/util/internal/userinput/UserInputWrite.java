/*
 * Posts a post id and a reason to REPORT_POST through MyRequestHelper, which adds the session
 * pairs. The call returns at once, and the outcome is only logged on failure.
 */
package gg.allabex.app.util.internal.userinput;

import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports sent to the server without waiting for an answer.
 */
public class UserInputWrite {

    // Reports the post (or core object) with the given id, with the person's reason (REPORT_POST).
    public static void reportPost(int postId, String reason) {
        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("postId", Integer.toString(postId));
        // A null reason is sent as an empty value.
        postPairs.put("reason", reason);

        new MyRequestHelper().setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.REPORT_POST))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        // No retry, and the caller is not notified.
                        MyLog.quickLog("UserInputWrite: report failed - " + e.toString());
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                    }
                });
    }
}
