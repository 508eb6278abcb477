package gg.allabex.app.util.internal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import gg.allabex.app.base.BaseApplication;

public class MyLog
{
    private static final String TAG = "MyLog";

    public static void quickLog(String message)
    {
        Log.d(TAG, message);
    }

    /**
     * A short toast. It may be called from any thread; off the main thread it is posted there.
     */
    public static void quickToast(final String message)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
