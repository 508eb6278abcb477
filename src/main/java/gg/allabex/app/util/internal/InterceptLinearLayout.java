package gg.allabex.app.util.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that, while clickable, takes every touch from its children, so the whole area is
 * one click target. When not clickable, its children get their touches as usual.
 */
public class InterceptLinearLayout extends LinearLayout
{
    public InterceptLinearLayout(Context context)
    {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return isClickable() || super.onInterceptTouchEvent(ev);
    }
}
