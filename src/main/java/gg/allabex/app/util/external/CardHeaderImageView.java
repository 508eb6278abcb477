/*
 * Image view whose height is derived from its measured width, so it always takes a fixed 16:9
 * landscape shape whatever the height spec or the image's own proportions.
 */
package gg.allabex.app.util.external;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CardHeaderImageView extends AppCompatImageView
{
    public CardHeaderImageView(Context context) {
        super(context);
    }

    public CardHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Height is 0.5625 of the width, rounded: a width of 1080 px gives 607.5, which rounds to
        // 608 px. The width from super.onMeasure is kept unchanged.
        setMeasuredDimension(measuredWidth, Math.round(measuredWidth * 0.5625f));
    }

}
