/*
 * Holds an article as parsed from the server's JSON: an id, a title and its ordered list of pages.
 */
package gg.allabex.app.main.base.article;

import java.util.ArrayList;

import gg.allabex.app.main.base.article.page.ArticlePage;

/**
 * An article: its id, title and pages in order.
 */
public class Article {

    private int id;
    private String title = "";
    /**
     * title and pages start non-null, so an article whose JSON lacks them has an empty title and
     * zero pages.
     */
    private ArrayList<ArticlePage> pages = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ArticlePage> getPages() {
        return pages;
    }

    public void setPages(ArrayList<ArticlePage> pages) {
        this.pages = pages;
    }
}
