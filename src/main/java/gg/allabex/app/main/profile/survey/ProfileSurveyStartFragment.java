/*
 * Shows the first page of the profile survey: a header, a subheader and a list previewing the
 * profile details, with either a skip-and-continue bar or a floating continue button. newInstance
 * serialises the ProfileSystem and the ProfileDetail list to JSON in the arguments. onCreate
 * parses them back into fields, and onCreateView inflates the layout and calls init. init binds
 * views through the generated injector, applies colours, typefaces and texts from the profile
 * system, and wires the buttons to the host ProfileSurveyActivity. The order matters because init
 * reads profileSystem and profileDetails, which only onCreate assigns.
 */
package gg.allabex.app.main.profile.survey;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.melnykov.fab.FloatingActionButton;

import gg.allabex.app.R;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.model.ProfileSystemModel;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;

import java.util.ArrayList;

public class ProfileSurveyStartFragment extends ProfileSurveyFragment{

    //region FIELDS

    //using ButterKnife Field Binding
    private View rootView;
    /**
     * Package-private rather than private, so the generated ViewInjector can assign and clear
     * them; they are null until init injects them.
     */
    FloatingActionButton fab_continue;
    TextView tv_header;
    TextView tv_subheader;
    RecyclerView rv_list_profile_items;
    RelativeLayout rl_bottom_no_skip;
    RelativeLayout rl_bottom_skip;
    RelativeLayout rl_skip_button;
    RelativeLayout rl_skip_ripple_container;
    TextView tv_skip;
    RelativeLayout rl_continue_button;
    RelativeLayout rl_continue_ripple_container;
    TextView tv_continue;

    /**
     * Bundle keys shared by newInstance, which writes the JSON strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PROFILE_SYSTEM = "profileSystemString";
    private static final String ARG_PROFILE_DETAILS = "profileDetailsString";

    /**
     * Assigned only in onCreate from the arguments; they stay null if the arguments are absent or
     * the JSON fails to parse.
     */
    private ProfileSystem profileSystem;
    private ArrayList<ProfileDetail> profileDetails;

    ProfileItemPreviewAdapter pipa;

    /**
     * Parsed once in init from the profile system's colour strings; accentColor also feeds the
     * continue button colours and background.
     */
    int textColor;
    int accentColor;

    //endregion

    public ProfileSurveyStartFragment() {
        // Required empty public constructor
    }

    //region LIFECYCLE METHODS
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Not attached to container here (false); the returned view is attached by the fragment
        // machinery.
        rootView = inflater.inflate(R.layout.fragment_profile_survey_start, container, false);
        init();

