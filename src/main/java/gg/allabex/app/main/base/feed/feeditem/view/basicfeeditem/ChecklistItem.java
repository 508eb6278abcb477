package gg.allabex.app.main.base.feed.feeditem.view.basicfeeditem;

/**
 * One checklist row of a basic card: id, HTML text, and the signed-in user's status (1 unchecked,
 * 2 checked).
 */
public class ChecklistItem {

    private int pbciId;
    private String pbciText;
    private int pbciStatusForLoggedInUser;

    public int getPbciId() {
        return pbciId;
    }

    public void setPbciId(int pbciId) {
        this.pbciId = pbciId;
    }

    public String getPbciText() {
        return pbciText;
    }

    public void setPbciText(String pbciText) {
        this.pbciText = pbciText;
    }

    public int getPbciStatusForLoggedInUser() {
        return pbciStatusForLoggedInUser;
    }

    public void setPbciStatusForLoggedInUser(int pbciStatusForLoggedInUser) {
        this.pbciStatusForLoggedInUser = pbciStatusForLoggedInUser;
    }
}
