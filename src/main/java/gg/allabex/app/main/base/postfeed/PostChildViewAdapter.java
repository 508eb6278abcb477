/*
 * Supplies the pages for a PostChildView's pager: position 0 is a PostChildMainView and any other
 * position is a PostChildInteractView, each built with the current post child and added straight
 * to the container. It keeps references to the pages it creates so updateWithNewPostChild can push
 * a new child into them. Switching to post child activity mode cuts the pager down to the main
 * page.
 */
package gg.allabex.app.main.base.postfeed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.post.PostChild;

public class PostChildViewAdapter extends PagerAdapter {

     PostChild postChild;

     PostChildMainView postChildMainView;
     PostChildInteractView postChildInteractView;

     PostChildView hostingPostChildView;
     BaseActivity hostingActivity;

     /**
      * Page count: 2 by default, and 1 after reconfigureForPostChildActivity.
      */
     int count = 2;
     Boolean reconfigureForPostChildActivity = false;

    public PostChildViewAdapter(PostChild new_post, PostChildView hostingPostChildView, BaseActivity hostingActivity) {
        super();

        setPostChild(new_post);
        setHostingPostChildView(hostingPostChildView);
        setHostingActivity(hostingActivity);
    }

    /**
     * The page fields are only set in instantiateItem. In post child activity mode the interact
     * page is never created.
     */
    public void updateWithNewPostChild(PostChild new_post) {
        // The main page is used without a null check, so this needs the pager to have created page
        // 0 first.
        setPostChild(new_post);
        postChildMainView.updateWithNewPostChild(new_post);
        if (postChildInteractView != null) {
            postChildInteractView.updateWithNewPostChild(new_post);
        }
    }

    public void reconfigureForPostChildActivity() {
        // The flag only affects main pages created afterwards in instantiateItem; a main page that
        // already exists is not reconfigured here.
        reconfigureForPostChildActivity = true;
        count = 1;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = null;

        if(position == 0) {
            postChildMainView = new PostChildMainView(postChild, hostingPostChildView, hostingActivity);

            if(reconfigureForPostChildActivity) {
                postChildMainView.reconfigureForPostChildActivity();
            }

            container.addView(postChildMainView);
            page = postChildMainView;
        } else {
            postChildInteractView = new PostChildInteractView(postChild, hostingPostChildView, hostingActivity);
            container.addView(postChildInteractView);

            page = postChildInteractView;
        }

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page is its own key, so the object passed back is the view to remove;
        // isViewFromObject compares by identity for the same reason.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View container, Object page) {
        return container == page;
    }

    @Override
    public int getCount() {
        return count;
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
