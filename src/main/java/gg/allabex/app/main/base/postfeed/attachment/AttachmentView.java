package gg.allabex.app.main.base.postfeed.attachment;

import android.widget.RelativeLayout;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.post.AttachmentObject;

/**
 * Base of the attachment views of a post. The attachment is stored before init() runs, so a
 * subclass's init() can show it.
 */
public abstract class AttachmentView extends RelativeLayout {

    protected AttachmentObject attachment;

    public AttachmentView(BaseActivity activity, AttachmentObject attachment) {
        super(activity);
        this.attachment = attachment;

        init();
    }

    protected void init() {

    }

    // Subclasses redraw from the current attachment here, after calling super.
    protected void notifyAttachmentUpdated() {

    }
}
