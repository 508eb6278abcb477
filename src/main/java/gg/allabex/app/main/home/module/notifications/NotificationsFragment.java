package gg.allabex.app.main.home.module.notifications;

import gg.allabex.app.main.home.module.ModuleFragment;

/**
 * Notifications module (module type 1006). It has no content in this build.
 */
public class NotificationsFragment extends ModuleFragment {

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }
}
