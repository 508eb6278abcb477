/*
 * A CardView subclass that adds no behaviour; both constructors pass their arguments straight to
 * CardView.
 */
package gg.allabex.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The app's card.
 */
public class WyaCardView extends CardView
{
    public WyaCardView(Context context)
    {
        super(context);
    }

    public WyaCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
