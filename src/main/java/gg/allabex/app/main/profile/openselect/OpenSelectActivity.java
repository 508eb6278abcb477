/*
 * Opens a standalone screen for one open select id: the static opener puts the id in the Intent
 * under "openSelectId", and onCreate reads it back with the same key after setting the layout.
 */
package gg.allabex.app.main.profile.openselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;

/**
 * Open select screen on its own (app://editopenselectsubscriptions/{id}).
 */
public class OpenSelectActivity extends BaseActivity {

    int openSelectId;

    // Starts this screen for the given id.
    public static void openAsStandalone(int openSelectId, Context context) {
        Intent intent = new Intent(context, OpenSelectActivity.class);
        intent.putExtra("openSelectId", openSelectId);
        // Lets any passed Context start it, including one that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_select);

        openSelectId = getIntent().getIntExtra("openSelectId", 0);
    }
}
