package gg.allabex.app.util.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that, while clickable, takes every touch from its children, so the whole area
 * is one click target. When not clickable, its children get their touches as usual.
 */
public class InterceptRelativeLayout extends RelativeLayout
{
    public InterceptRelativeLayout(Context context)
    {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return isClickable() || super.onInterceptTouchEvent(ev);
    }
}
