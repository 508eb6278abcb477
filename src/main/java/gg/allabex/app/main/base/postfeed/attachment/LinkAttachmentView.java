/*
 * Renders a link attachment as a card showing the link's domain and a preview image, and opens the
 * link when tapped. init inflates and binds the views, applies fixed colours and then calls
 * notifyAttachmentUpdated, which re-casts the attachment and runs updateContent. If the config map
 * already holds "preview_title", updateContent shows the cached preview. Otherwise it fetches one
 * with TextCrawler, stores the title, description and first image URL in the same map, and calls
 * itself again.
 */
package gg.allabex.app.main.base.postfeed.attachment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.leocardz.link.preview.library.LinkPreviewCallback;
import com.leocardz.link.preview.library.SourceContent;
import com.leocardz.link.preview.library.TextCrawler;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.post.AttachmentObject;
import gg.allabex.app.core.post.LinkAttachment;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.link.MyLinkHelper;
import gg.allabex.app.view.LoadingMaskView;

import java.net.URI;

public class LinkAttachmentView extends AttachmentView {

    /**
     * Re-cast on every notifyAttachmentUpdated to stay the same object as the inherited
     * attachment.
     */
    protected LinkAttachment linkAttachment;

    CardView cv_root;
    RelativeLayout rl_root;
    LinearLayout ll_title;
    ImageView iv_link;
    ImageView iv_link_preview;
    TextView tv_title;
    LoadingMaskView lmv_link;

    /**
     * Throws ClassCastException if the attachment is not a LinkAttachment.
     */
    public LinkAttachmentView(BaseActivity baseActivity, AttachmentObject attachment) {
        super(baseActivity, attachment);
        linkAttachment = (LinkAttachment) attachment;
    }

    @Override
    protected void init() {
        super.init();
        inflate(getContext(), R.layout.misc_link_attachment_view, this);
        ButterKnife.inject(this);

        _initThematic();
        notifyAttachmentUpdated();
    }

    @Override
    protected void notifyAttachmentUpdated() {
        super.notifyAttachmentUpdated();
        linkAttachment = (LinkAttachment) attachment;
        updateContent();
    }

    /**
     * The icon and title use fixed white and black; only the card background comes from the
     * community palette.
     */
    protected void _initThematic() {
        //link
        iv_link.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.ic_link_black_24dp, "#FFFFFF"));

        tv_title.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_title.setTextColor(MyMiscUtil.getColorWithAlpha("#FFFFFF",100));
        //change background of title
        ll_title.setBackground(MyMiscUtil.getRoundedRectangleWithColor(MyMiscUtil.getColorWithAlpha("#000000",87)));
        // The root is made clickable here, but its click action is only attached once a preview
        // exists.
        rl_root.setClickable(true);
        MyMiscUtil.applyRippleEffect(rl_root);

        //change card view's background
        cv_root.setCardBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
    }

    /**
     * Only the presence of "preview_title" decides between showing the cached preview and fetching
     * a new one.
     */
    protected void updateContent() {
        String linkUrl = (String) linkAttachment.getAttachmentConfigValues().get("url");
        // Without a URL the card keeps no title and no click listener.
        if(linkUrl == null || linkUrl.isEmpty()) {
            MyLog.quickLog("Something went wrong creating link attachment");
            return;
        }

        //so let's get the previews and set it
        String previewTitle = (String) linkAttachment.getAttachmentConfigValues().get("preview_title");
        String previewDescription = (String) linkAttachment.getAttachmentConfigValues().get("preview_description");
        String previewImageUrl = (String) linkAttachment.getAttachmentConfigValues().get("preview_image_url");
        if(previewTitle != null) {
            //title
            try {
                URI uri = new URI(linkUrl);
                String domain = uri.getHost();
                final String cleanDomain = domain.startsWith("www.") ? domain.substring(4) : domain;
                tv_title.setText(cleanDomain);
            }
            catch (Exception e){
                tv_title.setText(linkUrl);
            }

            //open link on click
            final String link = linkUrl;
            rl_root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLinkHelper.goToLink(link);
                }
            });

            //preview image
            MyImageParser.urlToImageView(previewImageUrl,iv_link_preview);
        }
        else {
            //get the preview of the link
            lmv_link.loading(true);
            lmv_link.setText("Loading Link Attachment...");

            linkUrl = linkUrl.toLowerCase().startsWith("http://") || linkUrl.toLowerCase().startsWith("https://") ?  linkUrl : "http://" + linkUrl;
            linkUrl = linkUrl.replaceAll("^(?i)"+"https", "https");
            linkUrl = linkUrl.replaceAll("^(?i)"+"http", "http");

            TextCrawler textCrawler = new TextCrawler();
            textCrawler.makePreview(new LinkPreviewCallback() {

                @Override
                public void onPre() {}

                @Override
                public void onPos(SourceContent sourceContent, boolean b) {
                    lmv_link.loading(false);
                    // attachment is the object linkAttachment was cast from, so these entries are
                    // what the next pass reads.
                    attachment.getAttachmentConfigValues().put("preview_title", sourceContent.getTitle());
                    attachment.getAttachmentConfigValues().put("preview_description", sourceContent.getDescription());
                    // Only the first image is kept as the preview.
                    if(sourceContent.getImages() != null && sourceContent.getImages().size() > 0)
                        attachment.getAttachmentConfigValues().put("preview_image_url", sourceContent.getImages().get(0));

                    // Second pass; with a title now stored it takes the display branch.
                    updateContent();
                }
            },linkUrl);
        }
    }
}
