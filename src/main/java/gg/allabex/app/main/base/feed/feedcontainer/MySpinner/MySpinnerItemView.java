/*
 * Renders one MySpinnerItem as a row: a text line, a subtext that shows only for the selected row,
 * and an optional icon loaded from a URL, all colored from the item. Each constructor inflates the
 * layout and binds the child views. update() then stores the selected flag and the item, and
 * refreshes colors before content. Click listeners go to the inner container, which also carries
 * the ripple.
 */
package gg.allabex.app.main.base.feed.feedcontainer.MySpinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

public class MySpinnerItemView extends RelativeLayout {
    MySpinnerItem mySpinnerItem;

    @InjectView(R.id.rl_root)
    RelativeLayout rl_root;
    @InjectView(R.id.tv_text)
    TextView tv_text;
    @InjectView(R.id.tv_subtext)
    TextView tv_subtext;
    @InjectView(R.id.iv_icon)
    ImageView iv_icon;
    @InjectView(R.id.rl_inner_container)
    RelativeLayout rl_inner_container;

    /**
     * Must not be set to null, because updateContent unboxes it.
     */
    Boolean selected = false;

    protected void init() {
        inflate(getContext(), R.layout.misc_spinner_row_view, this);
        // Views are injected only after inflation, so the annotated fields exist before the
        // typefaces are applied.
        ButterKnife.inject(this);

        tv_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_subtext.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));

        MyMiscUtil.applyRippleEffect(rl_inner_container);
    }

    protected void updateThematic() {
        tv_text.setTextColor(mySpinnerItem.getTextColor());
        // The subtext reuses the item's text color at alpha 24, derived from the color string
        // rather than the int color.
        tv_subtext.setTextColor(MyMiscUtil.getColorWithAlpha(mySpinnerItem.getTextColorString(), 24));
        rl_root.setBackgroundColor(mySpinnerItem.getBgColor());
    }

    protected void updateContent() {
        tv_text.setText(mySpinnerItem.getText());

        // The subtext shows only when it is non-empty and this row is selected. getSubtext is not
        // null-checked, unlike the icon below.
        if(!mySpinnerItem.getSubtext().isEmpty() && getSelected()) {
            tv_subtext.setVisibility(VISIBLE);
            tv_subtext.setText(mySpinnerItem.getSubtext());
        } else {
            tv_subtext.setVisibility(GONE);
        }

        String icon = mySpinnerItem.getIcon();
        if(icon != null && !icon.isEmpty()) {
            iv_icon.setVisibility(VISIBLE);
            // The icon string is handed to the image parser as a URL to load into the view.
            MyImageParser.urlToImageView(icon, iv_icon);
        } else {
            iv_icon.setVisibility(GONE);
        }
    }

    public void update(MySpinnerItem mySpinnerItem, Boolean selected) {
        // The selected flag is stored before the refresh, because updateContent reads it to decide
        // on the subtext.
        setSelected(selected);
        setMySpinnerItem(mySpinnerItem);
        notifySpinnerItemChanged();
    }

    /**
     * Requires mySpinnerItem to be set first; both update steps dereference it.
     */
    public void notifySpinnerItemChanged() {
        updateThematic();
        updateContent();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes on the inner container instead of this view, so taps land on the
        // ripple area.
        rl_inner_container.setOnClickListener(l);
    }

    public MySpinnerItemView(Context context) {
        super(context);
        init();
    }

    public MySpinnerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySpinnerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MySpinnerItem getMySpinnerItem() {
        return mySpinnerItem;
    }

    public void setMySpinnerItem(MySpinnerItem mySpinnerItem) {
        this.mySpinnerItem = mySpinnerItem;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
