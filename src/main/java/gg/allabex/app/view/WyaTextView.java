package gg.allabex.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.main.core.base.CoreObjectActivity;

/**
 * The app's text view. Given a core object (e.g. the author's name), a tap opens its page.
 */
public class WyaTextView extends AppCompatTextView
{
    public WyaTextView(Context context)
    {
        super(context);
    }

    public WyaTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // Null removes the tap.
    public void setCoreObject(final CoreObject coreObject)
    {
        if (coreObject == null) {
            setOnClickListener(null);
            setClickable(false);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreObjectActivity.openForCoreObject(coreObject, _getActivity());
            }
        });
    }

    // The activity this view is shown in.
    private Activity _getActivity()
    {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
