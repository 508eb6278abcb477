/*
 * Implements a drop-down picker. The selected item shows as a header row in
 * rl_current_item_container, and tapping it toggles a PopupWindow listing the other items.
 * cv_other_items is taken out of the inflated layout at init and reused as the popup's content.
 * notifySpinnerItemsChanged rebuilds the lists on every call: the item at selectedIndex goes to
 * the single reusable header view, and each other item becomes a popup row. Tapping a row notifies
 * the listener, moves selectedIndex, rebuilds and hides the popup. The open flag and the arrow's
 * rotation follow the popup: set on show and reset by its dismiss listener.
 */
package gg.allabex.app.main.base.feed.feedcontainer.MySpinner;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.util.external.MaterialInterpolator;

import java.util.ArrayList;

public class MySpinnerView extends RelativeLayout {
    /* internal params */

    int selectedIndex = 0;

    /**
     * Created on the first selection and reused on later rebuilds, so its toggle listener is
     * attached only once.
     */
    MySpinnerItemView currentlySelectedSpinnerItemView = null;

    /* child views */

    RelativeLayout rl_root;

    RelativeLayout rl_current_item_container;

    ScrollView sv_other_items;

    CardView cv_other_items;

    LinearLayout ll_other_items;

    ImageView iv_dropdown_indicator;

    /* boolean params */

    Boolean open = false;

    /* objects */

    // My spinner items
    ArrayList<MySpinnerItem> mySpinnerItems;
    // Currently selected my spinner item
    MySpinnerItem currentlySelectedItem = null;

    // My spinner item selected listener
    OnMySpinnerItemSelectedListener onMySpinnerItemSelectedListener;

    // Shows the other items as a drop-down
    PopupWindow popupWindow;

    /* lifecycle */

    protected void init() {
        inflate(getContext(), R.layout.misc_spinner_view, this);
        ButterKnife.inject(this);

        // remove cv_other_items from rl_root cuz we're displaying the
        // cv_other_items view using popup window
        rl_root.removeView(cv_other_items);

        _initThematic();
        _initContent();
    }

    protected void _initThematic() {
        iv_dropdown_indicator.setImageResource(R.drawable.arrow);
    }

    protected void _initContent() {

    }

    /* public callback functions */

    public void update(ArrayList<MySpinnerItem> mySpinnerItems) {
        // The list is kept by reference, then every row is rebuilt from it.
        setMySpinnerItems(mySpinnerItems);
        notifySpinnerItemsChanged();
    }

    /* public access functions */

    public void notifySpinnerItemsChanged() {
        // With fewer than two items there is nothing to drop down, so the arrow is hidden but
        // still keeps its space.
        if(mySpinnerItems.size() < 2) iv_dropdown_indicator.setVisibility(INVISIBLE);
        else iv_dropdown_indicator.setVisibility(VISIBLE);

        // Old rows are cleared first so that repeated calls do not stack duplicate rows.
        ll_other_items.removeAllViews();

        for(int index = 0; index < mySpinnerItems.size(); index ++) {
            // If selectedIndex is past the end of a shorter list, no index matches and the header
            // keeps its previous item.
            if(index == selectedIndex) {
                _setSelectedSpinnerItem(index);
            } else {
                final MySpinnerItem mySpinnerItem = mySpinnerItems.get(index);

                OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onMySpinnerItemSelectedListener != null)
                            onMySpinnerItemSelectedListener.onMySpinnerItemSelected(mySpinnerItem, mySpinnerItems.indexOf(mySpinnerItem));

                        // Example: with items A, B, C and selectedIndex 0, tapping C sets
                        // selectedIndex to 2. The rebuild then shows C in the header and A and B
                        // in the popup.
                        if(selectedIndex != mySpinnerItems.indexOf(mySpinnerItem)) {
                            selectedIndex = mySpinnerItems.indexOf(mySpinnerItem);

                            notifySpinnerItemsChanged();
                        }

                        // Dismissing the popup fires its dismiss listener, which clears open and
                        // rotates the arrow back.
                        hide();
                    }
                };

                MySpinnerItemView mySpinnerItemView = new MySpinnerItemView(getContext());
                // Popup rows are always unselected, so their subtext stays hidden.
                mySpinnerItemView.update(mySpinnerItem, false);
                mySpinnerItemView.setOnClickListener(onClickListener);

                ll_other_items.addView(mySpinnerItemView);
            }
        }
    }

    /* private internal functions */

    private void _setSelectedSpinnerItem(int selectedIndex) {
        MySpinnerItem mySpinnerItem = mySpinnerItems.get(selectedIndex);

        if(currentlySelectedSpinnerItemView != null) {
            currentlySelectedSpinnerItemView.update(mySpinnerItem, true);
        } else {
            currentlySelectedSpinnerItemView = new MySpinnerItemView(getContext());
            currentlySelectedSpinnerItemView.update(mySpinnerItem, true);

            rl_current_item_container.addView(currentlySelectedSpinnerItemView);
            // Keeps the arrow drawn above the header view just added beneath it.
            iv_dropdown_indicator.bringToFront();

            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle();
                }
            };

            currentlySelectedSpinnerItemView.setOnClickListener(onClickListener);
        }
    }

    /* public constructors */

    public MySpinnerView(Context context) {
        super(context);
        init();
    }

    public MySpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /* toggle functions */

    protected void toggle() {
        if(!open) show();
        else hide();
    }

    protected void show() {
        // The popup is built once, on the first show, and reused afterward.
        if(popupWindow == null) {
            popupWindow = new PopupWindow();
            popupWindow.setContentView(cv_other_items);

            cv_other_items.setVisibility(View.VISIBLE);

            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);

            popupWindow.setOutsideTouchable(true);
            // Being focusable and outside-touchable lets a tap outside close the popup, which also
            // runs the dismiss listener.
            popupWindow.setFocusable(true);

            // On API 21 and later the popup gets elevation and the spinner background; older
            // versions get a shadow drawable instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.setElevation(16f);
                popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.spinner_drawable));
            }
            else popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.drop_down_shadow));
        }

        // Anchors the popup just below the header view, so a selected item must exist before show.
        popupWindow.showAsDropDown(currentlySelectedSpinnerItemView);

        open = true;

        // Set again on every show, replacing the previous listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                open = false;
                iv_dropdown_indicator.animate().rotation(0).setInterpolator(new MaterialInterpolator()).start();
            }
        });

        iv_dropdown_indicator.animate().rotation(180).setInterpolator(new MaterialInterpolator()).start();
    }

    protected void hide() {
        // Reached only from toggle while open, or from a popup row, so the popup already exists.
        popupWindow.dismiss();
    }

    /* type-safe getters */

    public ArrayList<MySpinnerItem> getMySpinnerItems() {
        return mySpinnerItems;
    }

    public void setMySpinnerItems(ArrayList<MySpinnerItem> mySpinnerItems) {
        this.mySpinnerItems = mySpinnerItems;
    }

    public OnMySpinnerItemSelectedListener getOnMySpinnerItemSelectedListener() {
        return onMySpinnerItemSelectedListener;
    }

    public void setOnMySpinnerItemSelectedListener(OnMySpinnerItemSelectedListener onMySpinnerItemSelectedListener) {
        this.onMySpinnerItemSelectedListener = onMySpinnerItemSelectedListener;
    }
}
