/*
 * Receives a notification id from the launching intent and keeps it in notificationId. The screen
 * shows activity_notification.
 */
package gg.allabex.app.main.base.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;

/**
 * Notification screen (app://notification/{id}).
 */
public class NotificationActivity extends BaseActivity {

    int notificationId;

    // Starts this screen for the given id.
    public static void openWithParams(int notificationId, Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra("notificationId", notificationId);
        // Needed because callers may pass a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // A missing "notificationId" extra gives 0.
        notificationId = getIntent().getIntExtra("notificationId", 0);
    }
}
