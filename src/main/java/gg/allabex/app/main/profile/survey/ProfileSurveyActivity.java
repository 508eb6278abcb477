package gg.allabex.app.main.profile.survey;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnykov.fab.FloatingActionButton;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.core.User;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileObject;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.main.core.base.CoreObjectActivity;
import gg.allabex.app.main.home.HomeActivity;
import gg.allabex.app.model.LoginModel;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.model.ProfileSystemModel;
import gg.allabex.app.util.external.NonSwipeableViewPager;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParseCallback;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts a paged profile survey: a start page, one page per profile detail, then an end page. What
 * happens after submission depends on the context extra.
 */
public class ProfileSurveyActivity extends BaseActivity {
    @InjectView(R.id.iv_background)
    ImageView iv_background;
    @InjectView(R.id.rl_root)
    RelativeLayout rl_root;
    @InjectView(R.id.rl_top_container)
    RelativeLayout rl_top_container;
    @InjectView(R.id.rl_bottom_container)
    RelativeLayout rl_bottom_container;
    @InjectView(R.id.nsvp_main)
    NonSwipeableViewPager nsvp_main;
    @InjectView(R.id.rcpb_main)
    RoundCornerProgressBar rcpb_main;
    @InjectView(R.id.fab_continue)
    FloatingActionButton fab_continue;

    ProfileSystem profileSystem;
    ProfileSurveyFragmentAdapter psfa;
    ArrayList<ProfileDetail> profileDetails;
    int coreId;
    ProfileObject profileObject;

