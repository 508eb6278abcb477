package gg.allabex.app.main.home.module.home;

import gg.allabex.app.main.home.module.ModuleFragment;

/**
 * Home module (module type 1005). It has no content in this build.
 */
public class HomeFragment extends ModuleFragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }
}
