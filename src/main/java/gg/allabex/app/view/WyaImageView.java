package gg.allabex.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;

import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.main.base.image.ImageActivity;
import gg.allabex.app.main.core.base.CoreObjectActivity;

/**
 * The app's image view, with rounded corners. A tap opens either the page of a core object (e.g.
 * an avatar) or the full-size image at a URL, whichever was set last.
 */
public class WyaImageView extends RoundedImageView
{
    public WyaImageView(Context context)
    {
        super(context);
    }

    public WyaImageView(Context context, AttributeSet attrs)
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

    // Null removes the tap.
    public void setOnClickImageUrl(final String imageUrl)
    {
        if (imageUrl == null) {
            setOnClickListener(null);
            setClickable(false);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageActivity.openForImageUrl(imageUrl, _getActivity());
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
