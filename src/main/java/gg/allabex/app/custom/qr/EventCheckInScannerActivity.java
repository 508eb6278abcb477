/*
 * A check-in screen opened for one event id. openForEvent puts the id into the intent as
 * "eventId", and onCreate inflates the scanner layout and then reads the id back into eventId.
 */
package gg.allabex.app.custom.qr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;

/**
 * Scanner that checks people in to an event (app://eventcheckin/{eventId}).
 */
public class EventCheckInScannerActivity extends BaseActivity {

    int eventId;

    // Starts this screen for the given id.
    public static void openForEvent(Context context, int eventId) {
        Intent intent = new Intent(context, EventCheckInScannerActivity.class);
        intent.putExtra("eventId", eventId);
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_check_in_scanner);

        // If the intent has no "eventId" extra, eventId falls back to 0.
        eventId = getIntent().getIntExtra("eventId", 0);
    }
}
