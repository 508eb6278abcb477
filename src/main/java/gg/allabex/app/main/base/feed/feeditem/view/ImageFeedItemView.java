/*
 * Shows a single image item by loading its URL into one ImageView and setting its alt text as the
 * content description. init inflates the layout and injects views, then fills content. update
 * swaps the item and reruns _initContent, which reloads only when the URL differs from
 * currentImage, the last URL this view loaded. For example, a first call with "a.png" loads it,
 * and an update with the same URL does nothing.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.main.base.feed.object.ImageFeedItem;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

public class ImageFeedItemView extends FeedItemView {

    // Views bound by ButterKnife.
    //#@formatter:skip
    RelativeLayout  rl_root;
    ImageView       iv_image;

    // Internal properties.
    protected String                            currentImage = "";

    // Constructor.
    public ImageFeedItemView(final BaseActivity activity, final FeedItem feedItem) {
        super(activity, feedItem);
    }

    // Overrides.
    @Override
    protected void init() {
        super.init();

        // Inflate the view.
        inflate(getContext(), R.layout.misc_image_feed_item_view, this);

        // ButterKnife injection.
        ButterKnife.inject(this);

        // Init our various pieces.
        _initThematic();
        _initContent();
    }

    protected void _initThematic() {

    }

    protected void _initContent() {

        // Setup.
        final ImageFeedItem feedItem = (ImageFeedItem) getFeedItem();

        // Compare with local image; only update as needed.
        if (currentImage == null) {
            // Keeps the equals call below from running on null; currentImage becomes null whenever
            // the item's image is null.
            currentImage = "";
        }
        final String image = feedItem.getImage();
        if (!currentImage.equals(image)) {
            // Recorded before loading starts, so a repeat update with the same URL is skipped even
            // while the first load is still in progress.
            currentImage = image;

            // Image.
            MyImageParser.urlToImageView(image, iv_image);

            // Alt-text.
            try {
                // Alt text is only refreshed when the URL changes; a missing key sets a null
                // description, and a non-String value throws ClassCastException, which is caught
                // and logged, leaving the image load already started.
                final String altText = (String) feedItem.getConfigValues().get("alt_text");
                iv_image.setContentDescription(altText);
            } catch (Exception e) {
                MyLog.quickLog("Exception attempting to set content description for ImageFeedItem");
            }
        }
    }

    // API.
    public void update(final FeedItem feedItem) {
        setFeedItem(feedItem);
        _initContent();
    }
}
