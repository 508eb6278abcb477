package gg.allabex.app.main.profile.survey.detail;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gg.allabex.app.R;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.model.ProfileDetailModel;
import gg.allabex.app.util.external.MaterialInterpolator;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Adapter for checkboxes or radio buttons for a single question
 * <p/>
 * Used by ProfileSurveyDetailCheckboxFragment
 */

public class ProfileSurveyCheckboxOrRadioQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region FIELDS

    private ProfileDetail profileDetail;
    private ProfileSurveyDetailCheckboxFragment profileSurveyDetailCheckboxFragment;

    //filling arrays
    String[] answers;
    /**
     * Split on every ';' with no escape handling, so an icon entry cannot contain a semicolon.
     */
    String[] icons;

    //preselected answers
    private ArrayList<String> preSelectedAnswers = new ArrayList<>();

    //currently checked
    int currentlyCheckedPosition = -1;
    /**
     * Radio mode uses currentlyCheckedPosition, where -1 means nothing is selected. Checkbox mode
     * uses currentlyCheckedPositions. Only the one matching fragment.radio is read.
     */
    ArrayList<Integer> currentlyCheckedPositions = new ArrayList<>();

    Boolean assignAnimations = true;
    /**
     * Highest position animated so far; starting at -1 lets row 0 animate.
     */
    private int lastPosition = -1;
    //endregion

    //constructors
    public ProfileSurveyCheckboxOrRadioQuestionAdapter(ProfileDetail profileDetailIn, ProfileSurveyDetailCheckboxFragment profileSurveyDetailCheckboxFragmentIn) {
        // options is ';'-separated, with "\;" for a literal semicolon: "Red;Black\;White" gives
        // ["Red", "Black;White"]. Option text that itself contains the placeholder "||DELIMITER||"
        // also turns into ';'.
        profileDetail = profileDetailIn;
        profileSurveyDetailCheckboxFragment = profileSurveyDetailCheckboxFragmentIn;

        //build option arrays
        String optionsString = profileDetail.getConfigValue("options");
        String optionIconsString = profileDetail.getConfigValue("option_icons");

        //region temporarily replace escaped semicolons
        optionsString = optionsString.replace("\\;", "||DELIMITER||");
        //endregion

        List<String> options = Arrays.asList(optionsString.split(";"));

        //region return semicolons back
        ListIterator<String> iter = options.listIterator();
        // split() drops trailing empty entries ("A;B;" gives two) but keeps inner ones ("A;;B"
        // gives three). Arrays.asList is fixed-size yet supports set(), so iter.set() works here
        // while add or remove would throw.
        while(iter.hasNext()){
            String option = iter.next();
            option = option.replace("||DELIMITER||", ";");
            iter.set(option);
        }
        //endregion

        // Empty entries ("A;;B") get no row, so row positions index answers directly.
        options = new ArrayList<>(options);
        options.removeAll(Collections.singleton(""));
        answers = options.toArray(new String[options.size()]);

        //icons are optional, hence we don't worry about escaped semicolons and just split
        icons = optionIconsString.split(";");

        //try to find any preselected answers
        String optionsSelected = profileDetail.getValue();
        // A null value means nothing was answered before. Stored answers use the same escaping as
        // options, so decoded entries compare equal to answers.
        if (optionsSelected != null) {
            //region temporarily replace escaped semicolons
            optionsSelected = optionsSelected.replace("\\;", "||DELIMITER||");
            //endregion

            preSelectedAnswers = new ArrayList<>(Arrays.asList(optionsSelected.split(";")));

            //region return semicolons back
            ListIterator<String> iter2 = preSelectedAnswers.listIterator();
            // Copied into a real ArrayList so the loop below can remove entries from it.
            while(iter2.hasNext()){
                String preSelectedAnswer = iter2.next();
                preSelectedAnswer = preSelectedAnswer.replace("||DELIMITER||", ";");
                iter2.set(preSelectedAnswer);
            }
            //endregion

            // Stored answers are checked up front, so rows not yet on screen keep theirs when the
            // user taps another row or continues.
            for (int position = 0; position < answers.length; position++) {
                if (preSelectedAnswers.remove(answers[position])) {
                    if (profileSurveyDetailCheckboxFragment.radio) {
                        currentlyCheckedPosition = position;
                    } else {
                        currentlyCheckedPositions.add(position);
                    }
                    profileSurveyDetailCheckboxFragment.currentAnswers.add(answers[position]);
                }
            }
        }

    }

    //overrides
    @Override
    public int getItemCount() {
        //region only add non-empty items
        int counter = 0;
        for(String answer : answers){
            if(!answer.isEmpty()){counter++;}
        }
        return counter;
        //endregion
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.misc_profile_detail_answer_checkbox_or_radio_row, parent, false);

        final ViewHolder viewHolder = new ViewHolder(view);

        //show radio buttons instead if this is a singleselect field
        if(profileSurveyDetailCheckboxFragment.radio){
            // The mode is applied once per holder at creation and not revisited in onBind, so
            // fragment.radio must be final before rows are created.
            viewHolder.rb_radio.setVisibility(View.VISIBLE);
            viewHolder.cb_checkbox.setVisibility(View.GONE);
        }

        //region Ripple
        MyMiscUtil.applyRippleEffect(viewHolder.rl_inner_container);
        //endregion

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {

        final String answer = answers[position];

        //cast holder to ViewHolder to access its elements
        final ViewHolder viewHolder = (ViewHolder) holder;

        //region Set answer texts
        viewHolder.tv_answer.setText(answer);
        //endregion

        //region Set type specific icon
        String iconUrl = ProfileDetailModel.getIconForRadioOrCheckboxProfileDetailOption(answer, profileDetail.getConfigValue("options"), profileDetail.getConfigValue("option_icons"));
        //hide type icon if the icons config value was not provided
        if(iconUrl.isEmpty()){
            viewHolder.iv_answer.setVisibility(View.GONE);
        }else{
            // Visibility is set in both branches because recycled holders keep whatever the
            // previous row left.
            viewHolder.iv_answer.setVisibility(View.VISIBLE);
            MyImageParser.urlToImageView(iconUrl, viewHolder.iv_answer);
        }
        //endregion

        //region unified onClickListener
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //select clicked item
                _selectItem(viewHolder, position);

                //go through all other items and if they aren't the clicked one, update them
                //this is basically .notifyDataSetChanged(), but faster
                for(int i=0; i < getItemCount(); i++){
                    if(i!=position){
                        notifyItemChanged(i);
                    }
                }
            }
        };
        //endregion

        //region add unified listeners
        viewHolder.rl_inner_container.setOnClickListener(clickListener);
        viewHolder.cb_checkbox.setOnClickListener(clickListener);
        viewHolder.rb_radio.setOnClickListener(clickListener);
        //endregion

        //region check the checkbox or radio
        if(profileSurveyDetailCheckboxFragment.radio) {
            // Checked state is rewritten on every bind from the adapter fields, because recycled
            // holders carry the previous row's state.
            boolean isChecked = currentlyCheckedPosition == position;
            viewHolder.rb_radio.setChecked(isChecked);
        }else{
            boolean isChecked = currentlyCheckedPositions.contains(position);
            viewHolder.cb_checkbox.setChecked(isChecked);
        }
        //endregion

        //Here you apply the animation when the view is bound
        if(assignAnimations) {
            setAnimation(viewHolder.rl_container, position);
        }
    }

    /**
     * Toggles the row at position, then rebuilds the fragment's currentAnswers from scratch so it
     * never holds stale entries.
     */
    protected void _selectItem(ViewHolder holder, int position) {

        if(profileSurveyDetailCheckboxFragment.radio){
            //if already checked, uncheck, otherwise check
            currentlyCheckedPosition = (currentlyCheckedPosition == position)? -1: position;
        }else{
            //if already checked, remove, otherwise add
            if(currentlyCheckedPositions.contains(position)){
                // The Integer cast selects remove(Object); without it remove(int) would delete by
                // index.
                currentlyCheckedPositions.remove((Integer) position);
            }else{
                currentlyCheckedPositions.add(position);
            }
        }

        if(profileSurveyDetailCheckboxFragment.radio){
            //RADIO BUTTONS
            //clear (to eliminate stale entries from previous check)
            profileSurveyDetailCheckboxFragment.currentAnswers.clear();

            //add new checked
            if(currentlyCheckedPosition>=0) {
                profileSurveyDetailCheckboxFragment.currentAnswers.add(answers[position]);
            }

        }else{
            //CHECKBOXES
            //clear (to eliminate stale entries from previous check)
            profileSurveyDetailCheckboxFragment.currentAnswers.clear();

            //loop through currently checked
            for (int index : currentlyCheckedPositions) {
                // currentAnswers follows click order, not list order.
                profileSurveyDetailCheckboxFragment.currentAnswers.add(answers[index]);
            }

        }

        //update the appearance of either radio button or checkbox
        if(profileSurveyDetailCheckboxFragment.radio){
            boolean isChecked = currentlyCheckedPosition == position;
            holder.rb_radio.setChecked(isChecked);
        }else{
            boolean isChecked = currentlyCheckedPositions.contains(position);
            holder.cb_checkbox.setChecked(isChecked);
        }
    }

    /**
     * One-way: nothing in this class sets the flag back to true.
     */
    public void stopAssigningAnimations(){
        assignAnimations = false;
    }

    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(profileSurveyDetailCheckboxFragment.getActivity(), R.anim.anim_fade_in);

            // Rows are staggered by 100 ms each: row 3 starts 300 ms after the animation is
            // started.
            animation.setStartOffset(position * 100);

            MaterialInterpolator materialInterpolator = new MaterialInterpolator();
            animation.setInterpolator(materialInterpolator);

            viewToAnimate.startAnimation(animation);
            // Rows scrolled back into view (position <= lastPosition) are not animated again.
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Stops a pending or running fade so the holder is not reused with the animation still
        // attached.
        viewHolder.rl_container.clearAnimation();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        //region FIELDS
        RelativeLayout rl_container;

        TextView tv_answer;

        RadioButton rb_radio;
        CheckBox cb_checkbox;

        ImageView iv_answer;
        RelativeLayout rl_answer_container;
        RelativeLayout rl_inner_container;
        //endregion

        //region CONSTRUCTOR
        public ViewHolder(final View holderView) {
            super(holderView);

            //region Field assignments
            rl_container = (RelativeLayout) holderView.findViewById(R.id.rl_container);
            tv_answer = (TextView) holderView.findViewById(R.id.tv_answer);
            rb_radio = (RadioButton) holderView.findViewById(R.id.rb_radio);
            cb_checkbox = (CheckBox) holderView.findViewById(R.id.cb_checkbox);
            iv_answer = (ImageView) holderView.findViewById(R.id.iv_answer);
            rl_answer_container = (RelativeLayout) holderView.findViewById(R.id.rl_answer_container);
            rl_inner_container = (RelativeLayout) holderView.findViewById(R.id.rl_inner_container);
            //endregion

            //region typefaces
            Typeface contentTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);
            tv_answer.setTypeface(contentTypeface);
            //endregion

            //region Set text colors
            tv_answer.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#000000", 87)));
            //endregion
        }
        //endregion

    }


}
