/*
 * Loads an article by id and shows it as swipeable pages. startForArticleId starts the activity
 * with the id. onCreate reads the id, styles the toolbar and then calls loadArticle, which posts
 * the id to the server. It parses the reply into an Article off the calling thread, then sets the
 * toolbar title and a pager adapter that builds one ArticlePageFragment per page. The pager stays
 * empty until that parse finishes.
 */
package gg.allabex.app.main.base.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.base.article.page.ArticlePageFragment;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.HashMap;

/**
 * An article, loaded from the server by its id: one ArticlePageFragment per page, swiped in a
 * ViewPager.
 */
public class ArticleActivity extends BaseActivity {

    /**
     * Kept as a String because it is only ever sent back to the server as a post pair.
     */
    String articleId;
    Article article;

    Toolbar tb_article;
    ViewPager vp_article;

    // The link helper passes no context, so the application context starts a new task.
    public static void startForArticleId(String articleId) {
        // With no caller context, the application context is used, and it needs NEW_TASK to start
        // an activity.
        Intent intent = new Intent(BaseApplication.getAppContext(), ArticleActivity.class);
        intent.putExtra("articleId", articleId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        // A deep link puts the id as a String as well.
        Object articleIdExtra = getIntent().getExtras() == null ? null : getIntent().getExtras().get("articleId");
        // String.valueOf normalises it, so an Integer 42 becomes "42", and a missing extra becomes
        // "", which is still posted.
        articleId = articleIdExtra == null ? "" : String.valueOf(articleIdExtra);

        tb_article = (Toolbar) findViewById(R.id.tb_article);
        vp_article = (ViewPager) findViewById(R.id.vp_article);

        tb_article.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
        tb_article.setTitleTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
        tb_article.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        tb_article.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after the toolbar and pager are bound, because the parse callback writes to both.
        loadArticle();
    }

    protected void loadArticle() {
        HashMap<String, String> postPairs = new HashMap<>();
        postPairs.put("articleId", articleId);

        new MyRequestHelper()
                .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_ARTICLE))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        // A network failure shows a toast and leaves the pager with no adapter.
                        MyLog.quickToast("Failed to load the article.");
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        MyJSONParse.asyncParse(responseString, Article.class, new MyAdvancedJSONParseCallback() {
                            @Override
                            public void onParseFinished(Object parsedObject) {
                                // The adapter below reads the field article each time, so
                                // replacing this field later would change what getItem and
                                // getCount return.
                                article = (Article) parsedObject;
                                tb_article.setTitle(article.getTitle());
                                // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible
                                // page; the state adapter can drop off-screen pages and rebuild
                                // them later through getItem.
                                vp_article.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                                    @Override
                                    public Fragment getItem(int position) {
                                        // A page is built fresh from the article's page at that
                                        // index, for example position 0 gives the first page.
                                        return ArticlePageFragment.newInstance(article.getPages().get(position));
                                    }

                                    @Override
                                    public int getCount() {
                                        // Zero pages gives an empty pager with nothing to swipe.
                                        return article.getPages().size();
                                    }
                                });
                            }

                            @Override
                            public void onParseFailed(Exception e) {
                                // A parse failure is only logged, so the title and pager stay
                                // unset.
                                MyLog.quickLog("Failed to parse article: " + e.toString());
                            }
                        });
                    }
                });
    }
}
