package gg.allabex.app.model;

import android.content.Intent;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.login.PortalActivity;
import gg.allabex.app.util.internal.MyMemory;

/**
 * Leaving the community and logging out. Both clear what is stored and start the app over from
 * PortalActivity on a fresh task, so no screen of the old session stays on the back stack.
 */
public class CommunityModel {

    /**
     * Forgets the community and its user. PortalActivity then routes to the community picker or
     * the entry screen, as on a first launch.
     */
    public static void leaveCommunity() {
        MyMemory.reset();
        restartApp();
    }

    /**
     * Forgets only the user, so the same community's login screen comes back.
     */
    public static void logout() {
        MyMemory.setAuthenticatedUser(null);
        restartApp();
    }

    private static void restartApp() {
        Intent intent = new Intent(BaseApplication.getAppContext(), PortalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }

}
