/*
 * Tests the pages of people, events and groups end to end against the StubServer that AppTest
 * starts on port 18765 before each test. Static helpers open pages by app link through
 * MyLinkHelper and then follow, tap views by their shown text, and reach the header's row of
 * interaction buttons and its "more" popup. The tests check header texts, button state after
 * server round trips, the tab fragments, the pulse calls and a recreated page. State kept by the
 * server, such as follows, blocks and RSVPs, is checked by opening the page again through a new
 * link. One test stops the server to check that failed requests give the buttons back.
 */
package gg.allabex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gg.allabex.app.main.conversation.recipientselect.RecipientSelectActivity;
import gg.allabex.app.main.core.base.CoreObjectActivity;
import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.core.user.UserPlayerFragment;
import gg.allabex.app.main.base.pulse.PulseData;
import gg.allabex.app.main.base.pulse.PulseService;
import gg.allabex.app.main.login.PortalActivity;
import gg.allabex.app.util.internal.deeplink.DeepLinkActivity;
import gg.allabex.app.model.PulseModel;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.link.MyLinkHelper;

import stubserver.StubServer;

import java.io.IOException;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17-19: the pages of people, events and groups, and their interaction buttons. */
public class CoreObjectTest extends AppTest {

    // The app from its start: the entry screen, with an anonymous user signed in.
    static Activity entry() throws InterruptedException {
        // PortalActivity starts the next screen itself, and follow returns the last activity
        // started once nothing more is queued.
        return follow(Robolectric.buildActivity(PortalActivity.class).setup().get());
    }

    // Follows an app link as a card does, from the screen shown.
    static Activity link(Activity from, String link) throws InterruptedException {
        MyLinkHelper.goToLink(link);
        // The link only queues an activity start on the application; follow opens it, or returns
        // from unchanged when the link started nothing.
        return follow(from);
    }


