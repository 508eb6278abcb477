package gg.allabex.app.main.profile.survey.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnykov.fab.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;

import gg.allabex.app.R;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.main.profile.survey.ProfileSurveyActivity;
import gg.allabex.app.main.profile.survey.ProfileSurveyFragment;
import gg.allabex.app.model.ProfileSystemModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.validator.ValidatorCallback;
import gg.allabex.app.util.internal.validator.ValidatorHelper;
import gg.allabex.app.util.internal.validator.ValidatorResponse;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base of the survey pages that each ask for one profile detail. The page's newInstance puts the
 * profile system and detail (as JSON) and the core id into the arguments; they are read back here
 * in onCreate, before the page builds its view.
 */
public class ProfileSurveyDetailFragment extends ProfileSurveyFragment {

    // The page asks the detail as one step of the profile survey.
    public static final int KEY_SURVEY_MODE = 1;
    // The page edits the detail on its own.
    public static final int KEY_EDIT_MODE = 2;

    View rootView;

    ProfileSystem profileSystem;
    ProfileDetail profileDetail;
    int coreId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            coreId = getArguments().getInt("coreId");
            try {
                ObjectMapper mapper = new ObjectMapper();
                profileSystem = mapper.readValue(getArguments().getString("profileSystemString"), ProfileSystem.class);
                profileDetail = mapper.readValue(getArguments().getString("profileDetailString"), ProfileDetail.class);
            } catch (Exception e) {
                Log.e("JSON Parsing Error 2", e.toString());
            }
        }
    }

    /**
     * Survey mode inside the ProfileSurveyActivity, edit mode in any other host.
     */
    public int getMode() {
        return getActivity() instanceof ProfileSurveyActivity ? KEY_SURVEY_MODE : KEY_EDIT_MODE;
    }

    /**
     * Hands the answered detail to the survey, which stores it and moves to the next page. Other
     * hosts have no content in this build, so the detail stays with the page.
     */
    public void commitProfileDetail(ProfileDetail profileDetail) {
        if (getActivity() instanceof ProfileSurveyActivity) {
            ((ProfileSurveyActivity) getActivity()).commitAndMoveToNextPage(profileDetail);
        }
    }

    /**
     * Busy state while the answer is checked: the continue button gives way to the page's
     * cpb_loading spinner (if its layout has one) and cannot be tapped.
     */
    public void startLoading(FloatingActionButton fab) {
        fab.setClickable(false);
        fab.setVisibility(View.INVISIBLE);
        View loading = rootView.findViewById(R.id.cpb_loading);
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes startLoading; also safe without one before.
     */
    public void stopLoading(FloatingActionButton fab) {
        fab.setClickable(true);
        fab.setVisibility(View.VISIBLE);
        View loading = rootView.findViewById(R.id.cpb_loading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Page setup shared by the pages: header and subheader (by mode, the subheader shown only with
     * text) and the continue button in the profile system's colours, with a done icon in edit
     * mode.
     */
    void initHeaderAndFab(TextView tv_header, TextView tv_subheader, FloatingActionButton fab_continue) {
        String textColorString = ProfileSystemModel.getTextColorString(profileSystem);
        int accentColor = Color.parseColor(ProfileSystemModel.getAccentColorString(profileSystem));

        tv_header.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_subheader.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));
        tv_header.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 87));
        tv_subheader.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 54));

        String headerText = getMode() == KEY_SURVEY_MODE ? profileDetail.getConfigValue("survey_input_header") : profileDetail.getConfigValue("edit_input_header");
        tv_header.setText(headerText);

        String subHeaderText = getMode() == KEY_SURVEY_MODE ? profileDetail.getConfigValue("survey_input_subheader") : profileDetail.getConfigValue("edit_input_subheader");
        if (!subHeaderText.isEmpty()) tv_subheader.setVisibility(View.VISIBLE);
        tv_subheader.setText(subHeaderText);

        fab_continue.setColorNormal(accentColor);
        fab_continue.setColorPressed(MyMiscUtil.getLighterColor(accentColor, -10.0F));
        fab_continue.setColorRipple(MyMiscUtil.getLighterColor(accentColor, 10.0F));
        if (getMode() == KEY_EDIT_MODE) {
            fab_continue.setImageResource(R.drawable.ic_done);
        }
    }

    /**
     * A text field in the profile system's colours.
     */
    void initEditText(MaterialEditText met_text) {
        int textColor = Color.parseColor(ProfileSystemModel.getTextColorString(profileSystem));
        int accentColor = Color.parseColor(ProfileSystemModel.getAccentColorString(profileSystem));

        met_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));
        met_text.setPrimaryColor(accentColor);
        met_text.setBaseColor(textColor);
        met_text.setTextColor(textColor);
    }

    /**
     * The continue flow of the pages: with a validator_id the value is checked by the validator
     * first (results 1 and 2 pass), then it is set on the detail and committed.
     */
    void validateAndCommit(final String value, final FloatingActionButton fab) {
        // An empty validator_id means no validation.
        int validatorId = !profileDetail.getConfigValue("validator_id").isEmpty() ? Integer.parseInt(profileDetail.getConfigValue("validator_id")) : -1;

        if (validatorId != -1) {
            ValidatorHelper.validate(validatorId, value, new ValidatorCallback() {
                @Override
                public void onValidatorStart() {
                    startLoading(fab);
                }

                @Override
                public void onSuccess(String msgIn, ValidatorResponse response) {
                    stopLoading(fab);
                    if (response.getSuccess() == 1 || response.getSuccess() == 2) {
                        if (getMode() == KEY_EDIT_MODE) {
                            MyLog.quickToast("Successfully updated.");
                        }
                        profileDetail.setValue(value);
                        commitProfileDetail(profileDetail);
                    } else {
                        String failMsg = "Input failed for some reason. Are you connected to the internet?";
                        if (response.getIssues() != null && !response.getIssues().isEmpty()) {
                            failMsg = response.getIssues().get(0);
                        }
                        MyLog.quickToast(failMsg);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    stopLoading(fab);
                    MyLog.quickToast(msg);
                }
            });
        } else {
            profileDetail.setValue(value);
            commitProfileDetail(profileDetail);
        }
    }

    /**
     * Joins answers with ';', writing a ';' inside an answer as "\;" (the form
     * ProfileSurveyCheckboxOrRadioQuestionAdapter reads back).
     */
    static String joinAnswers(ArrayList<String> answers) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < answers.size(); i++) {
            if (i > 0) {
                joined.append(";");
            }
            joined.append(answers.get(i).replace(";", "\\;"));
        }
        return joined.toString();
    }

    /**
     * The inverse of joinAnswers; null or "" gives no answers.
     */
    static ArrayList<String> splitAnswers(String joined) {
        ArrayList<String> answers = new ArrayList<>();
        if (joined == null || joined.isEmpty()) {
            return answers;
        }
        for (String answer : Arrays.asList(joined.replace("\\;", "||DELIMITER||").split(";"))) {
            answers.add(answer.replace("||DELIMITER||", ";"));
        }
        return answers;
    }
}
