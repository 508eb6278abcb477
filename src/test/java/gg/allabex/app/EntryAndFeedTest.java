package gg.allabex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gg.allabex.app.main.base.article.ArticleActivity;
import gg.allabex.app.main.base.feed.FeedActivity;
import gg.allabex.app.main.base.feed.FeedContainerActivity;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.feedcontainer.FeedObjectAdapter;
import gg.allabex.app.main.base.feed.feeditem.view.FeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.HeroFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.LargeButtonFeedItemView;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.entry.EntryActivity;
import gg.allabex.app.main.home.HomeActivity;
import gg.allabex.app.main.login.PortalActivity;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.link.MyLinkHelper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-7: launch routing, the entry screen (bootstrap, event code, feed) and the feeds. */
public class EntryAndFeedTest extends AppTest {

    // The shipped build (community_id and community_container_id "-1") routes to the entry
    // screen whatever is stored: also after the logout link, which restarts PortalActivity with the
    // community still stored (a community build would go to LoginActivity there).
    @Test
    public void launchRoutesToEntryScreen() throws Exception {
        Activity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        assertEquals(EntryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(portal.isFinishing());

        openEntry();
        String firstUser = MyMemory.getUserAuth();
        MyLinkHelper.goToLink("app://logout");
        Intent restart = nextStarted();
        assertEquals(PortalActivity.class.getName(), restart.getComponent().getClassName());
        assertNotNull(MyMemory.getCommunity());
        Activity entry = follow(open(restart));
        assertTrue(entry instanceof EntryActivity);
        waitFor(() -> MyMemory.getUserAuth() != null);
        assertNotEquals(firstUser, MyMemory.getUserAuth());
    }

    // A new person: the community is loaded and stored, an anonymous user signed in, the
    // prompt set up. A second launch reuses both.
    @Test
    public void entryLoadsCommunityAndSignsInAnonymousUser() throws Exception {
        Activity entry = openEntry();
        assertEquals(1, MyMemory.getCommunity().getId());
        String userAuth = MyMemory.getUserAuth();
        assertNotNull(userAuth);
        assertTrue(texts(entry).startsWith("Enter your Event Access Code below\nTap here to enter your event code\n"));

        openEntry();
        assertEquals(userAuth, MyMemory.getUserAuth());
    }

    // A valid code opens its link (LAUNCH -> app://event/300), an invalid one says so.
    @Test
    public void eventCodeOpensLinkOrSaysInvalid() throws Exception {
        Activity entry = openEntry();
        submitCode(entry, "LAUNCH");
        Intent next = waitNext();
        assertEquals(EventActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(300, next.getIntExtra("coreId", -1));

        submitCode(entry, "NOPE");
        waitFor(() -> "Invalid Code, please try entering your code again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    // The entry feed container: its two feeds as tabbed pages; the first page holds one
    // card of every type in the server's order; a tab shows its page.
    @Test
    public void entryFeedShowsFeedsAsTabbedPages() throws Exception {
        Activity entry = openEntry();
        View tabs = entry.findViewById(R.id.psts_feed_objects);
        ViewPager pager = entry.findViewById(R.id.vp_feed_objects);
        assertTrue(tabs.isShown());
        assertFalse(entry.findViewById(R.id.msv_feed_objects).isShown());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Home\nSchedule\n", texts(tabs));

        assertEquals("[HeroFeedItemView, HomeNearbyHeaderFeedItemView, BasicFeedItemView, IconBannerFeedItemView, "
                + "ImageFeedItemView, LargeButtonFeedItemView]", cardTypes(entry, "Welcome to Launch"));

        find(tabs, "Schedule").performClick();
        assertEquals(1, pager.getCurrentItem());
        // The selected tab in full on-primary colour, the others at 54%.
        assertEquals(Color.WHITE, find(tabs, "Schedule").getCurrentTextColor());
        assertEquals(Color.argb(138, 255, 255, 255), find(tabs, "Home").getCurrentTextColor());
    }

    // The cards' texts, colours and images from the stand-in's data, and their links.
    @Test
    public void feedCardsShowTheirDataAndOpenTheirLinks() throws Exception {
        Activity entry = openEntry();
        View root = entry.getWindow().getDecorView();
        // Hero: its image replaces "LOADING IMAGE...", the text over it.
        waitFor(() -> find(root, "LOADING IMAGE...") == null || !find(root, "LOADING IMAGE...").isShown());
        assertEquals(Color.WHITE, find(root, "Launch Weekend").getCurrentTextColor());
        assertEquals("Friday to Sunday, Austin", find(root, "Friday to Sunday, Austin").getText().toString());
        // Nearby header: the community's on-canvas colour at 87%.
        assertEquals(Color.argb(222, 0x21, 0x21, 0x21), find(root, "Where You At?").getCurrentTextColor());
        // Basic cards: title at 87% on white, 100% on other colours.
        assertEquals(Color.argb(222, 0x21, 0x21, 0x21), find(root, "Welcome to Launch").getCurrentTextColor());
        assertEquals(Color.WHITE, find(root, "Hiking Club").getCurrentTextColor());
        // Large button: its own background, text at 87% on it.
        View button = card(find(root, "Get your ticket"));
        assertEquals(Color.parseColor("#3F51B5"), ((androidx.cardview.widget.CardView) button.findViewById(R.id.cv_root)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.argb(222, 255, 255, 255), find(root, "Get your ticket").getCurrentTextColor());
        // Icon banner and image card: their images arrive.
        waitFor(() -> ((ImageView) card(find(root, "Welcome to Launch")).findViewById(R.id.iv_header_img)).getDrawable() != null);
        for (View cardView : cards(entry, "Welcome to Launch")) {
            if (cardView.getClass().getSimpleName().equals("ImageFeedItemView")) {
                waitFor(() -> ((ImageView) cardView.findViewById(R.id.iv_image)).getDrawable() != null);
                assertEquals("The venue from the river", cardView.findViewById(R.id.iv_image).getContentDescription());
            }
            if (cardView.getClass().getSimpleName().equals("IconBannerFeedItemView")) {
                ViewGroup row = (ViewGroup) ((ViewGroup) cardView.findViewById(R.id.ll_row_container)).getChildAt(0);
                assertEquals(3, row.getChildCount());
            }
        }

        clickable(find(root, "Welcome to Launch")).performClick();
        Intent next = nextStarted();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("articleId"));
        clickable(find(root, "Open the schedule")).performClick();
        assertEquals(2, nextStarted().getIntExtra("feedId", -1));
        clickable(find(root, "Call the help desk")).performClick();
        assertEquals("tel:+15125550199", nextStarted().getDataString());
        button.findViewById(R.id.rl_root).performClick();
        assertEquals("http://localhost:18765/web/tickets", nextStarted().getDataString());
        card(find(root, "Where You At?")).findViewById(R.id.rl_notification_levels_container).performClick();
        next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("locator", next.getStringExtra("moduleId"));

        // A hero without the mask keeps its text and hides an empty subtext; a large button
        // without colours takes the palette's.
        for (View cardView : cards(entry, "Welcome to Launch")) {
            FeedItem item = cardView instanceof FeedItemView ? ((FeedItemView) cardView).getFeedItem() : null;
            if (cardView instanceof HeroFeedItemView) {
                item.getConfigValues().put("display_mask", "false");
                item.getConfigValues().put("subtext", "");
                ((HeroFeedItemView) cardView).update(item);
                assertEquals(View.VISIBLE, cardView.findViewById(R.id.tv_text).getVisibility());
                assertEquals(View.GONE, cardView.findViewById(R.id.tv_subtext).getVisibility());
                assertEquals(View.GONE, cardView.findViewById(R.id.v_mask).getVisibility());
            }
            if (cardView instanceof LargeButtonFeedItemView) {
                item.getConfigValues().remove("bg_color");
                item.getConfigValues().remove("text_color");
                View plain = new LargeButtonFeedItemView((BaseActivity) entry, item);
                assertEquals(Color.parseColor("#FAFAFA"), ((androidx.cardview.widget.CardView) plain.findViewById(R.id.cv_root)).getCardBackgroundColor().getDefaultColor());
            }
        }
    }

    // Favourite a page block and tick a checklist item; both come back from the server
    // when the feed reloads (the entry screen reloads it on resume).
    @Test
    public void favouriteAndChecklistTickSurviveReload() throws Exception {
        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class).setup();
        waitFor(() -> find(controller.get().getWindow().getDecorView(), "Welcome to Launch") != null);
        View welcome = card(find(controller.get().getWindow().getDecorView(), "Welcome to Launch"));
        assertFavourite(welcome, "#9E9E9E");
        assertTicked(welcome, "Pick up your badge", false);

        welcome.findViewById(R.id.rl_favorite_button_container).performClick();
        clickable(find(welcome, "Pick up your badge")).performClick();
        assertFavourite(welcome, "#FF4081");
        assertTicked(welcome, "Pick up your badge", true);
        settle();

        controller.pause().resume();
        waitFor(() -> card(find(controller.get().getWindow().getDecorView(), "Welcome to Launch")) != welcome);
        View reloaded = card(find(controller.get().getWindow().getDecorView(), "Welcome to Launch"));
        // The pager keeps only the pages it shows.
        ViewPager pager = controller.get().findViewById(R.id.vp_feed_objects);
        assertEquals(2, ((FeedObjectAdapter) pager.getAdapter()).getFeedObjectViews().size());
        assertFavourite(reloaded, "#FF4081");
        assertTicked(reloaded, "Pick up your badge", true);
        assertTicked(reloaded, "Download the schedule", false);
    }

    // A second tap undoes the favourite and the tick, on screen and on the server.
    @Test
    public void secondTapUndoesFavouriteAndTick() throws Exception {
        View welcome = card(find(openEntry().getWindow().getDecorView(), "Welcome to Launch"));
        for (int i = 0; i < 2; i++) {
            welcome.findViewById(R.id.rl_favorite_button_container).performClick();
            clickable(find(welcome, "Pick up your badge")).performClick();
            settle();
        }
        assertFavourite(welcome, "#9E9E9E");
        assertTicked(welcome, "Pick up your badge", false);

        View reloaded = card(find(openEntry().getWindow().getDecorView(), "Welcome to Launch"));
        assertFavourite(reloaded, "#9E9E9E");
        assertTicked(reloaded, "Pick up your badge", false);
    }

    // app://feed/2 opens that feed, app://feedcontainer/2 that container, both by id.
    @Test
    public void feedAndFeedContainerOpenById() throws Exception {
        openEntry();
        MyLinkHelper.goToLink("app://feed/2");
        Activity feed = open(waitNext());
        assertTrue(feed instanceof FeedActivity);
        waitFor(() -> texts(feed).contains("Hackathon"));
        assertEquals("Schedule", ((Toolbar) feed.findViewById(R.id.tb_feed)).getTitle());
        assertTrue(texts(feed).contains("Launch Party\nFriday, 7 pm\nOpening night with music and demos.\n"));

        MyLinkHelper.goToLink("app://feedcontainer/2");
        Activity container = open(waitNext());
        assertTrue(container instanceof FeedContainerActivity);
        waitFor(() -> texts(container).contains("Alice Example"));
        assertEquals("Home", ((Toolbar) container.findViewById(R.id.tb_feed_container)).getTitle());
        assertEquals(3, ((ViewPager) container.findViewById(R.id.vp_feed_objects)).getAdapter().getCount());
    }

    // The container's picker: a drop-down for "spinner" (picking a feed shows its page),
    // none for a single feed; an unknown feed says it failed.
    @Test
    public void feedContainerPickerAndFailure() throws Exception {
        openEntry();
        MyLinkHelper.goToLink("app://feedcontainer/2");
        Activity container = open(waitNext());
        waitFor(() -> texts(container).contains("Alice Example"));
        View spinner = container.findViewById(R.id.msv_feed_objects);
        assertTrue(spinner.isShown());
        assertFalse(container.findViewById(R.id.psts_feed_objects).isShown());
        assertEquals("Home\nHighlights\n", texts(spinner));
        spinner.findViewById(R.id.rl_inner_container).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Schedule\nPeople\n", texts(popup));
        clickable(find(popup, "People")).performClick();
        assertEquals(2, ((ViewPager) container.findViewById(R.id.vp_feed_objects)).getCurrentItem());
        assertEquals("People\nWho is here\n", texts(spinner));

        MyLinkHelper.goToLink("app://feedcontainer/3");
        Activity guide = open(waitNext());
        waitFor(() -> texts(guide).contains("Getting there"));
        assertFalse(guide.findViewById(R.id.msv_feed_objects).isShown());
        assertFalse(guide.findViewById(R.id.psts_feed_objects).isShown());

        MyLinkHelper.goToLink("app://feed/99");
        open(waitNext());
        waitFor(() -> "Failed to load the feed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    //**HELPERS***********************************************************************************

    // Opens the entry screen and waits for its feed.
    private static Activity openEntry() throws InterruptedException {
        Activity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        waitFor(() -> find(entry.getWindow().getDecorView(), "Welcome to Launch") != null);
        return entry;
    }

    private static Intent waitNext() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    // Taps the code box, types the code into the dialog and submits it.
    private static void submitCode(Activity entry, String code) {
        entry.findViewById(R.id.rl_enter_code_container).findViewById(R.id.rl_inner_container).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }


    // The nearest view (the view itself or a parent) that reacts to a tap.
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    // The card that shows the view, or null.
    private static View card(View view) {
        while (view != null && !(view instanceof FeedItemView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    // The cards of the feed page that holds the card with this text, in order.
    private static List<View> cards(Activity activity, String text) {
        ViewGroup list = (ViewGroup) card(find(activity.getWindow().getDecorView(), text)).getParent();
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(list.getChildAt(i));
        }
        return cards;
    }

    private static String cardTypes(Activity activity, String text) {
        List<String> types = new ArrayList<>();
        for (View view : cards(activity, text)) {
            types.add(view.getClass().getSimpleName());
        }
        return types.toString();
    }

    // The favourite icon (loaded from the server) is tinted with the card's favorited or
    // unfavorited colour.
    private static void assertFavourite(View card, String color) throws InterruptedException {
        ImageView icon = card.findViewById(R.id.iv_favorite_button);
        PorterDuffColorFilter tint = new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        waitFor(() -> icon.getDrawable() != null && tint.equals(icon.getDrawable().getColorFilter()));
    }

    private static void assertTicked(View card, String item, boolean ticked) {
        ImageView box = clickable(find(card, item)).findViewById(R.id.iv_link_img);
        assertEquals(ticked ? R.drawable.baseline_check_box_24 : R.drawable.baseline_check_box_outline_blank_24,
                shadowOf(box.getDrawable()).getCreatedFromResId());
    }
}
