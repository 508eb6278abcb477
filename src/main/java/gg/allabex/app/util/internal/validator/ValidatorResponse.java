package gg.allabex.app.util.internal.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * A validator's verdict, JSON {"success": 1, "issues": []}. success is 1 or 2 when the value is
 * accepted, 0 when it is rejected, and then issues holds at least one message to show.
 */
public class ValidatorResponse {

    private int success;
    private List<String> issues = new ArrayList<>();

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<String> getIssues() {
        return issues;
    }

    public void setIssues(List<String> issues) {
        this.issues = issues;
    }
}
