/*
 * Shows an image attachment in a post feed, either by loading its stored image URL or by first
 * uploading a pending bitmap. init inflates the layout, binds the views with ButterKnife, styles
 * the information strip and then calls notifyAttachmentUpdated. notifyAttachmentUpdated re-casts
 * the shared attachment and calls updateContent. updateContent reads "image_url" and "source" from
 * the attachment's config map. When there is no URL, the upload callback writes the returned URL
 * into that map and calls updateContent again, so the second pass displays the image.
 */
package gg.allabex.app.main.base.postfeed.attachment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.post.AttachmentObject;
import gg.allabex.app.core.post.ImageAttachment;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyFileManager;
import gg.allabex.app.util.internal.MyImageUrlModifierModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUploadableObject;
import gg.allabex.app.util.internal.upload.MyUploadHelper;
import gg.allabex.app.view.LoadingMaskView;
import gg.allabex.app.view.WyaImageView;

import java.io.File;
import java.io.IOException;

public class ImageAttachmentView extends AttachmentView {

    /**
     * Typed alias of the inherited attachment, re-cast on every notifyAttachmentUpdated so it
     * follows whatever object the base class holds.
     */
    protected ImageAttachment imageAttachment;

    /**
     * Views bound by ButterKnife.inject in init; they stay null until then, so updateContent must
     * not run earlier.
     */
    WyaImageView iv_image;
    LoadingMaskView lmv_image;
    RelativeLayout rl_image_information;
    ImageView iv_image_information_icon;
    TextView tv_image_information;
    RelativeLayout rl_root;

    /**
     * Throws ClassCastException if the attachment is not an ImageAttachment.
     */
    public ImageAttachmentView(BaseActivity baseActivity, AttachmentObject attachment) {
        super(baseActivity, attachment);
        imageAttachment = (ImageAttachment) attachment;
    }

    @Override
    protected void init() {
        super.init();
        // Inflation must come before injection, because inject looks up ids among this view's
        // children.
        inflate(getContext(), R.layout.misc_image_attachment_view, this);
        ButterKnife.inject(this);

        _initThematic();
        // First content pass; it relies on the views bound just above.
        notifyAttachmentUpdated();
    }

    @Override
    protected void notifyAttachmentUpdated() {
        super.notifyAttachmentUpdated();
        imageAttachment = (ImageAttachment) attachment;
        updateContent();
    }

    /**
     * The strip gets the on-canvas palette colour with an alpha argument of 87 inside a rounded
     * rectangle, and its text uses the canvas colour so the two contrast.
     */
    protected void _initThematic() {
        //set bg
        rl_image_information.setBackground(MyMiscUtil.getRoundedRectangleWithColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas),87)));
        tv_image_information.setTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));
        tv_image_information.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
    }

    /**
     * A null or empty "image_url" selects the upload path; otherwise the stored URL is shown.
     * After a successful upload the URL is stored and the bitmap is cleared, so the recursive call
     * takes the display branch.
     */
    protected void updateContent(){
        //if we have an image url, use that. Otherwise upload the cached bitmap

        //no image url yet
        if(imageAttachment.getAttachmentConfigValues().get("image_url") == null || ((String)imageAttachment.getAttachmentConfigValues().get("image_url")).isEmpty()) {
            //cached bitmap
            if(imageAttachment.getBitmapToUpload() == null) {
                // With neither a URL nor a bitmap there is nothing to show, and the loading mask
                // is left untouched.
                return;
            }
            lmv_image.setText("Uploading Image");
            lmv_image.loading(true);

            // Each attachment writes to its own file, so two pending uploads do not overwrite each
            // other.
            String filePath = MyFileManager.getExternalDirFile().getAbsolutePath() + "/image_attachment_" + System.identityHashCode(imageAttachment) + ".png";
            // The bitmap is written to disk first because the upload helper takes a File.
            MyMiscUtil.bitmapToFile(imageAttachment.getBitmapToUpload(),filePath);

            MyUploadHelper.upload(
                new MyUploadableObject(new File(filePath)),
                "image_attachment",
                "core/core/" + MyMemory.getCurrentCoreId(),
                true,
                false,
                new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        // On failure "image_url" stays empty and the bitmap is kept, so the next
                        // updateContent call starts another upload.
                        lmv_image.loading(false);
                        MyLog.quickToast("Something went wrong uploading icon");
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        lmv_image.loading(false);
                        MyLog.quickLog("ResponseString: " + responseString);

                        Gson gson = new Gson();
                        // The body is parsed as a JSON string literal, so a response of "\"abc\""
                        // yields abc without the quotes.
                        String uploadedImageUrl = gson.fromJson(responseString, String.class);

                        imageAttachment.getAttachmentConfigValues().put("image_url", uploadedImageUrl);

                        // Clearing the bitmap means that even if the stored URL were empty, the
                        // next pass would simply return instead of uploading again.
                        imageAttachment.setBitmapToUpload(null);

                        //update
                        updateContent();
                    }
                });
        }
        //url
        else {
            // Hides any mask left from an upload pass before the image is shown.
            lmv_image.loading(false);
        
            String imageUrl = (String) imageAttachment.getAttachmentConfigValues().get("image_url");

            // The image view loads the URL returned by getAttachmentUrl, while the click handler
            // receives the raw stored URL.
            MyImageParser.urlToImageView(MyImageUrlModifierModel.getAttachmentUrl(imageUrl),iv_image);
            iv_image.setOnClickImageUrl(imageUrl);

            //set the information about the image
            String imageSource = (String) imageAttachment.getAttachmentConfigValues().get("source");
            // Only "camera" and "gallery" make the strip visible; any other source leaves its
            // visibility as the layout set it.
            if(imageSource.equals("camera")) {
                rl_image_information.setVisibility(VISIBLE);
                iv_image_information_icon.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.ic_photo_camera_black_24dp, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas)));
                tv_image_information.setText("Tap to Expand");
            }
            else if(imageSource.equals("gallery")) {
                rl_image_information.setVisibility(VISIBLE);
                iv_image_information_icon.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.ic_photo_black_24dp, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas)));
                tv_image_information.setText("Tap to Expand");
            }
        }
    }
}
