package gg.allabex.app.main.home.navigationdrawer.moduleadapter;

import android.view.View;

import gg.allabex.app.custom.gallery.GalleryModuleFragment;
import gg.allabex.app.custom.map.MapModuleFragment;
import gg.allabex.app.custom.qr.QRScannerModuleFragment;
import gg.allabex.app.custom.webview.WebViewModuleFragment;
import gg.allabex.app.main.home.module.ConversationsFragment;
import gg.allabex.app.main.home.module.ModuleFragment;
import gg.allabex.app.main.home.module.genericfeedcontainer.GenericFeedContainerModuleFragment;
import gg.allabex.app.main.home.module.home.HomeFragment;
import gg.allabex.app.main.home.module.home.HomeFragmentNew;
import gg.allabex.app.main.home.module.locator.LocatorFragment;
import gg.allabex.app.main.home.module.multifeedcontainer.MultiFeedContainerModuleFragment;
import gg.allabex.app.main.home.module.notifications.NotificationsFragment;
import gg.allabex.app.main.home.module.settings.SettingsFragment;
import gg.allabex.app.main.home.navigationdrawer.NavigationDrawerFragment;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Maps community modules to drawer rows and to the fragments that display them.
 */
public class ModuleAdapterModel
{

    public final static int MODULE_TYPE_FEED_CONTAINER = 1001;
    public final static int MODULE_TYPE_GALLERY = 1013;
    public final static int MODULE_TYPE_SETTINGS = 1002;
    public final static int MODULE_TYPE_LOCATOR = 1003;
    public final static int MODULE_TYPE_CONVERSATIONS = 1004;
    public final static int MODULE_TYPE_HOME = 1005;
    public final static int MODULE_TYPE_NOTIFICATIONS = 1006;
    public final static int MODULE_TYPE_HOME_NEW = 1007;
    public final static int MODULE_TYPE_MULTI_FEED_CONTAINER = 1008;
    public final static int MODULE_TYPE_MAP = 1009;
    public final static int MODULE_TYPE_WEB_VIEW = 1010;
    public final static int MODULE_TYPE_QR_CODE = 1012;

    //TODO Make sure to update getFragmentForModule(), getModuleObjects() and this method when adding a new module so it picks up the default
    public static String getFirstModuleId()
    {
        //Init the first module object, as to be as empty as possible, as we will compare how it relates to the rest of the
        //available modules and replace it accordingly
        String firstModuleId = "";
        // -7337 marks "no module picked yet". Modules left out of the drawer are skipped. If none
        // remain, the initial value is returned.
        int lowestSequenceIndex = -7337;

        //Look at the menu modules of the suggested menu items and work out the first (lowest) key
        //Loop through all modules
        for (ModuleObject moduleObject : MyMemory.getCommunityModules()) {

            //Skip if we aren't to include it in the navigation drawer
            if (!moduleObject.getIncludeInNavDrawer()) {
                continue;
            }

            //Get this modules sequence index
            int thisSequenceIndex = moduleObject.getSequence();

            //If our lowest sequence index has already been set and this index isn't lower, continue, we don't want it
            if (lowestSequenceIndex != -7337 && thisSequenceIndex >= lowestSequenceIndex) {
                continue;
            }

            //Set this module as the current lowest sequence index module
            firstModuleId = moduleObject.getId();
            lowestSequenceIndex = thisSequenceIndex;
        }

        return firstModuleId;
    }

