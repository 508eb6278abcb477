/*
 * Posts a validator id and a value to VALIDATE and turns the outcome into ValidatorCallback calls.
 * The server's verdict is parsed synchronously inside the success callback, and an unreadable
 * answer is turned into a failure.
 */
package gg.allabex.app.util.internal.validator;

import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server's validator validatorId whether a value is acceptable (VALIDATE).
 */
public class ValidatorHelper {

    public static void validate(int validatorId, String value, final ValidatorCallback validatorCallback) {
        // Called synchronously before the request is built, on whatever thread called validate(),
        // so it always finishes before onSuccess or onFailure.
        validatorCallback.onValidatorStart();

        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("validatorId", Integer.toString(validatorId));
        postPairs.put("value", value);

        new MyRequestHelper().setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.VALIDATE))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        // Every HTTP error and transport failure gets this same message; the code
                        // and exception are dropped.
                        validatorCallback.onFailure("Could not check this value. Are you connected to the internet?");
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        // Parsed on the main thread. A body that is not a ValidatorResponse, or
                        // JSON null, gives null here.
                        ValidatorResponse validatorResponse = MyJSONParse.syncParse(responseString, ValidatorResponse.class);
                        if (validatorResponse == null) {
                            validatorCallback.onFailure("Could not check this value. Please try again.");
                        } else {
                            // A rejected value (success 0) also arrives here, so the callback must
                            // check getSuccess() and the issues.
                            validatorCallback.onSuccess(responseString, validatorResponse);
                        }
                    }
                });
    }
}
