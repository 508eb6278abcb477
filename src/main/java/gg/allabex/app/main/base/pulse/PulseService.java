/*
 * A started service with one repeating runnable on a main-looper handler. Each run checks whether
 * the current user still pulses; if so it sends a pulse and schedules itself again, and if not it
 * stops the service. onStartCommand and onDestroy both remove pending runs, so repeated starts
 * leave one chain and a destroyed service leaves none.
 */
package gg.allabex.app.main.base.pulse;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import gg.allabex.app.model.PulseModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;

import java.io.IOException;

/**
 * Keeps the current user's pulse alive: while the user is pulsing it sends a pulse every five
 * minutes; once the user no longer pulses it stops itself.
 */
public class PulseService extends Service {

    /**
     * 5 × 60 × 1000 = 300000 ms between pulses.
     */
    static final long PULSE_INTERVAL_MILLIS = 5 * 60 * 1000;

    Handler handler = new Handler(Looper.getMainLooper());

    Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked before every pulse, so the service ends at the first run after pulsing
            // stops, which is at most one interval late.
            if (!PulseModel.isCurrentUserPulsing()) {
                stopSelf();
                return;
            }
            PulseModel.pulse(new MyRequestCallback() {
                @Override
                public void onFailure(MyResponse myResponse, IOException e) {
                    MyLog.quickLog("Pulse failed with exception: " + e.toString());
                }

                @Override
                public void onSuccess(MyResponse myResponse, String responseString) {

                }
            });
            // Rescheduled as soon as the request is sent, whatever its outcome, so a failed pulse
            // does not end the chain.
            handler.postDelayed(this, PULSE_INTERVAL_MILLIS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clearing first keeps a repeated start from running two chains. The new chain's first run
        // comes right away.
        handler.removeCallbacks(pulseRunnable);
        handler.post(pulseRunnable);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(pulseRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
