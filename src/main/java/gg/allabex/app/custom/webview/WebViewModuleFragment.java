/*
 * A home-screen module that carries a JSON configuration string through fragment arguments.
 * newInstance stores it under "params", onCreate reads it back into paramsJSONString, and
 * onCreateView inflates the web view module layout into the inherited rootView.
 */
package gg.allabex.app.custom.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gg.allabex.app.R;
import gg.allabex.app.main.home.module.ModuleFragment;

/**
 * Web view module (module type 1010).
 */
public class WebViewModuleFragment extends ModuleFragment {

    // The module's configuration as JSON (the "params" of the module's params).
    String paramsJSONString;

    /**
     * The string goes into the arguments Bundle, which the framework keeps, so it is still there
     * after the fragment is re-created.
     */
    public static WebViewModuleFragment newInstance(String paramsJSONString) {
        WebViewModuleFragment fragment = new WebViewModuleFragment();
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
        rootView = inflater.inflate(R.layout.fragment_web_view_module, container, false);
        return rootView;
    }
}
