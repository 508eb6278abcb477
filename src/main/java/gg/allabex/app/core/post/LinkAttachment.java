package gg.allabex.app.core.post;

/**
 * A link attachment: "url", and the cached preview "preview_title", "preview_description",
 * "preview_image_url".
 */
public class LinkAttachment extends AttachmentObject {

    public static final String TYPE = "link";

    public LinkAttachment() {
        setAttachmentType(TYPE);
    }
}
