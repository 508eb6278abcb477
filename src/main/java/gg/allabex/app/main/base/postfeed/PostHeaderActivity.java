package gg.allabex.app.main.base.postfeed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.post.PostChild;
import gg.allabex.app.core.post.PostHeader;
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
 * A post's detail screen: the post card in detail mode (it adds its own back and refresh buttons)
 * over its comment thread. Opened with the post as JSON from a card ("postHeaderString") or with
 * its id from a link ("postId"); either way the post and its comments are then loaded from the
 * server. The shown post is published to BaseApplication, so the card that opened this screen
 * takes its changes when it resumes.
 */
public class PostHeaderActivity extends BaseActivity {

    int postId;
    PostHeader postHeader;
    ArrayList<PostChild> postChildren = new ArrayList<>();

    RelativeLayout rl_post_header_container;
    RecyclerView rv_post_children;
    PostHeaderView postHeaderView;
    PostChildAdapter postChildAdapter;

    // The link helper passes no context, so the application context starts a new task.
    public static void openForPostId(int postId) {
        Intent intent = new Intent(BaseApplication.getAppContext(), PostHeaderActivity.class);
        intent.putExtra("postId", postId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_header);

        rl_post_header_container = (RelativeLayout) findViewById(R.id.rl_post_header_container);
        rv_post_children = (RecyclerView) findViewById(R.id.rv_post_children);
        findViewById(R.id.sv_root).setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));

        postChildAdapter = new PostChildAdapter(postChildren, this);
        rv_post_children.setLayoutManager(new LinearLayoutManager(this));
        rv_post_children.setNestedScrollingEnabled(false);
        rv_post_children.setAdapter(postChildAdapter);

        String postHeaderString = getIntent().getStringExtra("postHeaderString");
        if (postHeaderString != null) {
            postHeader = MyJSONParse.syncParse(postHeaderString, PostHeader.class);
        }
        if (postHeader != null) {
            postId = postHeader.getPostId();
            _showPostHeader(postHeader);
        } else {
            postId = getIntent().getIntExtra("postId", -1);
        }

        refreshPostHeaderAndChildren();
    }

    public void onRefreshButtonClicked() {
        refreshPostHeaderAndChildren();
    }

    public void refreshPostHeaderAndChildren() {
        HashMap<String, String> postPairs = new HashMap<>();
        postPairs.put("pId", Integer.toString(postId));

        new MyRequestHelper()
                .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_POST_HEADER))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        MyLog.quickToast("Failed to load the post.");
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        MyJSONParse.asyncParse(responseString, PostHeader.class, new MyAdvancedJSONParseCallback() {
                            @Override
                            public void onParseFinished(Object parsedObject) {
                                _showPostHeader((PostHeader) parsedObject);
                            }

                            @Override
                            public void onParseFailed(Exception e) {
                                MyLog.quickLog("Failed to parse post: " + e.toString());
                            }
                        });
                    }
                });

        new MyRequestHelper()
                .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_POST_CHILDREN))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        MyLog.quickLog("Failed to load comments with exception: " + e.toString());
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        MyJSONParse.asyncParseToArrayList(responseString, PostChild.class, new MyAdvancedJSONParseCallback() {
                            @Override
                            public void onParseFinished(Object parsedObject) {
                                postChildren = (ArrayList<PostChild>) parsedObject;
                                // A new adapter gives the reloaded thread new rows: a rebound
                                // row would keep the score it worked out for its first comment.
                                postChildAdapter = new PostChildAdapter(postChildren, PostHeaderActivity.this);
                                postChildAdapter.generateFlattenedIndexArray();
                                rv_post_children.setAdapter(postChildAdapter);
                            }

                            @Override
                            public void onParseFailed(Exception e) {
                                MyLog.quickLog("Failed to parse comments: " + e.toString());
                            }
                        });
                    }
                });
    }

    protected void _showPostHeader(PostHeader newPostHeader) {
        postHeader = newPostHeader;
        // The detail screen always shows the whole post, also after a reload.
        postHeader.setExpanded(true);
        if (postHeaderView == null) {
            postHeaderView = new PostHeaderView(postHeader, this);
            rl_post_header_container.addView(postHeaderView);
        } else {
            postHeaderView.updatePostHeader(postHeader);
        }
        // The card edits this object in place, so the opening card sees later reactions too.
        BaseApplication.getInstance().setUpdatedPostHeader(postHeader);
    }
}