        return rootView;
    }

    private void init(){
        // Must run first, because every view field used below is null until this call.
        ButterKnife.inject(this, rootView);

        //region Set theme colors
        String textColorString = ProfileSystemModel.getTextColorString(profileSystem);
        String accentColorString = ProfileSystemModel.getAccentColorString(profileSystem);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so the
        // profile system's colour values must be in a form it accepts, such as #RRGGBB.
        textColor = Color.parseColor(textColorString);
        accentColor = Color.parseColor(accentColorString);
        //endregion

        //region Typefaces
        tv_header.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_subheader.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));
        tv_skip.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD));
        tv_continue.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD));
        //endregion

        //region Set text colors
        tv_header.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 87));
        tv_subheader.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 54));
        tv_skip.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 87));
        tv_continue.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 87));
        fab_continue.setColorNormal(accentColor);
        // The pressed and ripple colours are derived from the accent with opposite-signed amounts,
        // -10 and 10.
        fab_continue.setColorPressed(MyMiscUtil.getLighterColor(accentColor, -10.0F));
        fab_continue.setColorRipple(MyMiscUtil.getLighterColor(accentColor, 10.0F));
        //endregion

        //region Populate static texts
        tv_header.setText(profileSystem.getConfigValue("survey_start_header_text"));
        tv_subheader.setText(profileSystem.getConfigValue("survey_start_subheader_text"));
        //endregion

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv_list_profile_items.setLayoutManager(llm);
        rv_list_profile_items.setHasFixedSize(true);
        //build adapter
        pipa = new ProfileItemPreviewAdapter(profileSystem, profileDetails, this);
        rv_list_profile_items.setAdapter(pipa);

        //stop assigning animations when user scrolls the view
        rv_list_profile_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on any scroll and is never undone here, so after the first scroll the
                // adapter stays switched off from assigning animations.
                pipa.stopAssigningAnimations();
            }
        });
        
        //region Show/hide skip button + additional button setup
        if(profileSystem.getConfigValue("enable_skip").toLowerCase().trim().equals("true")){

            // Exactly one of the two bottom bars is visible in each branch.
            rl_bottom_skip.setVisibility(View.VISIBLE);
            rl_bottom_no_skip.setVisibility(View.GONE);

            //region Setup skip button

            MyMiscUtil.applyRippleEffect(rl_skip_ripple_container);

            rl_skip_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // activity is inherited from ProfileSurveyFragment; a click does nothing
                    // unless the host is a ProfileSurveyActivity.
                    if (activity instanceof ProfileSurveyActivity) {
                        ((ProfileSurveyActivity) activity).attemptSurveySkip();
                    }
                }
            });
            //endregion

            //region Setup continue button
            rl_continue_button.setBackground(MyMiscUtil.getRoundedRectangleWithColor(accentColor));
            // Replaces the text colour set earlier for tv_continue, because the label now sits on
            // an accent-coloured rounded background.
            tv_continue.setTextColor(CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_accent));

            //region Layout Appearance
            MyMiscUtil.applyRippleEffect(rl_continue_ripple_container);
            //endregion

            //region Set click listener
            rl_continue_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity instanceof ProfileSurveyActivity){
                        ((ProfileSurveyActivity) activity).nextPage();
                    }
                }
            });
            //endregion

        } else{

            // Without skipping, the floating button is the only way forward, and
            // rl_continue_button gets no listener on this path.
            rl_bottom_skip.setVisibility(View.GONE);
            rl_bottom_no_skip.setVisibility(View.VISIBLE);

            fab_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity instanceof ProfileSurveyActivity){
                        ((ProfileSurveyActivity) activity).nextPage();
                    }
                }
            });
        }
        //endregion
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment lifecycle runs onCreate before onCreateView, so the fields below are ready
        // when init runs.
        super.onCreate(savedInstanceState);

        //region Get params from calling fragment
        if (getArguments() != null) {
            //region get params
            String profileDetailsString = getArguments().getString(ARG_PROFILE_DETAILS);
            String profileSystemString = getArguments().getString(ARG_PROFILE_SYSTEM);
            //endregion

            //region parse objects from strings and assign them to field variables
            try {
                ObjectMapper mapper = new ObjectMapper();
                profileSystem = mapper.readValue(profileSystemString, ProfileSystem.class);
                // A collection type is built so Jackson produces ProfileDetail objects inside the
                // ArrayList rather than generic maps.
                profileDetails = mapper.readValue(profileDetailsString,
                        mapper.getTypeFactory().constructCollectionType(ArrayList.class, ProfileDetail.class));
            } catch (Exception ex) {
                // A failure is only logged, and fields not yet assigned keep their null value, so
                // profileSystem may be set while profileDetails is not.
                Log.e("JSON Parsing Error 2", ex.toString());
            }
            //endregion
        }
        //endregion
    }
    //endregion

    //region NEWINSTANCE
    public static ProfileSurveyStartFragment newInstance(ProfileSystem profileSystem, ArrayList<ProfileDetail> profileDetails, int coreId) {
        //region Object parsing
        ProfileSurveyStartFragment fragment = new ProfileSurveyStartFragment();
        // The objects travel in the Bundle as plain JSON strings, which onCreate parses back.
        Bundle args = new Bundle();

        try {
            //region serialize the passed profileSystem and profileDetails objects to JSON
            ObjectMapper mapper = new ObjectMapper();
            ObjectWriter ow = mapper.writer().withDefaultPrettyPrinter();
            String psString = ow.writeValueAsString(profileSystem);
            String pdString = ow.writeValueAsString(profileDetails);
            //endregion

            //region pass serialized objects and core id to the arguments for later retrieval
            args.putString(ARG_PROFILE_SYSTEM, psString);
            args.putString(ARG_PROFILE_DETAILS, pdString);
            // coreId is stored alongside under a literal key, not under one of the ARG constants.
            args.putInt("coreId", coreId);
            //endregion

        } catch (Exception ex) {
            // A failure in either write skips all three puts, so the fragment still gets
            // arguments, but without these keys.
            Log.e("JSON Parsing Error 1", ex.toString());
        }
        //endregion

        fragment.setArguments(args);

        return fragment;
    }
    //endregion
}
