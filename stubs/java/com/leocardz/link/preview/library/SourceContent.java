// Stand-in for the link preview library's SourceContent (com.leocardz link-preview), which no registry serves: what was read from a page.
package com.leocardz.link.preview.library;

import java.util.ArrayList;
import java.util.List;

public class SourceContent {

    private String title = "";
    private String description = "";
    private List<String> images = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImages() {
        return images;
    }
}
