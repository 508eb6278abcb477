/*
 * Runs the community's sign-in screen as one activity that switches between seven frame layouts by
 * fading one out and the next in. Startup fetches the community and its modules and reads the
 * login type from community config. It then styles every frame, wires its listeners and shows the
 * starting frame for that type. Text watchers check each field as it changes and turn that frame's
 * continue button on or off. The buttons post to the server, and FRAME_LOCK keeps frames from
 * switching while a request runs. Login, registration, SSO and anonymous entry all finish in
 * _proceedWithLogin.
 */
package gg.allabex.app.main.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.melnykov.fab.FloatingActionButton;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;
import com.mukesh.countrypicker.models.Country;
import com.rengwuxian.materialedittext.MaterialEditText;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.Community;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.core.core.User;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileObject;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.custom.SSOActivity;
import gg.allabex.app.main.home.HomeActivity;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleObject;
import gg.allabex.app.main.profile.survey.ProfileSurveyActivity;
import gg.allabex.app.model.ArticleModel;
import gg.allabex.app.model.CommunityModuleModel;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.model.FcmTokenModel;
import gg.allabex.app.model.LoginModel;
import gg.allabex.app.model.PreloadConfigModel;
import gg.allabex.app.model.ProfileDetailModel;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.util.external.MaterialInterpolator;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyAnimationHelper;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyDummyContent;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.configapplication.ConfigApplication;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParseCallback;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;
import gg.allabex.app.util.internal.link.MyLinkHelper;
import gg.allabex.app.util.internal.validator.ValidatorCallback;
import gg.allabex.app.util.internal.validator.ValidatorHelper;
import gg.allabex.app.util.internal.validator.ValidatorResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The view fields and the flow state below are read and written from the many anonymous listeners
 * that initCommunity creates. Keeping them on the activity lets those listeners share and change
 * them, which locals captured by inner classes could not do.
 */
public class LoginActivity extends BaseActivity {

    /**
     * The root background is set twice: first from the preload splash colour in init, then from
     * the login palette background in initCommunity once the community is known.
     */
    RelativeLayout rl_root;
    /**
     * Receives the splash drawable as its background only when preload config reports that a
     * splash image exists; otherwise it keeps the layout's background.
     */
    RelativeLayout rl_root_cfs2;
    RelativeLayout rl_root_cfs5;

    /* CORE FRAME SPLASH */
    RelativeLayout rl_frame_splash;
    /**
     * The header and subheader are made visible in init only when their preload strings are
     * non-empty; otherwise they keep the layout's visibility. _redirectIfLoggedIn later rewrites
     * tv_subheader_cfs with the loading-complete text.
     */
    TextView tv_header_cfs;
    TextView tv_subheader_cfs;
    /**
     * init swaps this bar's indeterminate drawable for a CircularProgressDrawable.
     * _redirectIfLoggedIn casts it back to that type to call progressiveStop, so the cast depends
     * on init having run first.
     */
    CircularProgressBar cpb_loading_cfs;

    /* CORE FRAME SPLASH 2 */
    RelativeLayout rl_frame_splash_2;
    TextView tv_header_cfs2;
    TextView tv_subheader_cfs2;
    TextView tv_login_prompt_cfs2;
    TextView tv_login_button_cfs2;
    RelativeLayout rl_tv_login_button_container_cfs2;
    /**
     * What this button does depends on TYPE_LOGIN. When it starts anonymous login it shrinks out
     * of view, and _proceedWithLogin's failure path clears the animation and makes it visible
     * again.
     */
    FloatingActionButton fab_continue_cfs2;
    LinearLayout ll_bottom_container_cfs2;
    CircularProgressBar cpb_loading_cfs2;

    /* CORE FRAME SPLASH 5 */
    RelativeLayout rl_frame_splash_5;
    CircularProgressBar cpb_loading_cfs5;
    TextView tv_header_cfs5;
    TextView tv_subheader_cfs5;
    TextView tv_login_prompt_cfs5;
    TextView tv_login_button_cfs5;
    RelativeLayout rl_tv_login_button_container_cfs5;
    /**
     * This button is coloured active and made clickable as soon as initCommunity runs, because it
     * starts SSO and does not depend on any typed input.
     */
    FloatingActionButton fab_continue_cfs5;
    LinearLayout ll_bottom_container_cfs5;
    ImageView iv_header_cfs5;


    /* CORE FRAME REGISTER 1/2 */
    RelativeLayout rl_frame_register_1;
    RelativeLayout rl_frame_register_2;
    TextView tv_header_cfr1;
    TextView tv_subheader_cfr1;
    /**
     * The text typed here is later shown on register frame 2 and captured as finalUsername when
     * its validator starts.
     */
    MaterialEditText met_username_cfr1;
    TextView tv_login_prompt_cfr1;
    TextView tv_login_button_cfr1;
    RelativeLayout rl_tv_login_button_container_cfr1;
    /**
     * Clickable only while the username length lies inside the configured bounds. The editor
     * action on met_username_cfr1 checks isClickable before it emulates a tap.
     */
    FloatingActionButton fab_continue_cf1;
    CircularProgressBar cpb_loading_cfr1;
    LinearLayout ll_bottom_container_cfr1;
    TextView tv_username_cfr2;
    ImageView iv_phone_number_country_icon_cfr2;
    /**
     * The dial code shown in this text view is put in front of met_phone_number_cfr2's text by
     * both phone helpers, so changing the country changes the number that gets parsed.
     */
    TextView tv_phone_number_country_code_cfr2;
    RelativeLayout rl_phone_number_country_code_container_cfr2;
    MaterialEditText met_phone_number_cfr2;
    MaterialEditText met_password_cfr2;
    MaterialEditText met_confirm_password_cfr2;
    RelativeLayout rl_accept_terms_container_cfr2;
    /**
     * The checkbox counts toward the register 2 button only when config says terms exist;
     * otherwise _areTermsAccepted ignores it.
     */
    AppCompatCheckBox cb_accept_terms_label_cfr2;
    TextView tv_accept_terms_label_cfr2;
    FloatingActionButton fab_continue_cfr2;
    CircularProgressBar cpb_loading_cfr2;
    TextView tv_return_prompt_cfr2;
    TextView tv_return_button_cfr2;
    RelativeLayout rl_tv_return_button_container_cfr2;


    /* CORE FRAME LOGIN */
    RelativeLayout rl_frame_login;
    TextView tv_header_cfl;
    TextView tv_subheader_cfl;
    MaterialEditText met_username_cfl;
    MaterialEditText met_password_cfl;

    TextView tv_return_prompt_cfl;
    TextView tv_return_button_cfl;
    RelativeLayout rl_tv_return_button_container_cfl;

    TextView tv_recover_button_cfl;
    RelativeLayout rl_tv_recover_button_container_cfl;
    FloatingActionButton fab_continue_cfl;
    CircularProgressBar cpb_loading_cfl;

    /* CORE FRAME PHONE VERIFICATION */
    RelativeLayout rl_frame_phone_verification;
    TextView tv_message_cfpv;
    RelativeLayout rl_message_container;
    LinearLayout ll_container_cfpv;
    TextView tv_phone_number_cfpv;
    /**
     * The verification code field is checked only against a configured minimum length, and its
     * text is posted as code when the account is created.
     */
    MaterialEditText met_code_cfpv;
    RelativeLayout rl_tv_resend_code_button_container_cfpv;
    TextView tv_resend_code_button_cfpv;
    CircularProgressBar cpb_loading_cfpv;
    FloatingActionButton fab_continue_cfpv;
    /**
     * Visible while a verification code request is running; both callbacks of
     * _requestPhoneVerificationCode hide it again with INVISIBLE.
     */
    CircularProgressBar cpb_loading_message_cfpv;

    /**
     * These values are captured when a validator starts and are posted only from the verification
     * frame. finalUsername comes from register 1, and finalPassword and finalPhoneNumber come from
     * register 2, the phone number in E.164 form. Until then they hold their initial values.
     */
    String finalUsername = "";
    String finalPassword = "";
    String finalPhoneNumber = "";
    /**
     * Set from the parsed response of each verification code request and sent back as clientToken
     * with the code. Each new request overwrites it once its parse finishes.
     */
    String clientVerificationToken = "";

    /**
     * Holds the index of the frame now shown. -1 means no frame has been shown yet, and _setFrame
     * then fades the new frame in without fading any frame out.
     */
    int KEY_FRAME_CURRENT = -1;
    /**
     * These constants are indexes into the frameViews array in _setFrame, so their order must
     * match that array. For example, KEY_FRAME_SPLASH = 3 picks rl_frame_splash, the fourth entry.
     */
    final int KEY_FRAME_REGISTER_1 = 0;
    final int KEY_FRAME_REGISTER_2 = 1;
    final int KEY_FRAME_LOGIN = 2;
    final int KEY_FRAME_SPLASH = 3;
    final int KEY_FRAME_PHONE_NUMBER_VERIFICATION = 4;
    final int KEY_FRAME_SPLASH_2 = 5;
    final int KEY_FRAME_SPLASH_5 = 6;

    /**
     * Set to true when a submit or a code request starts, and set back to false in that request's
     * callbacks. While it is true, _setFrame ignores every call, so a callback must clear it
     * before it switches frames.
     */
    Boolean FRAME_LOCK = false;

    int TYPE_LOGIN = 1; // 1: register username, 2: splash, 3: skip, 4: partner sso, 5: no registration, 6: sso
    /**
     * These constants match the numbers that the community config returns for the splash type,
     * because init copies that number straight into TYPE_LOGIN. TYPE_LOGIN then picks the starting
     * frame, the splash 2 button's action, and where back and return lead.
     */
    final int TYPE_LOGIN_REGISTER_USERNAME = 1;
    final int TYPE_LOGIN_SPLASH = 2;
    final int TYPE_LOGIN_SKIP = 3;
    final int TYPE_LOGIN_MCCOMBS_SSO = 4;
    final int TYPE_LOGIN_NO_REGISTRATION = 5;
    final int TYPE_LOGIN_SSO = 6;

