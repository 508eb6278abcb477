package gg.allabex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gg.allabex.app.core.post.ImageAttachment;
import gg.allabex.app.core.post.PostChild;
import gg.allabex.app.main.base.postfeed.CreatePostChildActivity;
import gg.allabex.app.main.base.postfeed.PostButtonView;
import gg.allabex.app.main.base.postfeed.PostChildInteractView;
import gg.allabex.app.main.base.postfeed.PostChildView;
import gg.allabex.app.main.base.postfeed.PostHeaderActivity;
import gg.allabex.app.main.base.postfeed.PostHeaderView;
import gg.allabex.app.main.base.postfeed.attachment.ImageAttachmentView;
import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.login.PortalActivity;
import gg.allabex.app.util.internal.link.MyLinkHelper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 25-28: the post card, the post's detail screen with its comment thread, comments and
 * attachments. Post 1 (Bob's, to the Launch Party) has reactions 1 and 2 once each, comments
 * 11 (Alice's, 2 points), its reply 12 (Carol's, -1 point, Alice's downvote) and a deleted one,
 * and an image; post 2 has a link; post 4 is Carol's to Alice.
 */
public class PostTest extends AppTest {

    ActivityController<PostHeaderActivity> detail;

    //**JOBS**************************************************************************************

    // The card shows the post with its reaction buttons; a reaction changes the counts at
    // once, and the post reloaded with the refresh button still has it.
    @Test
    public void cardReactionChangesCountsAndSurvivesAReload() throws Exception {
        startAnonymous();
        Activity post = openPost(1);
        assertTrue(texts(post).contains("Who is coming to the launch party? I will bring snacks."));
        assertEquals("2 reactions", text(post, R.id.tv_reaction_count_container));
        assertEquals("[1, 1, , , ]", badges(post));

        reactionButton(post, 3).performClick();
        assertEquals("3 reactions", text(post, R.id.tv_reaction_count_container));
        assertEquals("[1, 1, 1, , ]", badges(post));

        reload(post);
        assertEquals("3 reactions", text(post, R.id.tv_reaction_count_container));
        assertEquals("[1, 1, 1, , ]", badges(post));
        // The reloaded post stays whole on the detail screen.
        assertTrue(post.findViewById(R.id.rl_refresh_button_container).isShown());
    }

    // A feed card's app://postheader link opens the detail screen with the post and its
    // thread (reply after its comment); the back arrow closes it.
    @Test
    public void feedCardOpensTheDetailScreenWithTheThread() throws Exception {
        Activity entry = startAnonymous();
        tap(entry, "Party chat");
        Activity post = open(nextStarted());
        settle();
        String shown = texts(post);
        assertTrue(shown, shown.contains("Bob Builder\nto\nLaunch Party\n"));
        assertTrue(shown, shown.contains("2 comments\n2 reactions\n"));
        assertTrue(shown, shown.indexOf("Count me in!") < shown.indexOf("Me too, see you there.")
                && shown.indexOf("Me too, see you there.") < shown.indexOf("Comment Deleted"));

        post.findViewById(R.id.rl_toolbar_logo).performClick();
        assertTrue(post.isFinishing());
    }

    // On her own comment Alice votes, deletes it, opens it on its own screen and replies;
    // back from the reply screen the thread reloads with what the stand-in stored.
    @Test
    public void commentVoteDeleteOpenAndReply() throws Exception {
        login("alice", "password1");
        Activity post = openPost(1);
        View mine = row(post, 0);
        assertEquals("2 points", text(mine, R.id.tv_points));
        assertTrue(mine.findViewById(R.id.tv_display_name).getWidth() > 0);
        List<PostButtonView> actions = actions(mine); // reply, up, down, open, delete

        actions.get(3).performClick();
        Activity one = open(nextStarted());
        assertTrue(texts(one).contains("Count me in!\n"));
        assertTrue(one.findViewById(R.id.tv_display_name).getWidth() > 0);
        all(one.findViewById(R.id.rl_upvote_button_container), PostButtonView.class).get(0).performClick();
        assertEquals("3 points", text(one, R.id.tv_points));
        settle();

        actions.get(2).performClick();
        assertEquals("1 points", text(mine, R.id.tv_points));
        actions.get(4).performClick();
        settle();
        assertEquals("Comment successfully deleted", ShadowToast.getTextOfLatestToast());

        actions.get(0).performClick();
        Intent reply = nextStarted();
        assertEquals(CreatePostChildActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(11, reply.getIntExtra("inResponseToPId", 0));
        detail.pause().resume();
        settle();
        assertEquals("Comment Deleted", text(row(post, 0), R.id.tv_text));
        assertEquals("1 points", text(row(post, 0), R.id.tv_points));
    }

    // An image and a link attachment show; an image without a URL is uploaded first.
    @Test
    public void attachmentsShowAndAnImageUploads() throws Exception {
        startAnonymous();
        Activity image = openPost(1);
        waitFor(() -> ((ImageView) image.findViewById(R.id.iv_image)).getDrawable() != null);
        assertEquals("Tap to Expand", text(image, R.id.tv_image_information));

        Activity link = openPost(2);
        waitFor(() -> ((ImageView) link.findViewById(R.id.iv_link_preview)).getDrawable() != null);
        assertEquals("localhost", text(link, R.id.tv_title));

        ImageAttachment picked = new ImageAttachment();
        picked.getAttachmentConfigValues().put("source", "camera");
        picked.setBitmapToUpload(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ImageAttachmentView view = new ImageAttachmentView((PostHeaderActivity) link, picked);
        waitFor(() -> ((ImageView) view.findViewById(R.id.iv_image)).getDrawable() != null);
        assertTrue(((String) picked.getAttachmentConfigValues().get("image_url")).startsWith("http://localhost:18765/files/core/core/"));
    }

    //**RULES*************************************************************************************

    // Another reaction replaces the user's one, the same one again removes it; the stand-in agrees.
    @Test
    public void reactionSwitchesAndUndoes() throws Exception {
        startAnonymous();
        Activity post = openPost(1);
        reactionButton(post, 1).performClick();
        settle();
        reactionButton(post, 2).performClick();
        assertEquals("3 reactions", text(post, R.id.tv_reaction_count_container));
        assertEquals("[1, 2, , , ]", badges(post));
        reload(post);
        assertEquals("[1, 2, , , ]", badges(post));

        reactionButton(post, 2).performClick();
        assertEquals("2 reactions", text(post, R.id.tv_reaction_count_container));
        reload(post);
        assertEquals("[1, 1, , , ]", badges(post));
    }

    // Reaction type 2: a Like row instead of reaction buttons; Like toggles the first reaction.
    @Test
    public void likeRowTogglesTheFirstReaction() throws Exception {
        server.setCommunityConfigValue("core_config_post_post_header_int_reaction_type", "2");
        startAnonymous();
        Activity post = openPost(1);
        assertTrue(post.findViewById(R.id.ll_button_container_2).isShown());
        assertFalse(post.findViewById(R.id.ll_reaction_button_container).isShown());

        post.findViewById(R.id.ll_like_button).performClick();
        assertEquals("3 reactions", text(post, R.id.tv_reaction_count_container));
        reload(post);
        assertEquals("3 reactions", text(post, R.id.tv_reaction_count_container));
        post.findViewById(R.id.ll_like_button).performClick();
        reload(post);
        assertEquals("2 reactions", text(post, R.id.tv_reaction_count_container));
    }

    // "More Options": delete only for the post's author or recipient; a reaction picked there
    // shows on the card when it closes; a report and a delete reach the stand-in.
    @Test
    public void moreOptionsReactReportAndDelete() throws Exception {
        login("alice", "password1");
        moreButton(openPost(1)).performClick();
        assertFalse(latestDialog().getActionButton(DialogAction.POSITIVE).isShown());

        Activity mine = openPost(4);
        moreButton(mine).performClick();
        MaterialDialog options = latestDialog();
        ((ViewGroup) options.findViewById(R.id.ll_reactions)).getChildAt(4).performClick();
        options.dismiss();
        settle();
        assertEquals("1 reactions", text(mine, R.id.tv_reaction_count_container));
        assertEquals("[1, , , , ]", badges(mine));

        moreButton(mine).performClick();
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        latestDialog().getInputEditText().setText("Spam");
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        JsonNode report = server.stored("reports").get(server.stored("reports").size() - 1);
        assertEquals("4 Spam", report.get("postId").asText() + " " + report.get("reason").asText());

        moreButton(mine).performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals("Post successfully deleted", ShadowToast.getTextOfLatestToast());
        reload(mine);
        assertEquals("Failed to load the post.", ShadowToast.getTextOfLatestToast());
    }

    // The counts row: "N reactions" follows the post's who-reacted link; on the detail screen
    // "N comments" stays inert, also after a reaction redrew the card.
    @Test
    public void countsRowLinks() throws Exception {
        startAnonymous();
        Activity post = openPost(1);
        post.findViewById(R.id.rl_reaction_count_container).performClick();
        assertEquals("http://localhost:18765/web/post/1/reactions", nextStarted().getDataString());

        assertFalse(post.findViewById(R.id.rl_comment_count_container).isClickable());
        reactionButton(post, 1).performClick();
        assertFalse(post.findViewById(R.id.rl_comment_count_container).isClickable());
    }

    // Up and down votes toggle; the reloaded thread shows the stand-in's score. A deleted comment
    // offers only a reply, a comment of another user no delete.
    @Test
    public void commentVotesToggle() throws Exception {
        startAnonymous();
        Activity post = openPost(1);
        View reply = row(post, 1);
        List<PostButtonView> actions = actions(reply); // reply, up, down, open
        assertEquals(4, actions.size());
        assertEquals(1, actions(row(post, 2)).size());
        assertEquals("-1 points", text(reply, R.id.tv_points));

        actions.get(1).performClick();
        assertEquals("0 points", text(reply, R.id.tv_points));
        settle(); // each vote's request answers before the next tap, as on a device
        actions.get(1).performClick();
        assertEquals("-1 points", text(reply, R.id.tv_points));
        settle();
        actions.get(2).performClick();
        assertEquals("-2 points", text(reply, R.id.tv_points));
        settle();
        reload(post);
        assertEquals("-2 points", text(row(post, 1), R.id.tv_points));

        // A row bound to a comment, then to the deleted one, shows the buttons again for a comment.
        PostChildView recycled = all(row(post, 0), PostChildView.class).get(0);
        PostChild live = recycled.getPostChild();
        recycled.updateWithNewPostChild(all(row(post, 2), PostChildView.class).get(0).getPostChild(), true);
        recycled.updateWithNewPostChild(live, true);
        int shown = 0;
        for (PostButtonView button : actions(recycled)) {
            if (button.getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(4, shown);
    }

    // A card on an event page opens the detail screen; a reaction made there shows on the card
    // when the event page is back.
    @Test
    public void eventPageCardTakesChangesFromTheDetailScreen() throws Exception {
        startAnonymous();
        MyLinkHelper.goToLink("app://event/300");
        ActivityController<EventActivity> event = Robolectric.buildActivity(EventActivity.class, nextStarted()).setup();
        settle();
        PostHeaderView card = null;
        for (PostHeaderView view : all(event.get().getWindow().getDecorView(), PostHeaderView.class)) {
            if (texts(view).contains("snacks")) card = view;
        }
        // The card starts as a teaser; a tap shows it whole.
        assertFalse(card.findViewById(R.id.rl_button_container).isShown());
        card.findViewById(R.id.rl_default_view_container).performClick();
        assertTrue(card.findViewById(R.id.rl_button_container).isShown());
        ((ViewGroup) card.findViewById(R.id.rl_comment_button_container)).getChildAt(0).performClick();
        event.pause();
        detail = Robolectric.buildActivity(PostHeaderActivity.class, nextStarted()).setup();
        settle();
        reactionButton(detail.get(), 3).performClick();
        detail.pause();
        event.resume();
        assertEquals("3 reactions", text(card, R.id.tv_reaction_count_container));
    }

    // A post the stand-in does not have: the screen says so and stays empty.
    @Test
    public void missingPost() throws Exception {
        startAnonymous();
        Activity post = openPost(99);
        assertEquals("Failed to load the post.", ShadowToast.getTextOfLatestToast());
        assertEquals("", texts(post.findViewById(R.id.rl_post_header_container)));
    }

    //**HELPERS***********************************************************************************

    static Activity startAnonymous() throws InterruptedException {
        return follow(Robolectric.buildActivity(PortalActivity.class).setup().get());
    }

    // Follows an app://postheader link, as a card does.
    Activity openPost(int postId) throws InterruptedException {
        MyLinkHelper.goToLink("app://postheader/" + postId);
        detail = Robolectric.buildActivity(PostHeaderActivity.class, nextStarted()).setup();
        settle();
        return detail.get();
    }

    static void reload(Activity post) throws InterruptedException {
        settle();
        ((ViewGroup) post.findViewById(R.id.rl_refresh_button_container)).getChildAt(0).performClick();
        settle();
    }

    // Taps the clickable view around a text.
    static void tap(Activity screen, String text) {
        for (TextView view : all(screen.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals(text)) {
                View target = view;
                while (!target.hasOnClickListeners()) target = (View) target.getParent();
                target.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    static String text(Object where, int id) {
        View view = where instanceof Activity ? ((Activity) where).findViewById(id) : ((View) where).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static View reactionButton(Activity post, int reactionId) {
        return ((ViewGroup) post.findViewById(R.id.ll_reaction_button_container)).getChildAt(reactionId - 1);
    }

    static View moreButton(Activity post) {
        return ((ViewGroup) post.findViewById(R.id.rl_more_button_container)).getChildAt(0);
    }

    // The count badges of the reaction buttons, "" where none shows.
    static String badges(Activity post) {
        List<String> counts = new ArrayList<>();
        ViewGroup buttons = post.findViewById(R.id.ll_reaction_button_container);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            counts.add(button.findViewById(R.id.rl_count_container).getVisibility() == View.VISIBLE ? text(button, R.id.tv_count) : "");
        }
        return counts.toString();
    }

    static View row(Activity post, int position) {
        return ((RecyclerView) post.findViewById(R.id.rv_post_children)).findViewHolderForAdapterPosition(position).itemView;
    }

    // The buttons on a comment's action page, in their order.
    static List<PostButtonView> actions(View row) {
        return all(all(row, PostChildInteractView.class).get(0), PostButtonView.class);
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup && !(root instanceof PostButtonView && type == PostButtonView.class)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