    /**
     * Indicates which context we're performing the survey under:
     * 1: Default context -- where no action is taken after survey completion, activity can close \
     *    now.
     * 2: After login -- where the user is taken to continue using the app after survey completed \
     *    after logging in.
     * 3: Event creation -- where the event is created after the survey complete.
     * 4: Group creation -- where the group is created after the survey complete.
     * 5: User creation -- where the user is being prompted to create a profile.
     */
    int context = CONTEXT_DEFAULT;
    public static final int CONTEXT_DEFAULT = 1;
    public static final int CONTEXT_AFTER_LOGIN = 2;
    public static final int CONTEXT_EVENT_CREATION = 3;
    public static final int CONTEXT_GROUP_CREATION = 4;
    public static final int CONTEXT_USER_CREATION = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_survey);

        // Inputs are read before ButterKnife.inject and init, because init builds the adapter from
        // profileSystem and profileDetails. When inputs are rejected, init is never run.
        if (!_retrieveInputs()) {
            MyLog.quickLog("Invalid inputs received when starting ProfileSurveyActivity");
            return;
        }
        ButterKnife.inject(this);
        init();
    }

    /**
     * Reads the survey inputs from the launching intent. Returns false only when the profileSystem
     * extra is absent. coreId defaults to 0, context to CONTEXT_DEFAULT, and a missing
     * profileObject becomes an empty ProfileObject.
     */
    protected Boolean _retrieveInputs() {
        Intent intent = getIntent();
        String profileSystemString = intent.getStringExtra("profileSystem");
        String profileObjectString = intent.getStringExtra("profileObject");
        this.coreId = intent.getIntExtra("coreId", 0);
        this.context = intent.getIntExtra("context", CONTEXT_DEFAULT);
        if (profileSystemString != null) {
            try {
                this.profileSystem = MyJSONParse.syncParse(profileSystemString, ProfileSystem.class);
            } catch (Exception e) {
                MyLog.quickLog("ProfileSurveyActivity: Exception parsing ProfileSystem - "
                        + e.toString());
            }
        } else {
            return false;
        }
        if (profileObjectString != null) {
            this.profileObject = MyJSONParse.syncParse(profileObjectString, ProfileObject.class);
        } else {
            this.profileObject = new ProfileObject();
        }
        /**
         * If it's profile creation, then we only want to display the mandatory profileDetails to
         * the user.
         */
        if (this.context == CONTEXT_AFTER_LOGIN
                || this.context == CONTEXT_USER_CREATION) {
            this.profileDetails =
                    ProfileModel.getEmptyMandatoryProfileDetails(this.profileSystem, this.profileObject);
        } else {
            // Every other context surveys all details of the profile system, whether answered or
            // not.
            this.profileDetails = profileSystem.getProfileDetails();
            // The pages show (and submit) the answers the profile already holds.
            for (ProfileDetail pd : this.profileDetails) {
                if (profileObject.getDetail(pd.getId()) != null) pd.setValue(profileObject.getDetail(pd.getId()).getValue());
            }
        }
        return true;
    }

    /**
     * Builds the pager and applies the profile system's colours. Must run after
     * ButterKnife.inject, since every view field is used here.
     */
    private void init() {
        this.psfa = new ProfileSurveyFragmentAdapter(
                getSupportFragmentManager(), profileSystem, profileObject, profileDetails, coreId);
        this.nsvp_main.setAdapter(psfa);
        this.nsvp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {}
            @Override
            public void onPageSelected(int i) {
                // getItem builds a new fragment, so this instance is only asked which button mode
                // that page wants. It is not the fragment on screen.
                ProfileSurveyFragment psf = psfa.getItem(i);
                showFabContinueButton(psf.useActivityFabContinueButton());
            }
            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        String textColorString = ProfileSystemModel.getTextColorString(profileSystem);
        String accentColorString = ProfileSystemModel.getAccentColorString(profileSystem);

        // Color.parseColor throws IllegalArgumentException on a malformed colour string, so the
        // profile system's colour strings must be valid.
        int textColor = Color.parseColor(textColorString);
        int accentColor = Color.parseColor(accentColorString);

        String backgroundImage = ProfileSystemModel.getBackgroundImage(profileSystem);
        int backgroundColor = Color.parseColor(
                ProfileSystemModel.getBackgroundColorString(profileSystem));

        // A background image takes precedence, and the flat background colour is applied only when
        // the image URL is empty. backgroundImage must not be null here, since isEmpty is called
        // on it.
        if (!backgroundImage.isEmpty()) {
            this.iv_background.setVisibility(View.VISIBLE);
            MyImageParser.urlToImageView(backgroundImage, this.iv_background);
        } else {
            this.iv_background.setVisibility(View.GONE);
            this.rl_root.setBackgroundColor(backgroundColor);
        }
        this.fab_continue.setColorNormal(accentColor);
        // Pressed and ripple shades are the accent passed through getLighterColor with -10 and
        // +10.
        this.fab_continue.setColorPressed(MyMiscUtil.getLighterColor(accentColor, -10));
        this.fab_continue.setColorRipple(MyMiscUtil.getLighterColor(accentColor,  10));
        // The progress track uses the text colour at alpha 24, while the filled part uses the full
        // text colour.
        this.rcpb_main.setProgressBackgroundColor(MyMiscUtil.getColorWithAlpha(textColorString, 24));
        this.rcpb_main.setProgressColor(textColor);

        fab_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPage();
            }
        });

        // Max equals the page count (details + 2), and setPage sets progress to index + 1, so the
        // bar is full on the end page. E.g. 3 details: 5 pages, and end page index 4 gives
        // progress 5 of 5.
        rcpb_main.setMax(psfa.getCount());
    }

    /**
     * Overrides the given ProfileDetail object into profileDetails and moves to the next page.
     *
     * @param pd ProfileDetail - the ProfileDetail to move into the profileDetails array. will \
     *           update to whatever object has a matching id.
     */
    public void commitAndMoveToNextPage(ProfileDetail pd) {
        // Every entry with a matching id is replaced, not only the first. With no match the list
        // is unchanged but the survey still advances. The adapter holds this same list, so
        // notifyDataSetChanged rebuilds pages from the new values.
        for (int i = 0; i < profileDetails.size(); i++) {
            if (profileDetails.get(i).getId() == pd.getId()) {
                profileDetails.set(i, pd);
            }
        }
        
        psfa.notifyDataSetChanged();
        nextPage();
    }

    /**
     * Moves the ProfileSurvey to the next page.
     */
    public void nextPage() {
        // The step is taken from the page the pager is showing, not from a separately tracked
        // index.
        setPage(nsvp_main.getCurrentItem() + 1);
    }

    /**
     * Sets a page for the survey activity.
     *
     * @param i int - the page index to set.
     */
    public void setPage(int i) {
        // Progress is one-based: page 0 shows 1 of getCount.
        rcpb_main.setProgress(i + 1);
        nsvp_main.setCurrentItem(i);
    }

    protected void previousPage() {
        setPage(nsvp_main.getCurrentItem() - 1);
    }

    protected void saveAndExit() {

    }

    /**
     * Shows / hides the fab_continue button on the ProfileSurvey.
     *
     * @param show Boolean
     */
    protected void showFabContinueButton(Boolean show) {
        if (show) {
            fab_continue.setVisibility(View.VISIBLE);
        } else {
            fab_continue.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the ProfileSurveyActivity for the current logged in user's core profile survey,
     * clearing all answers first when a new profile is being created.
     */
    public static void openForCurrentUser(Boolean newProfile) {
        // Requires an authenticated user with a core profile in MyMemory. The profile is passed as
        // JSON, so the activity parses its own object from the string.
        ProfileSystem profileSystem = MyMemory.getProfileSystemForType("USER");
        AuthenticatedUser authenticatedUser = MyMemory.getAuthenticatedUser();
        User user = authenticatedUser.getUser();
        ProfileObject profileObject = user.getCoreProfile();
        int context = CONTEXT_DEFAULT;
        int coreId = MyMemory.getCurrentCoreId();

        // For a new profile every answer is set to null before serialising. In
        // CONTEXT_USER_CREATION the activity then picks its details through
        // getEmptyMandatoryProfileDetails.
        if (newProfile) {
            context = CONTEXT_USER_CREATION;
            for (ProfileDetail pd : profileObject.getProfileDetails()) {
                pd.setValue(null);
            }
        } else {
            context = CONTEXT_DEFAULT;
        }
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK also
        // removes the activities already in that task.
        Intent mIntent = new Intent(BaseApplication.getAppContext(), ProfileSurveyActivity.class);
        mIntent.putExtra("profileSystem", MyJSONWrite.writeAsString(profileSystem));
        mIntent.putExtra("profileObject", MyJSONWrite.writeAsString(profileObject));
        mIntent.putExtra("coreId", coreId);
        mIntent.putExtra("context", context);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        BaseApplication.getAppContext().startActivity(mIntent);
    }

    /**
     * In the event where the user taps to "Skip" the quesiton, we want them to enter all default
     * values for all profileDetails (they are, after all, skipping the questions).
     */
    public void attemptSurveySkip() {
        // Overwrites every shown detail with its default_value config, including details the user
        // already answered, then submits with isSkip set.
        for (ProfileDetail pd : profileDetails) {
            pd.setValue(pd.getConfigValue("default_value"));
        }
        attemptSurveySubmission(true);
    }

    /**
     * When this method is called, we will attempt to send data to the server. All data is sent
     * regardless of whether the profileDetail is mandatory as, even if it's not mandatory, it
     * should still make sense under this system.
     */
    public void attemptSurveySubmission(final Boolean isSkip) {

        // If the context of this survey is an event or group, the details are submitted
        // through the event/group creation request instead.
        if (context == CONTEXT_EVENT_CREATION
                || context == CONTEXT_GROUP_CREATION) {
            attemptEventOrGroupCreationSurveySubmission();
            return;
        }
        ObjectMapper om = new ObjectMapper();
        String profileDetailsString;
        try {
            // A serialisation failure is only logged: nothing is sent and the survey stays open.
            profileDetailsString = MyJSONWrite.writeAsString(profileDetails);
        } catch (Exception e) {
            MyLog.quickLog(e.toString());
            return;
        }

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("coreId", Integer.toString(coreId));
        parameters.put("profileDetailsString", profileDetailsString);
        // isSkip is sent only when true. A normal submission leaves the key out entirely.
        if (isSkip) {
            parameters.put("isSkip", "true");
        }

        MyRequestHelper mrh = new MyRequestHelper();
        mrh.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.SUBMIT_PROFILE_DETAILS_FOR_CORE))
                .setPostPairs(parameters)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        // A failed request only shows a toast, and the survey stays open on its
                        // current page.
                        MyLog.quickToast("Something went wrong, are you sure you're connected to " +
                                "the internet?");
                    }
                    @Override
                    public void onSuccess(MyResponse myResponse, String responseBody) {
                        // If successful, the response will be the submitted ProfileObject.
                        MyJSONParse.asyncParse(responseBody, ProfileObject.class, new
                                MyJSONParseCallback() {
                                    @Override
                                    public void onParseFinished(Object object) {
                                        ProfileObject updatedProfileObject = (ProfileObject)object;
                                        AuthenticatedUser au = MyMemory.getAuthenticatedUser();
                                        User currentUser = au.getUser();

                                        // It's possible that the user has clicked around and moved
                                        // to another core, in which case we don't want to update
                                        // their current profile with this active core's one.
                                        if (currentUser.getCoreProfile() == null
                                                || currentUser.getCoreProfile().getId() == updatedProfileObject.getId() ) {
                                            // A null core profile is also replaced, so a user
                                            // without one receives the submitted profile.
                                            currentUser.setCoreProfile(updatedProfileObject);
                                            au.setUser(currentUser);
                                            LoginModel.updateCurrentAuthenticatedUser(
                                                    au, (BaseApplication) getApplication());
                                        }

                                        // If the current profile is of context default or user
                                        // creation, we just close it, if it's after login then we
                                        // actually want to go to the home page still (HomeActivity).
                                        // TODO: give the field an error if something went wrong with
                                        // TODO: the submission and scroll the user to that field.
                                        if (context == CONTEXT_DEFAULT
                                                || context == CONTEXT_USER_CREATION) {
                                            finish();
                                        } else if (context == CONTEXT_AFTER_LOGIN) {
                                            HomeActivity.start(ProfileSurveyActivity.this);
                                            finish();
                                        }

                                    }
                                });
                    }
                });

    }

    /**
     * Creates the event or group and its profile details in one request, within the community held
     * in MyMemory.
     */
    public void attemptEventOrGroupCreationSurveySubmission() {
        String profileDetailsString;
        try {
            profileDetailsString = MyJSONWrite.writeAsString(profileDetails);
        } catch (Exception e) {
            MyLog.quickLog(e.toString());
            return;
        }
        String communityIdString = Integer.toString(MyMemory._getCommunityId());
        // Any context other than CONTEXT_EVENT_CREATION is sent as "group".
        String typeString = context == CONTEXT_EVENT_CREATION ? "event" : "group";

        MyRequestHelper mrh = new MyRequestHelper();
        Map<String, String> args = new HashMap<String, String>();
        args.put("profileDetails", profileDetailsString);
        args.put("communityId", communityIdString);
        args.put("type", typeString);
        mrh.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.CREATE_CORE_OBJECT))
                .setPostPairs(args).request(new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse myResponse, IOException e) {
                MyLog.quickToast("Something went wrong, are you sure you're connected to the " +
                        "internet?");
            }
            @Override
            public void onSuccess(MyResponse myResponse, String responseBody) {
                MyJSONParse.asyncParse(responseBody, CoreObject.class, new MyJSONParseCallback() {
                    @Override
                    public void onParseFinished(Object object) {
                        CoreObject co = (CoreObject) object;
                        // The created object is opened before this activity finishes.
                        CoreObjectActivity.openForCoreObject(co, ProfileSurveyActivity.this);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages first. Only on page 0 does it leave the activity.
        if (nsvp_main.getCurrentItem() != 0) {
            previousPage();
        } else {
            super.onBackPressed();
        }
    }
}
