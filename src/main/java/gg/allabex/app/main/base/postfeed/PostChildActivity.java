/*
 * Shows a single PostChild on its own screen. openForPostChild serializes the post to JSON and
 * puts it in the launching Intent. On creation the activity parses it back and hosts a
 * PostChildView in rl_root, configured for this screen.
 */
package gg.allabex.app.main.base.postfeed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.post.PostChild;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

public class PostChildActivity extends BaseActivity {

    @InjectView(R.id.rl_root) RelativeLayout rl_root;

    PostChild postChild;

    protected void init() {
        Bundle extras = getIntent().getExtras();
        String postChildString = extras.getString("postChildString");
        try {
            postChild = MyJSONParse.syncParse(postChildString, PostChild.class);
        } catch (Exception e) {
            // If parsing throws, only a log line is written, and postChild stays null when
            // _initPostChild runs.
            MyLog.quickLog("JSON Parsing PostChild failed when it shouldn't have");
        }

        _initPostChild();
    }

    protected void _initPostChild() {
        PostChildView postChildView = new PostChildView(postChild,this);
        rl_root.addView(postChildView);

        postChildView.reconfigureForPostChildActivity();
    }

    public static void openForPostChild (PostChild postChild) {
        Intent postChildActivityIntent = new Intent(BaseApplication.getAppContext(), PostChildActivity.class);
        // The PostChild travels as a JSON string under the "postChildString" extra, the key init
        // reads back.
        postChildActivityIntent.putExtra("postChildString",MyJSONWrite.writeAsString(postChild));
        // The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        postChildActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(postChildActivityIntent);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject so rl_root can be found, and init runs
        // last because it adds the view into rl_root.
        setContentView(R.layout.activity_post_child);
        ButterKnife.inject(this);
        init();
    }


}
