/*
 * Shows a tag as a coloured text label. Each constructor runs init, which inflates the tag layout
 * into this view, binds rl_root and tv_name, and sets a bold typeface. setCoreObjectTag copies the
 * tag's text, text colour and background colour onto those inner views. The colour setters write
 * straight to the inner views too, so the tag's colours can be overridden afterwards.
 */
package gg.allabex.app.main.core.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.core.core.CoreObjectTag;
import gg.allabex.app.util.internal.MyTheme;

public class CoreObjectTagView extends RelativeLayout {

    protected Context context;
    protected CoreObjectTag coreObjectTag;

    @InjectView(R.id.rl_root) protected RelativeLayout rl_root;
    @InjectView(R.id.tv_name) protected TextView tv_name;

    public CoreObjectTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public CoreObjectTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CoreObjectTagView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * All three constructors call this, because the injected views are null until inflate and
     * inject have run.
     */
    private void init() {
        inflate(getContext(), R.layout.misc_core_object_tag_view, this);
        ButterKnife.inject(this);
        Typeface boldTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD);
        tv_name.setTypeface(boldTypeface);
    }

    public CoreObjectTag getCoreObjectTag() {
        return coreObjectTag;
    }

    public void setCoreObjectTag(CoreObjectTag coreObjectTag) {
        this.coreObjectTag = coreObjectTag;

        this.tv_name.setText(coreObjectTag.getText());

        // Both colour strings must be in a form Color.parseColor accepts, such as "#RRGGBB";
        // otherwise it throws IllegalArgumentException.
        this.tv_name.setTextColor(Color.parseColor(coreObjectTag.getTextColor()));
        this.rl_root.setBackgroundColor(Color.parseColor(coreObjectTag.getBgColor()));

    }


    /**
     * Paints the inner root rather than this layout. super is not called, so the outer view's own
     * background stays unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.rl_root.setBackgroundColor(color);
    }
    public void setTextColor(int color) {
        this.tv_name.setTextColor(color);
    }
}
