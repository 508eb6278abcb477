/*
 * Collects a list of free-text entries for one profile detail. The stored value is split into the
 * entries list and each entry is shown as a tappable row. The add button appends the field's text,
 * and the continue button joins the list back into one string for the inherited validateAndCommit.
 * The entries list is the only state: both click handlers change it and then call showEntries,
 * which redraws every row from it. newInstance stores the profile system and detail as JSON, plus
 * the core id, in the arguments, and onCreateView inflates the layout before init binds and wires
 * the views.
 */
package gg.allabex.app.main.profile.survey.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import gg.allabex.app.model.ProfileSystemModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;

import java.util.ArrayList;

/**
 * Survey or edit page for an open select profile detail: a list of entries the person writes
 * freely, added one at a time and removed with a tap. The value is the entries joined with ';'
 * ("\;" inside an entry).
 */
public class ProfileSurveyDetailOpenSelectFragment extends ProfileSurveyDetailFragment {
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
    @InjectView(R.id.rl_add_button)
    RelativeLayout rl_add_button;
    @InjectView(R.id.tv_add)
    TextView tv_add;
    @InjectView(R.id.ll_entries)
    LinearLayout ll_entries;

    /**
     * Replaced in init by the split stored value. The handlers read this field only when clicked,
     * so they see that list and not this empty one.
     */
    ArrayList<String> entries = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_survey_detail_open_select, container, false);
        init();
        return rootView;
    }

    private void init() {
        ButterKnife.inject(this, rootView);

        initHeaderAndFab(tv_header, tv_subheader, fab_continue);
        initEditText(met_text);

        String textHint = getMode() == KEY_SURVEY_MODE ? profileDetail.getConfigValue("survey_text_placeholder") : profileDetail.getConfigValue("edit_text_placeholder");
        met_text.setHint(textHint);

        tv_add.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_add.setTextColor(Color.parseColor(ProfileSystemModel.getAccentColorString(profileSystem)));
        tv_add.setText("Add");
        MyMiscUtil.applyRippleEffect(rl_add_button);
        rl_add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String entry = met_text.getText().toString().trim();
                // Blank text and exact duplicates are dropped silently; case counts, so "Java" and
                // "java" are both kept. The field is cleared in every case, whether or not
                // anything was added.
                if (!entry.isEmpty() && !entries.contains(entry)) {
                    entries.add(entry);
                    showEntries();
                }
                met_text.setText("");
            }
        });

        entries = splitAnswers(profileDetail.getValue());
        showEntries();

        fab_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptToGoToNextPage();
            }
        });
    }

    // One row per entry; a tap on a row removes that entry.
    private void showEntries() {
        String textColorString = ProfileSystemModel.getTextColorString(profileSystem);
        // Removing all rows first keeps the view in step with the list. Without it, each call
        // would append a second copy of every row.
        ll_entries.removeAllViews();
        for (final String entry : entries) {
            TextView tv_entry = new TextView(getActivity());
            tv_entry.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));
            tv_entry.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 87));
            tv_entry.setTextSize(16);
            // setTextSize takes sp but setPadding takes raw pixels, so the vertical padding does
            // not scale with screen density.
            tv_entry.setPadding(0, 24, 0, 24);
            tv_entry.setText("\u2715  " + entry);
            tv_entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is by value: remove(Object) drops the first string equal to this
                    // row's entry.
                    entries.remove(entry);
                    showEntries();
                }
            });
            ll_entries.addView(tv_entry);
        }
    }

    private void attemptToGoToNextPage() {
        // Only added entries count, so text still typed in the field but never added is left out
        // of the committed value. A mandatory detail with an empty list stops here with a toast.
        // An optional one commits whatever joinAnswers returns for an empty list.
        if (ProfileModel.isProfileDetailMandatory(profileDetail) && entries.isEmpty()) {
            MyLog.quickToast("Please add at least one entry");
            return;
        }
        validateAndCommit(joinAnswers(entries), fab_continue);
    }

    public static ProfileSurveyDetailOpenSelectFragment newInstance(ProfileSystem profileSystem, ProfileDetail profileDetail, int coreId) {
        ProfileSurveyDetailOpenSelectFragment fragment = new ProfileSurveyDetailOpenSelectFragment();
        Bundle b = new Bundle();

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
