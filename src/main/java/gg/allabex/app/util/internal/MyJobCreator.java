/*
 * Maps job tags to job instances for the android-job scheduler; LocationJob.TAG is the only tag it
 * recognises.
 */
package gg.allabex.app.util.internal;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

import gg.allabex.app.main.location.LocationJob;

public class MyJobCreator implements JobCreator
{
    @Override
    public Job create(String tag)
    {
        switch (tag)
        {
            case LocationJob.TAG:
                return new LocationJob();
            default:
                // Returning null for an unknown tag tells the scheduler that this creator cannot
                // build that job.
                return null;
        }
    }
}
