/*
 * A home-screen module that carries a JSON configuration string through fragment arguments.
 * newInstance stores it under "params", onCreate reads it back into paramsJSONString, and
 * onCreateView inflates the map module layout into the inherited rootView.
 */
package gg.allabex.app.custom.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gg.allabex.app.R;
import gg.allabex.app.main.home.module.ModuleFragment;

/**
 * Map module (module type 1009).
 */
public class MapModuleFragment extends ModuleFragment {

    // The module's configuration as JSON (the "params" of the module's params).
    String paramsJSONString;

    /**
     * The string goes into the arguments Bundle, which the framework keeps, so it survives
     * re-creation.
     */
    public static MapModuleFragment newInstance(String paramsJSONString) {
        MapModuleFragment fragment = new MapModuleFragment();
        Bundle args = new Bundle();
        args.putString("params", paramsJSONString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set when the fragment was built through newInstance.
        paramsJSONString = getArguments().getString("params");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map_module, container, false);
        return rootView;
    }
}
