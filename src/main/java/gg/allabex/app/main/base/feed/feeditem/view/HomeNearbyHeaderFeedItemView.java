/*
 * Shows a location header: a fixed heading, a "near" line built from the item's latitude and
 * longitude, and a faded notification icon whose container opens the item's link when tapped. init
 * inflates the layout and injects views, then _init fills them once. There is no update method, so
 * the header reflects only the item the view was built with. Both text lines use the current
 * community's on-canvas palette color, with different alpha values.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.main.base.feed.object.HomeNearbyHeaderFeedItem;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.link.MyLinkHelper;

public class HomeNearbyHeaderFeedItemView extends FeedItemView {

    // Constructor.
    public HomeNearbyHeaderFeedItemView(final BaseActivity activity, final FeedItem feedItem) {
        super(activity, feedItem);
    }

    // Overrides.
    @Override
    protected void init() {
        super.init();

        // Inflate the view.
        inflate(getContext(), R.layout.misc_home_nearby_header_view, this);

        // ButterKnife injection.
        ButterKnife.inject(this);

        // Finish init.
        _init();
    }

    // Views bound by ButterKnife.
    //#@formatter:skip
    LinearLayout    ll_text;
    TextView        tv_header;
    TextView        tv_subheader;
    ImageView       iv_notification_icon;
    RelativeLayout  rl_notification_levels_container;

    /**
     * Reads the item once; the click listener below captures this item, so later changes to the
     * view's item don't change the link it opens.
     */
    protected void _init() {

        // Populate.
        final HomeNearbyHeaderFeedItem homeNearbyHeaderFeedItem = (HomeNearbyHeaderFeedItem) getFeedItem();

        // Header.
        tv_header.setText("Where You At?");
        tv_header.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE));
        // Header and subheader share one palette color and differ only in the alpha passed, 87
        // here and 24 for the subheader.
        tv_header.setTextColor(MyMiscUtil.getColorWithAlpha(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_on_canvas), 87));

        // Subheader.
        final String address = MyMiscUtil.getAddress(homeNearbyHeaderFeedItem.getLatitude(), homeNearbyHeaderFeedItem.getLongitude());
        tv_subheader.setText("near " + address);
        tv_subheader.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE));
        tv_subheader.setTextColor(MyMiscUtil.getColorWithAlpha(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_on_canvas), 24));

        // Notification icon.
        MyImageParser.urlToImageView(homeNearbyHeaderFeedItem.getIcon(), iv_notification_icon);
        // View alpha runs from 0 to 1, so 0.24f draws the icon at 24% opacity over whatever the
        // image loader sets.
        iv_notification_icon.setAlpha(0.24f);

        // Ripple.
        MyMiscUtil.applyRippleEffect(rl_notification_levels_container);

        // Notification levels click.
        rl_notification_levels_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Follows the link of the item captured when _init ran.
                MyLinkHelper.goToLink(homeNearbyHeaderFeedItem.getLink());
            }
        });
    }
}
