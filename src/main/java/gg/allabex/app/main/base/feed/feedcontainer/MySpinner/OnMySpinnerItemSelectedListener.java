package gg.allabex.app.main.base.feed.feedcontainer.MySpinner;

/**
 * Told when an entry of a MySpinnerView is tapped, with its index in the spinner's list.
 */
public interface OnMySpinnerItemSelectedListener {

    void onMySpinnerItemSelected(MySpinnerItem mySpinnerItem, int index);
}
