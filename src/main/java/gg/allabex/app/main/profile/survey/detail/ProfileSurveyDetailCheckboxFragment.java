/*
 * Page that asks a radio or checkbox detail through a RecyclerView of answers. init sets radio
 * from the detail's pvh id before building the adapter, and hands the adapter this fragment. Any
 * scroll of the list ends the row animations. On continue, a mandatory detail with no answers is
 * refused. Otherwise the answers in currentAnswers are joined with joinAnswers and passed to
 * validateAndCommit.
 */
package gg.allabex.app.main.profile.survey.detail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.melnykov.fab.FloatingActionButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import gg.allabex.app.R;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.util.internal.MyLog;

import java.util.ArrayList;

/**
 * Survey or edit page for a choice profile detail: one answer for a radio detail (type 6), any
 * number for a checkbox detail (type 7), out of the detail's "options". The value is the chosen
 * answers joined with ';' ("\;" inside an answer).
 */
public class ProfileSurveyDetailCheckboxFragment extends ProfileSurveyDetailFragment {
    @InjectView(R.id.tv_header)
    TextView tv_header;
    @InjectView(R.id.tv_subheader)
    TextView tv_subheader;
    @InjectView(R.id.fab_continue)
    FloatingActionButton fab_continue;
    @InjectView(R.id.cpb_loading)
    CircularProgressBar cpb_loading;
    @InjectView(R.id.rv_answers)
    RecyclerView rv_answers;

    // Single choice (radio buttons) instead of checkboxes; read by the adapter.
    boolean radio;
    // The chosen answers, kept up to date by the adapter.
    ArrayList<String> currentAnswers = new ArrayList<>();

    ProfileSurveyCheckboxOrRadioQuestionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set before init because views are injected from it and the base class's
        // loading helpers search it.
        rootView = inflater.inflate(R.layout.fragment_profile_survey_detail_checkbox, container, false);
        init();
        return rootView;
    }

    private void init() {
        ButterKnife.inject(this, rootView);

        initHeaderAndFab(tv_header, tv_subheader, fab_continue);

        // Set before the adapter, which reads it when it creates the rows.
        radio = profileDetail.getPvhId() == ProfileModel.KEY_PROFILE_SURVEY_DETAIL_RADIO_FIELD_ID;

        // The adapter receives the detail and this fragment; the fragment gives it access to radio
        // and currentAnswers.
        adapter = new ProfileSurveyCheckboxOrRadioQuestionAdapter(profileDetail, this);
        rv_answers.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fixed size lets the RecyclerView skip measuring itself again when row contents change.
        rv_answers.setHasFixedSize(true);
        rv_answers.setAdapter(adapter);
        rv_answers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled also runs with dx and dy of 0 after a layout pass changes the visible
                // range, so the fade can end before the person actually scrolls.
                adapter.stopAssigningAnimations();
            }
        });

        fab_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptToGoToNextPage();
            }
        });
    }

    private void attemptToGoToNextPage() {
        // An optional detail with no answers commits "", because joining an empty list gives an
        // empty string.
        if (ProfileModel.isProfileDetailMandatory(profileDetail) && currentAnswers.isEmpty()) {
            MyLog.quickToast("Please choose an answer");
            return;
        }
        // Example: the answers [Red, Blue;Green] join to "Red;Blue\;Green".
        validateAndCommit(joinAnswers(currentAnswers), fab_continue);
    }

    /**
     * Puts the system and detail as JSON, plus the core id, under the keys that the base class's
     * onCreate reads; a serialization failure is only logged.
     */
    public static ProfileSurveyDetailCheckboxFragment newInstance(ProfileSystem profileSystem, ProfileDetail profileDetail, int coreId) {
        ProfileSurveyDetailCheckboxFragment fragment = new ProfileSurveyDetailCheckboxFragment();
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
