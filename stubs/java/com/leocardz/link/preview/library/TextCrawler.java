// Stand-in for the link preview library's TextCrawler (com.leocardz link-preview), which no registry serves: fetches the page with jsoup and reads its title, description and images.
package com.leocardz.link.preview.library;

import android.os.Handler;
import android.os.Looper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class TextCrawler {

    public void makePreview(final LinkPreviewCallback callback, final String url) {
        callback.onPre();
        // The page is fetched on a background thread; onPos runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SourceContent content = new SourceContent();
                boolean failed = false;
                try {
                    Document document = Jsoup.connect(url).followRedirects(true).timeout(15000).get();
                    content.setTitle(first(meta(document, "og:title"), document.title()));
                    content.setDescription(first(meta(document, "og:description"), meta(document, "description")));
                    String ogImage = meta(document, "og:image");
                    if (!ogImage.isEmpty()) {
                        content.getImages().add(ogImage);
                    }
                    for (Element img : document.select("img[src]")) {
                        String src = img.absUrl("src");
                        if (!src.isEmpty() && !content.getImages().contains(src)) {
                            content.getImages().add(src);
                        }
                    }
                }
                catch (Exception e) {
                    failed = true;
                }
                final boolean isNull = failed;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPos(content, isNull);
                    }
                });
            }
        }).start();
    }

    // The content of <meta property=name> or <meta name=name>, made absolute for images, or "".
    private static String meta(Document document, String name) {
        Element element = document.selectFirst("meta[property=" + name + "], meta[name=" + name + "]");
        if (element == null) {
            return "";
        }
        return name.endsWith("image") ? element.absUrl("content") : element.attr("content").trim();
    }

    private static String first(String a, String b) {
        return a.isEmpty() ? b.trim() : a;
    }
}
