package gg.allabex.app.util.internal.configapplication;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

import java.util.HashMap;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

/**
 * Applies a cosmetic config of the community to one view. The config value is a JSON object whose
 * keys are all optional:
 *   "text"  text of a TextView (also edit texts and check boxes),
 *   "hint"  hint of a TextView,
 *   "color" "#RRGGBB" or "#AARRGGBB": the text colour of a TextView, the colour of a
 *           floating action button or a circular progress bar, the tint of another ImageView,
 *   "image" image URL or drawable key loaded into an ImageView (not a floating action button).
 * A missing or empty config value changes nothing.
 */
public class ConfigApplication
{
    private View view;

    public ConfigApplication(View view)
    {
        this.view = view;
    }

    // resId names the config key (the string resource's value is the key).
    public ConfigApplication ccapply(int resId)
    {
        String value = MyCommunityConfig.getString(resId);
        if (value.isEmpty()) {
            return this;
        }
        HashMap config = MyJSONParse.syncParse(value, HashMap.class);
        if (config == null) {
            return this;
        }

        String text = (String) config.get("text");
        String hint = (String) config.get("hint");
        String color = (String) config.get("color");
        String image = (String) config.get("image");

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (text != null) textView.setText(text);
            if (hint != null) textView.setHint(hint);
            if (color != null) textView.setTextColor(Color.parseColor(color));
        }
        else if (view instanceof FloatingActionButton) {
            if (color != null) MyMiscUtil.setFabColor((FloatingActionButton) view, Color.parseColor(color));
        }
        else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (image != null) MyImageParser.urlToImageView(image, imageView);
            if (color != null) imageView.setColorFilter(Color.parseColor(color));
        }
        else if (view instanceof CircularProgressBar) {
            if (color != null) {
                ((CircularProgressBar) view).setIndeterminateDrawable(
                        new CircularProgressDrawable.Builder(view.getContext())
                                .color(Color.parseColor(color))
                                .sweepSpeed(1f)
                                .style(CircularProgressDrawable.Style.ROUNDED)
                                .build());
            }
        }

        return this;
    }
}
