/*
 * Lists the profile details of a survey, one row each, showing the detail's survey_input_header
 * text in the content typeface and the profile system's text colour. A row fades in the first time
 * its position is bound, and each row starts 100 ms later than the one before it. Once
 * stopAssigningAnimations is called, later binds skip the fade. The start fragment supplies the
 * Activity used to load the animation.
 */
package gg.allabex.app.main.profile.survey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gg.allabex.app.R;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.model.ProfileSystemModel;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;

import java.util.ArrayList;

/**
 * Preview list on the survey's start page: one row per profile detail to be surveyed, showing its
 * question. Rows fade in until the list is first scrolled.
 */
public class ProfileItemPreviewAdapter extends RecyclerView.Adapter<ProfileItemPreviewAdapter.ViewHolder> {

    private ProfileSystem profileSystem;
    private ArrayList<ProfileDetail> profileDetails;
    private ProfileSurveyStartFragment profileSurveyStartFragment;

    /**
     * Once stopAssigningAnimations clears this, later binds show rows without a fade.
     */
    Boolean assignAnimations = true;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on the first bind.
     * A row that is bound again, e.g. after scrolling back to it, is not animated a second time.
     */
    private int lastPosition = -1;

    public ProfileItemPreviewAdapter(ProfileSystem profileSystemIn, ArrayList<ProfileDetail> profileDetailsIn, ProfileSurveyStartFragment profileSurveyStartFragmentIn) {
        profileSystem = profileSystemIn;
        profileDetails = profileDetailsIn;
        profileSurveyStartFragment = profileSurveyStartFragmentIn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.misc_profile_item_preview_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_text.setText(profileDetails.get(position).getConfigValue("survey_input_header"));
        holder.tv_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));
        holder.tv_text.setTextColor(MyMiscUtil.getColorWithAlpha(ProfileSystemModel.getTextColorString(profileSystem), 87));

        if (assignAnimations && position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(profileSurveyStartFragment.getActivity(), R.anim.anim_fade_in);
            // Staggers the fades: position 0 starts at once and position 3 after 300 ms.
            animation.setStartOffset(position * 100);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return profileDetails.size();
    }

    public void stopAssigningAnimations() {
        assignAnimations = false;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_text;

        ViewHolder(View view) {
            super(view);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
        }
    }
}
