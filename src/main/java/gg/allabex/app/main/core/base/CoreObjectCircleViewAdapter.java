/*
 * Shows a horizontal row of CoreObjectCircleView items and ends it with one extra "more" button
 * cell. Every row inflates the same empty layout, and onBindViewHolder clears the row's root
 * before filling it. A position inside the list gets that object's circle view; the position one
 * past the end gets the button. getItemCount reports one more than the list size to make room for
 * that last cell. The button's click listener is read at bind time, so it should be set before the
 * rows are bound.
 */
package gg.allabex.app.main.core.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.util.internal.MyMiscUtil;

import java.util.ArrayList;

public class CoreObjectCircleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list by reference, so later changes to that list show up here once the
     * RecyclerView is told to rebind.
     */
    ArrayList<? extends CoreObject> coreObjects;
    /**
     * Used as the Context for every view built at bind time and handed to each
     * CoreObjectCircleView.
     */
    BaseActivity hostingActivity;



    public CoreObjectCircleViewAdapter(ArrayList<? extends CoreObject> coreObjects, BaseActivity hostingActivity) {
        this.coreObjects = coreObjects;
        this.hostingActivity = hostingActivity;
    }

    /**
     * Holds only the root layout; its children are added and removed on each bind.
     */
    public static class CoreObjectCircleViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.rl_root) RelativeLayout rl_root;
        public CoreObjectCircleViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //  Create a new view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.misc_row_empty_horizontal, parent, false);
        // Every view type gets this holder class, so the cast in onBindViewHolder always succeeds.
        return new CoreObjectCircleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        CoreObjectCircleViewHolder holder = (CoreObjectCircleViewHolder) _holder;
        //  Recycled holders still carry the views of their previous item.
        holder.rl_root.removeAllViews();
        // Positions 0 to size-1 map to list items. With 3 objects the count is 4, and position 3
        // becomes the "more" cell.
        if(position < this.coreObjects.size()) {
            CoreObject co = this.coreObjects.get(position);
            // A fresh circle view is built on every bind instead of reusing the old child.
            CoreObjectCircleView holderView = new CoreObjectCircleView(co, this.hostingActivity);
            holder.rl_root.addView(holderView);
        } else {
            //  Append a little "more" button. (CurrentCommunityModel: core_cosmetic_palette_color_on_canvas)
            RelativeLayout rl_container = new RelativeLayout(this.hostingActivity);
            // The button container is a 40dp square, converted to pixels for this activity's
            // screen density.
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(MyMiscUtil.dpToPx(this.hostingActivity, 40), MyMiscUtil.dpToPx(this.hostingActivity, 40));
            // setMargins takes raw pixels, so these margins do not scale with density the way the
            // 40dp size does.
            containerParams.setMargins(4, 4, 4, 4);
            ImageView iv = new ImageView(this.hostingActivity);
            // Tints the icon with the community's on-canvas colour, with alpha value 54 applied
            // through getColorWithAlpha.
            iv.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.ic_more_horiz_white_24dp, MyMiscUtil.getColorWithAlpha(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_on_canvas), 54)));
            RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl_container.addView(iv, ivParams);
            // With no listener the button still shows but does nothing. A listener set later only
            // reaches this cell once it is bound again.
            if(this.getMoreClickListener() != null) {
                rl_container.setOnClickListener(this.getMoreClickListener());
            }
            holder.rl_root.addView(rl_container, containerParams);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the "more" cell, so even an empty list shows one item.
        return this.coreObjects.size() + 1;
    }



    View.OnClickListener moreClickListener;
    public View.OnClickListener getMoreClickListener() {
        return moreClickListener;
    }
    public void setMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

}
