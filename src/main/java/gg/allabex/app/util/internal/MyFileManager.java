/*
 * Resolves a folder for image files and creates uniquely named JPEG temp files in it.
 * createImageFile builds a timestamped prefix and asks getExternalDirFile for the target folder,
 * which is either the app-specific external Pictures directory or the app's data directory,
 * created when absent.
 */
package gg.allabex.app.util.internal;

import android.os.Environment;

import gg.allabex.app.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyFileManager
{
    private static String _getExternalDirName()
    {
        return BaseApplication.getAppContext().getApplicationInfo().dataDir;
    }

    public static File getExternalDirFile()
    {
        File result = null;
        // When this returns true the app-specific external Pictures directory is used;
        // getExternalFilesDir can return null if external storage is unavailable.
        if(MyMiscUtil.methodThatReturnsTrue()) {
            result = BaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }else{
            String path = _getExternalDirName();
            result = new File(path);
            // The directory is created only when nothing exists at that path.
            if (!result.isDirectory() && !result.exists()) {
                result.mkdirs();
                result = new File(path);
            }
        }
        return result;
    }

    public static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalDirFile();
        // createTempFile inserts a random part between prefix and suffix, so two calls within the
        // same second still get distinct names; a null storageDir makes it fall back to the
        // default temp directory.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        String mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }


    public void saveToExternalDir(File file)
    {

    }
}
