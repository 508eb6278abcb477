/*
 * Hosts one post child in a wrap-content pager whose pages come from a PostChildViewAdapter, and
 * draws a single thread indicator bar indented by the child's depth. init inflates and binds the
 * views, installs the adapter and then positions the indicator; updateWithNewPostChild passes a
 * new child to the adapter and repositions the indicator only when asked. PostChildMainView calls
 * back into this view to refresh and to return the pager to page 0 after a vote.
 */
package gg.allabex.app.main.base.postfeed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.post.PostChild;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;

import java.util.Random;

public class PostChildView extends RelativeLayout {

     PostChild postChild;

     PostChildViewAdapter postChildViewAdapter;

     BaseActivity hostingActivity;

     /**
      * Created on the first adjustThreadIndicatorsAgainstDepth call and reused afterwards, so this
      * method adds it to the container only once.
      */
     View v_thread_indicator = null;

     RelativeLayout rl_root;
     WrapContentViewPager wvp_main;
     LinearLayout ll_thread_indicators;

    public PostChildView(PostChild new_post, BaseActivity hostingActivity) {
        super(hostingActivity);

        setPostChild(new_post);
        setHostingActivity(hostingActivity);

        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.misc_post_child_view, this);
        ButterKnife.inject(this);

        initThematic();
        initViewPager();

        adjustThreadIndicatorsAgainstDepth();
    }

    protected void initThematic() {

    }

    protected void adjustThreadIndicatorsAgainstDepth() {
        // Depth is capped at 12, so the left margin is at most (12 - 1) × 4dp = 44dp; at depth 0
        // the factor is -1, but the indicator is then GONE.
        int depth = postChild.getDepth();

        if(depth > 12) {
            depth = 12;
        }

        // Random alpha between 40 and 80 inclusive
        int alpha = new Random().nextInt(41) + 40;

        // The colour, with its random alpha, is applied only when the indicator is first created;
        // the reuse branch below keeps the colour the view already has.
        int thread_indicator_color = MyMiscUtil.getColorWithAlpha(
                MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_primary),
                alpha
        );

        if(v_thread_indicator == null) {
            v_thread_indicator = new View(hostingActivity);
            v_thread_indicator.setBackgroundColor(thread_indicator_color);

            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(MyMiscUtil.dpToPx(hostingActivity, 4f), LinearLayout.LayoutParams.WRAP_CONTENT);
            indicatorParams.setMargins(MyMiscUtil.dpToPx(BaseApplication.getAppContext(), 4f) * (depth - 1), indicatorParams.topMargin, indicatorParams.rightMargin, indicatorParams.bottomMargin);

            if(depth == 0) {
                v_thread_indicator.setVisibility(GONE);
            } else {
                v_thread_indicator.setVisibility(VISIBLE);
            }

            ll_thread_indicators.addView(v_thread_indicator, indicatorParams);
        } else {
            // The cast relies on the LinearLayout params the view received when it was added to
            // ll_thread_indicators.
            LinearLayout.LayoutParams indicatorParams = (LinearLayout.LayoutParams) v_thread_indicator.getLayoutParams();

            if(depth == 0) {
                v_thread_indicator.setVisibility(GONE);
            } else {
                v_thread_indicator.setVisibility(VISIBLE);
            }

            // Later calls indent the same (depth - 1) × 4dp as creation.
            indicatorParams.setMargins(MyMiscUtil.dpToPx(BaseApplication.getAppContext(), 4) * (depth - 1), indicatorParams.topMargin, indicatorParams.rightMargin, indicatorParams.bottomMargin);
            v_thread_indicator.setLayoutParams(indicatorParams);
        }
    }

    /**
     * Cuts the pager to a single page through the adapter and hides the thread indicator container
     * entirely.
     */
    public void reconfigureForPostChildActivity() {
        postChildViewAdapter.reconfigureForPostChildActivity();
        ll_thread_indicators.setVisibility(GONE);
    }

    public void setCurrentIndex(int the_index) {
        wvp_main.setCurrentItem(the_index);
    }

    /**
     * Passing false, as the vote handler in PostChildMainView does, keeps the current indentation;
     * the Boolean is unboxed, so it must not be null.
     */
    public void updateWithNewPostChild(PostChild new_post_child, Boolean should_adjust_indicators_depth) {
        setPostChild(new_post_child);
        postChildViewAdapter.updateWithNewPostChild(new_post_child);

        if(should_adjust_indicators_depth) {
            adjustThreadIndicatorsAgainstDepth();
        }
    }

    /**
     * The adapter is built from the current postChild and hostingActivity, which the constructor
     * sets before init.
     */
    protected void initViewPager() {
        postChildViewAdapter = new PostChildViewAdapter(postChild, this, hostingActivity);
        wvp_main.setAdapter(postChildViewAdapter);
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
}
