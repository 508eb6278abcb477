/*
 * Builds the gallery module's fragment from a JSON string. newInstance stores the string in the
 * fragment arguments, onCreate reads it back, and onCreateView inflates the module layout into
 * rootView, a field inherited from ModuleFragment.
 */
package gg.allabex.app.custom.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gg.allabex.app.R;
import gg.allabex.app.main.home.module.ModuleFragment;

/**
 * Gallery module (module type 1013).
 */
public class GalleryModuleFragment extends ModuleFragment {

    // The module's configuration as JSON (the "params" of the module's params).
    String paramsJSONString;

    public static GalleryModuleFragment newInstance(String paramsJSONString) {
        GalleryModuleFragment fragment = new GalleryModuleFragment();
        // Arguments carry the JSON because the framework recreates fragments through the
        // no-argument constructor and restores only their arguments.
        Bundle args = new Bundle();
        args.putString("params", paramsJSONString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was made by newInstance; otherwise getArguments() returns null and
        // this line throws.
        paramsJSONString = getArguments().getString("params");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_gallery_module, container, false);
        return rootView;
    }
}
