/*
 * Shows a core object's content in one of two modes, chosen by type. With "guide", the scroll view
 * is hidden and a FeedObjectView built from the object's guide feed is added to the root. With any
 * other type, the object's id and the type are posted to the server, and ll_posts is filled with
 * one PostHeaderView per returned header. onCreate restores coreObject and type from the
 * arguments. onCreateView inflates the layout and calls init, which binds the views the two load
 * methods use and then picks a mode.
 */
package gg.allabex.app.main.base.advancedfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.post.PostHeader;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.base.feed.object.FeedObject;
import gg.allabex.app.main.base.postfeed.PostHeaderView;
import gg.allabex.app.main.core.base.CoreObjectFragment;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A feed page of a core object. type "to" shows the posts addressed to the object as post cards;
 * type "guide" shows the object's guide feed.
 */
public class SimpleFeedFragment extends CoreObjectFragment {

    /**
     * The default, "to", applies when the arguments have no KEY_TYPE, so any type other than
     * "guide" loads posts.
     */
    protected String type = "to";

    RelativeLayout rl_root;
    ScrollView sv_posts;
    LinearLayout ll_posts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The object and type are kept as arguments, as the subclasses' factories store them.
        if (getArguments() != null) {
            String coreObjectString = getArguments().getString("KEY_CORE_OBJECT_STRING");
            if (coreObjectString != null) {
                // The object travels as a JSON string and is parsed back here, so coreObject stays
                // null if no string was stored.
                coreObject = MyJSONParse.syncParse(coreObjectString, CoreObject.class);
            }
            // containsKey is checked so that a missing key keeps the default instead of
            // overwriting it with null.
            if (getArguments().containsKey("KEY_TYPE")) {
                type = getArguments().getString("KEY_TYPE");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_simple_feed, container, false);
        init();
        return rootView;
    }

    /**
     * Views are bound before the null check, so the background colour is applied even when there
     * is no object to load.
     */
    protected void init() {
        rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        sv_posts = (ScrollView) rootView.findViewById(R.id.sv_posts);
        ll_posts = (LinearLayout) rootView.findViewById(R.id.ll_posts);
        rl_root.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));

        // Without an object there is no id to request and no guide feed, so the page stays empty.
        if (coreObject == null) {
            return;
        }

        // Only the exact string "guide" selects the guide feed; "to", or any unknown value such as
        // "from", falls through to _loadPosts and is sent to the server as the type.
        if (type.equals("guide")) {
            _loadGuideFeed();
        } else {
            _loadPosts();
        }
    }

    protected void _loadGuideFeed() {
        // The guide feed view is added to rl_root rather than ll_posts, so the scroll view is
        // hidden to keep it out of the way.
        sv_posts.setVisibility(View.GONE);
        FeedObject guideFeed = CoreObjectModel.getCoreObjectGuideFeed(coreObject);
        // The view is given the hosting fragment as well as the activity before initWithFeedObject
        // runs.
        FeedObjectView feedObjectView = new FeedObjectView((BaseActivity) getActivity());
        feedObjectView.setHostingFragment(this);
        feedObjectView.initWithFeedObject(guideFeed, (BaseActivity) getActivity());
        rl_root.addView(feedObjectView);
    }

    protected void _loadPosts() {
        HashMap<String, String> postPairs = new HashMap<>();
        // For example, a core object with id 42 and type "to" posts coreId "42" and type "to".
        postPairs.put("coreId", Integer.toString(coreObject.getCoreId()));
        postPairs.put("type", type);

        new MyRequestHelper()
                .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_POST_HEADERS_FOR_CORE))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        // A network failure is only logged, so the list stays as it was, empty on
                        // first load.
                        MyLog.quickLog("Failed to load posts with exception: " + e.toString());
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        // The response is parsed off the calling thread as a list of PostHeader;
                        // the result arrives in onParseFinished.
                        MyJSONParse.asyncParseToArrayList(responseString, PostHeader.class, new MyAdvancedJSONParseCallback() {
                            @Override
                            public void onParseFinished(Object parsedObject) {
                                // The page may have been left while the posts loaded.
                                if (!(getActivity() instanceof BaseActivity)) {
                                    return;
                                }
                                // Clearing first means a repeated load replaces the cards instead
                                // of appending to them.
                                ll_posts.removeAllViews();
                                // The cast relies on asyncParseToArrayList returning an ArrayList
                                // of PostHeader; an empty array leaves the list blank.
                                for (PostHeader postHeader : (ArrayList<PostHeader>) parsedObject) {
                                    ll_posts.addView(new PostHeaderView(postHeader, (BaseActivity) getActivity()));
                                }
                            }

                            @Override
                            public void onParseFailed(Exception e) {
                                MyLog.quickLog("Failed to parse posts: " + e.toString());
                            }
                        });
                    }
                });
    }
}
