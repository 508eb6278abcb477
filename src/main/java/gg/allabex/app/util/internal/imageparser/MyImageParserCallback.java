package gg.allabex.app.util.internal.imageparser;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Result of MyImageParser.urlToImageCallback, called on the main thread.
 */
public interface MyImageParserCallback {

    // The url named a drawable of the app.
    void onImageLoadedLocally(int drawableResId);

    // The image came from the server.
    void onImageLoadedRemotely(Bitmap bitmap);

    void onImageLoadingFailed(Drawable errorDrawable);
}
