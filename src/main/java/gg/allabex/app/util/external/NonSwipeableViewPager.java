/*
 * ViewPager that ignores user swipes unless swipeable is set to true. Both touch handlers apply
 * the same two checks in the same order before deferring to ViewPager, and page changes made in
 * code go through the inherited API untouched.
 */
package gg.allabex.app.util.external;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeableViewPager extends ViewPager
{
    /**
     * Boxed Boolean that the touch handlers unbox through getSwipeable, so it must not be set to
     * null.
     */
    protected Boolean swipeable = false;

    public NonSwipeableViewPager(Context context)
    {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public Boolean getSwipeable()
    {
        return this.swipeable;
    }

    public void setSwipeable(Boolean value)
    {
        this.swipeable = value;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // With exactly one child view, normal touch handling applies whatever swipeable holds.
        if(this.getChildCount() == 1){
            return super.onInterceptTouchEvent(ev);
        }
        if(this.getSwipeable()){
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false means the event is neither intercepted nor consumed, so children still
        // receive touches but no page drag starts.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(this.getChildCount() == 1){
            return super.onTouchEvent(event);
        }
        if(this.getSwipeable()){
            return super.onTouchEvent(event);
        }
        return false;
    }
}