    // Used to re-run init when returning to a splash frame
    Boolean onResumeHasBeenCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // getExtras() returns null for an intent with no extras. The NullPointerException that
        // follows is swallowed by the catch, so a plain launch goes straight to init. Only a true
        // restart_from_crash clears MyMemory first.
        try {
            Bundle bundle = getIntent().getExtras();
            if (Boolean.valueOf(bundle.getBoolean("restart_from_crash"))) {
                MyMemory.reset();
            }
        } catch (Exception e) {
            // No argument? No problem.
        }
        // init runs after setContentView so that the layout exists before any frame view is styled
        // or shown.
        init();
    }

    /**
     * Builds the splash frame from preload config, which needs no community. It then chains two
     * requests, community and then its modules, and hands off to initCommunity. onResume can call
     * it again, so every step here may run a second time on the same activity.
     */
    private void init() {
        ButterKnife.inject(this);

        getWindow().setExitTransition(new Fade());
        FcmTokenModel.attemptToResubmitFcmTokenIfNecessary(true);
        MyMemory._getCommunityId();
        // Makes sure a device id exists before this method builds any request.
        _firstTimeInit();
        // A community id of 0 skips the whole block below, so no frame is shown and no request is
        // made.
        int communityId = CurrentCommunityModel.getCurrentCommunityId();

        if (communityId != 0) {
            // Colours and text here come from PreloadConfigModel, because the community request
            // that feeds CurrentCommunityModel has not been sent yet.
            rl_root.setBackgroundColor(
                    PreloadConfigModel.getColor(R.string.splash_screen_background_color));
            Typeface logoTypeface =
                    MyTheme.getTypefaceByKey(MyTheme.KEY_LOGO_TYPEFACE);
            Typeface contentTypeface =
                    MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);
            tv_header_cfs.setTypeface(logoTypeface);
            tv_subheader_cfs.setTypeface(contentTypeface);
            tv_header_cfs.setTextColor(PreloadConfigModel.getColor(R.string.splash_screen_text_color));
            tv_subheader_cfs.setTextColor(
                    PreloadConfigModel.getColor(R.string.splash_screen_text_color)
            );
            // The drawable uses the splash text colour, a sweep speed of 1f and rounded ends. It
            // must be a CircularProgressDrawable because _redirectIfLoggedIn later stops it
            // through that type.
            cpb_loading_cfs.setIndeterminateDrawable(
                    new CircularProgressDrawable.Builder(this)
                            .color(PreloadConfigModel.getColor(R.string.splash_screen_text_color))
                            .sweepSpeed(1f)
                            .style(CircularProgressDrawable.Style.ROUNDED)
                            .build()
            );

            String headerText = PreloadConfigModel.getString(R.string.splash_screen_header_text);
            // An empty header string leaves the view as the layout defines it; only a non-empty
            // string makes it visible and sets its text.
            if (!headerText.isEmpty()) {
                tv_header_cfs.setVisibility(View.VISIBLE);
                tv_header_cfs.setText(headerText);
            }
            String subheaderText = PreloadConfigModel.getString(R.string.splash_screen_subheader_text);
            if (!subheaderText.isEmpty()) {
                tv_subheader_cfs.setVisibility(View.VISIBLE);
                tv_subheader_cfs.setText(subheaderText);
            }

            // On the first run KEY_FRAME_CURRENT is -1, so the splash fades straight in. When
            // onResume reruns init while the splash is already current, _setFrame returns at once.
            _setFrame(KEY_FRAME_SPLASH);

            MyRequestHelper requestHelper = new MyRequestHelper();
            Map<String, String> postPairs = new HashMap<>();
            // The community id is posted as a decimal string; for example, id 42 is sent as "42".
            postPairs.put("communityId", Integer.toString(communityId));
            requestHelper
                    .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_COMMUNITY))
                    .setPostPairs(postPairs)
                    .request(
                            new MyRequestCallback() {
                                @Override
                                public void onFailure(final MyResponse response, IOException e) {
                                    // A failure is only logged. The splash and its spinner stay on
                                    // screen, and nothing here retries the request.
                                    MyLog.quickLog("Failed to load community.");
                                }

                                @Override
                                public void onSuccess(final MyResponse response, final String responseString) {
                                    MyJSONParse.asyncParse(
                                            responseString,
                                            Community.class,
                                            new MyJSONParseCallback() {
                                                @Override
                                                public void onParseFinished(Object parsedObject) {
                                                    Community parsedCommunity = (Community) parsedObject;
                                                    // The community is stored before the splash type is
                                                    // read and before the modules request starts, so
                                                    // everything after this point sees the loaded
                                                    // community.
                                                    MyMemory.setCommunity(parsedCommunity);

                                                    // Read the login type from the community config, defaulting to 1
                                                    try {
                                                        // A config value of 0 gives TYPE_LOGIN 1; any other
                                                        // value is used as it is. For example, 6 gives
                                                        // TYPE_LOGIN_SSO, which starts on splash 5. If the
                                                        // lookup throws, TYPE_LOGIN keeps its current value,
                                                        // which is 1 on the first run.
                                                        TYPE_LOGIN = MyCommunityConfig.getInt(R.string.core_config_splash_type) == 0 ? TYPE_LOGIN_REGISTER_USERNAME : MyCommunityConfig.getInt(R.string.core_config_splash_type);
                                                    } catch (Exception e) {

                                                    }

                                                    // The modules request starts only after TYPE_LOGIN
                                                    // is settled, so initCommunity, reached from its
                                                    // parse callback, always reads the final login type.
                                                    CommunityModuleModel.getCommunityModules(
                                                            communityId,
                                                            new MyRequestCallback() {
                                                                @Override
                                                                public void onFailure(MyResponse response, IOException e) {
                                                                    MyLog.quickLog("Failed to load community modules.");
                                                                }

                                                                @Override
                                                                public void onSuccess(MyResponse response, final String responseString) {
                                                                    MyJSONParse.asyncParseToArrayList(responseString, ModuleObject.class, new MyAdvancedJSONParseCallback() {
                                                                        @Override
                                                                        public void onParseFinished(Object parsedObject) {
                                                                            // The cast relies on asyncParseToArrayList returning
                                                                            // an ArrayList of ModuleObject for the class it was
                                                                            // given.
                                                                            MyMemory.setCommunityModules((ArrayList<ModuleObject>) parsedObject);

                                                                            // Reached only when both requests and both parses
                                                                            // succeed. Any failure in the chain logs a message
                                                                            // and stops there.
                                                                            initCommunity();
                                                                        }

                                                                        @Override
                                                                        public void onParseFailed(Exception failureException) {
                                                                            // A modules parse failure is only logged, so
                                                                            // initCommunity never runs and the screen stays on
                                                                            // the splash.
                                                                            MyLog.quickLog("Failed to parse Modules with exception: " + failureException.toString());
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                }
                                            }
                                    );
                                }
                            }
                    );
        }
    }

    /**
     * Runs once the community and its modules are in MyMemory. Onboarding and the background theme
     * come first. Next come the logged-in redirect and the skip type, both of which return before
     * any frame is styled or wired. Only the remaining path styles every frame, attaches the
     * listeners and finally picks the starting frame.
     */
    private void initCommunity() {
        // Check if onboarding, if so, play the onboarding article modal
        if (MyMemory.getAuthenticatedUser() == null && TYPE_LOGIN != TYPE_LOGIN_SKIP) {
            // Go to onboarding
            String onboardingArticleId = CurrentCommunityModel.getConfigValue(R.string.core_config_onboarding_article_id);
            // The null check must come first so that equals is never called on null. An id of "0"
            // or an empty id means no onboarding article is configured.
            if (onboardingArticleId != null && !onboardingArticleId.equals("0") && !onboardingArticleId.isEmpty()) {
                ArticleModel.startArticleIfNecessary(onboardingArticleId, 1);
            }
        }

        // Apply the login theme
        rl_root.setBackgroundColor(
                CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_login_palette_color_background)
        );

        // Redirect if user is already logged in.
        if (_redirectIfLoggedIn()) return;

        // Skip logic
        if (TYPE_LOGIN == TYPE_LOGIN_SKIP) {
            // The skip type goes straight to _proceedWithLogin, which asks for an anonymous user
            // when none is stored. The frames are never wired, so the splash stays until the next
            // activity opens.
            _proceedWithLogin();
            return;
        }

        // Set all the appropriate settings for the frames

        // Load resources for your convenience now
        Typeface headerTypeface;
        headerTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_LOGO_TYPEFACE);
        Typeface subHeaderTypeface;
        subHeaderTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);
        Typeface subHeaderBoldTypeface;
        subHeaderBoldTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD);

        // FRAME Register 1
        new ConfigApplication(tv_header_cfr1)
                .ccapply(R.string.core_cosmetic_login_screen_register_1_view_tv_header);
        // Each ConfigApplication pairs one view with the string-resource key of its cosmetic
        // config entry and applies it through ccapply. Keys follow the pattern screen, frame,
        // view, so a view added to a frame needs its own key here.
        new ConfigApplication(tv_subheader_cfr1)
                .ccapply(R.string.core_cosmetic_login_screen_register_1_view_tv_subheader);
        new ConfigApplication(met_username_cfr1)
                .ccapply(R.string.core_cosmetic_login_screen_register_1_view_met_username);
        new ConfigApplication(tv_login_prompt_cfr1)
                .ccapply(R.string.core_cosmetic_login_screen_register_1_view_tv_login_prompt);
        new ConfigApplication(tv_login_button_cfr1)
                .ccapply(R.string.core_cosmetic_login_screen_register_1_view_tv_login_button);
        new ConfigApplication(fab_continue_cf1)
                .ccapply(R.string.core_cosmetic_login_screen_register_1_view_fab_continue);
        new ConfigApplication(cpb_loading_cfr1)
                .ccapply(R.string.core_cosmetic_login_screen_register_1_view_cpb_loading);
        // The ripple goes on the container rather than on the text view, because the containers
        // are what get the click listeners below.
        MyMiscUtil.applyRippleEffect(rl_tv_login_button_container_cfr1);


        // FRAME Register 2
        new ConfigApplication(tv_username_cfr2)
                .ccapply(R.string.core_cosmetic_login_screen_register_2_view_tv_username);
        new ConfigApplication(tv_phone_number_country_code_cfr2)
                .ccapply(R.string.core_cosmetic_login_screen_register_2_view_tv_phone_number_country_code);
        // Add a listener later to open the country picker fragment
        new ConfigApplication(met_phone_number_cfr2)
                .ccapply(R.string.core_cosmetic_login_screen_register_2_view_met_phone_number);
        new ConfigApplication(met_password_cfr2)
                .ccapply(R.string.core_cosmetic_login_screen_register_2_view_met_password);
        new ConfigApplication(met_confirm_password_cfr2)
                .ccapply(R.string.core_cosmetic_login_screen_register_2_view_met_confirm_password);
        new ConfigApplication(tv_accept_terms_label_cfr2)
                .ccapply(R.string.core_cosmetic_login_screen_register_2_view_tv_accept_terms_label);
        new ConfigApplication(tv_return_prompt_cfr2)
                .ccapply(R.string.core_cosmetic_login_screen_register_2_view_tv_return_prompt);
        new ConfigApplication(tv_return_button_cfr2)
                .ccapply(R.string.core_cosmetic_login_screen_register_2_view_tv_return_button);
        new ConfigApplication(fab_continue_cfr2)
                .ccapply(R.string.core_cosmetic_login_screen_register_2_view_fab_continue);
        new ConfigApplication(cpb_loading_cfr2)
                .ccapply(R.string.core_cosmetic_login_screen_register_2_view_cpb_loading);
        new ConfigApplication(cb_accept_terms_label_cfr2)
                .ccapply(R.string.core_cosmetic_login_screen_register_2_view_cb_accept_terms);

        // The country code container opens the country picker and the return container goes back
        // to register 1; both get ripples to match the other tappable containers.
        MyMiscUtil.applyRippleEffect(rl_phone_number_country_code_container_cfr2);
        MyMiscUtil.applyRippleEffect(rl_tv_return_button_container_cfr2);

        // FRAME LOGIN
        new ConfigApplication(met_username_cfl)
                .ccapply(R.string.core_cosmetic_login_screen_login_view_met_username);
        new ConfigApplication(met_password_cfl)
                .ccapply(R.string.core_cosmetic_login_screen_login_view_met_password);
        new ConfigApplication(tv_return_prompt_cfl)
                .ccapply(R.string.core_cosmetic_login_screen_login_view_tv_return_prompt);
        new ConfigApplication(tv_return_button_cfl)
                .ccapply(R.string.core_cosmetic_login_screen_login_view_tv_return_button);
        new ConfigApplication(tv_header_cfl)
                .ccapply(R.string.core_cosmetic_login_screen_login_view_tv_header);
        new ConfigApplication(tv_subheader_cfl)
                .ccapply(R.string.core_cosmetic_login_screen_login_view_tv_subheader);

        // Main form fields
        new ConfigApplication(met_username_cfl)
                .ccapply(R.string.core_cosmetic_login_screen_login_view_met_username);
        new ConfigApplication(met_password_cfl)
                .ccapply(R.string.core_cosmetic_login_screen_login_view_met_password);

        // FAB
        new ConfigApplication(fab_continue_cfl)
                .ccapply(R.string.core_cosmetic_login_screen_login_view_fab_continue);
        new ConfigApplication(cpb_loading_cfl)
                .ccapply(R.string.core_cosmetic_login_screen_login_view_cpb_loading);
        new ConfigApplication(cpb_loading_cfl)
                .ccapply(R.string.core_cosmetic_login_screen_login_view_cpb_loading);

        // Return button
        MyMiscUtil.applyRippleEffect(rl_tv_return_button_container_cfl);

        // Recovery button
        new ConfigApplication(tv_recover_button_cfl)
                .ccapply(R.string.core_cosmetic_login_screen_login_view_tv_recovery_button);
        // The recovery container is the click target for opening the recovery link set up further
        // down.
        MyMiscUtil.applyRippleEffect(rl_tv_recover_button_container_cfl);

        // FRAME PHONE VERIFICATION
        new ConfigApplication(met_code_cfpv)
                .ccapply(R.string.core_cosmetic_login_screen_phone_verification_view_met_code);
        new ConfigApplication(tv_phone_number_cfpv)
                .ccapply(R.string.core_cosmetic_login_screen_phone_verification_view_tv_phone_number);
        new ConfigApplication(tv_message_cfpv)
                .ccapply(R.string.core_cosmetic_login_screen_phone_verification_view_tv_message);
        new ConfigApplication(tv_resend_code_button_cfpv)
                .ccapply(R.string.core_cosmetic_login_screen_phone_verification_view_tv_resend_code_button);
        new ConfigApplication(fab_continue_cfpv)
                .ccapply(R.string.core_cosmetic_login_screen_phone_verification_view_fab_continue);
        new ConfigApplication(cpb_loading_cfpv)
                .ccapply(R.string.core_cosmetic_login_screen_phone_verification_view_cpb_loading);
        new ConfigApplication(cpb_loading_message_cfpv)
                .ccapply(R.string.core_cosmetic_login_screen_phone_verification_view_cpb_loading_message);
        // The resend container's click listener is replaced several times later in this file. The
        // ripple set here stays no matter which listener is attached.
        MyMiscUtil.applyRippleEffect(rl_tv_resend_code_button_container_cfpv);


        // FRAME SPLASH 2
        new ConfigApplication(tv_header_cfs2).ccapply(R.string.core_cosmetic_login_screen_splash_2_view_tv_header);
        new ConfigApplication(tv_subheader_cfs2).ccapply(R.string.core_cosmetic_login_screen_splash_2_view_tv_subheader);
        new ConfigApplication(cpb_loading_cfs2).ccapply(R.string.core_cosmetic_login_screen_splash_2_view_met_username);
        new ConfigApplication(tv_login_prompt_cfs2).ccapply(R.string.core_cosmetic_login_screen_splash_2_view_tv_login_prompt);
        new ConfigApplication(tv_login_button_cfs2).ccapply(R.string.core_cosmetic_login_screen_splash_2_view_tv_login_button);
        new ConfigApplication(fab_continue_cfs2).ccapply(R.string.core_cosmetic_login_screen_splash_2_view_fab_continue);
        new ConfigApplication(cpb_loading_cfs2).ccapply(R.string.core_cosmetic_login_screen_splash_2_view_cpb_loading);
        // The splash 2 background image is applied only when preload config reports that the image
        // exists.
        if (PreloadConfigModel.getBoolean(R.string.splash_screen_bg_image_exists)) {
            rl_root_cfs2.setBackgroundResource(R.drawable.splash);
        }
        MyMiscUtil.applyRippleEffect(rl_tv_login_button_container_cfs2);

        // FRAME SPLASH 5
        new ConfigApplication(tv_header_cfs5).ccapply(R.string.core_cosmetic_login_screen_splash_5_view_tv_header);
        new ConfigApplication(tv_subheader_cfs5).ccapply(R.string.core_cosmetic_login_screen_splash_5_view_tv_subheader);
        new ConfigApplication(cpb_loading_cfs5).ccapply(R.string.core_cosmetic_login_screen_splash_5_view_met_username);
        new ConfigApplication(tv_login_prompt_cfs5).ccapply(R.string.core_cosmetic_login_screen_splash_5_view_tv_login_prompt);
        new ConfigApplication(tv_login_button_cfs5).ccapply(R.string.core_cosmetic_login_screen_splash_5_view_tv_login_button);
        new ConfigApplication(fab_continue_cfs5).ccapply(R.string.core_cosmetic_login_screen_splash_5_view_fab_continue);
        new ConfigApplication(cpb_loading_cfs5).ccapply(R.string.core_cosmetic_login_screen_splash_5_view_cpb_loading);
        new ConfigApplication(iv_header_cfs5).ccapply(R.string.core_cosmetic_login_screen_splash_5_view_iv_header);
        MyMiscUtil.applyRippleEffect(rl_tv_login_button_container_cfs5);

        // With no registration, the login and recovery links and the return prompt are hidden. The
        // login frame can then be left only with back, which leads to splash 2.
        if (TYPE_LOGIN == TYPE_LOGIN_NO_REGISTRATION) {
            rl_tv_login_button_container_cfs2.setVisibility(View.GONE);
            tv_login_prompt_cfs2.setVisibility(View.GONE);

            rl_tv_return_button_container_cfl.setVisibility(View.GONE);
            rl_tv_recover_button_container_cfl.setVisibility(View.GONE);
            tv_return_prompt_cfl.setVisibility(View.GONE);
        }
        else if (TYPE_LOGIN == TYPE_LOGIN_MCCOMBS_SSO) {
            // For TYPE_LOGIN_MCCOMBS_SSO only the splash 2 login link is hidden; that frame's
            // button opens the partner SSO instead.
            rl_tv_login_button_container_cfs2.setVisibility(View.GONE);
            tv_login_prompt_cfs2.setVisibility(View.GONE);
        }

        // The USER profile system's config holds the ids of the username, password and phone
        // number profile details. Each of the three config values must be an integer string,
        // because Integer.parseInt throws otherwise and initCommunity stops before any listener is
        // attached.
        final ProfileSystem userProfileSystem = MyMemory
                                                            .getCommunity()
                                                            .getProfileSystems()
                                                            .get("USER");

        // The three details are final so that the listeners below can capture them. The
        // verification button later fills their values and sends them as the profile for the new
        // account.
        final ProfileDetail usernameProfileDetail = ProfileModel.getProfileDetailFromProfileSystem(
                userProfileSystem,
                Integer.parseInt(userProfileSystem.getConfigValue("username_pfvd_id"))
        );
        final ProfileDetail passwordProfileDetail = ProfileModel.getProfileDetailFromProfileSystem(
                userProfileSystem,
                Integer.parseInt(userProfileSystem.getConfigValue("password_pfvd_id"))
        );
        final ProfileDetail phoneNumberProfileDetail = ProfileModel.getProfileDetailFromProfileSystem(
                userProfileSystem,
                Integer.parseInt(userProfileSystem.getConfigValue("phone_number_pfvd_id"))
        );

        // The login link on register 1 opens the login frame. Like every frame change, it is
        // ignored while FRAME_LOCK is set.
        rl_tv_login_button_container_cfr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _setFrame(KEY_FRAME_LOGIN);
            }
        });

        // The splash 5 button is coloured active and made clickable right away, unlike the other
        // continue buttons, which wait for valid input.
        setFabButtonColor(fab_continue_cfs5, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_login_palette_color_fab_active));
        fab_continue_cfs5.setClickable(true);
        fab_continue_cfs5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            String idpName = MyMemory.getProfileSystemForType("USER").getConfigValue("saml_idp_name");
            // An empty SAML identity provider name stops the flow with a log line and a toast, so
            // SSOActivity is never opened without it.
            if (idpName.isEmpty()) {
                MyLog.quickLog("IDP Name is empty in user profile system.");
                MyLog.quickToast("Something went wrong. Try restarting your app.");
                return;
            }
            // The login URL carries the idp name and the community id as query parameters, and the
            // second URL is passed as the status address. A matching result comes back through
            // onActivityResult.
            SSOActivity.openWithParams("https://sp.service.example/auth/login?idp_name=" + idpName + "&community_id=" + MyMemory.getCommunity().getId(), "https://sp.service.example/auth/status", LoginActivity.this);
        }});
        rl_tv_login_button_container_cfs5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The login link on splash 5 opens the login frame, and that frame's return button
            // leads back to splash 5 for the SSO type.
            _setFrame(KEY_FRAME_LOGIN);
        }});

        // SPLASH_2 Fab button click listener
        setFabButtonColor(fab_continue_cfs2, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_login_palette_color_fab_active));
        // The splash 2 button is clickable from the start. Its action is chosen on each tap from
        // TYPE_LOGIN, not when the listener is attached.
        fab_continue_cfs2.setClickable(true);
        fab_continue_cfs2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No-registration goes to the login frame and TYPE_LOGIN_MCCOMBS_SSO opens the
                // partner SSO. Every other type logs in anonymously through _proceedWithLogin.
                if (TYPE_LOGIN == TYPE_LOGIN_NO_REGISTRATION) {
                    _setFrame(KEY_FRAME_LOGIN);
                }
                else if (TYPE_LOGIN == TYPE_LOGIN_MCCOMBS_SSO) {
                    // Open the partner SSO
                    SSOActivity.openWithParams("https://dev.app.example/other/community/partner/sso", "https://dev.partner.service.example/user/app_sso", LoginActivity.this);
                }
                else {
                    // _proceedWithLogin is called before the animation starts. If a user is
                    // already stored, it moves to the next activity at once; otherwise its request
                    // runs while the button shrinks.
                    _proceedWithLogin();

                    // Animate FAB
                    MyAnimationHelper ah = new MyAnimationHelper(LoginActivity.this)
                            .setAnimationResouce(R.anim.anim_shrink_to_center)
                            .setAnimationInterpolator(new MaterialInterpolator());
                    // The end listener hides the button. _proceedWithLogin's failure path calls
                    // clearAnimation and makes it visible again so that the user can retry.
                    Animation shrinkToCenterAnimation = ah.getAnimation();
                    shrinkToCenterAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            fab_continue_cfs2.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    fab_continue_cfs2.startAnimation(shrinkToCenterAnimation);

                    // Lock all frame UI until transition is complete
                    FRAME_LOCK = true;
                }
            }
        });
        rl_tv_login_button_container_cfs2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _setFrame(KEY_FRAME_LOGIN);
            }
        });


        // FRAME Register 2
        rl_tv_return_button_container_cfr2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Return from register 2 goes to register 1. Coming back to register 2
                        // later clears its fields again in _setFrame.
                        _setFrame(KEY_FRAME_REGISTER_1);
                    }
                });

        // One picker is created with the configured title and reused for every tap. Its listener
        // is attached again each time it is shown.
        final CountryPicker picker = CountryPicker.newInstance(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_login_screen_register_2_text_country_picker_title));
        // The first dial code and flag shown come from getCountryByLocale with Locale.US, and that
        // dial code is the default prefix for the phone number.
        Country country = picker.getCountryByLocale(LoginActivity.this, Locale.US);
        tv_phone_number_country_code_cfr2.setText(country.getDialCode());
        iv_phone_number_country_icon_cfr2.setImageResource(country.getFlag());
        rl_phone_number_country_code_container_cfr2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is set right after show, so a country chosen from this
                        // opening updates the prefix.
                        picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
                        picker.setListener(
                                new CountryPickerListener() {
                                    @Override
                                    public void onSelectCountry(
                                            String name,
                                            String code,
                                            String dialCode,
                                            int flagDrawableResID) {
                                        // The chosen dial code replaces the prefix text that
                                        // _isPhoneNumberValidRf2 and
                                        // _getStandardizedPhoneNumberString put in front of the
                                        // typed number. The picker is then dismissed.
                                        tv_phone_number_country_code_cfr2.setText(dialCode);
                                        iv_phone_number_country_icon_cfr2.setImageResource(flagDrawableResID);
                                        picker.dismiss();
                                    }
                                });
                    }
                });

        rl_tv_return_button_container_cfl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The login frame's return button mirrors the starting frame: splash type goes to
            // splash 2, SSO goes to splash 5, and any other type goes to register 1.
            if (TYPE_LOGIN == TYPE_LOGIN_SPLASH) {
                _setFrame(KEY_FRAME_SPLASH_2);
            }
            else if (TYPE_LOGIN == TYPE_LOGIN_SSO) {
                _setFrame(KEY_FRAME_SPLASH_5);
            }
            else {
                _setFrame(KEY_FRAME_REGISTER_1);
            }
        }
        });

        rl_tv_recover_button_container_cfl.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String recoverLink =
                                CurrentCommunityModel.getConfigValue(
                                        R.string.core_cosmetic_login_screen_login_text_recovery_link);
                        // The keyword "default" means the recover page under the URL root; any
                        // other configured value is opened as a link as it is.
                        if (recoverLink.equals("default")) {
                            MyLinkHelper.goToLink(MyUrlConfig.getUrlRootRoot() + "recover");
                        } else {
                            MyLinkHelper.goToLink(recoverLink);
                        }
                    }
                });

        rl_tv_resend_code_button_container_cfpv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The resend button asks for a new code. While a request is running, this
                        // listener is swapped for one that only shows a toast.
                        _requestPhoneVerificationCode();
                    }
                });

        /* FRAME 1 Register */

        /** Listen and validate for username */
        met_username_cfr1.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The length is checked against the configured minimum and then the
                        // maximum. For example, with a minimum of 3 and a maximum of 20, "ab"
                        // shows too short, "abc" turns the button on, and 21 characters show too
                        // long.
                        if (met_username_cfr1.getText().toString().length() <
                                CurrentCommunityModel.getConfigValueAsInt(
                                        R.string.core_cosmetic_login_screen_register_2_number_username_min_length
                                )) {
                            setFabButtonColor(fab_continue_cf1, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_login_palette_color_fab_inactive));
                            fab_continue_cf1.setClickable(false);
                            met_username_cfr1.setHelperText(
                                    CurrentCommunityModel.getConfigValue(
                                            R.string.core_cosmetic_login_screen_register_2_text_username_too_short
                                    )
                            );
                            met_username_cfr1.setIconRight(_getNegativeInputFeedbackIcon());
                        } else if (met_username_cfr1.getText().toString().length() >
                                CurrentCommunityModel.getConfigValueAsInt(
                                        R.string.core_cosmetic_login_screen_register_2_number_username_max_length
                                )) {
                            setFabButtonColor(fab_continue_cf1, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_login_palette_color_fab_inactive));
                            fab_continue_cf1.setClickable(false);
                            met_username_cfr1.setHelperText(
                                    CurrentCommunityModel.getConfigValue(
                                            R.string.core_cosmetic_login_screen_register_2_text_username_too_long
                                    )
                            );
                            met_username_cfr1.setIconRight(_getNegativeInputFeedbackIcon());
                        } else {
                            setFabButtonColor(fab_continue_cf1, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_login_palette_color_fab_active));
                            fab_continue_cf1.setClickable(true);
                            // Inside the bounds the helper text is cleared and the check icon
                            // shown. Whether the name is free is checked only by the server
                            // validator when the button is tapped.
                            met_username_cfr1.setHelperText("");
                            met_username_cfr1.setIconRight(_getPositiveInputFeedbackIcon());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        met_username_cfr1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action id is compared with KEYCODE_ENTER because that value is the id
                // registered with setImeActionLabel below. Returning true uses up the action even
                // when the button is off, so nothing is submitted and the keyboard stays up.
                if (actionId == KeyEvent.KEYCODE_ENTER) {
                    // If it's ready to continue, perform click and hide keyboard
                    if (fab_continue_cf1.isClickable()) {
                        fab_continue_cf1.performClick(); // Emulate a continue click
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(met_username_cfr1.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        // This field's action label is the literal "Submit", while the other fields take theirs
        // from config. The id passed must stay KEYCODE_ENTER to match the listener above.
        met_username_cfr1.setImeActionLabel("Submit", KeyEvent.KEYCODE_ENTER);


        fab_continue_cf1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Animate it
                        MyAnimationHelper ah =
                                new MyAnimationHelper(LoginActivity.this)
                                        .setAnimationResouce(R.anim.anim_shrink_to_center)
                                        .setAnimationInterpolator(new MaterialInterpolator());
                        // The shrink animation is kept as a final local so that the validator
                        // callbacks can cancel it before growing the button back.
                        final Animation shrinkToCenterAnimation = ah.getAnimation();
                        shrinkToCenterAnimation.setAnimationListener(
                                new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        fab_continue_cf1.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                        fab_continue_cf1.startAnimation(shrinkToCenterAnimation);

                        // Server stuff. UI changes if unsuccessful.
                        met_username_cfr1.setEnabled(false); // Disable until checks are over
                        // The field is disabled and the frames locked until the validator answers,
                        // so neither the name nor the frame can change mid-check.
                        FRAME_LOCK = true;


                        // The profile detail's validator id decides which server check runs. The
                        // request is sent only when an id other than -1 is found.
                        int usernameValidatorId = ProfileDetailModel.getProfileDetailValidatorId(usernameProfileDetail);

                        if (usernameValidatorId != -1) {
                            ValidatorHelper.validate(usernameValidatorId, met_username_cfr1.getText().toString(), new ValidatorCallback() {
                                @Override
                                public void onValidatorStart() {
                                    // The field is disabled during validation, so the text
                                    // captured here is the same text sent to the validator, and it
                                    // is the name registered later.
                                    finalUsername = met_username_cfr1.getText().toString();
                                }

                                @Override
                                public void onSuccess(String responseMessage, ValidatorResponse validatorResponse) {
                                    // The lock is cleared before _setFrame below, because
                                    // _setFrame returns at once while FRAME_LOCK is true.
                                    FRAME_LOCK = false;
                                    met_username_cfr1.setEnabled(true);

                                    // A success value of 1 or more means the name was accepted,
                                    // and the flow moves to register 2.
                                    if (validatorResponse.getSuccess() >= 1) {
                                        // Hooray! Success!
                                        met_username_cfr1.setIconRight(_getPositiveInputFeedbackIcon());
                                        met_username_cfr1.setHelperText(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_login_screen_register_2_text_username_available));

                                        _setFrame(KEY_FRAME_REGISTER_2);
                                    } else {
                                        // Something went wrong, show it to the user and allow them to try again.
                                        met_username_cfr1.setIconRight(_getNegativeInputFeedbackIcon());

                                        // The grow animation is built from the same helper. The
                                        // end listener of the shrink animation hides the button,
                                        // and this animation's start listener makes it visible
                                        // again.
                                        Animation growFromCenterAnimation =
                                                ah.setAnimationResouce(R.anim.anim_grow_from_center)
                                                        .setAnimationInterpolator(new MaterialInterpolator())
                                                        .getAnimation();
                                        growFromCenterAnimation.setAnimationListener(
                                                new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {
                                                        fab_continue_cf1.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {
                                                    }
                                                });
                                        shrinkToCenterAnimation.cancel(); // Doing this to prevent fabButton from being deactivated by shrinking
                                        fab_continue_cf1.startAnimation(growFromCenterAnimation);

                                        // A value of 0 shows the first issue from the response as
                                        // helper text. Other values below 1 show only the negative
                                        // icon and bring the button back.
                                        if (validatorResponse.getSuccess() == 0) {
                                            met_username_cfr1.setHelperText(validatorResponse.getIssues().get(0));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String failureMessage) {
                                    // A request failure unlocks the frames, enables the field
                                    // again and shows the failure message as its helper text.
                                    MyLog.quickLog(failureMessage);
                                    FRAME_LOCK = false;
                                    met_username_cfr1.setEnabled(true);
                                    met_username_cfr1.setHelperText(failureMessage); // The caller will know what to display
                                    met_username_cfr1.setIconRight(_getNegativeInputFeedbackIcon());
                                }
                            });
                        }
                    }
                });
        // The button starts inactive; only the username watcher's in-range branch makes it
        // clickable.
        fab_continue_cf1.setClickable(false); // Inactive by default



        /********* FRAME 2 REGISTER */
        met_phone_number_cfr2.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Check if it's a valid phone number
                        String canContinue = _isPhoneNumberValidRf2();
                        // Each watcher checks its own field for the helper text, then checks the
                        // whole frame for the button. For example, a valid phone number with a
                        // confirmation that does not match keeps the button inactive.
                        if (!canContinue.equals("success")) {
                            met_phone_number_cfr2.setHelperText(canContinue);
                            met_phone_number_cfr2.setIconRight(_getNegativeInputFeedbackIcon());
                        } else {
                            met_phone_number_cfr2.setHelperText("");
                            met_phone_number_cfr2.setIconRight(_getPositiveInputFeedbackIcon());
                        }
                        _setFabButtonEnabledRf2(_areAllInputsValidRf2());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        /** Listen and validate for password */
        met_password_cfr2.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Password length is checked against configured minimum and maximum
                        // values, in that order.
                        String canContinue = _isPasswordValidRf2();
                        if (!canContinue.equals("success")) {
                            met_password_cfr2.setHelperText(canContinue);
                            met_password_cfr2.setIconRight(_getNegativeInputFeedbackIcon());
                        } else {
                            met_password_cfr2.setHelperText("");
                            met_password_cfr2.setIconRight(_getPositiveInputFeedbackIcon());
                        }
                        _setFabButtonEnabledRf2(_areAllInputsValidRf2());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        /** Listen and validate for password confirmation */
        met_confirm_password_cfr2.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The confirmation can pass only after the password itself is valid, and
                        // then only when the two texts are exactly equal.
                        String canContinue = _isConfirmPasswordValidRf2();
                        if (!canContinue.equals("success")) {
                            met_confirm_password_cfr2.setHelperText(canContinue);
                            met_confirm_password_cfr2.setIconRight(_getNegativeInputFeedbackIcon());
                        } else {
                            met_confirm_password_cfr2.setHelperText("");
                            met_confirm_password_cfr2.setIconRight(_getPositiveInputFeedbackIcon());
                        }
                        _setFabButtonEnabledRf2(_areAllInputsValidRf2());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        met_confirm_password_cfr2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == KeyEvent.KEYCODE_ENTER) {
                    // If it's ready to continue, perform click and hide keyboard
                    if (fab_continue_cfr2.isClickable()) {
                        // The password confirmation is the last field on register 2, so its editor
                        // action submits the frame when the button is clickable.
                        fab_continue_cfr2.performClick(); // Emulate a continue click
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(met_confirm_password_cfr2.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        // The id passed must remain KEYCODE_ENTER so that the editor action listener above sees
        // this action.
        met_confirm_password_cfr2.setImeActionLabel(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_text_submit), KeyEvent.KEYCODE_ENTER);

        cb_accept_terms_label_cfr2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-evaluate the FAB state when the terms checkbox changes
                        _setFabButtonEnabledRf2(_areAllInputsValidRf2());
                    }
                });

        /** Register continue button click listener */
        fab_continue_cfr2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fade the button out
                        MyAnimationHelper ah =
                                new MyAnimationHelper(LoginActivity.this)
                                        .setAnimationResouce(R.anim.anim_shrink_to_center)
                                        .setAnimationInterpolator(new MaterialInterpolator());
                        // The shrink animation is final so that both validator callbacks can
                        // cancel it before growing the button back.
                        final Animation shrinkToCenterAnimation = ah.getAnimation();
                        shrinkToCenterAnimation.setAnimationListener(
                                new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        fab_continue_cfr2.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                        fab_continue_cfr2.startAnimation(shrinkToCenterAnimation);

                        // Server stuff. UI changes if unsuccessful.
                        met_phone_number_cfr2.setEnabled(false); // Disable until checks are over
                        // All four inputs stay disabled and the frames stay locked until the phone
                        // validator answers.
                        met_password_cfr2.setEnabled(false);
                        met_confirm_password_cfr2.setEnabled(false);
                        cb_accept_terms_label_cfr2.setEnabled(false);
                        FRAME_LOCK = true;

                        // Validate the user input for phone number validity


                        int phoneNumberValidatorId = ProfileDetailModel.getProfileDetailValidatorId(phoneNumberProfileDetail);

                        // The phone validator runs only when the phone number profile detail has a
                        // validator id other than -1.
                        if (phoneNumberValidatorId != -1) {

                            // The number is validated in its standardized form, so the server
                            // checks the same E.164 string that is later stored as
                            // finalPhoneNumber.
                            ValidatorHelper.validate(phoneNumberValidatorId, _getStandardizedPhoneNumberString(), new ValidatorCallback() {
                                @Override
                                public void onValidatorStart() {
                                    // Password and phone number are captured here with the inputs
                                    // disabled, so they match what was checked. They are sent only
                                    // from the verification frame.
                                    finalPassword = met_password_cfr2.getText().toString();
                                    finalPhoneNumber = _getStandardizedPhoneNumberString();
                                }

                                @Override
                                public void onSuccess(String responseMessage, ValidatorResponse validatorResponse) {
                                    // The lock is cleared before the frame switch below, because
                                    // _setFrame does nothing while FRAME_LOCK is true.
                                    FRAME_LOCK = false;
                                    met_phone_number_cfr2.setEnabled(true);
                                    met_password_cfr2.setEnabled(true);
                                    met_confirm_password_cfr2.setEnabled(true);
                                    cb_accept_terms_label_cfr2.setEnabled(true);

                                    if (validatorResponse.getSuccess() >= 1) {
                                        // Hooray! Success!
                                        met_phone_number_cfr2.setIconRight(_getPositiveInputFeedbackIcon());
                                        met_phone_number_cfr2.setHelperText(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_login_screen_register_2_text_phone_number_available));
                                        // The frame switches before the code request starts.
                                        // _setFrame shows finalPhoneNumber and resets the code
                                        // field, and _requestPhoneVerificationCode then sets
                                        // FRAME_LOCK again, which would block the switch if the
                                        // order were reversed.
                                        _setFrame(KEY_FRAME_PHONE_NUMBER_VERIFICATION);

                                        // Request the verification code
                                        _requestPhoneVerificationCode();
                                    } else {
                                        // Something went wrong, show it to the user and allow them to try again.
                                        met_phone_number_cfr2.setIconRight(_getNegativeInputFeedbackIcon());
                                        Animation growFromCenterAnimation =
                                                ah.setAnimationResouce(R.anim.anim_grow_from_center)
                                                        .setAnimationInterpolator(new MaterialInterpolator())
                                                        .getAnimation();
                                        growFromCenterAnimation.setAnimationListener(
                                                new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {
                                                        fab_continue_cfr2.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {
                                                    }
                                                });
                                        shrinkToCenterAnimation.cancel(); // Doing this to prevent fabButton from being deactivated by shrinking
                                        fab_continue_cfr2.startAnimation(growFromCenterAnimation);

                                        if (validatorResponse.getSuccess() == 0) {
                                            // A success value of exactly 0 shows the first issue
                                            // both as helper text and as a toast.
                                            met_phone_number_cfr2.setHelperText(validatorResponse.getIssues().get(0));
                                            MyLog.quickToast(validatorResponse.getIssues().get(0));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String failureMessage) {
                                    // A validator failure unlocks everything, enables all four
                                    // inputs and shows the message under the phone field.
                                    MyLog.quickLog(failureMessage);
                                    FRAME_LOCK = false;
                                    met_phone_number_cfr2.setEnabled(true);
                                    met_password_cfr2.setEnabled(true);
                                    met_confirm_password_cfr2.setEnabled(true);
                                    cb_accept_terms_label_cfr2.setEnabled(true);
                                    met_phone_number_cfr2.setHelperText(failureMessage);
                                    met_phone_number_cfr2.setIconRight(_getNegativeInputFeedbackIcon());
                                }
                            });
                        }
                    }
                });
        // The register 2 button starts inactive and becomes clickable only through
        // _setFabButtonEnabledRf2(true).
        fab_continue_cfr2.setClickable(false);





            /*** LOGIN FRAME ***/
        met_username_cfl.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Check if the username is filled in
                        String canContinue = _isUsernameValidLf();
                        // The login frame only checks that the username is not blank; the server
                        // decides whether the credentials are right.
                        if (!canContinue.equals("success")) {
                            met_username_cfl.setHelperText(canContinue);
                            met_username_cfl.setIconRight(_getNegativeInputFeedbackIcon());
                        } else {
                            met_username_cfl.setHelperText("");
                            met_username_cfl.setIconRight(_getPositiveInputFeedbackIcon());
                        }
                        // Both login watchers check the whole frame, so the button turns on only
                        // when username and password both have at least one character.
                        _setFabButtonEnabledLf(_areAllInputsValidLf());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        /** Listen and validate for password */
        met_password_cfl.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String canContinue = _isPasswordValidLf();
                        if (!canContinue.equals("success")) {
                            met_password_cfl.setHelperText(canContinue);
                            met_password_cfl.setIconRight(_getNegativeInputFeedbackIcon());
                        } else {
                            met_password_cfl.setHelperText("");
                            met_password_cfl.setIconRight(_getPositiveInputFeedbackIcon());
                        }
                        _setFabButtonEnabledLf(_areAllInputsValidLf());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        met_password_cfl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the action on the password field submits the login when the button is
                // clickable and then hides the keyboard.
                if (actionId == KeyEvent.KEYCODE_ENTER) {
                    // If it's ready to continue, perform click and hide keyboard
                    if (fab_continue_cfl.isClickable()) {
                        fab_continue_cfl.performClick(); // Emulate a continue click
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(met_password_cfl.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        // The id must stay KEYCODE_ENTER to match the password field's editor action listener.
        met_password_cfl.setImeActionLabel(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_text_submit), KeyEvent.KEYCODE_ENTER);



        /** Login continue button click listener */
        fab_continue_cfl.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Fade the button out
                        MyAnimationHelper ah =
                                new MyAnimationHelper(LoginActivity.this)
                                        .setAnimationResouce(R.anim.anim_shrink_to_center)
                                        .setAnimationInterpolator(new MaterialInterpolator());
                        // The shrink animation is final so that the request callbacks below can
                        // cancel it when a failed login needs the button back.
                        final Animation shrinkToCenterAnimation = ah.getAnimation();
                        shrinkToCenterAnimation.setAnimationListener(
                                new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        fab_continue_cfl.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                        fab_continue_cfl.startAnimation(shrinkToCenterAnimation);

                        // Server stuff. UI changes if unsuccessful.
                        met_username_cfl.setEnabled(false);
                        met_password_cfl.setEnabled(false);
                        // Both fields stay disabled and the frames stay locked until the login
                        // request answers.
                        FRAME_LOCK = true;

                        MyRequestHelper requestHelper = new MyRequestHelper();
                        Map<String, String> postPairs = new HashMap<>();
                        // The posted username starts as the raw typed text and may be replaced
                        // below by its E.164 form.
                        postPairs.put("communityId", Integer.toString(MyMemory._getCommunityId()));
                        postPairs.put("username", met_username_cfl.getText().toString());
                        postPairs.put("password", met_password_cfl.getText().toString());

                        // If the username is entirely numeric and at least 6 digits long, try to send it as an E.164 phone number
                        String dummyUsername = met_username_cfl.getText().toString().trim();
                        // Only a username that is all digits and at least six digits long is tried
                        // as a phone number. "12345" is sent as it is, while "5551234" is tried.
                        if (dummyUsername.matches("[0-9]+") && dummyUsername.length() >= 6) {
                            TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                            // The network ISO code is upper-cased because libphonenumber region
                            // codes are upper case.
                            String iso = manager.getNetworkCountryIso().toUpperCase();

                            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                            // An empty or unknown region gives country code 0, which produces a
                            // number that either fails validation or makes parse throw. Both cases
                            // leave the typed username in postPairs.
                            int countryCode = phoneUtil.getCountryCodeForRegion(iso);

                            // The dial code is put in front of the digits so that parse can run
                            // with no default region. For example, region US gives country code 1,
                            // and "5551234" becomes "+15551234".
                            String myCC = "+" + Integer.toString(countryCode);
                            String structurePhoneNumber = myCC + dummyUsername;

                            try {
                                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(structurePhoneNumber, null);
                                boolean isValid = phoneUtil.isValidNumber(phoneNumber);
                                if (isValid) {
                                    // Only a number that validates replaces the username, and it
                                    // does so in E.164 form, which is a plus sign, the country
                                    // code and the national number with no spaces.
                                    dummyUsername = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);

                                    // Set it back in the form
                                    postPairs.put("username", dummyUsername);
                                }
                            } catch (NumberParseException e) {
                                // A parse exception is only logged, and the username typed by the
                                // user is sent.
                                MyLog.quickLog("Phone Number Exception in LoginActivity.Login: " + e.toString());
                            }
                        }
                        // LOGIN HERE
                        requestHelper
                                .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.LOGIN_USER))
                                .setPostPairs(postPairs)
                                .request(
                                        new MyRequestCallback() {
                                            @Override
                                            public void onFailure(MyResponse response, IOException e) {
                                                // A network failure unlocks the frames, shows the
                                                // generic failure toast, enables both fields again
                                                // and grows the button back.
                                                FRAME_LOCK = false;
                                                MyLog.quickToast(
                                                        CurrentCommunityModel.getConfigValue(
                                                                R.string.core_cosmetic_palette_text_request_failed_generic_reason
                                                        )
                                                );

                                                met_username_cfl.setEnabled(true);
                                                met_password_cfl.setEnabled(true);

                                                // Grow the button back
                                                Animation growFromCenterAnimation =
                                                        ah.setAnimationResouce(R.anim.anim_grow_from_center)
                                                                .setAnimationInterpolator(new MaterialInterpolator())
                                                                .getAnimation();
                                                growFromCenterAnimation.setAnimationListener(
                                                        new Animation.AnimationListener() {
                                                            @Override
                                                            public void onAnimationStart(Animation animation) {
                                                                fab_continue_cfl.setVisibility(View.VISIBLE);
                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation) {
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation) {
                                                            }
                                                        });
                                                shrinkToCenterAnimation.cancel(); // Doing this to prevent fabButton from being deactivated by shrinking
                                                fab_continue_cfl.startAnimation(growFromCenterAnimation);
                                            }

                                            @Override
                                            public void onSuccess(
                                                    MyResponse response,
                                                    final String responseString) {
                                                // The lock is cleared as soon as a response arrives,
                                                // before parsing, so a login that fails to parse can
                                                // still change frames.
                                                FRAME_LOCK = false;
                                                MyJSONParse.asyncParse(
                                                        responseString,
                                                        AuthenticatedUser.class,
                                                        new MyAdvancedJSONParseCallback() {
                                                            @Override
                                                            public void onParseFinished(Object parsedObject) {
                                                                AuthenticatedUser authenticatedUser =
                                                                        (AuthenticatedUser) parsedObject;
                                                                // The parsed user is stored before
                                                                // _proceedWithLogin, which therefore finds an
                                                                // authenticated user and skips the anonymous login
                                                                // request.
                                                                LoginModel.updateCurrentAuthenticatedUser(
                                                                        authenticatedUser,
                                                                        (BaseApplication) getApplication());
                                                                _proceedWithLogin();
                                                            }

                                                            @Override
                                                            public void onParseFailed(Exception failureException) {
                                                                // A response that does not parse as an
                                                                // AuthenticatedUser is treated as invalid
                                                                // credentials. The user sees the invalid login
                                                                // toast, and the form is restored for another try.
                                                                MyLog.quickToast(
                                                                        CurrentCommunityModel.getConfigValue(
                                                                                R.string.core_cosmetic_login_screen_login_text_login_invalid
                                                                        )
                                                                );

                                                                met_username_cfl.setEnabled(true);
                                                                met_password_cfl.setEnabled(true);

                                                                // Grow the button back
                                                                Animation growFromCenterAnimation =
                                                                        ah.setAnimationResouce(R.anim.anim_grow_from_center)
                                                                                .setAnimationInterpolator(new MaterialInterpolator())
                                                                                .getAnimation();
                                                                growFromCenterAnimation.setAnimationListener(
                                                                        new Animation.AnimationListener() {
                                                                            @Override
                                                                            public void onAnimationStart(Animation animation) {
                                                                                fab_continue_cfl.setVisibility(View.VISIBLE);
                                                                            }

                                                                            @Override
                                                                            public void onAnimationEnd(Animation animation) {
                                                                            }

                                                                            @Override
                                                                            public void onAnimationRepeat(Animation animation) {
                                                                            }
                                                                        });
                                                                shrinkToCenterAnimation.cancel(); // Doing this to prevent fabButton from being deactivated by shrinking
                                                                fab_continue_cfl.startAnimation(growFromCenterAnimation);
                                                            }
                                                        });
                                            }
                                        });
                    }
                });
        fab_continue_cfl.setClickable(false);


        /*** PHONE NUMBER VERIFICATION FRAME ***/
        met_code_cfpv.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The code's helper text is cleared in both branches; only the icon and
                        // the button state show whether the code is long enough.
                        String canContinue = _isCodeValidPvf();
                        if (!canContinue.equals("success")) {
                            met_code_cfpv.setHelperText("");
                            met_code_cfpv.setIconRight(_getNegativeInputFeedbackIcon());
                        } else {
                            met_code_cfpv.setHelperText("");
                            met_code_cfpv.setIconRight(_getPositiveInputFeedbackIcon());
                        }
                        _setFabButtonEnabledPvf(_areAllInputsValidPvf());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        met_code_cfpv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the action on the code field submits it when the verification button is
                // clickable.
                if (actionId == KeyEvent.KEYCODE_ENTER) {
                    // If it's ready to continue, perform click and hide keyboard
                    if (fab_continue_cfpv.isClickable()) {
                        fab_continue_cfpv.performClick(); // Emulate a continue click
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(met_password_cfl.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        fab_continue_cfpv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fade the button out
                        MyAnimationHelper ah =
                                new MyAnimationHelper(LoginActivity.this)
                                        .setAnimationResouce(R.anim.anim_shrink_to_center)
                                        .setAnimationInterpolator(new MaterialInterpolator());
                        final Animation shrinkToCenterAnimation = ah.getAnimation();
                        shrinkToCenterAnimation.setAnimationListener(
                                new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        fab_continue_cfpv.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                        fab_continue_cfpv.startAnimation(shrinkToCenterAnimation);
                        // Besides hiding the button, its click is turned off so that the editor
                        // action cannot submit a second time while the request runs.
                        _setFabButtonEnabledPvf(false);
                        // Disable resend code button
                        rl_tv_resend_code_button_container_cfpv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            MyLog.quickToast(
                                    CurrentCommunityModel.getConfigValue(
                                            R.string.core_cosmetic_login_screen_phone_verification_text_attempting_to_resend_code
                                    )
                            );
                        }});

                        // Server stuff. UI changes if unsuccessful.
                        met_code_cfpv.setEnabled(false);
                        // The code field is disabled and the frames are locked until the
                        // registration request answers.
                        FRAME_LOCK = true;

                        // Fill in the profile values for registration
                        usernameProfileDetail.setValue(finalUsername);
                        // The captured username, password and phone number are written into the
                        // three profile details captured earlier, so the profile sent holds the
                        // values that were validated.
                        passwordProfileDetail.setValue(finalPassword);
                        phoneNumberProfileDetail.setValue(finalPhoneNumber);

                        ProfileDetail[] dummyProfileDetailArray = {
                                usernameProfileDetail,
                                passwordProfileDetail,
                                phoneNumberProfileDetail
                        };
                        // Gson serializes the three details as one JSON array, which is posted as
                        // profileDetails.
                        Gson gson = new Gson();
                        String stringFormattedProfileDetails = gson.toJson(dummyProfileDetailArray);
                        String communityId = Integer.toString(MyMemory._getCommunityId());

                        // Verify and Register here
                        MyRequestHelper requestHelper = new MyRequestHelper();
                        Map<String, String> postPairs = new HashMap<>();
                        postPairs.put("phoneNumber", finalPhoneNumber);
                        // clientToken is the value parsed from the last code request. It is posted
                        // together with the code the user typed.
                        postPairs.put("clientToken", clientVerificationToken);
                        postPairs.put("code", met_code_cfpv.getText().toString());
                        postPairs.put("profileDetails", stringFormattedProfileDetails);
                        postPairs.put("communityId", communityId);
                        postPairs.put("type", "user");
                        // The request asks for the authenticated user to be returned, and the
                        // success path below parses the response as one.
                        postPairs.put("returnAuthenticatedUserIfUser", "true");
                        requestHelper
                                .setMyUrl(
                                        MyUrlConfig.getMyURL(
                                                MyUrlConfig.SUBMIT_VERIFICATION_CODE_AND_CREATE_CORE_OBJECT
                                        )
                                )
                                .setPostPairs(postPairs)
                                .request(
                                        new MyRequestCallback() {
                                            @Override
                                            public void onFailure(MyResponse response, IOException e) {
                                                // A network failure unlocks the frames, shows the
                                                // generic failure toast, makes the button clickable
                                                // and restores resend.
                                                FRAME_LOCK = false;
                                                MyLog.quickToast(
                                                        CurrentCommunityModel.getConfigValue(
                                                                R.string.core_cosmetic_palette_text_request_failed_generic_reason
                                                        )
                                                );

                                                // Re-enable the continue button
                                                _setFabButtonEnabledPvf(true);
                                                // Re-enable resend code button
                                                rl_tv_resend_code_button_container_cfpv.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                    _requestPhoneVerificationCode();
                                                }});

                                                met_code_cfpv.setEnabled(true);
                                                // Grow the button back
                                                Animation growFromCenterAnimation =
                                                        ah.setAnimationResouce(R.anim.anim_grow_from_center)
                                                                .setAnimationInterpolator(new MaterialInterpolator())
                                                                .getAnimation();
                                                growFromCenterAnimation.setAnimationListener(
                                                        new Animation.AnimationListener() {
                                                            @Override
                                                            public void onAnimationStart(Animation animation) {
                                                                fab_continue_cfpv.setVisibility(View.VISIBLE);
                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation) {
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation) {
                                                            }
                                                        });
                                                shrinkToCenterAnimation.cancel(); // Doing this to prevent fabButton from being deactivated by shrinking
                                                fab_continue_cfpv.startAnimation(growFromCenterAnimation);
                                            }

                                            @Override
                                            public void onSuccess(
                                                    MyResponse response,
                                                    final String responseString) {
                                                MyJSONParse.asyncParse(
                                                        responseString,
                                                        AuthenticatedUser.class,
                                                        new MyAdvancedJSONParseCallback() {
                                                            @Override
                                                            public void onParseFinished(Object parsedObject) {
                                                                AuthenticatedUser authenticatedUser =
                                                                        (AuthenticatedUser) parsedObject;
                                                                // The new account's user is stored before
                                                                // _proceedWithLogin, so no anonymous login follows.
                                                                LoginModel.updateCurrentAuthenticatedUser(
                                                                        authenticatedUser,
                                                                        (BaseApplication) getApplication());
                                                                _proceedWithLogin();
                                                            }

                                                            @Override
                                                            public void onParseFailed(Exception failureException) {
                                                                MyLog.quickLog(
                                                                        "Failed with exception: "
                                                                                + failureException.toString());
                                                                Gson gson = new Gson();
                                                                // When the response is not a user, it is read as a
                                                                // JSON string and shown under the code field as the
                                                                // server's explanation.
                                                                String helperText =
                                                                        gson.fromJson(responseString, String.class);
                                                                met_code_cfpv.setHelperText(helperText);

                                                                // The lock is cleared here and the button, resend
                                                                // and code field are restored, as in the network
                                                                // failure path.
                                                                FRAME_LOCK = false;
                                                                // Re-enable the continue button
                                                                _setFabButtonEnabledPvf(true);
                                                                // Re-enable resend code button
                                                                rl_tv_resend_code_button_container_cfpv.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                    _requestPhoneVerificationCode();
                                                                }});
                                                                met_code_cfpv.setEnabled(true);
                                                                // Grow the button back
                                                                Animation growFromCenterAnimation =
                                                                        ah.setAnimationResouce(R.anim.anim_grow_from_center)
                                                                                .setAnimationInterpolator(new MaterialInterpolator())
                                                                                .getAnimation();
                                                                growFromCenterAnimation.setAnimationListener(
                                                                        new Animation.AnimationListener() {
                                                                            @Override
                                                                            public void onAnimationStart(Animation animation) {
                                                                                fab_continue_cfpv.setVisibility(View.VISIBLE);
                                                                            }

                                                                            @Override
                                                                            public void onAnimationEnd(Animation animation) {
                                                                            }

                                                                            @Override
                                                                            public void onAnimationRepeat(Animation animation) {
                                                                            }
                                                                        });
                                                                shrinkToCenterAnimation.cancel(); // Doing this to prevent fabButton from being deactivated by shrinking
                                                                fab_continue_cfpv.startAnimation(growFromCenterAnimation);
                                                            }
                                                        });
                                            }
                                        });
                    }
                });

        // Set the correct starting frame
        if (TYPE_LOGIN == TYPE_LOGIN_SPLASH) {
            // The starting frame is chosen last, after every listener is attached. The splash type
            // starts on splash 2.
            _setFrame(KEY_FRAME_SPLASH_2);
        }
        else if (TYPE_LOGIN == TYPE_LOGIN_MCCOMBS_SSO || TYPE_LOGIN == TYPE_LOGIN_NO_REGISTRATION) {
            // TYPE_LOGIN_MCCOMBS_SSO and no-registration also start on splash 2; what differs is
            // what its button does.
            _setFrame(KEY_FRAME_SPLASH_2);
        }
        else if (TYPE_LOGIN == TYPE_LOGIN_SSO) {
            // The SSO type starts on splash 5.
            _setFrame(KEY_FRAME_SPLASH_5);
        }
        else {
            // Type 1, and any value not named above, starts with the username step. The skip type
            // never gets here because it returns earlier.
            _setFrame(KEY_FRAME_REGISTER_1);
        }
    }

    /**
     * Switches to a frame index. It does nothing while FRAME_LOCK is set or when that frame is
     * already current. With a frame already shown, it fades that frame out and only then shows and
     * fades in the new one. Without one, it fades the new frame straight in. It also resets fields
     * that depend on the frame and records the new index.
     */
    private void _setFrame(int frame) {
        // If the frame is locked, don't proceed
        if (FRAME_LOCK) return;

        // If the frame is already set to the frame sought to be set, don't do anything
        if (KEY_FRAME_CURRENT == frame) return;

        MyAnimationHelper ah = new MyAnimationHelper(this);

        // The entries are in the same order as the KEY_FRAME_* constants, so frameViews[frame] is
        // the layout for that constant.
        final View[] frameViews = {rl_frame_register_1,
                rl_frame_register_2,
                rl_frame_login,
                rl_frame_splash,
                rl_frame_phone_verification,
                rl_frame_splash_2,
                rl_frame_splash_5};

        // An index of 7 or more only shows a toast and leaves the current frame as it is.
        if (frameViews.length <= frame) {
            MyLog.quickToast("Attempted to open out of bounds frame: " + Integer.toString(frame));
            return;
        }

        final View frameViewToSet = frameViews[frame];

        Animation fadeInAnimation;
        fadeInAnimation =
                ah.setAnimationResouce(R.anim.anim_fade_in)
                        .setAnimationInterpolator(new MaterialInterpolator())
                        .getAnimation();

        Animation fadeOutAnimation = null;
        View frameViewToUnset = null;
        // A value of -1 means nothing is shown yet, so there is no frame to fade out.
        if (KEY_FRAME_CURRENT != -1) {
            frameViewToUnset = frameViews[KEY_FRAME_CURRENT];
            frameViewToUnset = frameViews[KEY_FRAME_CURRENT];
            final View frameViewToUnsetFinal = frameViewToUnset;
            fadeOutAnimation =
                    ah.setAnimationResouce(R.anim.anim_fade_out)
                            .setAnimationInterpolator(new MaterialInterpolator())
                            .getAnimation();
            final Animation fadeInAnimationFinalReference = fadeInAnimation;
            fadeOutAnimation.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The new frame becomes visible only when the old one's fade-out ends,
                            // so the two frames are never on screen together.
                            frameViewToUnsetFinal.setVisibility(View.GONE);
                            frameViewToSet.setVisibility(View.VISIBLE);
                            frameViewToSet.startAnimation(fadeInAnimationFinalReference);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
        }

        // Play the animation if possible
        if (fadeOutAnimation != null && frameViewToUnset != null) {
            frameViewToUnset.startAnimation(fadeOutAnimation);
        } else {
            // With no old frame, the new one is shown at once and faded in.
            frameViewToSet.setVisibility(View.VISIBLE);
            frameViewToSet.startAnimation(fadeInAnimation);
        }

        // Load any frame dependent settings
        if (frame == KEY_FRAME_REGISTER_1) {
            // The register 1 button may have been left hidden by its shrink animation, so it is
            // made visible again on each entry.
            fab_continue_cf1.setVisibility(View.VISIBLE); // Just in case it was set to gone
        } else if (frame == KEY_FRAME_REGISTER_2) {
            // Entering register 2 copies the username and clears the password, confirmation and
            // phone fields. Each setText("") fires that field's watcher, and the setHelperText("")
            // after it clears the message the watcher wrote.
            tv_username_cfr2.setText(met_username_cfr1.getText().toString());
            met_confirm_password_cfr2.setText("");
            met_confirm_password_cfr2.setHelperText("");
            met_password_cfr2.setText("");
            met_password_cfr2.setHelperText("");
            met_confirm_password_cfr2.setText("");
            met_confirm_password_cfr2.setHelperText("");
            met_phone_number_cfr2.setText("");
            met_phone_number_cfr2.setHelperText("");
            // The button is turned off after the fields are cleared, so the frame starts inactive
            // whatever the watchers decided.
            _setFabButtonEnabledRf2(false);
            fab_continue_cfr2.setVisibility(View.VISIBLE);
        } else if (frame == KEY_FRAME_PHONE_NUMBER_VERIFICATION) {
            // The verification frame shows finalPhoneNumber in E.164 form and starts with an empty
            // code and an inactive button.
            tv_phone_number_cfpv.setText(finalPhoneNumber);
            met_code_cfpv.setText("");
            met_code_cfpv.setHelperText("");
            _setFabButtonEnabledPvf(false);
        }

        // Set the currently set frame to the frame that was set
        KEY_FRAME_CURRENT = frame;
    }

    /**
     * Recolours all three states of a button from one base colour: normal uses it directly, the
     * ripple uses getLighterColor with 50f, and pressed uses it with -5f.
     */
    private void setFabButtonColor(FloatingActionButton fabButton, int baseColor) {
        fabButton.setColorNormal(baseColor);
        fabButton.setColorRipple(MyMiscUtil.getLighterColor(baseColor, 50f));
        fabButton.setColorPressed(MyMiscUtil.getLighterColor(baseColor, -5f));
    }

    /**
     * Returns true as soon as a stored user auth is found, before the reload finishes, so
     * initCommunity stops wiring frames and stays on the splash. The reload then refreshes the
     * user and continues to _proceedWithLogin. Returns false when no auth is stored.
     */
    private Boolean _redirectIfLoggedIn() {
        // If the user is logged in, reload their details and continue with the login
        if (MyMemory.getUserAuth() != null) {
            // Reload the user with the needed details
            ArrayList<String> includedDetails = new ArrayList<>();
            // These four detail keys are asked for so that the refreshed user carries its full
            // profile and settings, which _proceedToNextActivity reads.
            includedDetails.add("pulse_data");
            includedDetails.add("full_profile");
            includedDetails.add("subtitle");
            includedDetails.add("settings");

            // The core id comes from the stored authenticated user, so a stored user auth is
            // expected to come with a stored authenticated user.
            CoreObjectModel.getCoreObjectWithDetails(
                    MyMemory.getAuthenticatedUser().getUser().getCoreId(),
                    includedDetails,
                    new MyRequestCallback() {
                        @Override
                        public void onFailure(final MyResponse response, IOException e) {
                            // A failed reload only shows the restart toast. The splash stays and
                            // nothing moves on.
                            MyLog.quickToast(
                                    CurrentCommunityModel.getConfigValue(
                                            R.string.core_cosmetic_palette_text_request_failed_generic_reason_please_restart));
                        }

                        @Override
                        public void onSuccess(final MyResponse response, final String responseString) {
                            MyJSONParse.asyncParse(
                                    responseString,
                                    User.class,
                                    new MyAdvancedJSONParseCallback() {
                                        @Override
                                        public void onParseFinished(Object parsedObject) {
                                            User user = (User) parsedObject;

                                            // Update the authenticated user
                                            AuthenticatedUser authenticatedUser =
                                                    MyMemory.getAuthenticatedUser();
                                            // The refreshed user replaces the user inside the
                                            // stored authenticated user, and the updated object is
                                            // written back through LoginModel.
                                            authenticatedUser.setUser(user);

                                            LoginModel.updateCurrentAuthenticatedUser(
                                                    authenticatedUser, (BaseApplication) getApplication());

                                            // The splash subheader shows the loading-complete text
                                            // before the spinner stops.
                                            tv_subheader_cfs.setText(
                                                    CurrentCommunityModel.getConfigValue(
                                                            R.string
                                                                    .core_cosmetic_login_screen_splash_text_loading_complete));

                                            // Stop the loading bar
                                            ((CircularProgressDrawable) cpb_loading_cfs.getIndeterminateDrawable()).progressiveStop(
                                                    new CircularProgressDrawable.OnEndListener() {
                                                        @Override
                                                        public void onEnd(CircularProgressDrawable drawable) {
                                                            // Moving on waits for progressiveStop's end
                                                            // callback, so the spinner finishes its stop
                                                            // animation before the next screen opens.
                                                            _proceedWithLogin();
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onParseFailed(Exception failureException) {
                                            // A parse failure is logged and shown as the restart
                                            // toast, leaving the splash on screen.
                                            MyLog.quickLog("Exception parsing user: " + failureException.toString());
                                            MyLog.quickToast(
                                                    CurrentCommunityModel.getConfigValue(
                                                            R.string
                                                                    .core_cosmetic_palette_text_request_failed_generic_reason_please_restart)
                                            );
                                        }
                                    });
                        }
                    });

            // Return true to indicate that the activity is being redirected
            return true;
        }
        return false;
    }

    /**
     * Stores MyDummyContent's community in MyMemory as the current community.
     */
    private void _setDummyCommunity() {
        Community dummyCommunity = MyDummyContent.getDummyCommunity();
        MyMemory.setCommunity(dummyCommunity);
    }

    /**
     * Creates a device id only when none is stored; an existing id is never replaced.
     */
    private void _firstTimeInit() {
        if (MyMemory.getDeviceId().isEmpty()) {
            MyMemory.setDeviceId(_getDeviceId());
        }
    }

    /**
     * UUID.randomUUID returns a random version 4 UUID, so each new device id is a 36-character
     * string.
     */
    private String _getDeviceId() {
        return UUID.randomUUID().toString();
    }

    /**
     * On register 2 and login, back returns to the starting frame for the login type. On any other
     * frame it asks whether to close the app. Config text overrides the default title, message and
     * button labels.
     */
    @Override
    public void onBackPressed() {
        if (KEY_FRAME_CURRENT != KEY_FRAME_REGISTER_2 &&
                KEY_FRAME_CURRENT != KEY_FRAME_LOGIN) {
            // Show a dialog to confirm whether the user wants to leave the app. If yes, close the app.
            new MaterialDialog.Builder(LoginActivity.this)
                    .title(
                            CurrentCommunityModel.getConfigValue(
                                    R.string.core_cosmetic_login_exit_dialog_text_title,
                                    "Close App"))
                    .content(
                            CurrentCommunityModel.getConfigValue(
                                    R.string.core_cosmetic_login_exit_dialog_text_description,
                                    "Are you sure you want to close the app?"))
                    .positiveText(
                            CurrentCommunityModel.getConfigValue(
                                    R.string.core_cosmetic_login_exit_dialog_text_positive, "Yes"))
                    .negativeText(
                            CurrentCommunityModel.getConfigValue(
                                    R.string.core_cosmetic_login_exit_dialog_text_negative, "No"))
                    .onPositive(
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(
                                        MaterialDialog dialog, DialogAction which) {
                                    // finish ends this activity, and System.exit(0) then ends the
                                    // whole process.
                                    finish();
                                    System.exit(0);
                                }
                            })
                    .show();
        } else {
            // No-registration and splash types go back to splash 2 and SSO goes back to splash 5.
            // Any other type, including TYPE_LOGIN_MCCOMBS_SSO, goes back to register 1.
            if (TYPE_LOGIN == TYPE_LOGIN_NO_REGISTRATION || TYPE_LOGIN == TYPE_LOGIN_SPLASH) {
                _setFrame(KEY_FRAME_SPLASH_2);
            } else if (TYPE_LOGIN == TYPE_LOGIN_SSO) {
                _setFrame(KEY_FRAME_SPLASH_5);
            } else {
                _setFrame(KEY_FRAME_REGISTER_1);
            }
        }
    }

    private int _getNegativeInputFeedbackIcon() {
        return 0;
    }

    private Drawable _getPositiveInputFeedbackIcon() {
            // The positive icon is the white check drawable, loaded from resources on each call.
            return getResources().getDrawable(R.drawable.ic_check_white_24dp);
    }


    /**
     * Guarantees there is an authenticated user before moving on, requesting an anonymous one for
     * the community when none is stored. A failed request unlocks the frames and gives the splash 2
     * button back.
     */
    private void _proceedWithLogin() {
        // An anonymous user is requested only when none is stored; otherwise the flow moves on at
        // once.
        if (MyMemory.getAuthenticatedUser() == null) {
            // Get an anonymous user and set to MyMemory

            MyRequestHelper requestHelper = new MyRequestHelper();
            Map<String, String> postPairs = new HashMap<>();
            // The anonymous user is requested for the current community id.
            postPairs.put("communityId", Integer.toString(MyMemory._getCommunityId()));
            requestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.LOGIN_ANONYMOUS_USER)).setPostPairs(postPairs)
                    .request(
                            new MyRequestCallback() {
                                @Override
                                public void onFailure(final MyResponse response, IOException e) {
                                    // A failure unlocks the frames, shows the generic toast and
                                    // brings back the splash 2 button that started this request.
                                    FRAME_LOCK = false;
                                    MyLog.quickToast(
                                            CurrentCommunityModel.getConfigValue(
                                                    R.string.core_cosmetic_palette_text_request_failed_generic_reason
                                            )
                                    );
                                    // clearAnimation stops the shrink before the button is made
                                    // visible, so the end listener that hides the button does not
                                    // win.
                                    fab_continue_cfs2.clearAnimation();
                                    fab_continue_cfs2.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onSuccess(final MyResponse response, final String responseString) {
                                    // The lock is cleared when the response arrives, before it is
                                    // parsed.
                                    FRAME_LOCK = false;
                                    MyJSONParse.asyncParse(
                                            responseString,
                                            AuthenticatedUser.class,
                                            new MyAdvancedJSONParseCallback() {
                                                @Override
                                                public void onParseFinished(Object parsedObject) {
                                                    AuthenticatedUser authenticatedUser =
                                                            (AuthenticatedUser) parsedObject;
                                                    LoginModel.updateCurrentAuthenticatedUser(
                                                            authenticatedUser,
                                                            (BaseApplication) getApplication());
                                                    // The anonymous user is stored before moving on,
                                                    // because _proceedToNextActivity reads it from
                                                    // MyMemory.
                                                    _proceedToNextActivity();
                                                }

                                                @Override
                                                public void onParseFailed(Exception failureException) {
                                                    // Handle any failures
                                                    MyLog.quickToast("Something went wrong.");
                                                }
                                            });
                                }
                            }
                    );
        }
        else {
            // Authenticated user exists, proceed to next activity
            _proceedToNextActivity();
        }
    }
    /**
     * Reads the stored authenticated user, so it must run after one has been stored. Incomplete
     * mandatory profile details send the user to the profile survey; otherwise HomeActivity opens.
     */
    private void _proceedToNextActivity() {
        AuthenticatedUser authenticatedUser = MyMemory.getAuthenticatedUser();
        ProfileSystem userProfileSystem = MyMemory.getProfileSystemForType("USER");
        ProfileObject userProfile = authenticatedUser.getUser().getCoreProfile();

        if (!ProfileModel.areAllMandatoryDetailsComplete(userProfileSystem, userProfile)) {
            Intent intent = new Intent(getApplicationContext(), ProfileSurveyActivity.class);
            // The survey gets the profile system and profile as JSON strings, plus the core id and
            // the after-login context.
            intent.putExtra("profileSystem", MyJSONWrite.writeAsString(userProfileSystem));
            intent.putExtra("profileObject", MyJSONWrite.writeAsString(userProfile));
            intent.putExtra("coreId", authenticatedUser.getUser().getCoreId());
            intent.putExtra("context", ProfileSurveyActivity.CONTEXT_AFTER_LOGIN);
            // Start in a new task, clearing all previous activities
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The new task and clear task flags remove this activity and any earlier ones from the
            // back stack when the survey opens.
            startActivity(intent);
        }
        else {
            HomeActivity.start(this);        }
    }

    /**
     * Asks the server for a verification code for finalPhoneNumber. While the request runs, the
     * button, the code field and resend are blocked and the frames are locked. Both callbacks
     * unlock and restore them. On success, the returned token is stored in clientVerificationToken
     * once its parse finishes.
     */
    private void _requestPhoneVerificationCode() {
        _setFabButtonEnabledPvf(false);

        // Display a loading on the message text
        tv_message_cfpv.setText(
                CurrentCommunityModel.getConfigValue(
                        R.string.core_cosmetic_login_screen_phone_verification_text_requesting_code_loading));
        // The small spinner and the requesting text tell the user the request is running; both
        // callbacks hide the spinner and replace the text.
        cpb_loading_message_cfpv.setVisibility(View.VISIBLE);
        // Disable resend code button
        rl_tv_resend_code_button_container_cfpv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            MyLog.quickToast(
                    CurrentCommunityModel.getConfigValue(
                            R.string.core_cosmetic_login_screen_phone_verification_text_already_attempting_to_resend_code
                    )
            );
        }});

        // The code field is disabled and the frames are locked so that no code can be submitted
        // and no frame opened while the request runs.
        met_code_cfpv.setEnabled(false);
        FRAME_LOCK = true;

        // Make the request
        MyRequestHelper requestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();
        // Only the phone number is posted; the returned token links this request to the later
        // submission.
        postPairs.put("phoneNumber", finalPhoneNumber);
        requestHelper
                .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.REQUEST_VERIFICATION_CODE))
                .setPostPairs(postPairs)
                .request(
                        new MyRequestCallback() {
                            @Override
                            public void onFailure(final MyResponse response, IOException e) {
                                // On failure the message text becomes the generic failure text and
                                // resend is restored.
                                FRAME_LOCK = false;
                                MyLog.quickToast(
                                        CurrentCommunityModel.getConfigValue(
                                                R.string.core_cosmetic_palette_text_request_failed_generic_reason
                                        )
                                );

                                _setFabButtonEnabledPvf(false);
                                // Re-enable resend code button
                                rl_tv_resend_code_button_container_cfpv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    _requestPhoneVerificationCode();
                                }}
                                );

                                cpb_loading_message_cfpv.setVisibility(View.INVISIBLE);
                                tv_message_cfpv.setText(
                                        CurrentCommunityModel.getConfigValue(
                                                R.string.core_cosmetic_palette_text_request_failed_generic_reason
                                        )
                                );
                                met_code_cfpv.setEnabled(true);
                                // The button ends up matching the code already typed. For example,
                                // a code that meets the minimum length makes it clickable again.
                                _setFabButtonEnabledPvf(_areAllInputsValidPvf());
                            }

                            @Override
                            public void onSuccess(final MyResponse response, final String responseString) {
                                // On success the lock is cleared first, then resend, the message,
                                // the button and the code field are restored.
                                FRAME_LOCK = false;
                                // Re-enable resend code button
                                rl_tv_resend_code_button_container_cfpv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    _requestPhoneVerificationCode();
                                }});

                                cpb_loading_message_cfpv.setVisibility(View.INVISIBLE);
                                tv_message_cfpv.setText(
                                        CurrentCommunityModel.getConfigValue(
                                                R.string.core_cosmetic_login_screen_phone_verification_text_requesting_code_complete
                                        )
                                );
                                // The button is made clickable whatever code is typed; the code
                                // watcher changes that again on the next edit.
                                _setFabButtonEnabledPvf(true);

                                met_code_cfpv.setEnabled(true);

                                MyJSONParse.asyncParse(
                                        responseString,
                                        String.class,
                                        new MyJSONParseCallback() {
                                            @Override
                                            public void onParseFinished(Object parsedObject) {
                                                // The token is stored only when this parse finishes.
                                                // A code sent before then carries the previous value
                                                // of clientVerificationToken.
                                                clientVerificationToken = (String) parsedObject;
                                            }
                                        });
                            }
                        });
    }

    /**
     * Returns "success" when the code is at least the configured minimum length, otherwise the
     * configured too-short text. For example, with a minimum of 6, "1234" fails and "123456"
     * passes.
     */
    private String _isCodeValidPvf() {
        if (met_code_cfpv.getText().toString().length() <
                CurrentCommunityModel.getConfigValueAsInt(
                        R.string.core_cosmetic_login_screen_phone_verification_number_code_min_length
                )) {
            return CurrentCommunityModel.getConfigValue(
                    R.string.core_cosmetic_login_screen_phone_verification_text_code_too_short
            );
        }
        return "success";
    }

    /**
     * The code is the verification frame's only input, so the frame is valid exactly when the code
     * is.
     */
    private Boolean _areAllInputsValidPvf() {
        return _isCodeValidPvf().equals("success");
    }

    /**
     * Sets the verification button's colour and clickability together; the editor action checks
     * the same clickable state.
     */
    private void _setFabButtonEnabledPvf(Boolean enabled) {
        if (enabled) {
            setFabButtonColor(
                    fab_continue_cfpv,
                    CurrentCommunityModel.getConfigValueAsColor(
                            R.string.core_cosmetic_login_palette_color_fab_active));
            fab_continue_cfpv.setClickable(true);
        } else {
            setFabButtonColor(
                    fab_continue_cfpv,
                    CurrentCommunityModel.getConfigValueAsColor(
                            R.string.core_cosmetic_login_palette_color_fab_inactive));
            fab_continue_cfpv.setClickable(false);
        }
    }


    /**
     * Joins the dial code text and the typed number and returns its E.164 form when libphonenumber
     * says it is valid. For example, "+1" and "202 555 0143" give "+12025550143" if that number
     * validates. A parse exception returns "Invalid number", and a number that parses but is not
     * valid returns the configured invalid text.
     */
    private String _getStandardizedPhoneNumberString() {
        String text = tv_phone_number_country_code_cfr2.getText() + met_phone_number_cfr2.getText().toString();

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // A null default region is enough because the text starts with the dial code's plus
            // sign.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(text, null);
            boolean isValid = phoneUtil.isValidNumber(phoneNumber);
            if (isValid) {
                return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            }
        } catch (NumberParseException e) {
            return "Invalid number";
        }
        return CurrentCommunityModel.getConfigValue(
                R.string.core_cosmetic_login_screen_register_2_text_phone_number_invalid);
    }

    /**
     * Uses the same join and check as _getStandardizedPhoneNumberString, but returns "success"
     * instead of the formatted number. Both a parse exception and an invalid number return the
     * configured please-enter text.
     */
    private String _isPhoneNumberValidRf2() {
        String text = tv_phone_number_country_code_cfr2.getText() + met_phone_number_cfr2.getText().toString();

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(text, null);
            boolean isValid = phoneUtil.isValidNumber(phoneNumber);
            if (isValid) {
                return "success";
            }
        } catch (NumberParseException e) {
            // Falls through to the invalid message
        }
        return CurrentCommunityModel.getConfigValue(
                R.string.core_cosmetic_login_screen_register_2_text_please_enter_valid_phone_number);
    }

    /**
     * Returns "success" when the password length is within the configured bounds. Otherwise it
     * returns the too-short text, which is checked first, or the too-long text.
     */
    private String _isPasswordValidRf2() {
        if (met_password_cfr2.getText().toString().length() <
                CurrentCommunityModel.getConfigValueAsInt(
                        R.string.core_cosmetic_login_screen_register_2_number_password_min_length
                )) {
            return CurrentCommunityModel.getConfigValue(
                    R.string.core_cosmetic_login_screen_register_2_text_password_too_short);
        } else if (met_password_cfr2.getText().toString().length() >
                CurrentCommunityModel.getConfigValueAsInt(
                        R.string.core_cosmetic_login_screen_register_2_number_password_max_length
                )) {
            return CurrentCommunityModel.getConfigValue(
                    R.string.core_cosmetic_login_screen_register_2_text_password_too_long);
        }
        return "success";
    }


    /**
     * Checks the password first, so a valid confirmation needs a valid password and exactly
     * matching text. For example, password "secret1" with confirmation "secret2" returns the
     * do-not-match text.
     */
    private String _isConfirmPasswordValidRf2() {

        if (!_isPasswordValidRf2().equals("success")) {
            return CurrentCommunityModel.getConfigValue(
                    R.string.core_cosmetic_login_screen_register_2_text_valid_password_must_be_set_first);
        } else if (!met_password_cfr2.getText().toString().equals(met_confirm_password_cfr2.getText().toString())) {
            return CurrentCommunityModel.getConfigValue(
                    R.string.core_cosmetic_login_screen_register_2_text_passwords_do_not_match);
        }
        return "success";
    }

    /**
     * When config says terms exist, the checkbox state decides; otherwise this returns true.
     */
    private Boolean _areTermsAccepted() {
        if (CurrentCommunityModel.getConfigValueAsBoolean(
                R.string.core_cosmetic_login_screen_register_2_boolean_terms_exist)) {
            return cb_accept_terms_label_cfr2.isChecked();
        }
        return true;
    }

    /**
     * The && checks stop at the first failure. For example, an invalid phone number returns false
     * without checking the passwords or the terms.
     */
    private Boolean _areAllInputsValidRf2() {
        return _isPhoneNumberValidRf2().equals("success") &&
                _isPasswordValidRf2().equals("success") &&
                _isConfirmPasswordValidRf2().equals("success") &&
                _areTermsAccepted();
    }

    /**
     * Sets the register 2 button's colour and clickability together, so the editor action on the
     * confirmation sees the same state the user does.
     */
    private void _setFabButtonEnabledRf2(Boolean enabled) {
        if (enabled) {
            setFabButtonColor(
                    fab_continue_cfr2,
                    CurrentCommunityModel.getConfigValueAsColor(
                            R.string.core_cosmetic_login_palette_color_fab_active));
            fab_continue_cfr2.setClickable(true);
        } else {
            setFabButtonColor(
                    fab_continue_cfr2,
                    CurrentCommunityModel.getConfigValueAsColor(
                            R.string.core_cosmetic_login_palette_color_fab_inactive));
            fab_continue_cfr2.setClickable(false);
        }
    }

    /**
     * Any non-blank username passes; the text is not trimmed, so a single space counts.
     */
    private String _isUsernameValidLf() {
        if (met_username_cfl.getText().toString().length() < 1) {
            return CurrentCommunityModel.getConfigValue(
                    R.string.core_cosmetic_login_screen_login_text_blank_username);
        }
        return "success";
    }

    /**
     * Any password of one or more characters passes on the login frame; length bounds apply only
     * to registration.
     */
    private String _isPasswordValidLf() {
        if (met_password_cfl.getText().toString().length() < 1) {
            return CurrentCommunityModel.getConfigValue(
                    R.string.core_cosmetic_login_screen_login_text_blank_password);
        }
        return "success";
    }

    /**
     * The login button turns on only when both fields pass.
     */
    private Boolean _areAllInputsValidLf() {
        return _isUsernameValidLf().equals("success") && _isPasswordValidLf().equals("success");
    }

    /**
     * Sets the login button's colour and clickability together, so the password editor action sees
     * the same state.
     */
    private void _setFabButtonEnabledLf(Boolean enabled) {
        if (enabled) {
            setFabButtonColor(
                    fab_continue_cfl,
                    CurrentCommunityModel.getConfigValueAsColor(
                            R.string.core_cosmetic_login_palette_color_fab_active));
            fab_continue_cfl.setClickable(true);
        } else {
            setFabButtonColor(
                    fab_continue_cfl,
                    CurrentCommunityModel.getConfigValueAsColor(
                            R.string.core_cosmetic_login_palette_color_fab_inactive));
            fab_continue_cfl.setClickable(false);
        }
    }




    private void initCommunityContainer() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result that carries SSOActivity's request code and RESULT_OK is handled; other
        // results go no further than super.
        if (requestCode == SSOActivity.KEY_SSO_ACTIVITY_RESULT && resultCode == Activity.RESULT_OK) {
            // The authenticated user arrives from SSOActivity as a JSON string extra named
            // authenticatedUserString.
            String authenticatedUserString = data.getStringExtra("authenticatedUserString");
            MyJSONParse.asyncParse(authenticatedUserString, AuthenticatedUser.class, new MyAdvancedJSONParseCallback() {
                @Override
                public void onParseFinished(Object parsedObject) {
                    // The SSO user is stored before _proceedWithLogin, so no anonymous login
                    // request follows.
                    LoginModel.updateCurrentAuthenticatedUser(
                            (AuthenticatedUser) parsedObject,
                            (BaseApplication) getApplication()
                    );
                    _proceedWithLogin();
                }

                @Override
                public void onParseFailed(Exception failureException) {
                // A parse failure is only logged, and the screen stays on whatever frame was
                // showing.
                MyLog.quickLog("Something went wrong logging in.");
            }});
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (onResumeHasBeenCalled) {
            // init runs again only on a later resume while a splash frame is showing, so the
            // community and modules are reloaded from there. Inside init, _setFrame for the splash
            // that is already current does nothing.
            if (KEY_FRAME_CURRENT == KEY_FRAME_SPLASH || KEY_FRAME_CURRENT == KEY_FRAME_SPLASH_2) {
                init();
            }
        }

        // Set after the check, so the resume that follows onCreate never reruns init.
        this.onResumeHasBeenCalled = true;
    }
}
