/*
 * Shows a post's attachments, either as a placeholder line or as a pager with one page per
 * attachment, depending on loadViewPager. notifyAttachmentsChanged is the single place that
 * redraws. The constructor, the placeholder tap and updateAttachments all go through it. Each call
 * on a loaded container builds fresh attachment views and a fresh adapter from the current list.
 * Image and link attachments get their own view types; any other attachment kind gets no page.
 */
package gg.allabex.app.main.base.postfeed.attachment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.post.AttachmentObject;
import gg.allabex.app.core.post.ImageAttachment;
import gg.allabex.app.core.post.LinkAttachment;
import gg.allabex.app.main.base.postfeed.WrapContentViewPager;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;

import java.util.ArrayList;

/**
 * A post's attachments, one page each (image or link). While the pager is not loaded only a
 * "Tap to load media" line shows; tapping it loads the pages.
 */
public class AttachmentContainerView extends RelativeLayout {

    ArrayList<AttachmentObject> attachments;
    BaseActivity hostingActivity;
    /**
     * Boxed Boolean that is unboxed in notifyAttachmentsChanged. It must hold a value, not null,
     * whenever that method runs.
     */
    Boolean loadViewPager;

    WrapContentViewPager wvp_attachments;
    TextView tv_load_media;

    public AttachmentContainerView(ArrayList<AttachmentObject> attachments, BaseActivity hostingActivity, Boolean loadMediaAutomatically) {
        super(hostingActivity);
        this.attachments = attachments;
        this.hostingActivity = hostingActivity;
        this.loadViewPager = loadMediaAutomatically;
        // Fills the parent's width but wraps its height, so the container is only as tall as the
        // placeholder or the pager.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inflate(getContext(), R.layout.misc_attachment_container_view, this);
        wvp_attachments = (WrapContentViewPager) findViewById(R.id.wvp_attachments);
        tv_load_media = (TextView) findViewById(R.id.tv_load_media);

        tv_load_media.setText("Tap to load media");
        tv_load_media.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 54));
        tv_load_media.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before redrawing. Otherwise notifyAttachmentsChanged would
                // take its early return and show the placeholder again.
                setLoadViewPager(true);
                notifyAttachmentsChanged();
            }
        });

        notifyAttachmentsChanged();
    }

    public void notifyAttachmentsChanged() {
        // While not loaded, no attachment views are built at all, so nothing of the media is
        // created until the user taps.
        if (!loadViewPager) {
            wvp_attachments.setVisibility(GONE);
            tv_load_media.setVisibility(VISIBLE);
            return;
        }
        tv_load_media.setVisibility(GONE);
        wvp_attachments.setVisibility(VISIBLE);

        // Final so the anonymous adapter can read it; its size is the page count. For example,
        // attachments [image, link, other] give two pages, because the third kind matches neither
        // branch.
        final ArrayList<AttachmentView> attachmentViews = new ArrayList<>();
        for (AttachmentObject attachment : attachments) {
            if (attachment instanceof ImageAttachment) {
                attachmentViews.add(new ImageAttachmentView(hostingActivity, attachment));
            } else if (attachment instanceof LinkAttachment) {
                attachmentViews.add(new LinkAttachmentView(hostingActivity, attachment));
            }
        }

        // A new adapter replaces the old pages on each call rather than updating them in place.
        wvp_attachments.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return attachmentViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view itself is the page key: it is added here, removed in destroyItem, and
                // matched by identity in isViewFromObject.
                View view = attachmentViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    /**
     * Replaces the list and redraws. While not loaded, only the placeholder stays visible and the
     * new list waits for the tap.
     */
    public void updateAttachments(ArrayList<AttachmentObject> attachments) {
        this.attachments = attachments;
        notifyAttachmentsChanged();
    }

    public Boolean getLoadViewPager() {
        return loadViewPager;
    }

    /**
     * Does not redraw by itself; the tap handler follows it with notifyAttachmentsChanged.
     */
    public void setLoadViewPager(Boolean loadViewPager) {
        this.loadViewPager = loadViewPager;
    }
}
