/*
 * Checks the onboarding article that the login screen of community 1 starts when it first shows.
 * The test checks the article's pages, that its image opens on a screen of its own, and that its
 * link row opens a plain address. The onboarding helper hands back the started ArticleActivity
 * intent, which the test opens and follows. A second call to the helper in the same test then
 * checks that no article starts this time.
 */
package gg.allabex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import gg.allabex.app.main.base.article.ArticleActivity;
import gg.allabex.app.main.login.LoginActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Articles, and the onboarding article the login screen opens once. */
public class ArticleTest extends AppTest {

    // The login screen of community 1 before anyone signed in; the article it started, or null.
    static Intent onboarding() throws InterruptedException {
        // Unlike AppTest.login, this does not store article_shown_count_1, so the app itself
        // decides whether the article is due.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_memory", Context.MODE_PRIVATE)
                .edit().putInt("selected_community_id", 1).commit();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> login.findViewById(R.id.rl_tv_login_button_container_cfs2).isShown());
        Intent next;
        // nextStarted removes each intent as it reads it, so this loop drains the queue and skips
        // activities other than the article.
        while ((next = nextStarted()) != null) {
            if (next.getComponent().getClassName().equals(ArticleActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void theOnboardingArticleOpensOnceAndShowsItsPages() throws Exception {
        Intent started = onboarding();
        assertEquals("1", started.getStringExtra("articleId"));
        // open builds the article from the intent, and follow then lets its requests answer before
        // texts reads the screen.
        Activity article = follow(open(started));
        String page = texts(article);
        for (String shown : new String[]{"Welcome", "Welcome to Launch", "Your weekend guide", "Hello!"}) {
            assertTrue(shown + " in\n" + page, page.contains(shown));
        }
        // A tap on the page's image shows it on its own screen.
        ArrayList<View> image = new ArrayList<>();
        // This searches by content description, not by shown text; get(0) needs at least one
        // match.
        article.getWindow().getDecorView().findViewsWithText(image, "The main hall", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        image.get(0).performClick();
        Activity imageScreen = open(nextStarted());
        waitFor(() -> ((ImageView) imageScreen.findViewById(R.id.iv_image)).getDrawable() != null);
        ViewPager pager = article.findViewById(R.id.vp_article);
        assertEquals(3, pager.getAdapter().getCount());
        // Page index 1 is the second of the three pages; settle lets it lay out before its texts
        // are read.
        pager.setCurrentItem(1);
        settle();
        page = texts(article);
        assertTrue(page, page.contains("Find your way") && page.contains("Open the map") && page.contains("Read the programme"));
        // A full link row opens its address without the quotes around it.
        CoreObjectTest.tap(article.getWindow().getDecorView(), "Read the programme");
        // The port is the one AppTest gives the StubServer.
        assertEquals("http://localhost:18765/web/programme", nextStarted().getDataString());

        // Preferences the app wrote on the first launch persist within this test, so this second
        // login screen starts no article.
        assertNull(onboarding());
    }
}
