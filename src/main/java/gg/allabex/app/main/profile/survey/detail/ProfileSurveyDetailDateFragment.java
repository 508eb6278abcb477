/*
 * Shows a single date question for one profile detail, styled from the profile system's colours
 * and texts from the detail's config values. Tapping the date field or its container opens a date
 * picker. The picker starts at the current answer, else at a configured default, else at today. A
 * picked or prefilled date is kept in currentDate and shown as MM/dd/yyyy. The continue button
 * turns that date into an epoch-millisecond string, optionally checks it with a validator, and
 * then commits it. newInstance passes the profile system and detail as JSON strings in the
 * argument bundle.
 */
package gg.allabex.app.main.profile.survey.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.melnykov.fab.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import gg.allabex.app.R;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.model.ProfileSystemModel;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.validator.ValidatorCallback;
import gg.allabex.app.util.internal.validator.ValidatorHelper;
import gg.allabex.app.util.internal.validator.ValidatorResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Date-input page of the profile survey, used both in survey mode and in edit mode, with the mode
 * choosing which config keys supply texts and placeholders.
 */
public class ProfileSurveyDetailDateFragment extends ProfileSurveyDetailFragment {
    @InjectView(R.id.tv_header)
    TextView tv_header;
    @InjectView(R.id.tv_subheader)
    TextView tv_subheader;
    @InjectView(R.id.fab_continue)
    FloatingActionButton fab_continue;
    @InjectView(R.id.cpb_loading)
    CircularProgressBar cpb_loading;

    //Date
    @InjectView(R.id.iv_date_edit)
    ImageView iv_date_edit;
    @InjectView(R.id.met_text)
    MaterialEditText met_text;
    @InjectView(R.id.rl_date_edit_container)
    RelativeLayout rl_date_edit_container;

    /**
     * Null until the user picks a date or a numeric stored value is prefilled;
     * attemptToGoToNextPage treats null as no answer and sends an empty string.
     */
    Date currentDate;

