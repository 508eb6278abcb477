/*
 * Drives the profile survey activity under Robolectric the way a person would, then checks what
 * the test server stored and what the pages show. The static helpers share one rule: each acts on
 * the page fragment that page() finds at that moment. next() clicks that page's continue button
 * and waits until the page changes, the activity finishes or a toast appears, so a refused answer
 * leaves the test on the same page. Each test signs in (or logs in), opens the survey from a link
 * or an intent, steps through its pages, and then reads one core's values with stored().
 */
package gg.allabex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.home.HomeActivity;
import gg.allabex.app.main.login.LoginActivity;
import gg.allabex.app.main.profile.survey.ProfileSurveyActivity;
import gg.allabex.app.main.profile.survey.detail.ProfileSurveyDetailFileFragment;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;
import gg.allabex.app.util.internal.link.MyLinkHelper;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 29 and 30: the profile survey page by page, its submission, skip and the creation variant. */
public class ProfileSurveyTest extends AppTest {

    /** The survey page on screen. */
    static Fragment page(Activity survey) {
        // Both checks are needed because more than one page fragment can be added at once; the
        // page on screen is the resumed one whose visible hint is set, and the first such fragment
        // is returned.
        for (Fragment fragment : ((FragmentActivity) survey).getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.isResumed()) {
                return fragment;
            }
        }
        // Null when no page matches, for example once the survey has closed; callers chain
        // getView() on the result, so they would throw a NullPointerException then.
        return null;
    }

    static String pageName(Activity survey) {
        // The regex drops "ProfileSurvey", with an optional "Detail", and "Fragment":
        // ProfileSurveyDetailTextConfirmFragment gives "TextConfirm", and ProfileSurveyEndFragment
        // gives "End".
        return page(survey).getClass().getSimpleName().replaceAll("ProfileSurvey(Detail)?|Fragment", "");
    }

    /** Taps the page's continue (or done) button and lets the answer be checked. */
    static void next(Activity survey) throws InterruptedException {
        View root = page(survey).getView();
        // Only the first button that exists and is shown is clicked; if none is shown, the method
        // returns without clicking or waiting.
        for (int id : new int[]{R.id.rl_continue_button, R.id.fab_continue, R.id.fab_done}) {
            if (root.findViewById(id) != null && root.findViewById(id).isShown()) {
                // The toast count and the current page are saved before the click so the wait can
                // tell the three outcomes apart; a refused answer changes only the toast count.
                int toasts = ShadowToast.shownToastCount();
                Fragment before = page(survey);
                root.findViewById(id).performClick();
                // Until the next page shows, the survey closes or a toast tells why not.
                waitFor(() -> survey.isFinishing() || ShadowToast.shownToastCount() > toasts || page(survey) != before);
                return;
            }
        }
    }

    /**
     * Throws if the page has no view with this id or if that view is not an EditText.
     */
    static void type(Activity survey, int id, String text) {
        ((EditText) page(survey).getView().findViewById(id)).setText(text);
    }

    /** Taps the row or button that shows this text. */
    static void tap(View view, String text) {
        View found = find(view, text);
        // The matching view is often a label inside a clickable row, so the loop climbs to the
        // nearest ancestor that has a click listener; reaching the root without finding one fails
        // on the cast.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    /** Opens the page's date picker and picks the day (month from 0) as a person does. */
    static void pickDate(Activity survey, int year, int month, int day) {
        Fragment page = page(survey);
        page.getView().findViewById(R.id.rl_date_edit_container).performClick();
        // The click only schedules the dialog fragment; without running pending transactions,
        // findFragmentByTag would still return null.
        page.getChildFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) page.getChildFragmentManager().findFragmentByTag("Datepickerdialog");
        // Selecting a day only moves the picker; notifyOnDateListener then hands the date to the
        // page's listener, as the dialog's OK button does. Month 4 is May, as in
        // GregorianCalendar.
        picker.onDayOfMonthSelected(year, month, day);
        picker.notifyOnDateListener();
        picker.dismiss();
    }

    static void pickTime(Activity survey, int hour, int minute) {
        Fragment page = page(survey);
        page.getView().findViewById(R.id.rl_time_edit_container).performClick();
        page.getChildFragmentManager().executePendingTransactions();
        // The page shows its time dialog under the same "Datepickerdialog" tag as the date dialog,
        // and the radial layout is a private field, so it is read through ReflectionHelpers.
        TimePickerDialog picker = (TimePickerDialog) page.getChildFragmentManager().findFragmentByTag("Datepickerdialog");
        ((RadialPickerLayout) ReflectionHelpers.getField(picker, "mTimePicker")).setTime(new Timepoint(hour, minute));
        picker.notifyOnDateListener();
        picker.dismiss();
    }

    /**
     * cores is the array the server stored; the result is the matched core's "values" object,
     * keyed by detail id as a string, such as "104".
     */
    static JsonNode stored(JsonNode cores, int coreId) {
        for (JsonNode core : cores) {
            if (core.get("coreId").asInt() == coreId) {
                return core.get("values");
            }
        }
        throw new AssertionError("no core " + coreId);
    }

    static Activity openSurvey(String link) throws InterruptedException {
        // The link must start the survey activity; its intent is opened and settled so the first
        // page is showing before the caller acts.
        MyLinkHelper.goToLink(link);
        Activity survey = open(nextStarted());
        settle();
        return survey;
    }

    @Test
    public void surveyAsksEachDetailOnItsOwnPageAndItsAnswersComeBack() throws Exception {
        LinkTest.signIn("alice", "password1");
        // An empty entry among the options gets no row.
        for (ProfileDetail detail : MyMemory.getProfileSystemForType("USER").getProfileDetails()) {
            // This runs before the survey is opened so that the pages read the changed options;
            // the check for "\nS\nM\nL\nXL\n" further down shows that the empty entry between M
            // and L gives no row.
            if (detail.getId() == 109) detail.getConfigValues().put("options", "S;M;;L;XL");
        }
        Activity survey = openSurvey("app://profile_survey");
        assertTrue(texts(survey).contains("Tell us about yourself\nIt takes a minute\n"));
        // Leaves the intro page, which is not in the pages list below.
        next(survey);
        String[] pages = {"Text", "TextConfirm", "Text", "Text", "Image", "Text", "Date", "Checkbox", "Checkbox",
                "Address", "DateTime", "File", "OpenSelect", "LinkedIn", "TextConfirm"};
        for (int i = 0; i < pages.length; i++) {
            assertEquals("page " + (i + 1), pages[i], pageName(survey));
            String header = texts(page(survey).getView());
            // A page is recognised by the start of its concatenated texts; pages that match no
            // branch are continued with whatever they already hold.
            if (header.startsWith("What should we call you?")) {
                assertTrue(header.contains("Alice Example"));
                type(survey, R.id.met_text, "Alice Smith");
            } else if (header.startsWith("When is your birthday?")) {
                pickDate(survey, 1991, 4, 17);
            } else if (header.startsWith("What are you interested in?")) {
                tap(page(survey).getView(), "Sports");
            } else if (header.startsWith("Your t-shirt size")) {
                assertTrue(header, header.contains("\nS\nM\nL\nXL\n"));
                tap(page(survey).getView(), "L");
            } else if (header.startsWith("Topics you follow")) {
                type(survey, R.id.met_text, "Kotlin");
                tap(page(survey).getView(), "Add");
            } else if (pageName(survey).equals("File")) {
                // A picked file the app can't read gives the upload button back.
                ((ProfileSurveyDetailFileFragment) page(survey)).openExternalStorage();
                ShadowActivity picker = shadowOf(survey);
                // The intent the fragment started for a result is answered with RESULT_OK and a
                // content URI.
                picker.receiveResult(picker.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
                assertTrue(page(survey).getView().findViewById(R.id.rl_upload_image_button).isShown());
            }
            next(survey);
        }
        // After the fifteenth page comes the thank-you page, and its button closes the survey.
        assertTrue(texts(survey).contains("Thank you"));
        next(survey);
        waitFor(survey::isFinishing);

        JsonNode values = stored(server.stored("cores"), 100);
        assertEquals("Alice Smith", values.get("104").asText());
        assertEquals(new GregorianCalendar(1991, 4, 17).getTimeInMillis(), values.get("107").asLong());
        // Tapping Sports appends it after the two topics already held, and the entries are joined
        // with semicolons.
        assertEquals("Music;Technology;Sports", values.get("108").asText());
        assertEquals("L", values.get("109").asText());
        assertEquals("Kotlin", values.get("113").asText());
        assertEquals("Product designer", values.get("106").asText());
        assertTrue(values.get("110").asText().contains("30.2672"));
        // The answer reaches the user held in memory as well as the server.
        assertEquals("Alice Smith", MyMemory.getAuthenticatedUser().getUser().getCoreProfile().getDetail(104).getValue());

        // On the next load (signed in again, from the server) the answers fill the pages.
        LinkTest.signIn("alice", "password1");
        survey = openSurvey("app://profile_survey");
        StringBuilder shown = new StringBuilder();
        // There are sixteen clicks: the first leaves the intro, and the next fifteen show pages 2
        // to 15 and then the thank-you page, whose texts are appended too.
        for (int i = 0; i <= pages.length; i++) {
            next(survey);
            shown.append(texts(page(survey).getView()));
        }
        assertTrue(shown.toString(), shown.toString().contains("Alice Smith\n"));
        // The date picked as (1991, 4, 17) is shown in month/day/year form.
        assertTrue(shown.toString(), shown.toString().contains("05/17/1991\n"));
        assertTrue(shown.toString(), shown.toString().contains("\u2715  Kotlin\n"));
    }

    @Test
    public void skipSendsTheDefaultsAndTheCreationSurveyCreatesTheEvent() throws Exception {
        LinkTest.signIn("alice", "password1");
        Activity survey = openSurvey("app://profile_survey");
        tap(survey.getWindow().getDecorView(), "Skip");
        waitFor(survey::isFinishing);
        JsonNode values = stored(server.stored("cores"), 100);
        // Skipping sends each detail's default: "M" for detail 109 and an empty value for 106.
        assertEquals("M", values.get("109").asText());
        assertEquals("", values.get("106").asText());

        // The event creation variant (nothing in the app starts it yet; this is the intent a
        // creation screen sends): the survey of the EVENT profile system creates the event and
        // opens it.
        Intent create = new Intent(BaseApplication.getAppContext(), ProfileSurveyActivity.class);
        // The profile system goes in the intent as JSON, and the context constant selects event
        // creation instead of profile editing.
        create.putExtra("profileSystem", MyJSONWrite.writeAsString(MyMemory.getProfileSystemForType("EVENT")));
        create.putExtra("context", ProfileSurveyActivity.CONTEXT_EVENT_CREATION);
        survey = open(create);
        settle();
        next(survey);
        type(survey, R.id.met_text, "Demo Night");
        // Six clicks move from the name page past the remaining pages; only the DateTime page gets
        // a date and a time.
        for (int i = 0; i < 6; i++) {
            if (pageName(survey).equals("DateTime")) {
                pickDate(survey, 2031, 0, 9);
                pickTime(survey, 14, 5);
                // 14:05 is shown on a 12-hour clock with a leading zero.
                assertEquals("02:05 PM", ((TextView) page(survey).getView().findViewById(R.id.met_text_time)).getText().toString());
            }
            next(survey);
        }
        // This click on the end page submits; the survey then starts the event screen with the new
        // event's coreId.
        next(survey);
        Intent opened = nextStarted();
        assertEquals(EventActivity.class.getName(), opened.getComponent().getClassName());
        int eventId = opened.getIntExtra("coreId", -1);
        assertEquals("Demo Night", stored(server.stored("cores"), eventId).get("201").asText());
        // Both sides are cut to whole seconds, so differences in milliseconds do not fail the
        // check.
        assertEquals(new GregorianCalendar(2031, 0, 9, 14, 5).getTimeInMillis() / 1000, stored(server.stored("cores"), eventId).get("204").asLong() / 1000);
        assertTrue(survey.isFinishing());
        Activity event = open(opened);
        waitFor(() -> texts(event).contains("Demo Night"));
    }

    @Test
    public void rejectedAnswersAndAFailedSubmissionKeepTheSurveyOpen() throws Exception {
        LinkTest.signIn("alice", "password1");
        Activity survey = openSurvey("app://profile_survey");
        next(survey);
        // The stand-in's username validator: another user's name is rejected with its reason.
        type(survey, R.id.met_text, "bob");
        next(survey);
        assertEquals("That username is taken", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(page(survey).getView()).startsWith("Username"));
        // A mandatory detail left empty is refused before asking the server.
        type(survey, R.id.met_text, "alice_b");
        // The new username is accepted, and two more pages pass before the name page.
        next(survey);
        next(survey);
        next(survey);
        // A single space is refused as empty, so the value is checked after trimming.
        type(survey, R.id.met_text, " ");
        next(survey);
        assertEquals("Please enter a value", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(page(survey).getView()).startsWith("What should we call you?"));
        // Back returns to the previous page and does not close the survey.
        survey.onBackPressed();
        settle();
        assertTrue(texts(page(survey).getView()).startsWith("Phone number"));
        assertFalse(survey.isFinishing());

        // Creating a profile asks only the mandatory details (all answers cleared first); a
        // failed submission keeps the survey open.
        survey = openSurvey("app://profile_create");
        next(survey);
        assertTrue(texts(page(survey).getView()).startsWith("What should we call you?"));
        type(survey, R.id.met_text, "Alice Again");
        next(survey);
        // With only one mandatory detail, the next page is the end page.
        assertEquals("End", pageName(survey));
        // With the server stopped, submitting fails; the survey shows the connection toast and
        // stays open.
        server.stop();
        next(survey);
        assertEquals("Something went wrong, are you sure you're connected to the internet?", ShadowToast.getTextOfLatestToast());
        assertFalse(survey.isFinishing());
    }

    @Test
    public void afterLoginTheSurveyAsksOnlyTheMissingDetailThenGoesHome() throws Exception {
        // A person goes on without an account: the new user has no name yet, which the USER
        // profile needs. (The stand-in's community, as the community picker stores it.)
        RuntimeEnvironment.getApplication().getSharedPreferences("my_memory", Context.MODE_PRIVATE)
                .edit().putInt("selected_community_id", 1).commit();
        Activity login = open(new Intent(BaseApplication.getAppContext(), LoginActivity.class));
        waitFor(() -> login.findViewById(R.id.fab_continue_cfs2).isShown());
        login.findViewById(R.id.fab_continue_cfs2).performClick();
        Intent[] started = new Intent[1];
        // Intents started earlier by the login screen are skipped until the survey's appears; the
        // one-element array lets the lambda hand out the intent it found.
        waitFor(() -> (started[0] = nextStarted()) != null && started[0].getComponent().getClassName().equals(ProfileSurveyActivity.class.getName()));
        Activity survey = open(started[0]);
        settle();
        next(survey);
        assertTrue(texts(page(survey).getView()).startsWith("What should we call you?"));
        type(survey, R.id.met_text, "Dana");
        next(survey);
        // Only the missing name is asked, so the end page follows at once.
        assertEquals("End", pageName(survey));

        next(survey);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(survey.isFinishing());
        // The name is stored on the core of the user created by this login.
        assertEquals("Dana", stored(server.stored("cores"), MyMemory.getCurrentCoreId()).get("104").asText());
    }
}