    /**
     * Sets a click listener on each drawer module as returned by getCommunityModules, then returns
     * those modules sorted by sequence.
     */
    public static ArrayList<ModuleObject> getModuleObjects(final NavigationDrawerFragment navigationDrawerFragment)
    {
        ArrayList<ModuleObject> moduleObjects = MyMemory.getCommunityModules();
        ArrayList<ModuleObject> moduleObjectsClean = new ArrayList<>();

        //Loop through the community modules and build a list to be used in the navigation drawer
        for (final ModuleObject moduleObject : moduleObjects) {

            if (!moduleObject.getIncludeInNavDrawer()) {
                continue;
            }

            //Add a click listener that closes the drawer and opens this module
            moduleObject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fragment is checked when the click happens, not when the list is built.
                    // With a null fragment a click does nothing.
                    if(navigationDrawerFragment != null) {
                        navigationDrawerFragment.getDrawerLayout().closeDrawers();
                        navigationDrawerFragment.getHomeActivity().startModuleFragmentWithId(moduleObject.getId());
                    }
                }
            });

            moduleObjectsClean.add(moduleObject);
        }

        //Sort the list so they appear in the correct order
        Collections.sort(moduleObjectsClean, new Comparator<ModuleObject>() {
            @Override
            public int compare (ModuleObject lhs, ModuleObject rhs)
            {
                return lhs.getSequence() - rhs.getSequence();
            }
        });

        return moduleObjectsClean;
    }

    /**
     * Searches only the adapter's list, so modules left out of the drawer are never found. The
     * first matching id wins; no match returns null.
     */
    public static ModuleFragment getNewModuleFragmentForModuleId (String moduleId, ModuleAdapter moduleAdapter)
    {
        Iterator it = moduleAdapter.getModuleObjects().iterator();
        while (it.hasNext()) {
            ModuleObject moduleObject = (ModuleObject) it.next();

            if (moduleObject.getId().equals(moduleId)) {
                return getFragmentForModule(moduleObject);
            }
        }

        return null;
    }

    //TODO Add new module handler switch case (creates the new fragment)
    public static ModuleFragment getFragmentForModule(ModuleObject moduleObject)
    {
        // Every branch assigns a fragment, including the default for unknown types, so the call
        // below always has a fragment from this switch.
        ModuleFragment moduleFragment = null;

        //TODO - This switch statement will need to be updated when adding new custom modules
        switch (moduleObject.getType()) {
            case MODULE_TYPE_HOME:
                moduleFragment = HomeFragment.newInstance();
                break;
            case MODULE_TYPE_HOME_NEW:
                moduleFragment = HomeFragmentNew.newInstance();
                break;
            case MODULE_TYPE_CONVERSATIONS:
                moduleFragment = ConversationsFragment.newInstance();
                break;
            case MODULE_TYPE_LOCATOR:
                moduleFragment = LocatorFragment.newInstance();
                break;
            case MODULE_TYPE_SETTINGS:
                moduleFragment = SettingsFragment.newInstance();
                break;
            case MODULE_TYPE_NOTIFICATIONS:
                moduleFragment = NotificationsFragment.newInstance();
                break;
            case MODULE_TYPE_MAP:
                //params stores the module configuration - the building blocks that the custom module uses to configure its required behaviour
                HashMap params = MyJSONParse.syncParse(moduleObject.getParams(), HashMap.class);
                moduleFragment = MapModuleFragment.newInstance(MyJSONWrite.writeAsString(params.get("params")));
                break;
            case MODULE_TYPE_GALLERY:
                //params stores the module configuration - the building blocks that the custom module uses to configure its required behaviour
                params = MyJSONParse.syncParse(moduleObject.getParams(), HashMap.class);
                moduleFragment = GalleryModuleFragment.newInstance(MyJSONWrite.writeAsString(params.get("params")));
                break;
            case MODULE_TYPE_QR_CODE:
                moduleFragment = QRScannerModuleFragment.newInstance();
                break;
            case MODULE_TYPE_WEB_VIEW:
                //params stores the module configuration - the building blocks that the custom module uses to configure its required behaviour
                params = MyJSONParse.syncParse(moduleObject.getParams(), HashMap.class);
                moduleFragment = WebViewModuleFragment.newInstance(MyJSONWrite.writeAsString(params.get("params")));
                break;
            case MODULE_TYPE_FEED_CONTAINER:
                //params stores the module configuration - the building blocks that the custom module uses to configure its required behaviour
                params = MyJSONParse.syncParse(moduleObject.getParams(), HashMap.class);
                // Requires an "fctId" key that parses to an Integer. If it is missing, unboxing
                // throws a NullPointerException; any other number type throws a
                // ClassCastException.
                moduleFragment = GenericFeedContainerModuleFragment.newInstance((int)params.get("fctId"), MyJSONWrite.writeAsString(params.get("params")));
                break;
            case MODULE_TYPE_MULTI_FEED_CONTAINER:
                //params stores the module configuration - the building blocks that the custom module uses to configure its required behaviour
                ArrayList<HashMap> paramsArray = (ArrayList<HashMap>) MyJSONParse.syncParse(moduleObject.getParams(), ArrayList.class);
                ArrayList<Integer> fctIds = new ArrayList<>();
                ArrayList<String> fctParams = new ArrayList<>();

                //Populate the arrays required for the multi feed container creation
                for (HashMap paramsHashMap : paramsArray) {
                    int fctId = (int) paramsHashMap.get("fctId");
                    String fctParam = MyJSONWrite.writeAsString(paramsHashMap.get("params"));

                    // Both lists grow together, so the id and params at the same index belong to
                    // the same feed.
                    fctIds.add(fctId);
                    fctParams.add(fctParam);
                }

                moduleFragment = MultiFeedContainerModuleFragment.newInstance(fctIds, fctParams);
                break;
            default:
                // Unknown module types fall back to a generic feed container built with -1 and
                // empty params.
                moduleFragment = GenericFeedContainerModuleFragment.newInstance(-1, "");
                break;
        }

        //Set the moduleObject so it can be called upon by the fragment
        moduleFragment.setModuleObject(moduleObject);

        return moduleFragment;
    }

}
