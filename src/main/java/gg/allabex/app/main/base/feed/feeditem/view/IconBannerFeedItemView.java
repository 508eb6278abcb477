/*
 * Lays out an item's list of icon URLs as a grid of three per row, loading each image
 * asynchronously into its own ImageView. init inflates the layout and injects views, then builds
 * the grid in _initContent. update swaps the item and rebuilds every row from scratch, since
 * _initContent first empties the row container. Rows are added to ll_row_container as they are
 * made, and each icon goes into the row most recently created.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.main.base.feed.object.IconBannerFeedItem;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.imageparser.MyGlideImageParserCallback;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

public class IconBannerFeedItemView extends FeedItemView {

    // Views bound by ButterKnife.
    //#@formatter:skip
    RelativeLayout  rl_root;
    LinearLayout    ll_row_container;

    // Internal properties.
    protected String                            currentImage = "";

    // Constructor.
    public IconBannerFeedItemView(final BaseActivity activity, final FeedItem feedItem) {
        super(activity, feedItem);
    }

    // Overrides.
    @Override
    protected void init() {
        super.init();

        // Inflate the view.
        inflate(getContext(), R.layout.misc_icon_banner_feed_item_view, this);

        // ButterKnife injection.
        ButterKnife.inject(this);

        // Init our various pieces.
        _initThematic();
        _initContent();
    }

    protected void _initThematic() {

    }

    /**
     * All views are built in code with the application context rather than from the layout.
     */
    protected void _initContent() {

        // Setup.
        final IconBannerFeedItem feedItem = (IconBannerFeedItem) getFeedItem();

        // Reset.
        ll_row_container.removeAllViews();

        // Three icons per row.
        LinearLayout row = new LinearLayout(BaseApplication.getAppContext());
        // A new row starts whenever i % 3 == 0, i.e. at 0, 3, 6; for example, seven icons give
        // rows of 3, 3 and 1.
        for (int i = 0; i< feedItem.getIcons().size(); i++) {
            final String icon = feedItem.getIcons().get(i);

            // Create new row.
            if (i % 3 == 0) {

                // Setup.
                row = new LinearLayout(BaseApplication.getAppContext());
                LinearLayout.LayoutParams rowLP;
                row.setOrientation(LinearLayout.HORIZONTAL);
                rowLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // With weightSum 3 and each cell weighted 1, every cell takes one third of the
                // width, so a short last row leaves empty space instead of stretching its icons.
                row.setWeightSum(3);
                // The 24dp top margin goes only between rows, never above the first one.
                if (i != 0) {
                    rowLP.setMargins(0, MyMiscUtil.dpToPx(BaseApplication.getAppContext(), 24), 0, 0);
                }

                // Add.
                ll_row_container.addView(row, rowLP);
            }

            // Container.
            LinearLayout container = new LinearLayout(BaseApplication.getAppContext());
            // Width 0 with weight 1 lets LinearLayout split the row width by weight; the height of
            // 80 is in pixels, not dp.
            LinearLayout.LayoutParams containerLP = new LinearLayout.LayoutParams(0, 80);
            containerLP.weight = 1f;

            // Icon.
            final ImageView iconView = new ImageView(BaseApplication.getAppContext());
            // The icon fills its cell's width at 80 pixels high, and FIT_CENTER with
            // adjustViewBounds keeps its aspect ratio inside that box.
            LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80);
            iconView.setAdjustViewBounds(true);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each callback holds its own iconView, so icons land in the right cells whatever
            // order their loads finish in.
            MyImageParser.urlToImageCallback2(icon, new MyGlideImageParserCallback() {
                @Override
                public void onResourceReady(final Bitmap bitmap) {

                    // Show image.
                    iconView.setImageBitmap(bitmap);
                }
            });

            // Add.
            container.addView(iconView, iconLP);
            row.addView(container, containerLP);

        }
    }

    // API.
    public void update(final FeedItem feedItem) {
        // Rebuilds the whole grid, including starting new loads for icons that were already shown.
        setFeedItem(feedItem);
        _initContent();
    }
}
