/*
 * Wraps an input handler id and five arguments in a UserInput, and posts them as form pairs to
 * SUBMIT_USER_INPUT through MyRequestHelper. Callers get no result: the request runs in the
 * background, and only a failure leaves a trace, in the log.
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
 * Builds user inputs and commits them to the server (SUBMIT_USER_INPUT), which stores them.
 */
public class UserInputHelper {

    public static UserInput createUserInput(int uihId, String arg1, String arg2, String arg3, String arg4, String arg5) {
        return new UserInput(uihId, arg1, arg2, arg3, arg4, arg5);
    }

    // Sent without waiting for an answer; a failure is only logged.
    public static void storeAndCommitUserInput(UserInput userInput) {
        Map<String, String> postPairs = new HashMap<>();
        // The id is sent as a decimal string and the arguments as given; a null argument reaches
        // the server as an empty value.
        postPairs.put("uihId", Integer.toString(userInput.getUihId()));
        postPairs.put("arg1", userInput.getArg1());
        postPairs.put("arg2", userInput.getArg2());
        postPairs.put("arg3", userInput.getArg3());
        postPairs.put("arg4", userInput.getArg4());
        postPairs.put("arg5", userInput.getArg5());

        // MyRequestHelper adds userAuth and communityId, so the input is posted together with the
        // current session.
        new MyRequestHelper().setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.SUBMIT_USER_INPUT))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        // Nothing is retried and the caller is not told, so a failed input is lost
                        // apart from this log line.
                        MyLog.quickLog("UserInputHelper: commit failed - " + e.toString());
                    }

                    // The server's answer is ignored.
                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                    }
                });
    }
}
