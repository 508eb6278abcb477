/*
 * Checks how in-app links and web deep links are routed. Each link string passed to
 * MyLinkHelper.goToLink yields a started intent, which describe flattens into "ClassName key=value
 * ..." so a single string comparison against a table covers target and extras together. signIn
 * fills MyMemory with a community and a user parsed from the local API, so links that need the
 * user's core id can resolve. The other tests follow user input through to the server, logout and
 * leaving the community, and web links routed by the manifest's browsable filter to
 * DeepLinkActivity, which forwards the link and finishes.
 */
package gg.allabex.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import gg.allabex.app.core.Community;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.main.entry.EntryActivity;
import gg.allabex.app.main.login.PortalActivity;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.deeplink.DeepLinkActivity;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.link.MyLinkHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 15 and 16: in-app links (MyLinkHelper.goToLink) and http://app.example deep links. */
public class LinkTest extends AppTest {

    /** Stores the community and the signed-in user as the login screen does (from the stand-in). */
    static void signIn(String username, String password) throws Exception {
        // The community is stored first and then the user. Each is parsed synchronously from the
        // response body.
        MyMemory.setCommunity(MyJSONParse.syncParse(post("get_community", "communityId=0"), Community.class));
        // The form body is built by plain concatenation, so the values are sent exactly as
        // written.
        MyMemory.setAuthenticatedUser(MyJSONParse.syncParse(
                post("login_user", "username=" + username + "&password=" + password), AuthenticatedUser.class));
    }

