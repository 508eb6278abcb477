/*
 * Merges several feed containers into one feed module. The ids and params travel in the arguments
 * as parallel lists. onCreateView gives each id a slot and starts one request per index through
 * GenericFeedContainerModuleFragment.requestFeedContainer. Each parsed result goes into its own
 * slot, and _showIfAllLoaded then checks whether every slot is filled. Only then are the feeds
 * joined in index order, so the order of arrival does not change the order shown.
 */
package gg.allabex.app.main.home.module.multifeedcontainer;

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
import gg.allabex.app.main.home.module.genericfeedcontainer.GenericFeedContainerModuleFragment;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Multi feed container module (module type 1008): several feed containers loaded from the server
 * and shown as one, their feeds in the order of the module's list.
 */
public class MultiFeedContainerModuleFragment extends ModuleFragment {

    /**
     * These lists are parallel: fctParams needs an entry for every index of fctIds.
     */
    ArrayList<Integer> fctIds;
    ArrayList<String> fctParams;
    // One slot per container; the view is filled when every slot has arrived.
    FeedContainerObject[] loadedFeedContainerObjects;

    RelativeLayout rl_root;
    FeedContainerObjectView feedContainerObjectView;

    public static MultiFeedContainerModuleFragment newInstance(ArrayList<Integer> fctIds, ArrayList<String> fctParams) {
        MultiFeedContainerModuleFragment fragment = new MultiFeedContainerModuleFragment();
        Bundle args = new Bundle();
        // Bundle stores lists only as ArrayList, which is why the fields and parameters use that
        // type.
        args.putIntegerArrayList("KEY_FCT_IDS", fctIds);
        args.putStringArrayList("KEY_FCT_PARAMS", fctParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fctIds = getArguments().getIntegerArrayList("KEY_FCT_IDS");
        fctParams = getArguments().getStringArrayList("KEY_FCT_PARAMS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feed_container_module, container, false);
        rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);

        feedContainerObjectView = new FeedContainerObjectView((BaseActivity) getActivity());
        feedContainerObjectView.setHostingFragment(this);
        rl_root.addView(feedContainerObjectView);

        // The slots are allocated again for each new view, so a rebuilt view starts empty and
        // reloads everything. With no ids nothing is requested and the view stays empty.
        loadedFeedContainerObjects = new FeedContainerObject[fctIds.size()];
        for (int i = 0; i < fctIds.size(); i++) {
            _loadFeedContainer(i);
        }

        return rootView;
    }

    /**
     * index is final so the callbacks can capture it and write to the right slot.
     */
    protected void _loadFeedContainer(final int index) {
        GenericFeedContainerModuleFragment.requestFeedContainer(fctIds.get(index), fctParams.get(index), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse myResponse, IOException e) {
                MyLog.quickToast("Failed to load the feed.");
            }

            @Override
            public void onSuccess(MyResponse myResponse, String responseString) {
                MyJSONParse.asyncParse(responseString, FeedContainerObject.class, new MyAdvancedJSONParseCallback() {
                    @Override
                    public void onParseFinished(Object parsedObject) {
                        // Writing by index keeps each result in its own slot, whatever order the
                        // responses arrive in.
                        loadedFeedContainerObjects[index] = (FeedContainerObject) parsedObject;
                        _showIfAllLoaded();
                    }

                    @Override
                    public void onParseFailed(Exception e) {
                        MyLog.quickLog("Failed to parse feed container: " + e.toString());
                    }
                });
            }
        });
    }

    /**
     * This runs after each arrival but returns at the first empty slot. With three containers
     * where only slot 1 has arrived, nothing is shown. When the last one arrives, the feeds of
     * slots 0, 1 and 2 are joined in that order.
     */
    protected void _showIfAllLoaded() {
        // A fresh merged object is built on each call, so earlier checks leave nothing behind.
        FeedContainerObject mergedFeedContainerObject = new FeedContainerObject();
        for (FeedContainerObject feedContainerObject : loadedFeedContainerObjects) {
            if (feedContainerObject == null) {
                return;
            }
            // Only each container's feed objects go into the merged container.
            mergedFeedContainerObject.getFeedObjects().addAll(feedContainerObject.getFeedObjects());
        }
        // The module may have been left while the feeds loaded.
        if (getActivity() instanceof BaseActivity) {
            feedContainerObjectView.initWithFeedContainerObject(mergedFeedContainerObject, (BaseActivity) getActivity());
        }
    }
}
