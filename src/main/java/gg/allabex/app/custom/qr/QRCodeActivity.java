/*
 * A screen with no parameters: open starts it from any context, and onCreate only inflates the QR
 * code layout.
 */
package gg.allabex.app.custom.qr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;

/**
 * Shows the person's QR code (app://qrcode).
 */
public class QRCodeActivity extends BaseActivity {

    // Starts this screen.
    public static void open(Context context) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        // NEW_TASK is needed when the caller passes a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
    }
}
