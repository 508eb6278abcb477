package gg.allabex.app.util.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.Community;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.core.core.User;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.main.base.pulse.PulseData;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleObject;
import gg.allabex.app.main.location.MyLocation;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONUtil;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

/**
 * The app's state, kept across launches in SharedPreferences. Objects are stored as JSON and kept
 * in memory once read.
 */
public class MyMemory
{
    private static final String PREFERENCES_NAME = "my_memory";

    private static final String KEY_COMMUNITY = "community";
    private static final String KEY_COMMUNITY_MODULES = "community_modules";
    private static final String KEY_AUTHENTICATED_USER = "authenticated_user";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_SELECTED_COMMUNITY_ID = "selected_community_id";
    private static final String KEY_LAST_KNOWN_LOCATION = "last_known_location";
    private static final String KEY_ARTICLE_SHOWN_COUNT_PREFIX = "article_shown_count_";

    // Read from the preferences on first use, for the running application (a new application
    // instance, as in each test run, reads them again).
    private static BaseApplication readFor = null;
    private static boolean communityRead = false;
    private static Community community = null;
    private static boolean communityModulesRead = false;
    private static ArrayList<ModuleObject> communityModules = null;
    private static boolean authenticatedUserRead = false;
    private static AuthenticatedUser authenticatedUser = null;

    private static SharedPreferences _getPreferences()
    {
        if (readFor != BaseApplication.getInstance()) {
            readFor = BaseApplication.getInstance();
            communityRead = false;
            communityModulesRead = false;
            authenticatedUserRead = false;
        }
        return BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    // Stores the object as JSON, or removes the key for null.
    private static void _putObject(String key, Object object)
    {
        if (object == null) {
            _getPreferences().edit().remove(key).apply();
        } else {
            _getPreferences().edit().putString(key, MyJSONWrite.writeAsString(object)).apply();
        }
    }

    // Null when nothing is stored under the key.
    private static <T> T _getObject(String key, Class<T> cls)
    {
        return MyJSONParse.syncParse(_getPreferences().getString(key, null), cls);
    }

    /**
     * Forgets everything stored: community, selected community, modules, user, device id,
     * location and article counts.
     */
    public static void reset()
    {
        _getPreferences().edit().clear().apply();
        communityRead = true;
        community = null;
        communityModulesRead = true;
        communityModules = null;
        authenticatedUserRead = true;
        authenticatedUser = null;
    }

    // Community.

    // Null before a community is loaded.
    public static Community getCommunity()
    {
        _getPreferences();
        if (!communityRead) {
            community = _getObject(KEY_COMMUNITY, Community.class);
            communityRead = true;
        }
        return community;
    }

    public static void setCommunity(Community newCommunity)
    {
        community = newCommunity;
        communityRead = true;
        _putObject(KEY_COMMUNITY, newCommunity);
    }

    // The stored community's id, 0 when none is stored.
    public static int _getCommunityId()
    {
        Community storedCommunity = getCommunity();
        if (storedCommunity == null) {
            return 0;
        }
        return storedCommunity.getId();
    }

    // The community picked in container mode, -1 for none.
    public static int getSelectedCommunityId()
    {
        return _getPreferences().getInt(KEY_SELECTED_COMMUNITY_ID, -1);
    }

    // The community's profile system for a core type, e.g. "USER".
    public static ProfileSystem getProfileSystemForType(String type)
    {
        return getCommunity().getProfileSystems().get(type);
    }

    // Never null: an empty list before the modules are loaded.
    public static ArrayList<ModuleObject> getCommunityModules()
    {
        _getPreferences();
        if (!communityModulesRead) {
            String json = _getPreferences().getString(KEY_COMMUNITY_MODULES, null);
            if (json != null) {
                try {
                    communityModules = MyJSONUtil.getObjectMapper().readValue(json, new TypeReference<ArrayList<ModuleObject>>() {});
                } catch (Exception e) {
                    MyLog.quickLog("MyMemory: could not read the community modules: " + e.toString());
                }
            }
            communityModulesRead = true;
        }
        if (communityModules == null) {
            return new ArrayList<>();
        }
        return communityModules;
    }

    public static void setCommunityModules(ArrayList<ModuleObject> newCommunityModules)
    {
        communityModules = newCommunityModules;
        communityModulesRead = true;
        _putObject(KEY_COMMUNITY_MODULES, newCommunityModules);
    }

    // User.

    // Null when no user is signed in.
    public static AuthenticatedUser getAuthenticatedUser()
    {
        _getPreferences();
        if (!authenticatedUserRead) {
            authenticatedUser = _getObject(KEY_AUTHENTICATED_USER, AuthenticatedUser.class);
            authenticatedUserRead = true;
        }
        return authenticatedUser;
    }

    // Null forgets the user.
    public static void setAuthenticatedUser(AuthenticatedUser newAuthenticatedUser)
    {
        authenticatedUser = newAuthenticatedUser;
        authenticatedUserRead = true;
        _putObject(KEY_AUTHENTICATED_USER, newAuthenticatedUser);
    }

    // The signed-in user's token, null when no user is stored.
    public static String getUserAuth()
    {
        AuthenticatedUser storedUser = getAuthenticatedUser();
        if (storedUser == null) {
            return null;
        }
        return storedUser.getUserAuth();
    }

    // The signed-in user's core id, -1 when no user is stored.
    public static int getCurrentCoreId()
    {
        AuthenticatedUser storedUser = getAuthenticatedUser();
        if (storedUser == null || storedUser.getUser() == null) {
            return -1;
        }
        return storedUser.getUser().getCoreId();
    }

    // The signed-in user's pulse, from the user's "pulse_data" detail; null when there is none.
    public static PulseData getCurrentPulseData()
    {
        AuthenticatedUser storedUser = getAuthenticatedUser();
        if (storedUser == null || storedUser.getUser() == null) {
            return null;
        }
        User user = storedUser.getUser();
        if (user.getCoreOtherDetails() == null || !user.getCoreOtherDetails().containsKey("pulse_data")) {
            return null;
        }
        return CoreObjectModel.getPulseData(user);
    }

    // Device.

    // "" when no device id is stored.
    public static String getDeviceId()
    {
        return _getPreferences().getString(KEY_DEVICE_ID, "");
    }

    public static void setDeviceId(String deviceId)
    {
        _getPreferences().edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    // Location.

    // Null when no fix is stored.
    public static MyLocation getLastKnownLocation()
    {
        return _getObject(KEY_LAST_KNOWN_LOCATION, MyLocation.class);
    }

    public static void setLastKnownLocation(MyLocation location)
    {
        _putObject(KEY_LAST_KNOWN_LOCATION, location);
    }

    public static void clearLastKnownLocation()
    {
        _putObject(KEY_LAST_KNOWN_LOCATION, null);
    }

    // Articles.

    // How many times the article has been shown, 0 when never.
    public static int getArticleShownCount(String articleId)
    {
        return _getPreferences().getInt(KEY_ARTICLE_SHOWN_COUNT_PREFIX + articleId, 0);
    }

    public static void setArticleShownCount(String articleId, int count)
    {
        _getPreferences().edit().putInt(KEY_ARTICLE_SHOWN_COUNT_PREFIX + articleId, count).apply();
    }
}
