/*
 * Builder-style holder that loads a view animation from a resource and can override its duration
 * and interpolator. Callers chain the setters, each of which returns the same helper, then call
 * getAnimation, which builds a new Animation from the current settings on every call.
 */
package gg.allabex.app.util.internal;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class MyAnimationHelper
{
    protected Context context = null;

    protected int animationResouce = 0;
    /**
     * -1 is the sentinel for keeping the duration defined in the animation resource; any other
     * value, including 0, replaces it.
     */
    protected int animationDuration = -1;
    protected Interpolator animationInterpolator = null;

    public MyAnimationHelper(Context context)
    {
        this.context = context;
    }

    /**
     * The resource id must be set first, since loadAnimation fails with
     * Resources.NotFoundException for an id that matches no resource.
     */
    public Animation getAnimation()
    {
        Animation animation = AnimationUtils.loadAnimation(this.context, this.animationResouce);

        if(this.animationDuration != -1) {
            animation.setDuration(this.animationDuration);
        }

        // A null interpolator leaves the one from the resource, or the animation's default, in
        // place.
        if(this.animationInterpolator != null) {
            animation.setInterpolator(this.animationInterpolator);
        }

        return animation;
    }


    public int getAnimationResouce()
    {
        return this.animationResouce;
    }

    public MyAnimationHelper setAnimationResouce(int value)
    {
        this.animationResouce = value;
        return this;
    }


    public int getAnimationDuration()
    {
        return this.animationDuration;
    }

    public MyAnimationHelper setAnimationDuration(int value)
    {
        this.animationDuration = value;
        return this;
    }


    public Interpolator getAnimationInterpolator()
    {
        return this.animationInterpolator;
    }

    public MyAnimationHelper setAnimationInterpolator(Interpolator value)
    {
        this.animationInterpolator = value;
        return this;
    }
}
