package gg.allabex.app.util.internal.internet;

import java.io.File;

/**
 * A file to upload with MyUploadHelper. Only images are accepted unless non-images are allowed.
 */
public class MyUploadableObject {

    private File file;
    private boolean allowNonImages = false;

    public MyUploadableObject(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean getAllowNonImages() {
        return allowNonImages;
    }

    public void setAllowNonImages(boolean allowNonImages) {
        this.allowNonImages = allowNonImages;
    }
}
