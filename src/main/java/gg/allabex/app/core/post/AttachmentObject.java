/*
 * Base type for post attachments as Jackson reads them: the attachmentType property picks the
 * subclass, and because it is an existing, visible property it also fills the attachmentType
 * field.
 */
package gg.allabex.app.core.post;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * An attachment of a post. attachmentType picks the class when parsing: "image" ImageAttachment,
 * "link" LinkAttachment. attachmentConfigValues holds its strings (image_url, url, previews).
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "attachmentType", visible = true, defaultImpl = AttachmentObject.class)
@JsonSubTypes({
        // An unknown or missing type name falls back to defaultImpl, a plain AttachmentObject,
        // instead of failing the parse; the names come from each subclass's TYPE constant.
        @JsonSubTypes.Type(value = ImageAttachment.class, name = ImageAttachment.TYPE),
        @JsonSubTypes.Type(value = LinkAttachment.class, name = LinkAttachment.TYPE)
})
public class AttachmentObject {

    private String attachmentType;
    // Starts as an empty map, but a setter call with null replaces it.
    private Map<String, Object> attachmentConfigValues = new HashMap<>();

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public Map<String, Object> getAttachmentConfigValues() {
        return attachmentConfigValues;
    }

    public void setAttachmentConfigValues(Map<String, Object> attachmentConfigValues) {
        this.attachmentConfigValues = attachmentConfigValues;
    }
}
