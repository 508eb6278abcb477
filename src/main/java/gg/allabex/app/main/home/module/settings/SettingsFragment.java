/*
 * Settings module for the home drawer. The factory takes no arguments, and the view is only the
 * inflated settings layout.
 */
package gg.allabex.app.main.home.module.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gg.allabex.app.R;
import gg.allabex.app.main.home.module.ModuleFragment;

/**
 * Settings module (module type 1002).
 */
public class SettingsFragment extends ModuleFragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        return rootView;
    }
}