    // Taps the text as a person does: the nearest view around it that listens to clicks.
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" on screen", view);
        // The label found is often not the tap target, so this walks up the parents to the row or
        // container that holds the listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    // The header's row of interaction buttons.
    static View buttons(Activity page) {
        return page.findViewById(R.id.ll_interaction_options_container);
    }

    // Taps the header's "more" button and answers the popup's content.
    static View more(Activity page) {
        ViewGroup row = page.findViewById(R.id.ll_interaction_options_container);
        // The last child of the row is taken as the "more" button, so the row must hold at least
        // one child.
        row.getChildAt(row.getChildCount() - 1).findViewById(R.id.core_interaction_view_container).performClick();
        // This reads the popup window the click just opened, so it must run right after the click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void pagesOpenFromLinkDeepLinkAndCardWithTheirHeaders() throws Exception {
        Activity entry = entry();

        Activity user = link(entry, "app://user/101");
        String header = texts(user);
        for (String shown : new String[]{"Bob Builder", "Hardware hacker", "Pulsing", "At the coffee corner, come say hi",
                "Followers", "Following", "+1 512 555 0101", "Follow", "Message"}) {
            assertTrue(shown + " in\n" + header, header.contains(shown));
        }

        // The explicit component sends this http address to DeepLinkActivity; follow then opens
        // the event page it starts.
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/event/300"),
                RuntimeEnvironment.getApplication(), DeepLinkActivity.class);
        Activity event = follow(open(deepLink));
        header = texts(event);
        for (String shown : new String[]{"Launch Party", "Opening night with music and demos", "Going", "Main Hall",
                "View the Guide", "RSVP", "Post"}) {
            assertTrue(shown + " in\n" + header, header.contains(shown));
        }
        // The guide notice jumps to the guide tab; "more" pops up the remaining options.
        event.findViewById(R.id.rl_guide_ripple).performClick();
        // Tab index 2 is the guide tab of an event page.
        assertEquals(2, ((CoreObjectActivity) event).getViewPager().getCurrentItem());
        View popup = more(event);
        assertNotNull(find(popup, "Tickets"));
        assertNotNull(find(popup, "Report"));

        // The card tap queues the group page, and follow(entry) picks it up and opens it.
        tap(root(entry), "Hiking Club");
        Activity group = follow(entry);
        header = texts(group);
        for (String shown : new String[]{"Hiking Club", "Weekend walks around town", "Members", "Zilker Park", "Join"}) {
            assertTrue(shown + " in\n" + header, header.contains(shown));
        }
    }

    @Test
    public void followAndBlockSurviveAReload() throws Exception {
        Activity entry = entry();
        Activity bob = link(entry, "app://user/101");
        tap(root(bob), "Follow");
        // The button reads "Following" only after the follow request answers, which waitFor pumps
        // the main looper for.
        waitFor(() -> find(root(bob), "Following") != null);

        // A new page for the same user loads its state again, so "Following" here shows what the
        // follow stored.
        Activity again = link(entry, "app://user/101");
        assertNotNull(find(root(again), "Following"));
        View popup = more(again);
        assertNotNull(find(popup, "Block"));
        tap(popup, "Block");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Block first asks for confirmation; only the positive button sends it, after which the
        // page finishes.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(again::isFinishing);

        Activity reloaded = link(entry, "app://user/101");
        popup = more(reloaded);
        assertNotNull(find(popup, "Unblock"));
        assertEquals(null, find(popup, "Block"));
    }

    @Test
    public void theOtherButtonsOpenTheirScreensAndReachTheServer() throws Exception {
        Activity entry = entry();
        Activity bob = link(entry, "app://user/101");
        // No conversation is stored on the device, so the recipient picker opens preset to Bob.
        tap(root(bob), "Message");
        Intent started = nextStarted();
        assertEquals(RecipientSelectActivity.class.getName(), started.getComponent().getClassName());
        // The coreObject extra is a JSON string, so the check looks for the id inside it.
        assertTrue(started.getStringExtra("coreObject").contains("\"coreId\":101"));
        View popup = more(bob);
        // The popup's content view stays usable after a tap, so the same reference serves Post,
        // Wave and Report.
        tap(popup, "Post");
        assertEquals(101, nextStarted().getIntExtra("coreId", -1));
        tap(popup, "Wave");
        // The snackbar finds its parent from the tapped button, here inside the popup.
        waitFor(() -> find(popup.getRootView(), "Wave sent") != null);
        tap(popup, "Report");
        MaterialDialog report = (MaterialDialog) ShadowDialog.getLatestDialog();
        report.getInputEditText().setText("spam");
        report.getActionButton(DialogAction.POSITIVE).performClick();
        // The report text goes into the dialog's input box before the positive button submits it.
        assertEquals("Report successfully submitted", ShadowToast.getTextOfLatestToast());

        // The RSVP setting: pick "Maybe" from the list; the choice is kept by the server.
        Activity event = link(entry, "app://event/300");
        tap(root(event), "RSVP");
        Dialog choices = ShadowDialog.getLatestDialog();
        // settle lets the choice dialog fill its list before "Maybe" is looked up in it.
        settle();
        tap(choices.getWindow().getDecorView(), "Maybe");
        waitFor(() -> find(root(event), "Maybe") != null);
        // The sequence means a fresh page shows 3 going, then the Going label, then the button
        // reading "Maybe", in that traversal order.
        assertTrue(texts(root(link(entry, "app://event/300"))).contains("\n3\nGoing\nMaybe\n"));
        // "Can't go" is stored, but no longer counts as going.
        tap(buttons(event), "Maybe");
        settle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Can't go");
        waitFor(() -> find(buttons(event), "RSVP") != null);
        // After "Can't go" the count drops from 3 to 2 and the button reads "RSVP" again.
        assertTrue(texts(root(link(entry, "app://event/300"))).contains("\n2\nGoing\nRSVP\n"));
        tap(more(event), "Tickets");
        assertEquals("http://localhost:18765/web/tickets", nextStarted().getDataString());
    }

    @Test
    public void aUsersPlayerTabAndAnEventsFeedTabs() throws Exception {
        Activity entry = entry();
        CoreObjectActivity bob = (CoreObjectActivity) link(entry, "app://user/101");
        // Fragment index 2 of a user page is the player tab; the cast fails if it is any other
        // fragment.
        UserPlayerFragment player = (UserPlayerFragment) bob.getCoreObjectFragments().get(2);
        WebView web = player.getView().findViewById(R.id.wv_player);
        // The failure message shows the loaded URL; its ending carries the player's name.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("player_mobile/bob-builder"));
        // Carol has no player: no player tab.
        assertEquals(2, ((CoreObjectActivity) link(entry, "app://user/102")).getCoreObjectFragments().size());

        CoreObjectActivity event = (CoreObjectActivity) link(entry, "app://event/300");
        // An event page has three fragments: header at 0, posts at 1 and guide at 2, as read below
        // and in the recreate test.
        assertEquals(3, event.getCoreObjectFragments().size());
        String posts = texts(event.getCoreObjectFragments().get(1).getView());
        assertTrue(posts, posts.contains("Who is coming to the launch party? I will bring snacks."));
        assertTrue(posts, posts.contains("Here is the programme for the night."));
        String guide = texts(event.getCoreObjectFragments().get(2).getView());
        assertTrue(guide, guide.contains("Getting there"));
    }

    // Runs a model call and waits for its answer; true when it succeeded.
    static boolean call(java.util.function.Consumer<MyRequestCallback> request) throws InterruptedException {
        // A one-element array gives the anonymous callback something it can write; null means no
        // answer yet.
        Boolean[] result = {null};
        request.accept(new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse myResponse, IOException e) {
                result[0] = false;
            }

            @Override
            public void onSuccess(MyResponse myResponse, String responseString) {
                result[0] = true;
            }
        });
        // waitFor fails the test after its 200 rounds if neither callback has run.
        waitFor(() -> result[0] != null);
        // By this point the value is non-null, so unboxing it is sound.
        return result[0];
    }

    @Test
    public void pulseStartsRefreshesAndStops() throws Exception {
        // Bob is pulsing in the stand-in's data; his stored user carries it after signing in.
        Activity home = login("bob", "password2");
        assertTrue(PulseModel.isCurrentUserPulsing());
        PulseData ended = new PulseData();
        // An end time one second in the past must count as not pulsing.
        ended.setPulseUntilDate(new Date(System.currentTimeMillis() - 1000));
        assertFalse(PulseModel.isPulseDataPulsing(ended));
        PulseModel.startPulseServiceIfNotAlreadyStarted();
        // Starting the service only queues its intent, so the test reads that intent back to check
        // which service was asked for.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PulseService.class.getName(), service.getComponent().getClassName());
        // The service is built and given a start command with flags 0 and start id 1, so that it
        // actually runs here.
        PulseService running = Robolectric.buildService(PulseService.class, service).create().startCommand(0, 1).get();
        // The service must not stop itself while the signed-in user is pulsing.
        assertFalse(shadowOf(running).isStoppedBySelf());

        assertTrue(call(callback -> PulseModel.startPulsing("On the roof", callback)));
        // pulse takes only a callback, so the method reference fits the Consumer directly.
        assertTrue(call(PulseModel::pulse));
        // Opening the page again shows what the server kept after the start and the refresh.
        String page = texts(link(home, "app://user/101"));
        assertTrue(page, page.contains("Pulsing") && page.contains("On the roof"));

        // After stopping, a fresh page no longer shows the Pulsing state.
        assertTrue(call(PulseModel::stopPulsing));
        page = texts(link(home, "app://user/101"));
        assertFalse(page, page.contains("Pulsing"));
    }

    @Test
    public void theFollowButtonReadsTheRightDirectionAndRecoversFromAFailure() throws Exception {
        Activity home = login("alice", "password1");
        link(home, "app://user/999");
        // No user 999 is known, so the page load fails with this toast.
        assertEquals("Failed to load this page.", ShadowToast.getTextOfLatestToast());
        // The link word is matched in any case; Alice's stored RSVP shows as her choice.
        Activity event = link(home, "app://Event/300");
        assertTrue(event instanceof EventActivity);
        assertNotNull(find(buttons(event), "Going"));
        // Bob and Alice follow each other; Carol follows Alice, not the other way round.
        assertNotNull(find(root(link(home, "app://user/101")), "Following"));
        Activity carol = link(home, "app://user/102");
        assertNotNull(find(root(carol), "Follow"));

        // A tap whose request fails gives the button back, for the toggle and for the setting.
        server.stop();
        tap(root(carol), "Follow");
        waitFor(() -> find(root(carol), "Follow") != null);
        tap(buttons(event), "Going");
        // settle lets the choice dialog open and fill before "Maybe" is picked from it.
        settle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Maybe");
        waitFor(() -> find(buttons(event), "Going") != null);
        // The new server is stored in the field, so the @After step stops this one rather than the
        // stopped one.
        server = StubServer.start(18765);
        tap(root(carol), "Follow");
        waitFor(() -> find(root(carol), "Following") != null);
    }

    @Test
    public void aPageKeepsItsHeaderAndTabsWhenRecreated() throws Exception {
        // Only its side effect is wanted: the app is set up and a user signed in before the page
        // is built directly.
        entry();
        // coreId is the extra that an event link also puts on the intent, as the entry code test
        // checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("coreId", 300);
        ActivityController<EventActivity> controller = Robolectric.buildActivity(EventActivity.class, intent).setup();
        settle();
        // recreate destroys the activity and builds a new one from saved state; settle lets its
        // requests answer again.
        controller.recreate();
        settle();
        EventActivity event = controller.get();
        assertTrue(texts(event), texts(event).contains("Launch Party"));
        // The object handed to the header again replaces its details, counts and buttons.
        View header = event.getCoreObjectFragments().get(0).getView();
        String shown = texts(header);
        // Handing the header its own object again must redraw the same details, counts and
        // buttons, so the texts stay equal.
        event.getCoreObjectFragments().get(0).updateCoreObject(event.getCoreObjectFragments().get(0).getCoreObject(), "test");
        settle();
        assertEquals(shown, texts(header));
        event.findViewById(R.id.rl_guide_ripple).performClick();
        assertEquals(2, event.getViewPager().getCurrentItem());
        // The guide is read from the fragment manager's list, which holds the fragments restored
        // after recreation.
        String guide = texts(event.getSupportFragmentManager().getFragments().get(2).getView());
        assertTrue(guide, guide.contains("Getting there"));
    }
}
