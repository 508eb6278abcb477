package gg.allabex.app.model;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.util.internal.MyMemory;

public class LoginModel {

    /**
     * Stores the signed-in user. MyMemory persists it, so the next launch finds the user's auth
     * and goes straight on.
     */
    public static void updateCurrentAuthenticatedUser(AuthenticatedUser authenticatedUser, BaseApplication baseApplication) {
        MyMemory.setAuthenticatedUser(authenticatedUser);
    }

}
