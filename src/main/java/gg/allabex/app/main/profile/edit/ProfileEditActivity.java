/*
 * Starts and shows the profile edit screen: the static opener launches it from the application
 * context, and onCreate only sets its layout.
 */
package gg.allabex.app.main.profile.edit;

import android.content.Intent;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;

/**
 * Edits the current user's profile (app://profile_edit and the edit profile button).
 */
public class ProfileEditActivity extends BaseActivity {

    // Starts this screen.
    public static void openForCurrentUser() {
        Intent intent = new Intent(BaseApplication.getAppContext(), ProfileEditActivity.class);
        // Starting from the application context rather than an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
    }
}
