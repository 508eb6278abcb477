package gg.allabex.app.core.post;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * An image attachment: "image_url" once uploaded, "source" ("camera" or "gallery"). bitmapToUpload
 * is the picked image waiting for upload; it is never written to JSON.
 */
public class ImageAttachment extends AttachmentObject {

    public static final String TYPE = "image";

    @JsonIgnore
    private transient Bitmap bitmapToUpload;

    public ImageAttachment() {
        setAttachmentType(TYPE);
    }

    @JsonIgnore
    public Bitmap getBitmapToUpload() {
        return bitmapToUpload;
    }

    @JsonIgnore
    public void setBitmapToUpload(Bitmap bitmapToUpload) {
        this.bitmapToUpload = bitmapToUpload;
    }
}
