/*
 * Lists the home modules in the drawer. onCreate builds a ModuleAdapter from ModuleAdapterModel's
 * module objects, passing this fragment. onCreateView binds that adapter to a vertical
 * RecyclerView on the community's canvas color. HomeActivity reads the adapter through
 * getModuleAdapter to look up and highlight modules, and getDrawerLayout and getHomeActivity reach
 * the host.
 */
package gg.allabex.app.main.home.navigationdrawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseFragment;
import gg.allabex.app.main.home.HomeActivity;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapter;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapterModel;
import gg.allabex.app.util.internal.MyCommunityConfig;

/**
 * The home screen's drawer: the community's modules, one row each. The adapter is built in
 * onCreate so HomeActivity can look modules up before the list is drawn.
 */
public class NavigationDrawerFragment extends BaseFragment {

    ModuleAdapter moduleAdapter;
    RecyclerView rv_modules;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once per fragment instance, so a rebuilt view reuses it and the
        // current selection.
        moduleAdapter = new ModuleAdapter(ModuleAdapterModel.getModuleObjects(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        rootView.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));

        rv_modules = (RecyclerView) rootView.findViewById(R.id.rv_modules);
        // A LinearLayoutManager lays rows out vertically by default, one module per row.
        rv_modules.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_modules.setAdapter(moduleAdapter);
        return rootView;
    }

    public DrawerLayout getDrawerLayout() {
        return getHomeActivity().getDrawerLayout();
    }

    public HomeActivity getHomeActivity() {
        // The cast requires a HomeActivity host. Before the fragment is attached, getActivity
        // returns null.
        return (HomeActivity) getActivity();
    }

    public ModuleAdapter getModuleAdapter() {
        return moduleAdapter;
    }
}
