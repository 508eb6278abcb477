/*
 * Shows one feed container as a home module. The factory stores the container id and params in the
 * arguments, onCreate reads them back, and onCreateView adds an empty FeedContainerObjectView and
 * starts the request. On success the response is parsed asynchronously into a FeedContainerObject
 * and fills the view. A failure only shows a toast or logs a line. requestFeedContainer is static,
 * so the multi-container module reuses it for each of its containers.
 */
package gg.allabex.app.main.home.module.genericfeedcontainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.feedcontainer.FeedContainerObjectView;
import gg.allabex.app.main.base.feed.object.FeedContainerObject;
import gg.allabex.app.main.home.module.ModuleFragment;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.HashMap;

/**
 * Feed container module (module type 1001, and the fallback for unknown types): the container
 * with id fctId, loaded from the server with the module's params.
 */
public class GenericFeedContainerModuleFragment extends ModuleFragment {

    int fctId;
    String params;

    RelativeLayout rl_root;
    FeedContainerObjectView feedContainerObjectView;

    public static GenericFeedContainerModuleFragment newInstance(int fctId, String params) {
        GenericFeedContainerModuleFragment fragment = new GenericFeedContainerModuleFragment();
        Bundle args = new Bundle();
        // The arguments bundle is kept by the fragment manager, so the values survive when the
        // fragment is re-created.
        args.putInt("KEY_FCT_ID", fctId);
        args.putString("KEY_PARAMS", params);
        fragment.setArguments(args);
        return fragment;
    }

    // Posts for one feed container; the callback gets the FeedContainerObject JSON.
    public static void requestFeedContainer(int fctId, String params, MyRequestCallback myRequestCallback) {
        HashMap<String, String> postPairs = new HashMap<>();
        // The id is sent as a decimal string, so 12 is sent as "12". Null params are sent as an
        // empty value.
        postPairs.put("fcId", Integer.toString(fctId));
        postPairs.put("params", params == null ? "" : params);

        new MyRequestHelper()
                .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_FEED_CONTAINER))
                .setPostPairs(postPairs)
                .request(myRequestCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give -1 and an empty string.
        fctId = getArguments().getInt("KEY_FCT_ID", -1);
        params = getArguments().getString("KEY_PARAMS", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feed_container_module, container, false);
        rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);

        // The cast requires the hosting activity to be a BaseActivity.
        feedContainerObjectView = new FeedContainerObjectView((BaseActivity) getActivity());
        feedContainerObjectView.setHostingFragment(this);
        rl_root.addView(feedContainerObjectView);

        // The request is made each time the view is created, so a rebuilt view loads the feed
        // again.
        requestFeedContainer(fctId, params, new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse myResponse, IOException e) {
                // On a network failure the view stays empty, and only a toast reports it.
                MyLog.quickToast("Failed to load the feed.");
            }

            @Override
            public void onSuccess(MyResponse myResponse, String responseString) {
                MyJSONParse.asyncParse(responseString, FeedContainerObject.class, new MyAdvancedJSONParseCallback() {
                    @Override
                    public void onParseFinished(Object parsedObject) {
                        // The module may have been left while the feed loaded.
                        if (getActivity() instanceof BaseActivity) {
                            feedContainerObjectView.initWithFeedContainerObject((FeedContainerObject) parsedObject, (BaseActivity) getActivity());
                        }
                    }

                    @Override
                    public void onParseFailed(Exception e) {
                        // A parse failure is only logged, and the view stays empty.
                        MyLog.quickLog("Failed to parse feed container: " + e.toString());
                    }
                });
            }
        });

        return rootView;
    }
}
