package gg.allabex.app.util.internal.internet;

/**
 * The response of a request as handed to MyRequestCallback. The code is the HTTP status, or -1
 * when no response arrived.
 */
public class MyResponse {

    private int code;

    public MyResponse(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
