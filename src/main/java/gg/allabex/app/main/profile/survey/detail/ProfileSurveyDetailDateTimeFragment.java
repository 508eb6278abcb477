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
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ProfileSurveyDetailDateTimeFragment extends ProfileSurveyDetailFragment {

    int accentColor;
    int textColor;

    @InjectView(R.id.fab_continue) FloatingActionButton fab_continue;
    @InjectView(R.id.cpb_loading) CircularProgressBar cpb_loading;
    @InjectView(R.id.tv_header) TextView tv_header;
    @InjectView(R.id.tv_subheader) TextView tv_subheader;
    @InjectView(R.id.rl_date_edit_container)
    RelativeLayout rl_date_edit_container;
    @InjectView(R.id.rl_time_edit_container)
    RelativeLayout rl_time_edit_container;
    @InjectView(R.id.iv_date_edit) ImageView iv_date_edit;
    @InjectView(R.id.iv_time_edit) ImageView iv_time_edit;

    @InjectView(R.id.met_text) MaterialEditText met_text; //Date editext
    @InjectView(R.id.met_text_time) MaterialEditText met_text_time; //Time editext

    //Creates the view and gets instance variables.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init reads profileSystem and profileDetail, so these must be set before the view is
        // created.
        rootView = inflater.inflate(R.layout.fragment_profile_survey_detail_datetime, container, false);
        init();
        return rootView;
    }

    /**
     * Initializes the views, colors, texts and listeners.
     */
    private void init() {

        //Butterknife initialization
        ButterKnife.inject(this, rootView);

        //Set colors
        String textColorString = ProfileSystemModel.getTextColorString(profileSystem);
        String accentColorString = ProfileSystemModel.getAccentColorString(profileSystem);
        textColor = Color.parseColor(textColorString);
        accentColor = Color.parseColor(accentColorString);

        //Set typefaces
        tv_header.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_subheader.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));
        met_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));
        met_text_time.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));


        //Set header colors
        tv_header.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 87));
        tv_subheader.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 54));

        //Edit text material colors
        met_text.setPrimaryColor(accentColor);
        met_text.setBaseColor(textColor);
        met_text.setTextColor(textColor);
        met_text_time.setPrimaryColor(accentColor);
        met_text_time.setBaseColor(textColor);
        met_text_time.setTextColor(textColor);

        //FAB Colors
        fab_continue.setColorNormal(accentColor);
        fab_continue.setColorPressed(MyMiscUtil.getLighterColor(accentColor, -10f));
        fab_continue.setColorRipple(MyMiscUtil.getLighterColor(accentColor, 10f));

        //Set fab icon based on if edit mode or survey mode.
        if (getMode() == KEY_EDIT_MODE) {
            fab_continue.setImageResource(R.drawable.ic_done);
        }

        //Set ripples for clickable layouts.
        MyMiscUtil.applyRippleEffect(rl_date_edit_container);
        MyMiscUtil.applyRippleEffect(rl_time_edit_container);

        //Disable EditText layout
        met_text.setEnabled(false);
        met_text.setClickable(false);
        met_text.setFocusable(false);
        met_text_time.setEnabled(false);
        met_text_time.setClickable(false);
        met_text_time.setFocusable(false);

        //Set texts
        String headerText;
        String subheaderText;

        //Use different text based on if mode is survey.
        if (getMode() == KEY_SURVEY_MODE) {
            headerText = profileDetail.getConfigValue("survey_input_header");
        } else { //Not in survey mode
            headerText = profileDetail.getConfigValue("edit_input_header");
        }

        tv_header.setText(headerText);

        String imageUrl = profileDetail.getConfigValue("date_icon");
        MyImageParser.urlToImageView(imageUrl, iv_date_edit);

        String timeImageUrl = profileDetail.getConfigValue("time_icon");
        MyImageParser.urlToImageView(timeImageUrl  , iv_time_edit);

        //Use different text based on if mode is survey.
        if (getMode() == KEY_SURVEY_MODE) {
            subheaderText = profileDetail.getConfigValue("survey_input_subheader");
        } else { //Not in survey mode
            subheaderText = profileDetail.getConfigValue("edit_input_subheader");
        }

        // The subheader is only ever made visible here and is never hidden, so an empty config
        // value leaves its visibility untouched.
        if(!subheaderText.isEmpty()) {
            tv_subheader.setVisibility(View.VISIBLE);
        }

        tv_subheader.setText(subheaderText);

        //Set onclick listeners
        rl_date_edit_container.setClickable(true);
        rl_date_edit_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show date picker.

                final Calendar c = Calendar.getInstance();


                DatePickerDialog datePickerDialog =  DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        // The picker's month is zero-based, the same as GregorianCalendar's, so it
                        // passes through unchanged. The time of day is local midnight.
                        Date date = new GregorianCalendar(year,month,day).getTime();

                        setCurrentDate(date);

                    }
                },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
                // The dialog accent comes from the community palette, not from the profile
                // system's accent color used elsewhere in this fragment.
                datePickerDialog.setAccentColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent));
                datePickerDialog.show(getChildFragmentManager(), "Datepickerdialog");


            }
        });

        rl_time_edit_container.setClickable(true);
        rl_time_edit_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show time picker.

                final Calendar c = Calendar.getInstance();


                TimePickerDialog timePickerDialog =  TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener(){
                    @Override
                    public void onTimeSet(TimePickerDialog timePickerDialog, int hour, int minute, int second) {
                        // This starts from the current date with the picked time set. Only the
                        // time text is displayed, so the date part is dropped.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE,minute);
                        calendar.set(Calendar.SECOND,second);

                        Date date = calendar.getTime();
                        setCurrentTime(date);

                    }
                },c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE),false);
                timePickerDialog.show(getChildFragmentManager(), "Datepickerdialog");


            }
        });

        fab_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptToGoToNextPage();
            }
        });


        String datePlaceHolder;
        String timePlaceHolder;

        if(getMode() == KEY_SURVEY_MODE){
            datePlaceHolder = profileDetail.getConfigValue("survey_date_placeholder");
        } else {
            datePlaceHolder = profileDetail.getConfigValue("edit_date_placeholder");
        }

        if(getMode() == KEY_SURVEY_MODE){
            timePlaceHolder = profileDetail.getConfigValue("survey_time_placeholder");
        } else {
            timePlaceHolder = profileDetail.getConfigValue("edit_time_placeholder");
        }


        met_text.setHint(datePlaceHolder);
        met_text_time.setHint(timePlaceHolder);

        //Replace old edittext value with saved value.
        String savedDate = this.profileDetail.getValue();

        // The saved value is read as epoch milliseconds, and only its date part is shown. The
        // catch also covers digit strings too long for a long, which make Long.parseLong throw.
        if(savedDate != null && !savedDate.isEmpty() && MyMiscUtil.isNumeric(savedDate)){
            try {
                Date date = new Date(Long.parseLong(savedDate));
                setCurrentDate(date);
            } catch (Exception e){
                MyLog.quickLog("Issue parsing date in ProfileSurveyDetailDateFragment");
            }

        }

    }

    /**
     * Transforms date into a string format and sets as edittext
     * @param date Date object to be formatted.
     */
    private void setCurrentDate(Date date){

        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        met_text.setText(dateFormat.format(date));

    }


    /**
     * Transforms time into a string format and sets as edittext
     * @param date Date object (from time probably) to be formatted.
     */
    private void setCurrentTime(Date date){

        // The 12-hour hour with its marker, so 14:05 shows as "02:05 PM". Parsing must use this
        // same pattern.
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        met_text_time.setText(dateFormat.format(date));

    }

    /**
     * Sets both the date field and the time field from the given date.
     * @param date Date object to be formatted.
     */
    private void setCurrentDateAndTime(Date date){
        setCurrentDate(date);
        setCurrentTime(date);
    }

    /**
     *
     * @return the current date we are at.
     */
    private Date getCurrentDate(){
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        try {
            // Empty or malformed text makes parse throw, which returns null. This null stands for
            // "no date entered" throughout the class.
            return dateFormat.parse(met_text.getText().toString());
        } catch (Exception e){
            MyLog.quickLog("Error parsing date with exception: "+e.toString());
            return null;
        }



    }

    /**
     *
     * @return the current time we are at.
     */
    private Date getCurrentTime(){
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        try {
            return dateFormat.parse(met_text_time.getText().toString());
        } catch (Exception e){
            MyLog.quickLog("Error parsing date with exception: "+e.toString());
            return null;
        }



    }

    /**
     * Gets the date and time, if inputted that is, and returns it in one value.
     * @return the combined date and time, or null if neither was entered.
     */
    private Date getCurrentDateAndTime() {
        // The calendar starts at the current instant, so whichever of the date or time was not
        // entered keeps today's value or the current clock time.
        Calendar currentCalendar = Calendar.getInstance();

        Boolean emptyDate = true;
        Boolean emptyTime = true;

        // The getters are called again inside the blocks. Each call re-parses the text, and a
        // failed call logs.
        if (getCurrentDate() != null) {
            emptyDate = false;
            Date currentDate = getCurrentDate();
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(currentDate);
            currentCalendar.set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR));
            currentCalendar.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH));
            currentCalendar.set(Calendar.DATE, dateCalendar.get(Calendar.DATE));
        }

        if (getCurrentTime() != null) {
            emptyTime = false;
            Date currentTime = getCurrentTime();
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTime(currentTime);
            // Only the HOUR_OF_DAY, MINUTE and SECOND fields are copied from the parsed time, so
            // any other field, such as milliseconds, keeps the value of the current instant.
            currentCalendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
            currentCalendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
            currentCalendar.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND));
        }

        // Null is returned only when both fields fail to parse. If either one is present, the
        // other is filled from the current instant.
        if (emptyDate && emptyTime) {
            return null;
        } else {
            return currentCalendar.getTime();
        }

    }


    //Validate and try to advance to the next page.
    /**
     * 1. If the detail is mandatory, requires a valid date.
     * 2. Checks that a time is not set without a date.
     * 3. Validates.
     */
    private void attemptToGoToNextPage(){
        
        //Check for empty date or time to warn.
        if(ProfileModel.isProfileDetailMandatory(profileDetail)){
            // A mandatory detail requires a date. A time alone is not enough.
            if(getCurrentDate() == null){
                MyLog.quickToast("Please enter a valid date");
                return;
            } else if(getCurrentDateAndTime() == null){
                MyLog.quickToast("Please enter a valid date");
                return;
            }
        }



        // The date and the time are stored as epoch milliseconds of that local date and time; a
        // date without a time stores that day's local midnight. An empty date stores "".
        final String text = getCurrentDate() == null ? "" : Long.toString((getCurrentTime() == null ? getCurrentDate() : getCurrentDateAndTime()).getTime());

        //A time cannot happen with without a date.
        if (getCurrentDate() == null && getCurrentTime() != null){
            MyLog.quickToast("You cannot set time without a date.");
            met_text_time.setText("");
            return;
        }

        // An empty validator_id means no validation and the value is committed directly. A
        // non-numeric value makes Integer.parseInt throw.
        final int validatorId = profileDetail.getConfigValue("validator_id").isEmpty() ? -1 : Integer.parseInt(profileDetail.getConfigValue("validator_id"));

        if (validatorId != -1) {
            ValidatorHelper.validate(validatorId, text, new ValidatorCallback() {
                @Override
                public void onValidatorStart() {
                    startLoading(fab_continue);
                }

                @Override
                public void onSuccess(String s, ValidatorResponse validatorResponse) {
                    stopLoading(fab_continue);
                    // Both 1 and 2 count as acceptance. Any other code shows the first issue or a
                    // generic message and commits nothing.
                    if (validatorResponse.getSuccess() == 1 || validatorResponse.getSuccess() == 2) {

                        //Tell the user the that edit was done.
                        if(getMode() == KEY_EDIT_MODE){
                            MyLog.quickToast("Successfully updated.");
                        }

                        //Set the profile detail value.
                        profileDetail.setValue(text);

                        commitProfileDetail(profileDetail);


                    } else {

                        if (validatorResponse.getIssues() != null && !validatorResponse.getIssues().isEmpty()) {
                            MyLog.quickToast(validatorResponse.getIssues().get(0));
                        } else {
                            MyLog.quickToast("Input failed for some reason. Are you connected to the internet?");
                        }
                    }


                }

                @Override
                public void onFailure(String s) {
                    stopLoading(fab_continue);
                    MyLog.quickToast(s);

                }
            });
        } else {
            //Set the profile detail value.
            profileDetail.setValue(text);

            commitProfileDetail(profileDetail);
        }

    }




    //Returns a new instance of this fragment for the given profile system, detail and core id.
    public static ProfileSurveyDetailDateTimeFragment newInstance(ProfileSystem profileSystem, ProfileDetail profileDetail, int coreId) {

        ProfileSurveyDetailDateTimeFragment fragment = new ProfileSurveyDetailDateTimeFragment();
        Bundle args = new Bundle();

        //Serialize the profile system and detail into JSON strings for the arguments.
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            ObjectWriter ow = objectMapper.writer().withDefaultPrettyPrinter();
            //Convert Profile Instances into Strings
            String profileSystemString = ow.writeValueAsString(profileSystem);
            String detailString = ow.writeValueAsString(profileDetail);
            //Put strings into the arguments
            args.putString("profileSystemString", profileSystemString);
            args.putString("profileDetailString", detailString);
            args.putInt("coreId", coreId);


        } catch (Exception e) {
            Log.e("JSON Parsing Error 1", e.toString());
        }

        fragment.setArguments(args);

        return fragment;
    }





}
