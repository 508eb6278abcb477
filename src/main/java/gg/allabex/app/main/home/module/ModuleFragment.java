package gg.allabex.app.main.home.module;

import android.content.Context;
import android.view.View;

import gg.allabex.app.base.BaseFragment;
import gg.allabex.app.main.home.HomeActivity;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleObject;

/**
 * Base of the fragments HomeActivity shows for the drawer's modules.
 */
public class ModuleFragment extends BaseFragment {

    // The hosting HomeActivity, set when the fragment is attached.
    protected HomeActivity homeActivity;
    protected View rootView;
    protected ModuleObject moduleObject;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) {
            homeActivity = (HomeActivity) context;
        }
    }

    /**
     * Called by HomeActivity when it shows this already created module again.
     */
    public void onShowNotAfterOnCreate() {

    }

    public void setModuleObject(ModuleObject moduleObject) {
        this.moduleObject = moduleObject;
    }
}