    static String post(String key, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:18765/api/" + key).openConnection();
        // Enabling output makes HttpURLConnection send the request as POST once the body is
        // written.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a failed call fails the
        // test instead of returning an error body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The started intent as "Target key=value ..." (action and data for Android's own intents). */
    static String describe(Intent intent) {
        // A null intent means nothing was started. The table spells that case as "nothing".
        if (intent == null) {
            return "nothing";
        }
        // Strips everything up to the last dot, so "gg.allabex.app.main.home.HomeActivity" becomes
        // "HomeActivity". Intents without a component fall back to their action, plus the data
        // when there is any.
        String head = intent.getComponent() != null
                ? intent.getComponent().getClassName().replaceAll(".*\\.", "")
                : intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "");
        List<String> extras = new ArrayList<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                String text = value instanceof String[] ? Arrays.toString((String[]) value) : String.valueOf(value);
                // The survey's profile JSON is checked by the survey tests.
                extras.add(key + "=" + (key.startsWith("profile") ? "json" : text));
            }
        }
        // Sorting makes bundle order irrelevant, so "context" always comes before "coreId" and
        // "profileObject".
        Collections.sort(extras);
        // trim drops the trailing space when there are no extras, leaving just "QRCodeActivity".
        return (head + " " + String.join(" ", extras)).trim();
    }

    @Test
    public void everyKindOfLinkOpensItsTargetWithItsExtras() throws Exception {
        signIn("alice", "password1");
        String[][] table = {
                {"app://article/2", "ArticleActivity articleId=2"},
                {"app://createpostheader/300", "CreatePostHeaderActivity coreId=300"},
                {"app://conversation/5", "ConversationActivity conversationId=5"},
                {"app://user/101", "UserActivity coreId=101"},
                {"APP://Event/300", "EventActivity coreId=300"},
                {"app://group/400", "GroupActivity coreId=400"},
                {"app://tournament/9", "TournamentActivity coreId=9"},
                {"app://postheader/12", "PostHeaderActivity postId=12"},
                {"app://feed/3/abc", "FeedActivity feedId=3 params=abc"},
                {"app://feedcontainer/4", "FeedContainerActivity fcId=4 params="},
                {"app://settings/2", "SettingsActivity settingsId=2"},
                {"app://notification/6", "NotificationActivity notificationId=6"},
                {"app://webview/url%3Dhttp%3A%2F%2Fx.example%2Fa%3Fb%3Dc", "WebViewActivity params={\"url\":\"http://x.example/a?b=c\"}"},
                {"app://qrcode", "QRCodeActivity"},
                {"app://profile_edit", "ProfileEditActivity"},
                {"app://profile_survey", "ProfileSurveyActivity context=1 coreId=100 profileObject=json profileSystem=json"},
                {"app://profile_create", "ProfileSurveyActivity context=5 coreId=100 profileObject=json profileSystem=json"},
                {"app://floorplan/floor%3D2", "FloorPlanActivity params={\"floor\":\"2\"}"},
                {"app://survey/id%3D7", "SurveyActivity params={\"id\":\"7\"}"},
                {"app://map/lat%3D30.2", "MapActivity params={\"lat\":\"30.2\"}"},
                {"app://landmark/id%3D8", "LandmarkActivity params={\"id\":\"8\"}"},
                {"app://editopenselectsubscriptions/8", "OpenSelectActivity openSelectId=8"},
                {"app://page/9", "PageActivity pageId=9"},
                {"app://search", "SearchActivity"},
                {"app://qrscanner", "QRScannerActivity"},
                {"app://eventcheckin/300", "EventCheckInScannerActivity eventId=300"},
                {"app://module/home", "HomeActivity moduleId=home"},
                {"mailto:hello@example.com", "android.intent.action.SEND android.intent.extra.EMAIL=[hello@example.com]"},
                {"tel:+15125550100", "android.intent.action.DIAL tel:+15125550100"},
                {"www.example.com/page", "android.intent.action.VIEW http://www.example.com/page"},
                {"//cdn.example.com/a.pdf", "android.intent.action.VIEW http://cdn.example.com/a.pdf"},
                // Bad or missing ids and unknown targets open nothing.
                {"app://user/abc", "nothing"},
                {"app://feed/x1", "nothing"},
                {"app://page", "nothing"},
                {"app://webview", "nothing"},
                {"app://unknown/1", "nothing"},
                {"", "nothing"},
        };
        for (String[] row : table) {
            MyLinkHelper.goToLink(row[0]);
            Intent started = nextStarted();
            // Using the link as the assertion message names the failing row.
            assertEquals(row[0], row[1], describe(started));
            // Only intents with a component are checked against the manifest. Android's own
            // actions such as SEND and DIAL are skipped.
            if (started != null && started.getComponent() != null) {
                // Declared in the manifest, so Android can start it.
                assertNotNull(row[0], RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
            }
        }
    }

    @Test
    public void webAndMailLinksKeepTheAddressAsWritten() {
        // Only the scheme's case is made even; the path and the address stay as written.
        MyLinkHelper.goToLink("HTTPS://example.com/HTTP-Guide");
        // The "HTTP" in the path stays uppercase, so only the scheme is changed.
        assertEquals("android.intent.action.VIEW https://example.com/HTTP-Guide", describe(nextStarted()));
        MyLinkHelper.goToLink("MAILTO:hello@example.com");
        assertEquals("android.intent.action.SEND android.intent.extra.EMAIL=[hello@example.com]", describe(nextStarted()));
    }

    @Test
    public void userInputReachesTheServerAndLogoutAndLeaveRestartTheApp() throws Exception {
        signIn("alice", "password1");
        // The encoded params decode to uihId=3&arg1=yes&arg2=a=b. arg2 keeps its second '=', so
        // each pair is split at its first '='.
        MyLinkHelper.goToLink("app://userinput/uihId%3D3%26arg1%3Dyes%26arg2%3Da%3Db");
        // The input reaches the server asynchronously, so the test waits for exactly one stored
        // record.
        waitFor(() -> server.stored("userInputs").size() == 1);
        JsonNode input = server.stored("userInputs").get(0);
        // The coreId is the signed-in user's, 100. arg5 is stored as empty text, which gives the
        // trailing space.
        assertEquals("100 3 yes a=b ", input.get("coreId") + " " + input.get("uihId").asText() + " "
                + input.get("arg1").asText() + " " + input.get("arg2").asText() + " " + input.get("arg5").asText());
        // A non-number handler id sends nothing.
        MyLinkHelper.goToLink("app://userinput/uihId%3Dx");
        settle();
        // After settling, the count is still one, which proves the non-number id sent nothing.
        assertEquals(1, server.stored("userInputs").size());

        // Log out: the user is forgotten, the community kept, and the app starts over on a new task.
        MyLinkHelper.goToLink("app://logout");
        assertNull(MyMemory.getAuthenticatedUser());
        assertNotNull(MyMemory.getCommunity());
        Intent restart = nextStarted();
        assertEquals(PortalActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is set, so the restart replaces the existing task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Following the restarted portal lands on EntryActivity.
        assertEquals(EntryActivity.class, follow(open(restart)).getClass());

        // Leave the community: everything stored is forgotten.
        MyLinkHelper.goToLink("app://leavecommunity");
        assertNull(MyMemory.getCommunity());
        assertNull(MyMemory.getAuthenticatedUser());
        assertEquals(PortalActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Opens a web link the way Android does: with the activity the manifest declares for it. */
    static Activity openWebLink(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The browsable category is required, as it is for links opened from outside the app, so
        // only filters that declare it match. resolveActivity returns null when none matches, and
        // the next line then throws.
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // Makes the intent explicit so open starts the resolved activity.
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return open(view);
    }

    @Test
    public void deepLinksOpenTheCoreObjectOrArticle() throws Exception {
        signIn("alice", "password1");
        Activity deepLink = openWebLink("http://app.example/user/101");
        assertEquals(DeepLinkActivity.class, deepLink.getClass());
        Intent started = nextStarted();
        // The forwarded intent keeps the core id and adds the original address and a deep-link
        // flag.
        assertEquals("UserActivity coreId=101 deep_link_uri=http://app.example/user/101 is_deep_link_flag=true", describe(started));
        // The deep-link activity finishes as soon as it has forwarded the link.
        assertTrue(deepLink.isFinishing());
        Activity page = open(started);
        // Waits for the profile page to load the user's name.
        waitFor(() -> texts(page).contains("Bob Builder"));

        openWebLink("http://app.example/article/2");
        Activity article = open(nextStarted());
        waitFor(() -> texts(article).contains("House rules"));

        // A path no entry matches opens nothing.
        assertTrue(openWebLink("http://app.example/nothing/1").isFinishing());
        assertNull(nextStarted());
        // So does a core id that is not a number.
        assertTrue(openWebLink("http://app.example/user/bob").isFinishing());
        assertNull(nextStarted());
    }
}
