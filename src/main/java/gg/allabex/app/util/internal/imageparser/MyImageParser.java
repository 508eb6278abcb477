/*
 * Resolves an image reference to a local drawable id or a downloaded Bitmap and reports the
 * outcome through MyImageParserCallback. _load is the single path behind every public method.
 * Blank input fails at once, a bare drawable name resolves through resources, and anything else is
 * normalised by _convertToHttp and _toServerUrl and fetched on its own thread. Every outcome,
 * failure included, is posted through mainHandler, so callbacks never run inside the calling
 * method. urlToImageView also records the latest url per view so that out-of-order results are
 * dropped.
 */
package gg.allabex.app.util.internal.imageparser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyUrlConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images. A url that is a plain name of one of the app's drawables (e.g. "ic_star") loads
 * locally. Any other url is fetched over HTTP on a background thread: an http(s) url as given, a
 * relative one (e.g. "images/a.png") under the server root. Results are delivered on the main
 * thread.
 */
public class MyImageParser {

    /**
     * Bound to the main looper, so every callback runs on the UI thread, where views may be
     * changed.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // The last url asked for each view, so a slow earlier load can't replace a later image.
    private static final Map<ImageView, String> requestedUrls = new WeakHashMap<>();

    // Shows the image in the view. A failed or empty url leaves the view empty.
    public static void urlToImageView(final String url, final ImageView imageView) {
        // The url is recorded before loading starts. If a view asks for a.png and then b.png, and
        // a.png arrives last, _isCurrent sees b.png and drops the stale bitmap.
        requestedUrls.put(imageView, url);
        _load(url, new MyImageParserCallback() {
            @Override
            public void onImageLoadedLocally(int drawableResId) {
                if (_isCurrent(imageView, url)) {
                    imageView.setImageResource(drawableResId);
                }
            }

            @Override
            public void onImageLoadedRemotely(Bitmap bitmap) {
                if (_isCurrent(imageView, url)) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onImageLoadingFailed(Drawable errorDrawable) {
                if (_isCurrent(imageView, url)) {
                    imageView.setImageDrawable(errorDrawable);
                }
            }
        });
    }

    // Loads the image and leaves showing it to the callback.
    public static void urlToImageCallback(String url, ImageView imageView, MyImageParserCallback myImageParserCallback) {
        _load(url, myImageParserCallback);
    }

    public void urlToImageCallback_legacy(String url, MyImageParserCallback myImageParserCallback) {
        _load(url, myImageParserCallback);
    }

    // Gives the image as a bitmap, local or remote. Nothing is called when loading fails.
    public static void urlToImageCallback2(String url, final MyGlideImageParserCallback myGlideImageParserCallback) {
        _load(url, new MyImageParserCallback() {
            @Override
            public void onImageLoadedLocally(int drawableResId) {
                // Local drawables are drawn into a bitmap, so this callback gets a Bitmap on both
                // paths.
                myGlideImageParserCallback.onResourceReady(_drawableToBitmap(BaseApplication.getAppContext().getResources().getDrawable(drawableResId)));
            }

            @Override
            public void onImageLoadedRemotely(Bitmap bitmap) {
                myGlideImageParserCallback.onResourceReady(bitmap);
            }

            @Override
            public void onImageLoadingFailed(Drawable errorDrawable) {
            }
        });
    }

    // Completes a protocol-relative link ("//host/path") with "http:". Other links are unchanged.
    public static String _convertToHttp(String link) {
        if (link.startsWith("//")) {
            return "http:" + link;
        }
        return link;
    }

    private static boolean _isCurrent(ImageView imageView, String url) {
        String requested = requestedUrls.get(imageView);
        // When no entry or a null url is recorded, only a null url counts as current, so a null
        // request still shows its failure drawable.
        return requested == null ? url == null : requested.equals(url);
    }

    private static void _load(String url, final MyImageParserCallback myImageParserCallback) {
        // Blank input also fails through the handler, so the callback is never invoked before this
        // method returns.
        if (url == null || url.trim().isEmpty()) {
            _postFailure(myImageParserCallback);
            return;
        }
        final String trimmedUrl = url.trim();
        Context context = BaseApplication.getAppContext();
        // Only a name without a slash or colon is tried as a drawable. getIdentifier returns 0
        // when nothing matches, and the name then falls through to the server as a relative path.
        if (!trimmedUrl.contains("/") && !trimmedUrl.contains(":")) {
            final int drawableResId = context.getResources().getIdentifier(trimmedUrl, "drawable", context.getPackageName());
            if (drawableResId != 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        myImageParserCallback.onImageLoadedLocally(drawableResId);
                    }
                });
                return;
            }
        }
        final String httpUrl = _toServerUrl(_convertToHttp(trimmedUrl));
        // Each remote load starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(httpUrl).openConnection();
                    // getResponseCode sends the request. A status outside 200 to 299, such as 404,
                    // is thrown into the catch below and ends as a failure callback.
                    int code = connection.getResponseCode();
                    if (code < 200 || code > 299) {
                        throw new IOException("HTTP " + code);
                    }
                    InputStream in = connection.getInputStream();
                    // decodeStream returns null for data it can't decode, which the check below
                    // turns into a failure.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                    if (bitmap == null) {
                        throw new IOException("Not an image");
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            myImageParserCallback.onImageLoadedRemotely(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Exception is caught broadly, so malformed urls and connection errors also
                    // end in onImageLoadingFailed.
                    MyLog.quickLog("MyImageParser: failed to load " + httpUrl + " - " + e.toString());
                    _postFailure(myImageParserCallback);
                }
            }
        }).start();
    }

    // An http(s) url as given, anything else relative to the server root.
    private static String _toServerUrl(String url) {
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return url;
        }
        // A leading slash is dropped, so "/images/a.png" and "images/a.png" give the same full
        // url.
        return MyUrlConfig.getUrlRootRoot() + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static void _postFailure(final MyImageParserCallback myImageParserCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The error drawable is transparent, so urlToImageView clears the view on failure.
                myImageParserCallback.onImageLoadingFailed(new ColorDrawable(Color.TRANSPARENT));
            }
        });
    }

    private static Bitmap _drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable already holds a bitmap, which is returned without drawing.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a ColorDrawable, report -1. The minimum of
        // 1 keeps createBitmap from throwing on a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into its previous bounds, which
        // may be empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
