package gg.allabex.app.main.base.article.page;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of an article: HTML content with the article tags, and its properties ("color",
 * "textColor").
 */
public class ArticlePage {

    private Map<String, Object> properties = new HashMap<>();
    private String content = "";

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
