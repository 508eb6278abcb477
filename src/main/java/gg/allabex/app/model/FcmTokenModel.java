package gg.allabex.app.model;

public class FcmTokenModel {

    /**
     * This build has no push messaging (Firebase needs Google Play services, which do not run
     * here), so no token is ever issued and there is nothing to resubmit. Safe to call before a
     * community or user exists.
     */
    public static void attemptToResubmitFcmTokenIfNecessary(boolean force) {
    }

}
