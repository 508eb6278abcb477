/*
 * Divider decoration for vertical lists whose dividers can start at a custom left offset instead
 * of the list's left padding. It overrides drawVertical, drawing the inherited mDivider drawable
 * below each attached child and out to the right padding.
 */
package gg.allabex.app.util.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import gg.allabex.app.util.external.DividerItemDecoration;

public class MyDividerItemDecoration extends DividerItemDecoration
{

    /**
     * -1 means unset, in which case the parent's left padding is used.
     */
    private int left = -1;

    public MyDividerItemDecoration(Context context, int orientation)
    {
        super(context, orientation);
    }

    public void setLeft(int value)
    {
        this.left = value;
    }

    @Override
    public void drawVertical(Canvas c, RecyclerView parent)
    {
        int left = parent.getPaddingLeft();
        if(this.left != -1) {
            left = this.left;
        }
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider sits just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height: a child ending at 200 with a bottomMargin of 8 and a 2
            // px drawable gets a divider from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
