/*
 * Checks a file's type from its name, then builds the metadata pairs plus session pairs on the
 * caller's thread. A new thread then streams a multipart body: one text part per pair, then the
 * file part, then the closing delimiter. Status checks, body reading and main-thread delivery
 * reuse MyRequestHelper, so codes and callbacks follow the same rules as a form request, including
 * -1 when no status arrives.
 */
package gg.allabex.app.util.internal.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUploadableObject;
import gg.allabex.app.util.internal.internet.MyUrlConfig;

/**
 * Uploads a file to the server (UPLOAD_FILE) as multipart/form-data on a background thread and
 * calls back on the main thread like MyRequestHelper. The file goes in the part named fieldName;
 * the other parts are fieldName, storagePath, isPublic, overwrite and the session pairs. The
 * server answers the stored file's URL as a JSON string literal.
 */
public class MyUploadHelper {

    // A public upload that does not overwrite an existing file.
    public static void uploadFile(MyUploadableObject uploadableObject, String fieldName, String storagePath, MyRequestCallback myRequestCallback) {
        // Fixes isPublic to true and overwrite to false; call upload() directly to choose either
        // flag.
        upload(uploadableObject, fieldName, storagePath, true, false, myRequestCallback);
    }

    public static void upload(final MyUploadableObject uploadableObject, final String fieldName, String storagePath, boolean isPublic, boolean overwrite, final MyRequestCallback myRequestCallback) {
        final File file = uploadableObject.getFile();
        // Guessed from the file name's extension only; the file's bytes are not inspected. For
        // example, "a.png" gives "image/png". The result can be null when the extension is not
        // recognised.
        final String contentType = URLConnection.guessContentTypeFromName(file.getName());
        // When non-images are not allowed, a null or non-image type is refused before any network
        // work. The failure, with code -1, still arrives later on the main thread through the
        // handler.
        if (!uploadableObject.getAllowNonImages() && (contentType == null || !contentType.startsWith("image/"))) {
            MyRequestHelper.postFailure(myRequestCallback, new MyResponse(-1), new IOException("Not an image: " + file.getName()));
            return;
        }
        Map<String, String> pairs = new HashMap<>();
        // fieldName appears twice: as this text part's value and as the file part's name.
        pairs.put("fieldName", fieldName);
        pairs.put("storagePath", storagePath);
        pairs.put("isPublic", Boolean.toString(isPublic));
        pairs.put("overwrite", Boolean.toString(overwrite));
        // These pairs never contain userAuth or communityId, so a stored user's auth and the
        // current community are always added.
        final Map<String, String> allPairs = MyRequestHelper.withSessionPairs(pairs);
        final String url = MyUrlConfig.getMyURL(MyUrlConfig.UPLOAD_FILE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                try {
                    // A new random boundary per upload makes it unlikely to occur inside the
                    // file's bytes. The header and every delimiter below must use this same value.
                    String boundary = "----" + UUID.randomUUID().toString();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = connection.getOutputStream();
                    for (Map.Entry<String, String> pair : allPairs.entrySet()) {
                        // Each text part is written as a delimiter line, a disposition header, a
                        // blank line, then the value and CRLF. A null value is written as empty,
                        // and names and values are not escaped.
                        out.write(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + pair.getKey() + "\"\r\n\r\n"
                                + (pair.getValue() == null ? "" : pair.getValue()) + "\r\n").getBytes("UTF-8"));
                    }
                    // The file part header. Its type falls back to application/octet-stream when
                    // the guess was null, which can only happen when non-images are allowed.
                    out.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: " + (contentType == null ? "application/octet-stream" : contentType) + "\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies the file in 8 KB chunks until end of file.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    // The CRLF ends the file data, and the delimiter with a trailing "--" closes
                    // the multipart body.
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    if (code < 200 || code > 299) {
                        connection.disconnect();
                        MyRequestHelper.postFailure(myRequestCallback, new MyResponse(code), new IOException("HTTP " + code + " from " + url));
                        return;
                    }
                    String body = MyRequestHelper.readBody(connection.getInputStream());
                    connection.disconnect();
                    MyRequestHelper.postSuccess(myRequestCallback, new MyResponse(code), body);
                } catch (IOException e) {
                    // Also reached when the file cannot be opened, for example when it is missing;
                    // the failure then carries -1.
                    MyRequestHelper.postFailure(myRequestCallback, new MyResponse(code), e);
                }
            }
        }).start();
    }
}
