package gg.allabex.app.model;

import gg.allabex.app.main.base.article.ArticleActivity;
import gg.allabex.app.util.internal.MyMemory;

public class ArticleModel {

    /**
     * Opens the article while it has been shown fewer than maxTimesShown times; the count is kept
     * in MyMemory across launches. The onboarding article passes 1, so it opens only once.
     */
    public static void startArticleIfNecessary(String articleId, int maxTimesShown) {
        int timesShown = MyMemory.getArticleShownCount(articleId);
        if(timesShown < maxTimesShown) {
            MyMemory.setArticleShownCount(articleId, timesShown + 1);
            ArticleActivity.startForArticleId(articleId);
        }
    }

}
