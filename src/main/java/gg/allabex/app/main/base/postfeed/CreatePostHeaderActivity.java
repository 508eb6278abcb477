package gg.allabex.app.main.base.postfeed;

import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;

/**
 * Post composer (app://createpostheader[/{coreId}] and the "post" interaction option). It only
 * receives the core the post is addressed to; it has no content in this build.
 */
public class CreatePostHeaderActivity extends BaseActivity {

    // -1 when no core is given.
    int coreId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post_header);

        // The link helper puts the id as a String, the interaction option as an int.
        Object coreIdExtra = getIntent().getExtras() == null ? null : getIntent().getExtras().get("coreId");
        if (coreIdExtra != null) {
            coreId = Integer.parseInt(String.valueOf(coreIdExtra));
        }
    }
}
