/*
 * A row cell that shows one count: the number above its label. The constructor inflates the layout
 * and styles both texts from the community palette and theme typefaces once. updateParams is then
 * called with the count to display, and it can be called again to refresh the texts.
 */
package gg.allabex.app.main.base.advancedfeed.button.count;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gg.allabex.app.R;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.core.CoreObjectCount;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;

/**
 * One count of a core object's header row: the number over its label.
 */
public class CoreObjectCountView extends RelativeLayout {

    TextView tv_count;
    TextView tv_text;

    public CoreObjectCountView(Context context) {
        super(context);
        inflate(getContext(), R.layout.misc_core_object_count_view, this);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_text = (TextView) findViewById(R.id.tv_text);

        // Both texts use the same on-canvas palette colour at different alpha values: 87 for the
        // number and 54 for the label.
        String onCanvas = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas);
        tv_count.setTextColor(MyMiscUtil.getColorWithAlpha(onCanvas, 87));
        tv_text.setTextColor(MyMiscUtil.getColorWithAlpha(onCanvas, 54));
        // The number uses the bold content typeface and the label the regular one.
        tv_count.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD));
        tv_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));
    }

    public void updateParams(CoreObjectCount coreObjectCount, CoreObject coreObject) {
        // The count is shown as a plain decimal string, so 1200 shows "1200" with no grouping.
        tv_count.setText(Integer.toString(coreObjectCount.getCount()));
        tv_text.setText(coreObjectCount.getText());
    }
}
