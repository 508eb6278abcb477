/*
 * Builds one reaction button for each reaction of the given post header and adds them to
 * ll_reactions. Every button shares the same PostHeader object. A tap on any button reacts,
 * publishes that header, and then tells every button to redraw.
 */
package gg.allabex.app.main.base.postfeed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.post.PostHeader;
import gg.allabex.app.core.post.ReactionObject;
import gg.allabex.app.model.ReactionModel;

import java.util.ArrayList;

/**
 * Body of a post card's "More Options" dialog: every reaction of the post (the card shows only
 * five). A tap reacts at once and publishes the changed post, which the card applies when the
 * dialog closes.
 */
public class MorePostOptionsView extends RelativeLayout {

    /**
     * The post being shown. reactToPost is handed this same object, and this object is what gets
     * published to BaseApplication.
     */
    PostHeader postHeader;
    LinearLayout ll_reactions;
    /**
     * Every button built so far. A tap refreshes all of them, not just the tapped one, because one
     * reaction can change what the others show.
     */
    ArrayList<PostButtonView> reactionButtonViews = new ArrayList<>();

    public MorePostOptionsView(Activity activity, PostHeader postHeader) {
        super(activity);
        this.postHeader = postHeader;

        inflate(getContext(), R.layout.misc_more_post_options_view, this);
        ll_reactions = (LinearLayout) findViewById(R.id.ll_reactions);

        // Both dimensions are turned to pixels and truncated to int. Each button is a size×size
        // square with margins only on its left and right.
        int size = (int) getResources().getDimension(R.dimen.reaction_button_width_and_height);
        int margin = (int) getResources().getDimension(R.dimen.reaction_button_margin_dimension);

        for (final ReactionObject reactionObject : postHeader.getPostReactions()) {
            PostButtonView reactionButtonView = new PostButtonView(activity, PostButtonView.KEY_REACTION_BUTTON);
            reactionButtonView.setReactionObject(reactionObject);
            reactionButtonView.init();
            reactionButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order matters: react on the shared header, then publish it, then redraw.
                    // This way both the published post and the buttons come after the reaction.
                    ReactionModel.reactToPost(reactionObject.getReactionId(), MorePostOptionsView.this.postHeader);
                    BaseApplication.getInstance().setUpdatedPostHeader(MorePostOptionsView.this.postHeader);
                    for (PostButtonView buttonView : reactionButtonViews) {
                        buttonView.notifyReactionObjectUpdated();
                    }
                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            ll_reactions.addView(reactionButtonView, lp);
            reactionButtonViews.add(reactionButtonView);
        }
    }
}
