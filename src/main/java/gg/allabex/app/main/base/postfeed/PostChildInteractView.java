/*
 * Builds the action row under a PostChildView: reply, upvote, downvote, more and delete buttons,
 * each a custom PostButtonView wrapped and added to ll_root. updateOnClickListeners runs at
 * construction and again on every rebind through updateWithNewPostChild. It creates a button the
 * first time it is needed and afterwards only swaps its listener and toggles its visibility, so a
 * row reused for another reply keeps its views. Voting changes the PostChild locally at once and
 * re-renders the hosting PostChildView while the request runs. Vote and delete results are
 * reported only as toasts.
 */
package gg.allabex.app.main.base.postfeed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.post.PostChild;
import gg.allabex.app.model.PostModel;
import gg.allabex.app.util.internal.MyGenericCallback;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;

import java.io.IOException;

public class PostChildInteractView extends RelativeLayout {

    @InjectView(R.id.ll_root) LinearLayout ll_root;

    BaseActivity hostingActivity;

    PostChildView hostingPostChildView;

    /**
     * The listeners below read this field when clicked rather than a captured copy, so after a
     * rebind they act on the newly set reply.
     */
    PostChild postChild;

    /**
     * These stay null until addButton first creates them; a null field is how
     * updateOnClickListeners chooses between creating and reusing a button.
     */
    PostButtonView replyButtonView = null;
    PostButtonView upvoteButtonView = null;
    PostButtonView downvoteButtonView = null;
    PostButtonView moreButtonView = null;
    PostButtonView deleteButtonView = null;

    protected void init() {
        inflate(getContext(), R.layout.misc_post_child_interact_view, this);
        ButterKnife.inject(this);

        initThematic();

        initContent();
    }

    protected void initThematic() {

    }

    public PostChildInteractView(PostChild pc, PostChildView hostingPc, BaseActivity hostingActivity) {
        super(hostingActivity);
        // The setters must run before init, since building the buttons reads postChild and uses
        // hostingActivity as the context for each new view.
        setPostChild(pc);
        setHostingPostChildView(hostingPc);
        setHostingActivity(hostingActivity);
        init();
    }

    public void updateWithNewPostChild (PostChild newPc) {
        // Rebinding only swaps the stored reply and reapplies listeners and visibility; nothing is
        // inflated again.
        setPostChild(newPc);
        updateOnClickListeners();
    }

