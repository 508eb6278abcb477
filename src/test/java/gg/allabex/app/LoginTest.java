/*
 * Drives LoginActivity in Robolectric against the server held in the server field on port 18765,
 * one test per sign-in path and then the validation and error paths. Each test calls login, which
 * can first set the community's splash type on the server, stores community id 1 in the
 * "my_memory" preferences and builds the activity. The test then waits for a frame to show, types
 * into fields and clicks buttons. At the end it checks what MyMemory holds and which screen the
 * next started intent names. authenticatedUserJson posts credentials straight to the server to get
 * the same user JSON the app receives, so tests can compare against it.
 */
package gg.allabex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import org.robolectric.shadows.ShadowWebView;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.custom.SSOActivity;
import gg.allabex.app.main.login.LoginActivity;
import gg.allabex.app.model.LoginModel;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-14: the login screen against the stand-in's community (id 1, login type 2 in data.json). */
public class LoginTest extends AppTest {

    /**
     * Kept so a test can drive the lifecycle after setup, as splashThenStartFrame does when it
     * returns from the article.
     */
    private ActivityController<LoginActivity> controller;

    // The stand-in's community, as the community picker stores it; CurrentCommunityModel reads it.
    private LoginActivity login(String loginType) {
        // A null type leaves the server's splash type as it is; otherwise the value is set before
        // the activity is built.
        if (loginType != null) {
            server.setCommunityConfigValue("core_config_splash_type", loginType);
        }
        // commit() writes synchronously, unlike apply(), so the community id is in place before
        // the activity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_memory", Context.MODE_PRIVATE)
                .edit().putInt("selected_community_id", 1).commit();
        // As PortalActivity starts it.
        controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
        // Robolectric's setup() has already run create, start, postCreate, resume and visible, so
        // the returned activity is on screen.
        return controller.get();
    }

    private static boolean shown(Activity a, int id) {
        // isShown is true only when the view and every ancestor are VISIBLE, so a visible view
        // inside a hidden frame counts as not shown.
        return a.findViewById(id).isShown();
    }

    private static void waitForFrame(Activity a, int frameId) throws InterruptedException {
        // The frame showing is the first sign that the screen switched; settle runs afterwards so
        // assertions read the frame only after the switch.
        waitFor(() -> shown(a, frameId));
        settle();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) throws InterruptedException {
        // performClick returns true only when a click listener ran, so clicking a view that has
        // none fails here instead of passing silently.
        assertTrue(a.findViewById(id).performClick());
        settle();
    }

