package gg.allabex.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import gg.allabex.app.core.post.PostHeader;
import gg.allabex.app.main.location.LocationJob;
import gg.allabex.app.util.internal.MyJobCreator;

/**
 * The application: gives static access to itself, its context and the activity in the foreground,
 * and starts the background location job.
 */
public class BaseApplication extends Application
{
    private static BaseApplication instance = null;

    // The resumed activity, null while none is in the foreground.
    private static Activity currentActivity = null;

    // The latest copy of a post changed on another screen, read by the post cards when they show again.
    private PostHeader updatedPostHeader = null;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });

        // The location job refreshes the stored location periodically; it does work only while the
        // app is in the foreground or the current user is pulsing (LocationJob).
        JobManager.create(this).addJobCreator(new MyJobCreator());
        new JobRequest.Builder(LocationJob.TAG)
                .setPeriodic(JobRequest.MIN_INTERVAL)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    public static BaseApplication getInstance()
    {
        return instance;
    }

    public static Context getAppContext()
    {
        return instance.getApplicationContext();
    }

    public static Activity getCurrentActivity()
    {
        return currentActivity;
    }

    public PostHeader getUpdatedPostHeader()
    {
        return updatedPostHeader;
    }

    public void setUpdatedPostHeader(PostHeader updatedPostHeader)
    {
        this.updatedPostHeader = updatedPostHeader;
    }
}