    protected void updateOnClickListeners () {
        // Buttons are appended to ll_root in the order they are first created. A button first
        // created on a later rebind, such as an upvote button whose first reply was deleted, lands
        // after those already present.
        OnClickListener ocl_reply = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registered before the reply screen starts, so that on return a
                // PostHeaderActivity host refreshes the header and its replies; other hosts do
                // nothing.
                hostingActivity.addCallbackForNextOnResume(new MyGenericCallback() {
                    @Override
                    public void onCallback(Object returnObject) {
                        if (hostingActivity instanceof PostHeaderActivity) {
                            ((PostHeaderActivity) hostingActivity).refreshPostHeaderAndChildren();
                        }
                    }
                });

                Intent createPostChildIntentObj = new Intent(hostingActivity,CreatePostChildActivity.class);
                createPostChildIntentObj.putExtra("inResponseToPId",getPostChild().getPostId());
                hostingActivity.startActivity(createPostChildIntentObj);
            }
        };
        // The reply button is shown for deleted replies too; this method never hides it.
        if (replyButtonView!=null) {
            replyButtonView.setOnClickListener(ocl_reply);
        } else {
            replyButtonView = (PostButtonView)this.addButton(R.drawable.ic_reply_black_24dp, ocl_reply);
        }

        if (!PostModel.isPostChildDeleted(postChild)) {
            OnClickListener ocl_up = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the upvote: a current vote above 0 sends 0 to clear it, while 0 or a
                    // negative vote sends 1.
                    int votingAction = postChild.getPostChildCurrentUserVote() > 0 ? 0 : 1;
                    PostModel.voteOnPostChild(postChild.getPostChildId(), votingAction, new MyRequestCallback() {
                        @Override
                        public void onFailure(MyResponse response, IOException ex) {
                            MyLog.quickToast("Failed to vote. Are you connected " +
                                    "to the internet?");
                        }

                        @Override
                        public void onSuccess(MyResponse response, String responseString) {

                        }
                    });
                    // The local vote is set right away, before the request completes. onSuccess
                    // does nothing, and a failure only shows a toast.
                    postChild.setPostChildCurrentUserVote(votingAction);
                    hostingPostChildView.updateWithNewPostChild(postChild,false);

                    hostingPostChildView.setCurrentIndex(0);
                }
            };
            if (upvoteButtonView!=null) {
                upvoteButtonView.setVisibility(VISIBLE);
                upvoteButtonView.setOnClickListener(ocl_up);
            } else {
                upvoteButtonView = (PostButtonView) this.addButton(R.drawable.ic_arrow_upward_black_24dp, ocl_up);
            }
        } else {
            // A deleted post hides its button; a live post bound later shows it again. The catch
            // covers a button that was never created, which leaves a null reference.
            try {
                upvoteButtonView.setVisibility(GONE);
            } catch (Exception e) {}
        }

        if (!PostModel.isPostChildDeleted(postChild)) {
            OnClickListener ocl_down = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the upvote: a current vote below 0 sends 0, while 0 or a positive
                    // vote sends -1.
                    int votingAction = postChild.getPostChildCurrentUserVote() < 0 ? 0 : -1;
                    PostModel.voteOnPostChild(postChild.getPostChildId(), votingAction, new MyRequestCallback() {
                        @Override
                        public void onFailure(MyResponse response, IOException ex) {
                            MyLog.quickToast("Failed to vote. Are you connected " +
                                    "to the internet?");
                        }

                        @Override
                        public void onSuccess(MyResponse response, String responseString) {

                        }
                    });
                    postChild.setPostChildCurrentUserVote(votingAction);
                    hostingPostChildView.updateWithNewPostChild(postChild,false);

                    hostingPostChildView.setCurrentIndex(0);
                }
            };
            if (downvoteButtonView!=null) {
                downvoteButtonView.setVisibility(VISIBLE);
                downvoteButtonView.setOnClickListener(ocl_down);
            } else {
                downvoteButtonView = (PostButtonView) this.addButton(R.drawable.ic_arrow_downward_black_24dp, ocl_down);
            }
        } else {
            try {
                downvoteButtonView.setVisibility(GONE);
            } catch (Exception e) {}
        }

        if (!PostModel.isPostChildDeleted(postChild)) {
            OnClickListener ocl_more = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens this reply alone in PostChildActivity, which receives the whole
                    // PostChild as JSON.
                    PostChildActivity.openForPostChild(postChild);
                }
            };
            if (moreButtonView!=null) {
                moreButtonView.setVisibility(VISIBLE);
                moreButtonView.setOnClickListener(ocl_more);
            } else {
                moreButtonView = (PostButtonView) this.addButton(R.drawable.ic_arrow_forward_black_24dp, ocl_more);
            }
        } else {
            try {
                moreButtonView.setVisibility(GONE);
            } catch (Exception e) {}
        }

        // Delete is offered only when MyMemory's current core id equals the reply's post core id
        // and the reply is not already deleted.
        if (MyMemory.getCurrentCoreId() == postChild.getPostCoreId()
            && !PostModel.isPostChildDeleted(postChild)) {

            OnClickListener ocl_delete = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outcome only shows a toast; this row is not re-rendered here.
                    PostModel.deletePost(postChild.getPostId(), new MyRequestCallback() {
                        @Override
                        public void onFailure(MyResponse myResponse, IOException e) {
                            MyLog.quickToast("Something went wrong deleting the comment.");
                        }

                        @Override
                        public void onSuccess(MyResponse myResponse, String responseString) {
                            MyLog.quickToast("Comment successfully deleted");
                        }
                    });
                }
            };

            if (deleteButtonView != null) {
                deleteButtonView.setVisibility(VISIBLE);
                deleteButtonView.setOnClickListener(ocl_delete);
            } else {
                deleteButtonView = (PostButtonView) this.addButton(R.drawable.ic_delete_black_24dp, ocl_delete);
            }
        } else {
            try {
                deleteButtonView.setVisibility(GONE);
            } catch (Exception e) {}
        }
    }

    protected void initContent() {

        updateOnClickListeners();

    }

    /**
     * The image resource is set before init because a KEY_CUSTOM_BUTTON PostButtonView skips init
     * in its constructor, and init reads that resource. The result is returned as a View, so
     * callers cast it back to PostButtonView.
     */
    protected View addButton (int imageResource,OnClickListener onClickListener) {
        RelativeLayout buttonContainer = new RelativeLayout(hostingActivity);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        containerLayoutParams.setMargins(MyMiscUtil.dpToPx(hostingActivity, 4),0,MyMiscUtil.dpToPx(hostingActivity, 4),0);

        PostButtonView postButtonView = new PostButtonView(hostingActivity, PostButtonView.KEY_CUSTOM_BUTTON);
        postButtonView.setCustomImageResource(imageResource);
        postButtonView.setOnClickListener(onClickListener);
        postButtonView.init();
        buttonContainer.addView(postButtonView);
        ll_root.addView(buttonContainer);

        return postButtonView;
    }

    public void reconfigureForPostChildActivity () {

    }


    public PostChild getPostChild() {
        return postChild;
    }

    public void setPostChild(PostChild postChild) {
        this.postChild = postChild;
    }

    public BaseActivity getHostingActivity() {
        return hostingActivity;
    }

    public void setHostingActivity(BaseActivity hostingActivity) {
        this.hostingActivity = hostingActivity;
    }

    public PostChildView getHostingPostChildView() {
        return hostingPostChildView;
    }

    public void setHostingPostChildView(PostChildView hostingPostChildView) {
        this.hostingPostChildView = hostingPostChildView;
    }
}
