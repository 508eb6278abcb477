package gg.allabex.app.util.internal;

/**
 * Asks the image server for a size variant of an image by adding the query parameter "size" to
 * its http(s) URL. Anything else (null, a local drawable key) is returned as it is.
 */
public class MyImageUrlModifierModel
{
    // A small version for avatars and list rows.
    public static String getThumbnailUrl(String url)
    {
        return _withSize(url, "thumbnail");
    }

    // The version shown in a post attachment.
    public static String getAttachmentUrl(String url)
    {
        return _withSize(url, "attachment");
    }

    private static String _withSize(String url, String size)
    {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "size=" + size;
    }
}