    private static String screen(Intent intent) {
        // The greedy ".*\\." removes everything up to the last dot, so ".main.HomeActivity"
        // becomes "HomeActivity"; a null intent gives null, which lets tests assert that nothing
        // started.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    // An AuthenticatedUser as the stand-in answers it (what the sign-in services hand back).
    private static String authenticatedUserJson(String username, String password) throws Exception {
        // Talks to the server directly, outside the app, on the same port the app uses.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:18765/api/login_user").openConnection();
        // With output enabled, HttpURLConnection sends the body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The form is joined without URL encoding, so usernames and passwords passed here must
            // not contain '&', '=' or other reserved characters.
            out.write(("communityId=1&username=" + username + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an error status, so a rejected login fails the
        // calling test instead of returning JSON.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    //**ONE TEST PER JOB**************************************************************************

    @Test
    public void splashThenStartFrame() throws Exception {
        LoginActivity a;
        // While this block holds the server's monitor the server does not answer, so the splash
        // text is read before the community loads.
        synchronized (server) { // the stand-in answers only after the splash was seen
            a = login(null);
            assertTrue(shown(a, R.id.rl_frame_splash));
            assertEquals("Welcome\nLoading your community...\n", texts(a));
        }

        // The second start frame appearing means loading finished, so community 1 and its modules
        // are now in MyMemory.
        waitForFrame(a, R.id.rl_frame_splash_2);
        assertFalse(shown(a, R.id.rl_frame_splash));
        assertEquals("Launch Community\nEverything about the event in one place\nHave an account?\nLog in\n", texts(a));
        assertEquals(1, MyMemory.getCommunity().getId());
        assertFalse(MyMemory.getCommunityModules().isEmpty());
        // First run: the onboarding article opens over the start frame.
        assertEquals("ArticleActivity", screen(nextStarted()));

        // Back from the article: the screen loads again and returns to the start frame.
        controller.pause().stop().restart().start().resume();
        // After the restart the same start frame returns and no second article starts, so the
        // onboarding article opens only on the first run.
        waitForFrame(a, R.id.rl_frame_splash_2);
        assertEquals("Launch Community\nEverything about the event in one place\nHave an account?\nLog in\n", texts(a));
        assertNull(nextStarted());
    }

    @Test
    public void continueWithoutAccount() throws Exception {
        LoginActivity a = login(null);
        waitForFrame(a, R.id.rl_frame_splash_2);
        // Without the server the button comes back with a message, and works again once it is.
        server.stop();
        // With the server stopped, the anonymous sign-in fails; the toast and the button showing
        // again prove the failure was handled and the button can be pressed once more.
        click(a, R.id.fab_continue_cfs2);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(shown(a, R.id.fab_continue_cfs2));
        // A new server is started on the app's port and put back in the field, so later steps use
        // it.
        server = StubServer.start(18765);
        click(a, R.id.fab_continue_cfs2);
        waitFor(() -> MyMemory.getAuthenticatedUser() != null);
        settle();

        // A new anonymous user, whose name is still empty, goes to the profile survey.
        AuthenticatedUser user = MyMemory.getAuthenticatedUser();
        assertTrue(user.getUser().getCoreId() >= 1000);
        Intent survey = nextStarted();
        assertEquals("ProfileSurveyActivity", screen(survey));
        // Both extras are read with a default of 0, so a missing extra fails these checks instead
        // of matching by accident.
        assertEquals(user.getUser().getCoreId(), survey.getIntExtra("coreId", 0));
        assertEquals(2, survey.getIntExtra("context", 0));
    }

    @Test
    public void logInWithUsernameAndPassword() throws Exception {
        LoginActivity a = login(null);
        waitForFrame(a, R.id.rl_frame_splash_2);
        click(a, R.id.rl_tv_login_button_container_cfs2);
        waitForFrame(a, R.id.rl_frame_login);
        assertFalse(a.findViewById(R.id.fab_continue_cfl).isClickable());

        type(a, R.id.met_username_cfl, "alice");
        type(a, R.id.met_password_cfl, "password1");
        click(a, R.id.fab_continue_cfl);
        waitFor(() -> MyMemory.getAuthenticatedUser() != null);
        settle();

        // The stored user-auth value is the one the server issued for that account.
        assertEquals("auth-alice", MyMemory.getUserAuth());
        // Alice's mandatory details are filled in: Home.
        assertEquals("HomeActivity", screen(nextStarted()));
    }

    @Test
    public void registerNewUser() throws Exception {
        // With splash type "1" the screen opens on the first registration frame instead of the
        // start frame.
        LoginActivity a = login("1");
        waitForFrame(a, R.id.rl_frame_register_1);
        type(a, R.id.met_username_cfr1, "dave_99");
        click(a, R.id.fab_continue_cfr1);
        waitForFrame(a, R.id.rl_frame_register_2);
        assertEquals("dave_99", ((TextView) a.findViewById(R.id.tv_username_cfr2)).getText().toString());
        assertEquals("+1", ((TextView) a.findViewById(R.id.tv_phone_number_country_code_cfr2)).getText().toString());

        type(a, R.id.met_phone_number_cfr2, "5125550199");
        type(a, R.id.met_password_cfr2, "secret1");
        type(a, R.id.met_confirm_password_cfr2, "secret1");
        // With every field filled but the terms box unticked, the continue button is not
        // clickable; ticking the box lets the step go on.
        assertFalse(a.findViewById(R.id.fab_continue_cfr2).isClickable());
        click(a, R.id.cb_accept_terms_label_cfr2);
        click(a, R.id.fab_continue_cfr2);
        waitForFrame(a, R.id.rl_frame_phone_verification);
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_message_cfpv)).getText().toString().equals("We sent you a code by SMS"));
        // The verification frame shows the country code and the typed digits joined with no space.
        assertEquals("+15125550199", ((TextView) a.findViewById(R.id.tv_phone_number_cfpv)).getText().toString());

        // The code is read back from what the server recorded for that number, so the test never
        // has to guess it.
        type(a, R.id.met_code_cfpv, server.lastSmsCode("+15125550199"));
        click(a, R.id.fab_continue_cfpv);
        waitFor(() -> MyMemory.getAuthenticatedUser() != null);
        settle();

        // The new account is signed in; logging in again through the server directly and comparing
        // the two user-auth values shows the account was stored with the chosen password.
        assertEquals("ProfileSurveyActivity", screen(nextStarted()));
        // The account exists on the server: its username and password log in.
        assertEquals(MyMemory.getUserAuth(), MyJSONParse.syncParse(authenticatedUserJson("dave_99", "secret1"), AuthenticatedUser.class).getUserAuth());
    }

    @Test
    public void singleSignOn() throws Exception {
        LoginActivity a = login("6");
        waitForFrame(a, R.id.rl_frame_splash_5);
        click(a, R.id.fab_continue_cfs5);
        // The SSO screen is started for a result, so it comes from the for-result queue; its
        // request code must equal SSOActivity.KEY_SSO_ACTIVITY_RESULT for LoginActivity to match
        // the result later.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SSOActivity.KEY_SSO_ACTIVITY_RESULT, started.requestCode);
        Intent sso = started.intent;

        // The sign-in service: its start page, then its finish page, whose body is the user.
        SSOActivity ssoActivity = (SSOActivity) open(sso);
        WebView webView = ssoActivity.findViewById(R.id.wv_sso);
        ShadowWebView web = shadowOf(webView);
        assertEquals("https://sp.service.example/auth/login?idp_name=launch-idp&community_id=1", web.getLastLoadedUrl());
        // The test plays the WebView's part: it reports the finish page as loaded, and SSOActivity
        // then evaluates JavaScript, whose callback the test answers itself.
        web.getWebViewClient().onPageFinished(webView, "https://sp.service.example/auth/status");
        String json = authenticatedUserJson("bob", "password2");
        // evaluateJavascript returns its result as a JSON value, so the body is encoded once more
        // with Gson into a quoted, escaped string, as a page would return it.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new com.google.gson.Gson().toJson(json));
        assertTrue(ssoActivity.isFinishing());

        // Robolectric does not pass results between activities, so the SSO screen's result code
        // and intent are handed to LoginActivity by hand.
        shadowOf(a).receiveResult(sso, shadowOf(ssoActivity).getResultCode(), shadowOf(ssoActivity).getResultIntent());
        waitFor(() -> MyMemory.getAuthenticatedUser() != null);
        settle();
        assertEquals("auth-bob", MyMemory.getUserAuth());
        assertEquals("HomeActivity", screen(nextStarted()));
    }

    @Test
    public void recoveryLinkAndBack() throws Exception {
        LoginActivity a = login(null);
        waitForFrame(a, R.id.rl_frame_splash_2);
        click(a, R.id.rl_tv_login_button_container_cfs2);
        waitForFrame(a, R.id.rl_frame_login);
        click(a, R.id.rl_tv_recover_button_container_cfl);
        Intent recover = nextStarted();
        // The recovery link leaves the app as an ACTION_VIEW intent for the server's /recover
        // page.
        assertEquals(Intent.ACTION_VIEW, recover.getAction());
        assertEquals("http://localhost:18765/recover", recover.getDataString());

        // Back from the login frame returns to the start frame; from there it asks to close.
        a.onBackPressed();
        waitForFrame(a, R.id.rl_frame_splash_2);
        a.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave?\nDo you want to close the app?\nStay\nClose\n", texts(dialog.getWindow().getDecorView()));
        // Back on the start frame opens a dialog instead of finishing; its negative action
        // dismisses it and keeps the activity running.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void storedUserGoesStraightOn() throws Exception {
        // Signed in on an earlier launch.
        LoginModel.updateCurrentAuthenticatedUser(
                MyJSONParse.syncParse(authenticatedUserJson("alice", "password1"), AuthenticatedUser.class),
                BaseApplication.getInstance());
        // The user is stored before the activity is built, so the screen finds it at startup and
        // goes on without showing any frame after the splash.
        LoginActivity a = login(null);
        // The splash spinner spins while the splash is on screen (Robolectric shows no window).
        ((CircularProgressDrawable) ((ProgressBar) a.findViewById(R.id.cpb_loading_cfs)).getIndeterminateDrawable()).start();
        waitFor(() -> "HomeActivity".equals(screen(nextStarted())));
        // The splash is still on screen when Home starts, with a welcome-back line in place of the
        // loading text.
        assertTrue(shown(a, R.id.rl_frame_splash));
        assertEquals("Welcome\nWelcome back!\n", texts(a));
        assertEquals("auth-alice", MyMemory.getUserAuth());
    }

    //**RULES AND ERROR PATHS*********************************************************************

    @Test
    public void loginRejectsWrongPasswordAndTakesPhoneNumbers() throws Exception {
        LoginActivity a = login("5");
        waitForFrame(a, R.id.rl_frame_splash_2);
        // No registration: the start frame's button leads to the login frame, which has no way back
        // to registration and no recovery link.
        assertFalse(shown(a, R.id.rl_tv_login_button_container_cfs2));
        click(a, R.id.fab_continue_cfs2);
        waitForFrame(a, R.id.rl_frame_login);
        assertFalse(shown(a, R.id.rl_tv_return_button_container_cfl));
        assertFalse(shown(a, R.id.rl_tv_recover_button_container_cfl));
        // This takes the intent started on the way here off the queue, so the later null check
        // sees only what the failed attempt starts.
        nextStarted();

        type(a, R.id.met_username_cfl, "alice");
        type(a, R.id.met_password_cfl, "password2");
        click(a, R.id.fab_continue_cfl);
        waitFor(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertNull(MyMemory.getAuthenticatedUser());
        assertNull(nextStarted());
        // After the rejection the fields are enabled again and the button shows, so the user can
        // retry in the same frame.
        assertTrue(a.findViewById(R.id.met_username_cfl).isEnabled());
        assertTrue(a.findViewById(R.id.met_password_cfl).isEnabled());
        assertTrue(shown(a, R.id.fab_continue_cfl));

        // All digits: sent as an E.164 number of the network's country.
        shadowOf(a.getSystemService(TelephonyManager.class)).setNetworkCountryIso("us");
        type(a, R.id.met_username_cfl, "5125550100");
        type(a, R.id.met_password_cfl, "password1");
        click(a, R.id.fab_continue_cfl);
        waitFor(() -> MyMemory.getAuthenticatedUser() != null);
        settle();
        // A username of digits only logs in the account registered with that number, here the same
        // account as the username login.
        assertEquals("auth-alice", MyMemory.getUserAuth());
        assertEquals("HomeActivity", screen(nextStarted()));
    }

    @Test
    public void registrationChecksEachStep() throws Exception {
        LoginActivity a = login("1");
        waitForFrame(a, R.id.rl_frame_register_1);
        MaterialEditText username = a.findViewById(R.id.met_username_cfr1);
        // Helper text updates while typing, without a click: two characters already give the
        // too-short message and keep the button unclickable.
        type(a, R.id.met_username_cfr1, "ab");
        assertEquals("Username is too short", username.getHelperText());
        assertFalse(a.findViewById(R.id.fab_continue_cfr1).isClickable());
        type(a, R.id.met_username_cfr1, "alice");
        click(a, R.id.fab_continue_cfr1);
        // The taken-name check needs the server, so the test waits for its helper text; the first
        // frame stays on screen.
        waitFor(() -> "That username is taken".equals(username.getHelperText()));
        settle();
        assertTrue(shown(a, R.id.rl_frame_register_1));
        assertTrue(shown(a, R.id.fab_continue_cfr1));

        type(a, R.id.met_username_cfr1, "erin");
        click(a, R.id.fab_continue_cfr1);
        waitForFrame(a, R.id.rl_frame_register_2);
        type(a, R.id.met_phone_number_cfr2, "5125550100");
        type(a, R.id.met_password_cfr2, "secret1");
        type(a, R.id.met_confirm_password_cfr2, "secret2");
        click(a, R.id.cb_accept_terms_label_cfr2);
        // The mismatch shows as helper text on the confirm field, and the button stays unclickable
        // until both passwords agree.
        assertEquals("Passwords do not match", ((MaterialEditText) a.findViewById(R.id.met_confirm_password_cfr2)).getHelperText());
        assertFalse(a.findViewById(R.id.fab_continue_cfr2).isClickable());
        type(a, R.id.met_confirm_password_cfr2, "secret1");
        // Alice's number is registered already.
        click(a, R.id.fab_continue_cfr2);
        // The server rejects a number that is already registered with a toast, and the second
        // frame stays on screen.
        waitFor(() -> "That phone number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertTrue(shown(a, R.id.rl_frame_register_2));

        type(a, R.id.met_phone_number_cfr2, "5125550177");
        click(a, R.id.fab_continue_cfr2);
        waitForFrame(a, R.id.rl_frame_phone_verification);
        waitFor(() -> server.lastSmsCode("+15125550177") != null);
        settle();
        // The wrong code is chosen against the one actually sent, so it always differs: "000000"
        // unless that was sent, otherwise "111111".
        String wrong = server.lastSmsCode("+15125550177").equals("000000") ? "111111" : "000000";
        type(a, R.id.met_code_cfpv, wrong);
        click(a, R.id.fab_continue_cfpv);
        MaterialEditText code = a.findViewById(R.id.met_code_cfpv);
        // A wrong code shows as helper text; no user is stored, and the field and button stay
        // usable for another try.
        waitFor(() -> "Wrong code".equals(code.getHelperText()));
        settle();
        assertNull(MyMemory.getAuthenticatedUser());
        assertTrue(code.isEnabled());
        assertTrue(a.findViewById(R.id.fab_continue_cfpv).isClickable());
    }

    @Test
    public void partnerSignOnAndSkipType() throws Exception {
        // Type "4" hides the login link, and the continue button starts an SSO screen whose start
        // and finish URLs travel as intent extras.
        LoginActivity a = login("4");
        waitForFrame(a, R.id.rl_frame_splash_2);
        assertFalse(shown(a, R.id.rl_tv_login_button_container_cfs2));
        click(a, R.id.fab_continue_cfs2);
        Intent sso = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("https://dev.app.example/other/community/partner/sso", sso.getStringExtra("startUrl"));
        assertEquals("https://dev.partner.service.example/user/app_sso", sso.getStringExtra("finishUrl"));

        // Skip: no frame, an anonymous user goes straight on.
        LoginActivity skip = login("3");
        // The second login call builds another activity with type "3" and replaces the controller
        // field; that screen stays on the splash and signs in anonymously by itself.
        waitFor(() -> MyMemory.getAuthenticatedUser() != null);
        settle();
        assertEquals("ProfileSurveyActivity", screen(nextStarted()));
        assertTrue(shown(skip, R.id.rl_frame_splash));
    }
}
