package gg.allabex.app.util.internal.imageparser;

import android.graphics.Bitmap;

/**
 * Result of MyImageParser.urlToImageCallback2, called on the main thread only when the image
 * loaded.
 */
public interface MyGlideImageParserCallback {

    void onResourceReady(Bitmap bitmap);
}
