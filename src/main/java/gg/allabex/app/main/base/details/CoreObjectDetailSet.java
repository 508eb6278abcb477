package gg.allabex.app.main.base.details;

import java.util.ArrayList;

/**
 * The detail rows of a core object, in display order.
 */
public class CoreObjectDetailSet {

    private ArrayList<CoreObjectDetail> details = new ArrayList<>();

    public ArrayList<CoreObjectDetail> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<CoreObjectDetail> details) {
        this.details = details;
    }
}