    /**
     * Parsed once in init from the profile system's colour strings and reused for the edit text
     * and the FAB.
     */
    int textColor;
    int accentColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container because the fragment manager attaches the
        // returned view; init runs afterwards because view injection needs rootView.
        rootView = inflater.inflate(R.layout.fragment_profile_survey_detail_date, container, false);
        init();
        return rootView;
    }

    private void init() {
        // Binds the annotated fields against rootView, so it must run before any of those views
        // are touched below.
        ButterKnife.inject(this, rootView);

        //Determine the appropriate color for the various components
        String textColorString = ProfileSystemModel.getTextColorString(profileSystem);
        String accentColorString = ProfileSystemModel.getAccentColorString(profileSystem);

        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for other text.
        textColor = Color.parseColor(textColorString);
        accentColor = Color.parseColor(accentColorString);


        //Global setup
        tv_header.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_subheader.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));

        met_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));

        tv_header.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 87));
        tv_subheader.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 54));

        met_text.setPrimaryColor(accentColor);
        met_text.setBaseColor(textColor);
        met_text.setTextColor(textColor);

        // Setup the FAB
        fab_continue.setColorNormal(accentColor);
        // Pressed and ripple colours both derive from the accent, with offsets of opposite sign,
        // -10 and 10.
        fab_continue.setColorPressed(MyMiscUtil.getLighterColor(accentColor, -10.0F));
        fab_continue.setColorRipple(MyMiscUtil.getLighterColor(accentColor, 10.0F));

        if (getMode() == KEY_EDIT_MODE) {
            // Edit mode swaps the FAB icon for a done icon; survey mode keeps the layout's icon.
            fab_continue.setImageResource(R.drawable.ic_done);
        }

        // Setup the edit text
        MyMiscUtil.applyRippleEffect(rl_date_edit_container);
        // Not focusable, so tapping never opens the keyboard; the click is forwarded to the
        // container so both open the same picker.
        met_text.setFocusable(false);
        met_text.setEnabled(true);
        met_text.setClickable(true);
        met_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_date_edit_container.performClick();
            }
        });

        //Set the header and subheader depending on the mode
        String headerText = getMode() == KEY_SURVEY_MODE ? profileDetail.getConfigValue("survey_input_header") : profileDetail.getConfigValue("edit_input_header");
        tv_header.setText(headerText);

        MyImageParser.urlToImageView(profileDetail.getConfigValue("date_icon"), iv_date_edit);

        String subHeaderText = getMode() == KEY_SURVEY_MODE ? profileDetail.getConfigValue("survey_input_subheader") : profileDetail.getConfigValue("edit_input_subheader");
        // The subheader is only ever made visible here, never hidden, so with empty text it keeps
        // the visibility set in the layout.
        if (!subHeaderText.isEmpty()) tv_subheader.setVisibility(View.VISIBLE);
        tv_subheader.setText(subHeaderText);

        rl_date_edit_container.setClickable(true);
        rl_date_edit_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seed date is chosen in order: the current answer, then the config default
                // parsed as MM/dd/yyyy (for example "01/15/1990" gives 15 January 1990), then
                // today when that parse fails.
                Date selectedDate = getCurrentDate();
                Date emptyDate = null;
                if (selectedDate == null) {
                    //Then the input date is null, so select the default date
                    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                    try {
                        emptyDate = format.parse(profileDetail.getConfigValue("date_picker_default_value_if_empty"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    selectedDate = emptyDate;
                }
                if (selectedDate == null && emptyDate == null) {
                    selectedDate = new Date();
                }

                // The Calendar splits the seed into year, zero-based month and day, the form the
                // dialog factory takes.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(selectedDate);

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // GregorianCalendar also uses zero-based months, so the dialog's
                                // monthOfYear passes straight through; 1990, 0, 15 gives 15
                                // January 1990 at midnight in the default time zone.
                                GregorianCalendar gregorianCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                                Date dateOut = gregorianCalendar.getTime();
                                setCurrentDate(dateOut);
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                // The dialog takes its accent from the community config, not from the profile
                // system's accent used elsewhere on this page.
                datePickerDialog.setAccentColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent));
                // Showing through the child fragment manager ties the dialog to this fragment
                // rather than to the activity.
                datePickerDialog.show(getChildFragmentManager(), "Datepickerdialog");
            }
        });

        fab_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptToGoToNextPage();
            }
        });

        //Set the text
        String textHint = getMode() == KEY_SURVEY_MODE ? profileDetail.getConfigValue("survey_date_placeholder") : profileDetail.getConfigValue("edit_date_placeholder");
        met_text.setHint(textHint);
        // A stored value is read back as epoch milliseconds, the same form attemptToGoToNextPage
        // writes; for example "86400000" becomes 2 January 1970 UTC.
        String textPrefill = profileDetail.getValue();
        if (textPrefill != null && !textPrefill.isEmpty() && MyMiscUtil.isNumeric(textPrefill)) {
            try {
                // Long.parseLong throws on digit strings too long for a long, and the catch only
                // logs, leaving the field empty.
                Date prefillDate = new Date(Long.parseLong(textPrefill));
                setCurrentDate(prefillDate);
            } catch (Exception e) {
                MyLog.quickLog("Issue parsing date in ProfileSurveyDetailDateFragment");
            }
        }
    }

    private void setCurrentDate(Date date) {
        // The date must be non-null, because format.format is called on it; both callers pass a
        // built date.
        currentDate = date;
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        met_text.setText(format.format(date));
    }

    private Date getCurrentDate() {
        return currentDate;
    }

    private void attemptToGoToNextPage() {
        // A mandatory detail with no date stops here with a toast, and nothing is saved.
        if (ProfileModel.isProfileDetailMandatory(profileDetail) && currentDate == null) {
            MyLog.quickToast("Please enter a valid date");
            return;
        }
        // A chosen date becomes its epoch-millisecond value as text; with no date, an optional
        // detail is saved as an empty string.
        final String textOut = getCurrentDate() != null ? Long.toString(getCurrentDate().getTime()) : "";
        // The config value "validator_id" is read as an integer, so "5" gives 5; an empty value
        // gives -1, which skips validation.
        int validatorId = !profileDetail.getConfigValue("validator_id").isEmpty() ? Integer.parseInt(profileDetail.getConfigValue("validator_id")) : -1;

        if (validatorId != -1) {
            ValidatorHelper.validate(validatorId, textOut, new ValidatorCallback() {
                @Override
                public void onValidatorStart() {
                    // Loading starts when the validator starts, and both onSuccess and onFailure
                    // stop it before anything else, so the FAB does not stay in its loading state
                    // after either result.
                    startLoading(fab_continue);
                }

                @Override
                public void onSuccess(String msgIn, ValidatorResponse response) {
                    stopLoading(fab_continue);
                    // 1 and 2 are accepted validator results
                    if (response.getSuccess() == 1 || response.getSuccess() == 2) {
                        if (getMode() == KEY_EDIT_MODE) {
                            MyLog.quickToast("Successfully updated.");
                        }
                        // The value is written to profileDetail only after acceptance, so a
                        // rejected answer leaves the detail as it was.
                        profileDetail.setValue(textOut);
                        commitProfileDetail(profileDetail);
                    } else {
                        String failMsg = "Input failed for some reason. Are you connected to the internet?";
                        if (response.getIssues() != null && !response.getIssues().isEmpty()) {
                            // When the response lists issues, only the first one is shown in place
                            // of the generic message.
                            failMsg = response.getIssues().get(0);
                        }
                        MyLog.quickToast(failMsg);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    stopLoading(fab_continue);
                    MyLog.quickToast(msg);
                }
            });
        } else {
            // With no validator configured, the value is saved and committed at once, with no
            // loading state.
            profileDetail.setValue(textOut);
            commitProfileDetail(profileDetail);
        }
    }

    public static ProfileSurveyDetailDateFragment newInstance(ProfileSystem profileSystem, ProfileDetail profileDetail, int coreId) {
        ProfileSurveyDetailDateFragment fragment = new ProfileSurveyDetailDateFragment();
        Bundle b = new Bundle();

        // Serialize the profile system and detail into the arguments
        try {
            // Jackson writes both objects as pretty-printed JSON strings, because a Bundle cannot
            // hold them directly.
            ObjectMapper om = new ObjectMapper();
            ObjectWriter ow = om.writer().withDefaultPrettyPrinter();
            String profileSystemString = ow.writeValueAsString(profileSystem);
            String profileDetailString = ow.writeValueAsString(profileDetail);

            b.putString("profileSystemString", profileSystemString);
            b.putString("profileDetailString", profileDetailString);
            // coreId is put inside the try block, so if serialization throws, the bundle set below
            // carries none of the three keys.
            b.putInt("coreId", coreId);
        } catch (Exception e) {
            Log.e("JSON Parsing Error 1", e.toString());
        }

        fragment.setArguments(b);
        return fragment;
    }
}
