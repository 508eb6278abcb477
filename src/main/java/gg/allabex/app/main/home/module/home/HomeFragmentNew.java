package gg.allabex.app.main.home.module.home;

import gg.allabex.app.main.home.module.ModuleFragment;

/**
 * New home module (module type 1007). It has no content in this build.
 */
public class HomeFragmentNew extends ModuleFragment {

    public static HomeFragmentNew newInstance() {
        return new HomeFragmentNew();
    }
}
