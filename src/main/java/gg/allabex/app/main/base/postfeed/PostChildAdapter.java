/*
 * Feeds a tree of PostChild replies to a RecyclerView as one flat list.
 * generateFlattenedIndexArray walks the tree depth-first and stores, for each row, the path of
 * sibling indexes that leads to that reply, also recording each reply's depth. Each bind then
 * walks that path back down the tree. getItemCount reads only the flattened array, which neither
 * the constructor nor setPostChildren rebuilds, so generateFlattenedIndexArray must run after any
 * change to postChildren.
 */
package gg.allabex.app.main.base.postfeed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.post.PostChild;

import java.util.ArrayList;

public class PostChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<PostChild> postChildren;
    BaseActivity hostingActivity;

    public ArrayList<PostChild> getPostChildren() {
        return postChildren;
    }

    public void setPostChildren(ArrayList<PostChild> postChildren) {
        this.postChildren = postChildren;
    }

    public PostChildAdapter(ArrayList<PostChild> postChildren, BaseActivity hostingActivity) {
        this.postChildren = postChildren;
        this.hostingActivity = hostingActivity;
    }

    // reconfigurable into a flattened array for use by the RecyclerView
    protected ArrayList<ArrayList<Integer>> flattenedIndexArray = new ArrayList<>();

    // rebuilds the flattened index array: one hierarchical index path per PostChild, depth-first
    protected void generateFlattenedIndexArray ( ) {
        flattenedIndexArray.clear();

        int parentIndex = 0;
        for (PostChild pc: postChildren) {
            addPostChildAndItsChildrenToFlattenedIndexArray(pc,new ArrayList<Integer>(),parentIndex);
            parentIndex++;
        }
    }

    /**
     * Example: top-level [A, B], where A has replies [A0, A1] and A1 has [A1x], yields rows [0],
     * [0,0], [0,1], [0,1,0], [1]. Their depths are 0, 1, 1, 2 and 0, taken from the prefix length.
     */
    protected void addPostChildAndItsChildrenToFlattenedIndexArray (PostChild pc, ArrayList<Integer> prefix, int localIndex) {
        pc.setDepth(prefix.size());
        ArrayList<Integer> entry = (ArrayList<Integer>) prefix.clone();
        entry.add(localIndex);

        // here we need the hierarchical identifier for this PostChild
        flattenedIndexArray.add(entry); // entry must be a _clone_ so each entry in the array
                                        // will be unique
        if (pc.getPostPostChildren()!=null) {
            // A reply with a null child list is a leaf. Children receive entry as their prefix but
            // clone it before appending, so a stored entry is never altered afterwards.
            int localChildIndex = 0;
            for(PostChild pc_c: pc.getPostPostChildren()) {
                addPostChildAndItsChildrenToFlattenedIndexArray(pc_c,entry,localChildIndex);
                localChildIndex++;
            }
        }
    }

    protected PostChild getPostChildAtPosition (int position) {
        ArrayList<Integer> hierarchicalIndex = flattenedIndexArray.get(position);
        return _getPostChildAtPosition(hierarchicalIndex,0,postChildren);
    }

    /**
     * Consumes one path element per call. For [0,1,0] it takes postChildren[0], then that reply's
     * list at 1, then that reply's list at 0, where the last path element selects the returned
     * PostChild.
     */
    protected PostChild _getPostChildAtPosition (ArrayList<Integer> hierarchicalIndex, int position, ArrayList<PostChild> contextPostChildren) {
        if (hierarchicalIndex.size()==position+1) {
            return contextPostChildren.get(hierarchicalIndex.get(position));
        } else {
            return _getPostChildAtPosition(hierarchicalIndex,position+1,contextPostChildren.get(hierarchicalIndex.get(position)).getPostPostChildren());
        }
    }

    public static class PostChildViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.rl_root) RelativeLayout rl_root;

        public PostChildViewHolder(View v) {
            super(v);
            ButterKnife.inject(this,v);
        }
    }

    @Override
    public int getItemCount() {
        return flattenedIndexArray.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View postChildView = LayoutInflater.from(parent.getContext())
                                           .inflate(R.layout.misc_row_empty, parent, false);
        return new PostChildViewHolder(postChildView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PostChild pc = null;

        PostChildViewHolder postChildViewHolder = ((PostChildViewHolder)holder);

        // A fresh holder's row is empty, so the first bind creates the PostChildView. A recycled
        // holder already holds one as child 0, which is rebound in place instead of adding a
        // second view.
        if (postChildViewHolder.rl_root.getChildCount() == 0) {
            pc = getPostChildAtPosition(position);
            PostChildView postChildView = new PostChildView(pc,hostingActivity);
            postChildViewHolder.rl_root.addView(postChildView);
        } else {
            PostChildView postChildView = (PostChildView)
                    ((PostChildViewHolder)holder)
                            .rl_root.getChildAt(0);
            postChildView.updateWithNewPostChild(getPostChildAtPosition(position),true);
        }

    }


}
