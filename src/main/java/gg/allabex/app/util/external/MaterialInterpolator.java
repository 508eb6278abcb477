package gg.allabex.app.util.external;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * The material design ease curve (fast out, slow in).
 */
public class MaterialInterpolator extends FastOutSlowInInterpolator
{
}
