/*
 * Describes a top-level post. It inherits the author, text and reactions from PostObject and adds
 * where it was posted, its attachments, a comment count and display settings. It holds the count
 * of its comments and whether the current user has commented, but not the comments themselves.
 */
package gg.allabex.app.core.post;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import gg.allabex.app.core.core.CoreObject;

/**
 * A post (the head of a comment thread). postHeaderToCoreObject is the core it was posted to, or
 * null. postHeaderConfigValues holds strings ("viewType", "enable_react", ...). expanded is client
 * state only.
 */
public class PostHeader extends PostObject {

    private int postHeaderId;
    /**
     * The target appears both as a full object and as a bare id; each has its own setter, and
     * nothing here keeps the two in step.
     */
    private CoreObject postHeaderToCoreObject;
    private int postHeaderToCoreId;
    /**
     * Only a number: no list of comments here backs it, so it changes only through its setter.
     */
    private int postPostChildrenCount;
    private boolean hasCurrentCoreCommented;
    /**
     * After parsing, elements can be ImageAttachment or LinkAttachment, so check the runtime type
     * or attachmentType before casting. Unlike the config map, this list starts null.
     */
    private ArrayList<AttachmentObject> postAttachments;
    /**
     * Values are typed Object, so reading a setting such as "viewType" needs a cast, and a missing
     * key gives null.
     */
    private Map<String, Object> postHeaderConfigValues = new HashMap<>();
    /**
     * Starts false on every new object.
     */
    private boolean expanded;

    public int getPostHeaderId() {
        return postHeaderId;
    }

    public void setPostHeaderId(int postHeaderId) {
        this.postHeaderId = postHeaderId;
    }

    public CoreObject getPostHeaderToCoreObject() {
        return postHeaderToCoreObject;
    }

    public void setPostHeaderToCoreObject(CoreObject postHeaderToCoreObject) {
        this.postHeaderToCoreObject = postHeaderToCoreObject;
    }

    public int getPostHeaderToCoreId() {
        return postHeaderToCoreId;
    }

    public void setPostHeaderToCoreId(int postHeaderToCoreId) {
        this.postHeaderToCoreId = postHeaderToCoreId;
    }

    public int getPostPostChildrenCount() {
        return postPostChildrenCount;
    }

    public void setPostPostChildrenCount(int postPostChildrenCount) {
        this.postPostChildrenCount = postPostChildrenCount;
    }

    /**
     * With a get prefix instead of is, Jackson and other bean tools name the property
     * hasCurrentCoreCommented, the same as the field.
     */
    public boolean getHasCurrentCoreCommented() {
        return hasCurrentCoreCommented;
    }

    public void setHasCurrentCoreCommented(boolean hasCurrentCoreCommented) {
        this.hasCurrentCoreCommented = hasCurrentCoreCommented;
    }

    public ArrayList<AttachmentObject> getPostAttachments() {
        return postAttachments;
    }

    public void setPostAttachments(ArrayList<AttachmentObject> postAttachments) {
        this.postAttachments = postAttachments;
    }

    public Map<String, Object> getPostHeaderConfigValues() {
        return postHeaderConfigValues;
    }

    public void setPostHeaderConfigValues(Map<String, Object> postHeaderConfigValues) {
        this.postHeaderConfigValues = postHeaderConfigValues;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
