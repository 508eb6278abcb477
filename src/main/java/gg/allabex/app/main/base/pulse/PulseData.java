package gg.allabex.app.main.base.pulse;

import java.util.Date;

/**
 * A core's pulse: pulsing until pulseUntilDate (JSON: epoch milliseconds) unless deactivated
 * (> 0), with a description (never null, "" for none) and the id of its pulse post.
 */
public class PulseData {

    private int deactivated;
    private Date pulseUntilDate = new Date(0);
    private int postId;
    private String description = "";

    public int getDeactivated() {
        return deactivated;
    }

    public void setDeactivated(int deactivated) {
        this.deactivated = deactivated;
    }

    public Date getPulseUntilDate() {
        return pulseUntilDate;
    }

    public void setPulseUntilDate(Date pulseUntilDate) {
        this.pulseUntilDate = pulseUntilDate;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
