package gg.allabex.app.util.internal.internet;

import java.io.IOException;

/**
 * Outcome of a MyRequestHelper request. Both methods are called on the main thread.
 */
public interface MyRequestCallback {

    // Any status other than 2xx, or a transport error. The exception is never null.
    void onFailure(MyResponse myResponse, IOException e);

    // A 2xx status, with the response body as a string.
    void onSuccess(MyResponse myResponse, String responseString);
}
