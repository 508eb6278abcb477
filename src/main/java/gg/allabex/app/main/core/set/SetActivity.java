package gg.allabex.app.main.core.set;

import gg.allabex.app.main.core.base.CoreObjectActivity;

/**
 * A set's page. It has the common core object pages.
 */
public class SetActivity extends CoreObjectActivity {
}
