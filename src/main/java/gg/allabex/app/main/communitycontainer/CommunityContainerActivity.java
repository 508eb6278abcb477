package gg.allabex.app.main.communitycontainer;

import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;

/**
 * The community picker of a community container build. PortalActivity starts it (with no extras)
 * while no community is selected.
 */
public class CommunityContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_container);
    }
}
