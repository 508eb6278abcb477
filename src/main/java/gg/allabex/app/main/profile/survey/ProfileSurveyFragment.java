package gg.allabex.app.main.profile.survey;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base for every survey page. The activity calls useActivityFabContinueButton on page selection to
 * show or hide its own continue button.
 */
public class ProfileSurveyFragment extends Fragment {

    /**
     * Meant to be overridden by children.
     *
     * Returns a Boolean indicating whether the ProfileSurveyActivity should use it's internal
     * fab_continue button or not.
     */
    public Boolean useActivityFabContinueButton() {
        // By default the activity's continue button is hidden.
        return false;
    }

    /**
     * The activity this fragment belongs to, captured in onCreate.
     */
    protected Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity is captured here so that subclasses can use activity later.
        super.onCreate(savedInstanceState);

        // Populate the activity field for use in methods
        activity = getActivity();
    }
}
