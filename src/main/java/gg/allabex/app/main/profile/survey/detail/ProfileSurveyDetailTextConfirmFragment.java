/*
 * Asks for one text value twice and commits it only when both fields hold the same string. init
 * binds the views and switches both fields to masked input when the detail's pvhId equals the
 * password field id. It then sets mode-dependent hints and prefills both fields with the stored
 * value unless the detail is a password. The continue button runs attemptToGoToNextPage, which
 * hands the text to the inherited validateAndCommit. newInstance stores the profile system and
 * detail as JSON, plus the core id, in the arguments.
 */
package gg.allabex.app.main.profile.survey.detail;

import android.os.Bundle;
import android.text.InputType;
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
import com.rengwuxian.materialedittext.MaterialEditText;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import gg.allabex.app.R;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.util.internal.MyLog;

/**
 * Survey or edit page for a text profile detail entered twice: text with confirmation (type 3) or
 * a password (type 11, masked and not prefilled). The value is the entered text.
 */
public class ProfileSurveyDetailTextConfirmFragment extends ProfileSurveyDetailFragment {
    @InjectView(R.id.tv_header)
    TextView tv_header;
    @InjectView(R.id.tv_subheader)
    TextView tv_subheader;
    @InjectView(R.id.fab_continue)
    FloatingActionButton fab_continue;
    @InjectView(R.id.cpb_loading)
    CircularProgressBar cpb_loading;
    @InjectView(R.id.met_text)
    MaterialEditText met_text;
    @InjectView(R.id.met_text_confirm)
    MaterialEditText met_text_confirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before init because ButterKnife.inject binds the fields from it.
        rootView = inflater.inflate(R.layout.fragment_profile_survey_detail_text_confirm, container, false);
        init();
        return rootView;
    }

    private void init() {
        ButterKnife.inject(this, rootView);

        initHeaderAndFab(tv_header, tv_subheader, fab_continue);

        // Passwords are masked; set before the typeface, which setInputType resets.
        Boolean isPassword = profileDetail.getPvhId() == ProfileModel.KEY_PROFILE_SURVEY_DETAIL_PASSWORD_FIELD_ID;
        if (isPassword) {
            met_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            met_text_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        initEditText(met_text);
        initEditText(met_text_confirm);

        // Survey mode takes the survey_* placeholders from the detail's config; every other mode
        // takes the edit_* ones.
        String textHint = getMode() == KEY_SURVEY_MODE ? profileDetail.getConfigValue("survey_text_placeholder") : profileDetail.getConfigValue("edit_text_placeholder");
        met_text.setHint(textHint);
        String confirmHint = getMode() == KEY_SURVEY_MODE ? profileDetail.getConfigValue("survey_confirm_placeholder") : profileDetail.getConfigValue("edit_confirm_placeholder");
        met_text_confirm.setHint(confirmHint);

        // Both fields get the same stored text, so an unchanged entry passes the match check. A
        // password starts with both fields empty.
        if (!isPassword && profileDetail.getValue() != null) {
            met_text.setText(profileDetail.getValue());
            met_text_confirm.setText(profileDetail.getValue());
        }

        fab_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptToGoToNextPage();
            }
        });
    }

    private void attemptToGoToNextPage() {
        // The text is not trimmed, unlike the plain text page. "   " passes the mandatory check,
        // and "abc " and "abc" count as different, so they fail the match.
        String textOut = met_text.getText().toString();
        if (ProfileModel.isProfileDetailMandatory(profileDetail) && textOut.isEmpty()) {
            MyLog.quickToast("Please enter a value");
            return;
        }
        // This runs after the mandatory check. With both fields empty, an optional detail passes
        // and commits an empty string.
        if (!textOut.equals(met_text_confirm.getText().toString())) {
            MyLog.quickToast("The two entries do not match");
            return;
        }
        validateAndCommit(textOut, fab_continue);
    }

    public static ProfileSurveyDetailTextConfirmFragment newInstance(ProfileSystem profileSystem, ProfileDetail profileDetail, int coreId) {
        ProfileSurveyDetailTextConfirmFragment fragment = new ProfileSurveyDetailTextConfirmFragment();
        Bundle b = new Bundle();

        // A serialization failure is only logged. The later puts are skipped, and the fragment is
        // returned with whatever the bundle already holds.
        try {
            ObjectMapper om = new ObjectMapper();
            ObjectWriter ow = om.writer().withDefaultPrettyPrinter();
            b.putString("profileSystemString", ow.writeValueAsString(profileSystem));
            b.putString("profileDetailString", ow.writeValueAsString(profileDetail));
            b.putInt("coreId", coreId);
        } catch (Exception e) {
            Log.e("JSON Parsing Error 1", e.toString());
        }

        fragment.setArguments(b);
        return fragment;
    }
}
