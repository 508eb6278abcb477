package gg.allabex.app.main.core.user;

import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.core.User;
import gg.allabex.app.main.core.base.CoreObjectActivity;
import gg.allabex.app.main.core.base.CoreObjectFragment;

import java.util.ArrayList;

/**
 * A person's page. Besides the common pages it shows the player page when the user has a player.
 */
public class UserActivity extends CoreObjectActivity {

    @Override
    protected Class<? extends CoreObject> getCoreObjectClass() {
        return User.class;
    }

    @Override
    protected ArrayList<CoreObjectFragment> createCoreObjectFragments(CoreObject coreObject) {
        ArrayList<CoreObjectFragment> fragments = super.createCoreObjectFragments(coreObject);
        User user = (User) coreObject;
        if (user.getUserPlayer() != null) {
            fragments.add(UserPlayerFragment.newInstance(user));
        }
        return fragments;
    }
}
