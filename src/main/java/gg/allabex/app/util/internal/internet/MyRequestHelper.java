/*
 * Sends one form-encoded POST per request() call off the main thread and hands the outcome to a
 * MyRequestCallback on the main thread. On the caller's thread, request() takes the URL and merges
 * the caller's pairs with the session pairs. A new thread then writes the encoded body, reads the
 * status, and on 2xx reads the body as UTF-8. The static helpers let the upload code reuse the
 * same session pairs, body reading and main-thread delivery. Call the setters before request(); a
 * request already started keeps the URL and pairs it had when it began.
 */
package gg.allabex.app.util.internal.internet;

import android.os.Handler;
import android.os.Looper;

import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.util.internal.MyMemory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form pairs (application/x-www-form-urlencoded) to a URL on a background thread and calls
 * back on the main thread. Usage: new MyRequestHelper().setMyUrl(url).setPostPairs(pairs).request(cb).
 */
public class MyRequestHelper {

    /**
     * One handler on the main looper, shared by every instance and by the static helpers. Posting
     * through it is what moves each callback onto the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String myUrl;
    /**
     * Starts as an empty map, so a request without setPostPairs still sends the session pairs. A
     * null map is accepted, because withSessionPairs skips null.
     */
    private Map<String, String> postPairs = new HashMap<>();

    public MyRequestHelper setMyUrl(String myUrl) {
        this.myUrl = myUrl;
        return this;
    }

    public MyRequestHelper setPostPairs(Map<String, String> postPairs) {
        this.postPairs = postPairs;
        return this;
    }

    public void request(final MyRequestCallback myRequestCallback) {
        // The URL and a fresh pair map are captured here, before the thread starts. A later setter
        // call or change to the caller's map cannot alter a request in flight, and the user and
        // community are read at this moment.
        final String url = myUrl;
        final Map<String, String> pairs = withSessionPairs(postPairs);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when no status arrives, for example when the connection or the body
                // write throws. The failure then carries -1, the MyResponse meaning for no
                // response.
                int code = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(encodeForm(pairs).getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    // For example, 404 or 500 ends here with that code and an IOException naming
                    // it, and the body is not read. 200 through 299 go on to the success path.
                    if (code < 200 || code > 299) {
                        connection.disconnect();
                        postFailure(myRequestCallback, new MyResponse(code), new IOException("HTTP " + code + " from " + url));
                        return;
                    }
                    String body = readBody(connection.getInputStream());
                    connection.disconnect();
                    postSuccess(myRequestCallback, new MyResponse(code), body);
                } catch (IOException e) {
                    // The code can be a 2xx here. If the status was 200 but reading the body then
                    // throws, onFailure receives code 200 together with that exception.
                    postFailure(myRequestCallback, new MyResponse(code), e);
                }
            }
        }).start();
    }

    /**
     * A copy of the pairs with the session added: userAuth when a user is stored, and communityId
     * when the caller did not set it. The server identifies the current user by userAuth.
     */
    public static Map<String, String> withSessionPairs(Map<String, String> postPairs) {
        Map<String, String> pairs = new HashMap<>();
        if (postPairs != null) {
            pairs.putAll(postPairs);
        }
        Object userAuth = MyMemory.getUserAuth();
        // A userAuth the caller set is kept. The stored value is otherwise sent as its toString().
        if (userAuth != null && !pairs.containsKey("userAuth")) {
            pairs.put("userAuth", userAuth.toString());
        }
        // communityId is added even when no user is stored. A caller overrides it by putting its
        // own communityId.
        if (!pairs.containsKey("communityId")) {
            pairs.put("communityId", Integer.toString(CurrentCommunityModel.getCurrentCommunityId()));
        }
        return pairs;
    }

    /**
     * For example, {a:"x y", b:null} becomes "a=x+y&b=". URLEncoder writes a space as "+". Pairs
     * follow HashMap iteration order, not insertion order.
     */
    static String encodeForm(Map<String, String> pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getKey(), "UTF-8"));
            form.append('=');
            // A null value is sent as an empty one.
            form.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    /**
     * Copies 8 KB chunks until end of stream, closes the stream, and decodes the bytes as UTF-8
     * whatever charset the server declared.
     */
    public static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /**
     * Returns at once; the callback runs later, when the main looper reaches it.
     */
    public static void postSuccess(final MyRequestCallback myRequestCallback, final MyResponse myResponse, final String body) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                myRequestCallback.onSuccess(myResponse, body);
            }
        });
    }

    public static void postFailure(final MyRequestCallback myRequestCallback, final MyResponse myResponse, final IOException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                myRequestCallback.onFailure(myResponse, e);
            }
        });
    }
}
