/*
 * Passes each permission result Android delivers to this fragment on to at most one listener,
 * after the superclass has handled it first.
 */
package gg.allabex.app.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import gg.allabex.app.util.internal.MyRequestPermissionsResultCallback;

/**
 * Base of every fragment. Permissions requested through the fragment report back here, and are
 * forwarded to the registered callback.
 */
public class BaseFragment extends Fragment
{
    private MyRequestPermissionsResultCallback myRequestPermissionsResultCallback = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With no listener set, the result stops here, so the listener has to be registered before
        // the result comes back.
        if (myRequestPermissionsResultCallback != null) {
            myRequestPermissionsResultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setMyRequestPermissionsResultCallback(MyRequestPermissionsResultCallback myRequestPermissionsResultCallback)
    {
        // Only one listener is kept: a later call replaces the earlier one, and passing null stops
        // the forwarding.
        this.myRequestPermissionsResultCallback = myRequestPermissionsResultCallback;
    }
}
