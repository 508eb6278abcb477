/*
 * Runs the home screen. onCreate puts the drawer fragment in place synchronously, then shows the
 * module named in the launch intent, or the first module. startModuleFragmentWithId keeps one
 * fragment per module id in moduleFragments. It hides the visible one, tracked in
 * currentModuleFragment, and shows or adds the requested one, so a revisited module keeps its
 * state. setToolbar ties the drawer button to whichever toolbar is active, and removes the
 * previous toggle's listener first.
 */
package gg.allabex.app.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.home.module.ModuleFragment;
import gg.allabex.app.main.home.navigationdrawer.NavigationDrawerFragment;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapter;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapterModel;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleObject;
import gg.allabex.app.util.internal.MyCommunityConfig;

import java.util.HashMap;

/**
 * The home screen: a navigation drawer listing the community's modules and the current module's
 * fragment. A module fragment is created once; opening it again shows the same fragment. A module
 * may put in its own toolbar through setToolbar; otherwise the home toolbar shows the module's
 * title.
 */
public class HomeActivity extends BaseActivity {

    DrawerLayout dl_home;
    Toolbar tb_home;
    NavigationDrawerFragment navigationDrawerFragment;
    ActionBarDrawerToggle drawerToggle;

    // Created module fragments by module id.
    HashMap<String, ModuleFragment> moduleFragments = new HashMap<>();
    ModuleFragment currentModuleFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // A running home screen is brought back and switched to the module.
    public static void startForModuleId(String moduleId) {
        Intent intent = new Intent(BaseApplication.getAppContext(), HomeActivity.class);
        intent.putExtra("moduleId", moduleId);
        // The application context needs NEW_TASK. CLEAR_TOP with SINGLE_TOP finishes the
        // activities above an existing HomeActivity and delivers the intent to its onNewIntent
        // instead of creating a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BaseApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        dl_home = (DrawerLayout) findViewById(R.id.dl_home);
        tb_home = (Toolbar) findViewById(R.id.tb_home);

        navigationDrawerFragment = new NavigationDrawerFragment();
        // commitNow runs the drawer fragment's onCreate before this method goes on, so its adapter
        // exists when startModuleFragmentWithId asks for it a few lines later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_navigation_drawer, navigationDrawerFragment)
                .commitNow();

        String moduleId = getIntent().getStringExtra("moduleId");
        // A missing or empty id falls back to the first module.
        if (moduleId == null || moduleId.isEmpty()) {
            moduleId = ModuleAdapterModel.getFirstModuleId();
        }
        startModuleFragmentWithId(moduleId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String moduleId = intent.getStringExtra("moduleId");
        // An intent without a module id leaves the current module on screen.
        if (moduleId != null && !moduleId.isEmpty()) {
            startModuleFragmentWithId(moduleId);
        }
    }

    /**
     * Shows the module with this id. Modules not in the drawer are not found and nothing changes.
     */
    public void startModuleFragmentWithId(String moduleId) {
        ModuleAdapter moduleAdapter = navigationDrawerFragment.getModuleAdapter();
        ModuleFragment moduleFragment = moduleFragments.get(moduleId);
        boolean alreadyCreated = moduleFragment != null;

        if (!alreadyCreated) {
            // A null result caches nothing, so a later call with the same id tries to create the
            // fragment again.
            moduleFragment = ModuleAdapterModel.getNewModuleFragmentForModuleId(moduleId, moduleAdapter);
            if (moduleFragment == null) {
                return;
            }
            moduleFragments.put(moduleId, moduleFragment);
        }

        // The home toolbar is shown until the module puts in its own.
        setToolbar(tb_home,
                MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary),
                MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary),
                _getModuleTitle(moduleId, moduleAdapter));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reselecting the visible module must not hide it, because it is shown again in this same
        // transaction.
        if (currentModuleFragment != null && currentModuleFragment != moduleFragment) {
            transaction.hide(currentModuleFragment);
        }
        // The first visit adds the fragment to the container, and later visits only show it again.
        if (alreadyCreated) {
            transaction.show(moduleFragment);
        } else {
            transaction.add(R.id.fl_module_container, moduleFragment);
        }
        // The transaction is committed synchronously, so the fragment is already visible when
        // onShowNotAfterOnCreate runs below.
        transaction.commitNow();
        currentModuleFragment = moduleFragment;

        // A first visit runs the fragment's normal creation instead, so this call is only for
        // revisits.
        if (alreadyCreated) {
            moduleFragment.onShowNotAfterOnCreate();
        }

        // The drawer rows are redrawn so the selected module is highlighted.
        moduleAdapter.setCurrentlySelectedId(moduleId);
        moduleAdapter.notifyDataSetChanged();
    }

    protected String _getModuleTitle(String moduleId, ModuleAdapter moduleAdapter) {
        // This is a linear search by id. An id with no match gives an empty title.
        for (ModuleObject moduleObject : moduleAdapter.getModuleObjects()) {
            if (moduleObject.getId().equals(moduleId)) {
                return moduleObject.getTitle();
            }
        }
        return "";
    }

    /**
     * Makes the toolbar the one with the drawer button; the home toolbar hides while a module's
     * own toolbar is in use.
     */
    public void setToolbar(Toolbar toolbar, int backgroundColor, int titleColor, String title) {
        // The home toolbar stays visible only when it is the one passed in. A module's own toolbar
        // hides it.
        tb_home.setVisibility(toolbar == tb_home ? View.VISIBLE : View.GONE);

        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setTitleTextColor(titleColor);
        toolbar.setTitle(title);

        // Only one toggle should listen to the drawer, so the old one is removed before a new one
        // is bound to the given toolbar.
        if (drawerToggle != null) {
            dl_home.removeDrawerListener(drawerToggle);
        }
        drawerToggle = new ActionBarDrawerToggle(this, dl_home, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The arrow always takes the palette's on-primary color, whatever titleColor is passed.
        drawerToggle.getDrawerArrowDrawable().setColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
        dl_home.addDrawerListener(drawerToggle);
        // syncState makes the icon match the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    public DrawerLayout getDrawerLayout() {
        return dl_home;
    }
}
