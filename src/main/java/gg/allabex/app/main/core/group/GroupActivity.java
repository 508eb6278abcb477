package gg.allabex.app.main.core.group;

import gg.allabex.app.main.core.base.CoreObjectActivity;

/**
 * A group's page. It has the common core object pages.
 */
public class GroupActivity extends CoreObjectActivity {
}
