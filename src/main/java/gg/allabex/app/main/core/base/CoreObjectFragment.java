package gg.allabex.app.main.core.base;

import android.view.View;

import gg.allabex.app.base.BaseFragment;
import gg.allabex.app.core.core.CoreObject;

/**
 * A page of a CoreObjectActivity. The activity hands each page the loaded object through
 * updateCoreObject; a page whose view does not exist yet gets it once it has started.
 */
public class CoreObjectFragment extends BaseFragment {

    protected View rootView;
    protected CoreObject coreObject;

    // An object handed over before this page's view existed.
    CoreObject pendingCoreObject = null;
    String pendingFrom = null;

    /**
     * Subclasses redraw from the object here, after calling super.
     */
    protected void onUpdatedCoreObjectReceived(CoreObject coreObject, String from) {
        this.coreObject = coreObject;
    }

    public void updateCoreObject(CoreObject coreObject, String from) {
        if (getView() != null) {
            onUpdatedCoreObjectReceived(coreObject, from);
        } else {
            pendingCoreObject = coreObject;
            pendingFrom = from;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pendingCoreObject != null) {
            CoreObject co = pendingCoreObject;
            pendingCoreObject = null;
            onUpdatedCoreObjectReceived(co, pendingFrom);
        }
    }

    public CoreObject getCoreObject() {
        return coreObject;
    }
}
