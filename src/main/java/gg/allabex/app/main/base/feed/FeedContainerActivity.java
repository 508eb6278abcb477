/*
 * Sends the container id and parameter string from the launching intent to the feed-container
 * endpoint, turns the reply into a FeedContainerObject with MyJSONParse.asyncParse, and passes it
 * to a FeedContainerObjectView that fills the screen below a themed toolbar. onCreate has to build
 * the toolbar and the container view before it calls loadFeedContainer, because the parse callback
 * writes into both. A failed request shows a toast. A failed parse is only logged, and the
 * container view stays empty.
 */
package gg.allabex.app.main.base.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.feedcontainer.FeedContainerObjectView;
import gg.allabex.app.main.base.feed.object.FeedContainerObject;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.HashMap;

/**
 * Shows one feed container (its feeds as pages), loaded from the server by its id
 * (link app://feedcontainer/{id}[/{params}]).
 */
public class FeedContainerActivity extends BaseActivity {

    /**
     * Set to -1 when the intent has no "fcId" extra, and sent to the server as its decimal string.
     */
    int fcId;
    String params;

    Toolbar tb_feed_container;
    RelativeLayout rl_feed_container;
    FeedContainerObjectView feedContainerObjectView;

    // The link helper passes the application context, so the activity starts in a new task.
    public static void openWithParams(int fcId, String params, Context context) {
        Intent intent = new Intent(context, FeedContainerActivity.class);
        intent.putExtra("fcId", fcId);
        intent.putExtra("params", params);
        // Starting an activity from a non-activity context such as the application context fails
        // unless this flag is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_container);

        fcId = getIntent().getIntExtra("fcId", -1);
        // A missing "params" extra becomes "", so the request always sends a "params" pair with a
        // value.
        params = getIntent().getStringExtra("params");
        if (params == null) {
            params = "";
        }

        tb_feed_container = (Toolbar) findViewById(R.id.tb_feed_container);
        rl_feed_container = (RelativeLayout) findViewById(R.id.rl_feed_container);

        // The toolbar uses the community palette: the primary colour behind it and the on-primary
        // colour for its title.
        tb_feed_container.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
        tb_feed_container.setTitleTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
        tb_feed_container.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow only finishes this activity, which returns to whatever is below it in the
        // task.
        tb_feed_container.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The view is created once here. Each load only re-initialises it, so a reload keeps the
        // same pager and adapter.
        feedContainerObjectView = new FeedContainerObjectView(this);
        rl_feed_container.addView(feedContainerObjectView);

        // Runs last, because the callbacks need tb_feed_container and feedContainerObjectView to
        // exist.
        loadFeedContainer();
    }

    /**
     * Can be called again to reload. For example, fcId 12 with no params extra posts fcId="12" and
     * params="".
     */
    protected void loadFeedContainer() {
        HashMap<String, String> postPairs = new HashMap<>();
        postPairs.put("fcId", Integer.toString(fcId));
        postPairs.put("params", params);

        new MyRequestHelper()
                .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_FEED_CONTAINER))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        // No retry is made, and the toolbar title stays unset.
                        MyLog.quickToast("Failed to load the feed.");
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        MyJSONParse.asyncParse(responseString, FeedContainerObject.class, new MyAdvancedJSONParseCallback() {
                            @Override
                            public void onParseFinished(Object parsedObject) {
                                FeedContainerObject feedContainerObject = (FeedContainerObject) parsedObject;
                                // A container without a "title" config value gets an empty toolbar
                                // title instead of the text "null".
                                Object title = feedContainerObject.getConfigValues().get("title");
                                tb_feed_container.setTitle(title == null ? "" : title.toString());
                                feedContainerObjectView.initWithFeedContainerObject(feedContainerObject, FeedContainerActivity.this);
                            }

                            @Override
                            public void onParseFailed(Exception e) {
                                // The failure is only written to the log, and the user sees no
                                // message.
                                MyLog.quickLog("Failed to parse feed container: " + e.toString());
                            }
                        });
                    }
                });
    }
}
