/*
 * Shows one feed loaded by id. openWithParams puts the id and a params string into the intent.
 * onCreate reads them, styles the toolbar, adds an empty FeedObjectView and calls loadFeed.
 * loadFeed posts both values to the server, parses the reply into a FeedObject off the calling
 * thread, then sets the toolbar title from the feed's config and fills the view. Until that parse
 * finishes, the screen shows only the toolbar and the empty view.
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
import gg.allabex.app.main.base.feed.object.FeedObject;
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
 * Shows one feed, loaded from the server by its id (link app://feed/{id}[/{params}]).
 */
public class FeedActivity extends BaseActivity {

    /**
     * Set once in onCreate from the intent and then only read by loadFeed.
     */
    int feedId;
    String params;

    Toolbar tb_feed;
    RelativeLayout rl_feed_container;
    FeedObjectView feedObjectView;

    // The link helper passes the application context, so the activity starts in a new task.
    public static void openWithParams(int feedId, String params, Context context) {
        Intent intent = new Intent(context, FeedActivity.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra("params", params);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);

        // A missing extra gives -1, which is still posted as "-1".
        feedId = getIntent().getIntExtra("feedId", -1);
        params = getIntent().getStringExtra("params");
        if (params == null) {
            params = "";
        }

        tb_feed = (Toolbar) findViewById(R.id.tb_feed);
        rl_feed_container = (RelativeLayout) findViewById(R.id.rl_feed_container);

        tb_feed.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
        tb_feed.setTitleTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
        tb_feed.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        tb_feed.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The view is added empty before the request, and the parse callback fills it in place.
        feedObjectView = new FeedObjectView(this);
        rl_feed_container.addView(feedObjectView);

        // Called last, because the callbacks write to the toolbar and feedObjectView bound above.
        loadFeed();
    }

    protected void loadFeed() {
        HashMap<String, String> postPairs = new HashMap<>();
        postPairs.put("feedId", Integer.toString(feedId));
        postPairs.put("params", params);

        new MyRequestHelper()
                .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_FEED))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        // A network failure shows a toast and leaves the feed view empty.
                        MyLog.quickToast("Failed to load the feed.");
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        MyJSONParse.asyncParse(responseString, FeedObject.class, new MyAdvancedJSONParseCallback() {
                            @Override
                            public void onParseFinished(Object parsedObject) {
                                FeedObject feedObject = (FeedObject) parsedObject;
                                // The title comes from the feed's "title" config value; a missing
                                // key gives an empty title, and any other value is shown through
                                // toString, so 7 shows "7".
                                Object title = feedObject.getConfigValues().get("title");
                                tb_feed.setTitle(title == null ? "" : title.toString());
                                // The activity is passed as the host, since the view was created
                                // with it.
                                feedObjectView.initWithFeedObject(feedObject, FeedActivity.this);
                            }

                            @Override
                            public void onParseFailed(Exception e) {
                                // A parse failure is only logged, so the title stays unset and the
                                // feed view stays empty.
                                MyLog.quickLog("Failed to parse feed: " + e.toString());
                            }
                        });
                    }
                });
    }
}
