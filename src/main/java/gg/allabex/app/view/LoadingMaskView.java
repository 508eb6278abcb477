package gg.allabex.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gg.allabex.app.util.internal.MyMiscUtil;

/**
 * A translucent mask laid over content while it loads: a spinning progress bar with an optional
 * text, at the top (default) or in the centre. It is hidden while not loading, and while shown it
 * takes the touches meant for the content below.
 */
public class LoadingMaskView extends RelativeLayout
{
    public static final String KEY_POSITION_TOP = "top";
    public static final String KEY_POSITION_CENTER = "center";

    public boolean currentlyLoading = false;

    private LinearLayout ll_content;
    private ProgressBar pb_loading;
    private TextView tv_text;

    public LoadingMaskView(Context context)
    {
        super(context);
        _init();
    }

    public LoadingMaskView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        _init();
    }

    private void _init()
    {
        setBackgroundColor(Color.argb(204, 255, 255, 255));
        setClickable(true);

        int padding = MyMiscUtil.dpToPx(getContext(), 16);
        ll_content = new LinearLayout(getContext());
        ll_content.setOrientation(LinearLayout.VERTICAL);
        ll_content.setGravity(Gravity.CENTER_HORIZONTAL);
        ll_content.setPadding(padding, padding, padding, padding);

        pb_loading = new ProgressBar(getContext());
        pb_loading.setIndeterminate(true);
        ll_content.addView(pb_loading, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tv_text = new TextView(getContext());
        tv_text.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_text.setTextColor(Color.argb(138, 0, 0, 0));
        tv_text.setVisibility(GONE);
        ll_content.addView(tv_text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(ll_content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setLoadingPosition(KEY_POSITION_TOP);

        setVisibility(GONE);
    }

    // Shows the mask while loading, hides it otherwise.
    public void loading(boolean loading)
    {
        currentlyLoading = loading;
        setVisibility(loading ? VISIBLE : GONE);
    }

    // Shown under the progress bar; empty hides it.
    public void setText(String text)
    {
        tv_text.setText(text);
        tv_text.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void updateProgressBarColor(int color)
    {
        pb_loading.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    // KEY_POSITION_TOP or KEY_POSITION_CENTER.
    public void setLoadingPosition(String position)
    {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (position.equals(KEY_POSITION_CENTER)) {
            params.addRule(CENTER_IN_PARENT);
        } else {
            params.addRule(ALIGN_PARENT_TOP);
            params.addRule(CENTER_HORIZONTAL);
        }
        ll_content.setLayoutParams(params);
    }
}
