package gg.allabex.app.main.base.postfeed;

import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;

/**
 * Reply composer, opened from a comment's reply button. It only receives the post replied to; it
 * has no content in this build.
 */
public class CreatePostChildActivity extends BaseActivity {

    int inResponseToPId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post_child);

        inResponseToPId = getIntent().getIntExtra("inResponseToPId", -1);
    }
}
