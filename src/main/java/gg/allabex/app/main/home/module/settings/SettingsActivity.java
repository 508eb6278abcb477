/*
 * Opens the settings screen for a numeric settings id passed as an intent extra, keeps the id in
 * settingsId and shows the settings layout.
 */
package gg.allabex.app.main.home.module.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;

/**
 * Settings screen (app://settings/{id}).
 */
public class SettingsActivity extends BaseActivity {

    int settingsId;

    // Starts this screen for the given id.
    public static void openWithParams(int settingsId, Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("settingsId", settingsId);
        // NEW_TASK lets callers pass any context, including one that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // A missing extra reads as 0.
        settingsId = getIntent().getIntExtra("settingsId", 0);
    }
}
