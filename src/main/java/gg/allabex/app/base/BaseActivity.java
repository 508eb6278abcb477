package gg.allabex.app.base;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import gg.allabex.app.main.base.postfeed.PostHeaderView;
import gg.allabex.app.util.internal.MyGenericCallback;
import gg.allabex.app.util.internal.MyRequestPermissionsResultCallback;

/**
 * Base of every activity. It forwards permission results to a registered callback, runs callbacks
 * queued for the next resume, and lets a post card opened from here pick up changes made to its post.
 */
public class BaseActivity extends AppCompatActivity
{
    private MyRequestPermissionsResultCallback myRequestPermissionsResultCallback = null;

    // The post card whose detail screen was opened last from this activity.
    private PostHeaderView postHeaderView = null;

    private ArrayList<MyGenericCallback> callbacksForNextOnResume = new ArrayList<>();

    @Override
    protected void onResume()
    {
        super.onResume();

        if (postHeaderView != null) {
            postHeaderView.checkForPostHeaderViewUpdateAndApplyIfApplicable();
        }

        // Each callback runs once, then is forgotten.
        ArrayList<MyGenericCallback> callbacks = callbacksForNextOnResume;
        callbacksForNextOnResume = new ArrayList<>();
        for (MyGenericCallback callback : callbacks) {
            callback.onCallback(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (myRequestPermissionsResultCallback != null) {
            myRequestPermissionsResultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setMyRequestPermissionsResultCallback(MyRequestPermissionsResultCallback myRequestPermissionsResultCallback)
    {
        this.myRequestPermissionsResultCallback = myRequestPermissionsResultCallback;
    }

    public void setPostHeaderView(PostHeaderView postHeaderView)
    {
        this.postHeaderView = postHeaderView;
    }

    public void addCallbackForNextOnResume(MyGenericCallback myGenericCallback)
    {
        callbacksForNextOnResume.add(myGenericCallback);
    }
}
