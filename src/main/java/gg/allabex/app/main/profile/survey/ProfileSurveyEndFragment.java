/*
 * Draws the survey's closing page: a "Thank you" header, a subheader and a done button, all
 * coloured from the profile system's text and accent colours. newInstance writes the profile
 * system and detail list as JSON strings into the argument bundle. onCreate parses them back into
 * fields before onCreateView inflates the layout and calls init, which styles the views. Tapping
 * the done button hands off to the hosting ProfileSurveyActivity, which submits the survey.
 */
package gg.allabex.app.main.profile.survey;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.melnykov.fab.FloatingActionButton;

import gg.allabex.app.R;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.model.ProfileSystemModel;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;

import java.util.ArrayList;

public class ProfileSurveyEndFragment extends ProfileSurveyFragment {
    private View rootView;
    private ProfileSystem profileSystem;
    private ArrayList<ProfileDetail> profileDetails;

    @InjectView(R.id.tv_header)
    TextView tv_header;
    @InjectView(R.id.tv_subheader)
    TextView tv_subheader;

    @InjectView(R.id.fab_done)
    FloatingActionButton fab_done;

    int textColor, accentColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated and stored in rootView before init runs, because ButterKnife
        // injects the views from rootView.
        rootView = inflater.inflate(R.layout.fragment_profile_survey_end, container, false);
        init();
        return rootView;
    }

    private void init() {
        ButterKnife.inject(this, rootView);

        String textColorString = ProfileSystemModel.getTextColorString(profileSystem);
        String accentColorString = ProfileSystemModel.getAccentColorString(profileSystem);

        this.textColor = Color.parseColor(textColorString);
        this.accentColor = Color.parseColor(accentColorString);

        this.tv_header.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        this.tv_subheader.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));

        // The header and subheader use the same text colour string and differ only in the alpha
        // argument: 87 for the header, 54 for the subheader.
        this.tv_header.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 87));
        this.tv_subheader.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 54));

        this.fab_done.setColorNormal(accentColor);
        // The pressed and ripple colours shift the accent colour by the same amount (10) in
        // opposite directions.
        this.fab_done.setColorPressed(MyMiscUtil.getLighterColor(accentColor, -10));
        this.fab_done.setColorRipple(MyMiscUtil.getLighterColor(accentColor,  10));

        this.tv_header.setText("Thank you");
        // TODO: give better body text than this
        this.tv_subheader.setText("You have created a profile.\n\nTap the below button to return to " +
                "where you were.");

        fab_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity field is captured in the base class's onCreate. If it is null or
                // some other activity, the instanceof check fails and the tap does nothing. The
                // submission sends the activity's own profileDetails list, not the copy parsed
                // into this fragment.
                if (activity instanceof ProfileSurveyActivity) {
                    ((ProfileSurveyActivity)activity).attemptSurveySubmission(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was not built through newInstance;
        // profileSystem and profileDetails then stay null.
        if (getArguments() != null) {
            // Retrieve the strings needed to recreate the objects.
            String profileDetailsString = getArguments().getString("profileDetailsString");
            String profileSystemString = getArguments().getString("profileSystemString");

            // Recreate the objects
            try {
                ObjectMapper om = new ObjectMapper();
                this.profileSystem = om.readValue(profileSystemString, ProfileSystem.class);
                // Jackson is given the collection type so it builds an ArrayList of ProfileDetail
                // rather than a list of plain maps.
                this.profileDetails = om.readValue(profileDetailsString, om.getTypeFactory().
                        constructCollectionType(ArrayList.class, ProfileDetail.class));
            } catch (Exception e) {
                Log.e("JSON Parsing Error 2", e.toString());
            }
        }
    }

    public static ProfileSurveyEndFragment newInstance(ProfileSystem profileSystem,
                                                       ArrayList<ProfileDetail> profileDetails,
                                                       int coreId) {
        ProfileSurveyEndFragment psef = new ProfileSurveyEndFragment();

        Bundle args = new Bundle();
        try {
            ObjectMapper om = new ObjectMapper();
            // The pretty printer changes only the JSON's formatting, not its content.
            ObjectWriter ow = om.writer().withDefaultPrettyPrinter();
            String profileSystemString = ow.writeValueAsString(profileSystem);
            String profileDetailsString = ow.writeValueAsString(profileDetails);

            args.putString("profileSystemString", profileSystemString);
            args.putString("profileDetailsString", profileDetailsString);
            // coreId is stored in the bundle, but onCreate reads back only the two JSON strings.
            args.putInt("coreId", coreId);
        } catch (Exception e) {
            Log.e("JSON Parsing Error 1", e.toString());
        }
        // setArguments runs even if serialisation threw, so the bundle may hold only the keys
        // written before the exception.
        psef.setArguments(args);
        return psef;
    }
}
