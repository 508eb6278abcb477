/*
 * Shows a list of ModuleObject rows in a RecyclerView, one inflated row per item with title,
 * optional subtitle, icon, count badge and a highlight for the selected id. The adapter keeps the
 * list and the selected id as shared state, and onBindViewHolder reads both each time a row is
 * bound. ModuleViewHolder applies the theme fonts and colours once per created row, and binding
 * then fills in the per-item data. The setters replace state without notifying the RecyclerView,
 * so the caller must trigger a rebind to show the change.
 */
package gg.allabex.app.main.home.navigationdrawer.moduleadapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLocalConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.imageparser.MyImageParserCallback;

import java.util.ArrayList;

/**
 * Rows are reused, so onBindViewHolder must set every visible property on each bind or a row would
 * keep values from an earlier item.
 */
public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * The constructor replaces this empty list, and the same list object is handed out by
     * getModuleObjects.
     */
    protected ArrayList<ModuleObject> moduleObjects = new ArrayList<>();
    /**
     * Changing this value only affects rows bound afterwards.
     */
    protected String currentlySelectedId = "";

    public ModuleAdapter(ArrayList<ModuleObject> newModuleObjects)
    {
        // The list is kept by reference, not copied, and a null list would make getItemCount
        // throw.
        moduleObjects = newModuleObjects;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View moduleRowView = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.misc_module_row_view, parent, false);

        // Return a new holder instance
        return new ModuleViewHolder(moduleRowView);
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, final int position)
    {
        // The cast holds because onCreateViewHolder only ever creates ModuleViewHolder instances.
        final ModuleViewHolder mvh = (ModuleViewHolder)holder;

        //Work out if we should show the bottom divider or not
        if (position == getItemCount() - 1) {
            // With 5 items, position 4 is the last row and gets no divider below it.
            mvh.v_bottom_divider.setVisibility(View.GONE);
        } else {
            mvh.v_bottom_divider.setVisibility(View.VISIBLE);
        }

        //If we have dividers disabled in this app then hide them here
        if (MyLocalConfig.disableDividersInNavigationDrawer) {
            // This config flag overrides the visibility chosen just above.
            mvh.v_bottom_divider.setVisibility(View.GONE);
        }

        // Get the data model based on position
        ModuleObject moduleObject = moduleObjects.get(position);

        // Set item views based on your views and data model
        mvh.tv_text.setText(moduleObject.getTitle());
        // The subtitle must not be null, since it is trimmed next.
        mvh.tv_subtext.setText(moduleObject.getSubtitle());

        //Show or hide the subtitle line
        if (moduleObject.getSubtitle().trim().isEmpty()) {
            mvh.tv_subtext.setVisibility(View.GONE);
        } else {
            mvh.tv_subtext.setVisibility(View.VISIBLE);
        }

        //Set the click listener
        mvh.rl_inner_container.setOnClickListener(moduleObject.getOnClickListener());

        // The tag holds the icon URL of the last remote load into this reused ImageView, so the
        // same icon is not fetched again. A null tag throws inside the try, and the failure is
        // logged and the image reloaded. Locally loaded or failed icons never set the tag, so they
        // reload on every bind.
        Boolean imageNeedsUpdating = true;
        try {
            if (mvh.iv_icon.getDrawable() != null && mvh.iv_icon.getTag().equals(moduleObject.getIcon())) {
                imageNeedsUpdating = false;
            }
        } catch (Exception e) {
            MyLog.quickLog("Suppressed ModuleAdapter.imageNeedsUpdatingCrash with exception: " + e.toString());
        }

        //Set the image accordingly
        if (imageNeedsUpdating) {
            MyImageParser.urlToImageCallback(moduleObject.getIcon(), mvh.iv_icon, new MyImageParserCallback() {
                @Override
                public void onImageLoadedLocally(int drawable) {
                    mvh.iv_icon.setImageResource(drawable);
                }

                @Override
                public void onImageLoadedRemotely (Bitmap resource) {
                    // A remote icon whose average colour equals the canvas colour is tinted with
                    // the on-canvas colour so it does not blend into the background.
                    if (MyMiscUtil.getAverageColor(resource) == (CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_canvas))) {
                        BitmapDrawable bm = new BitmapDrawable(BaseApplication.getAppContext().getResources(), resource);
                        bm.setColorFilter(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_canvas), PorterDuff.Mode.SRC_ATOP);
                        mvh.iv_icon.setImageDrawable(bm);
                    } else {
                        mvh.iv_icon.setImageBitmap(resource);
                    }
                    // The tag is written only after a remote load, which is what lets the check
                    // above skip the next reload.
                    mvh.iv_icon.setTag(moduleObject.getIcon());
                }

                @Override
                public void onImageLoadingFailed(Drawable drawable) {
                    // The tag is left unchanged here, so a failed icon is retried on the next
                    // bind.
                    mvh.iv_icon.setImageDrawable(drawable);
                }
            });
        }

        // A null badge or a count of zero hides the badge, and any other count, including a
        // negative one, is shown as its number.
        if (moduleObject.getBadge() != null && moduleObject.getBadge().getCount() != 0) {
            mvh.rl_badge_container.setVisibility(View.VISIBLE);
            mvh.tv_badge.setText(Integer.toString(moduleObject.getBadge().getCount()));
        } else {
            mvh.rl_badge_container.setVisibility(View.GONE);
        }

        //Highlight if this is the current menu item
        if (moduleObject.getId().equals(getCurrentlySelectedId())) {
            // The selected row gets black at alpha 5 as computed by getColorWithAlpha, and every
            // other row is reset to transparent.
            mvh.rl_root.setBackgroundColor(MyMiscUtil.getColorWithAlpha("#000000", 5));
        } else {
            mvh.rl_root.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    @Override
    public int getItemCount()
    {
        return moduleObjects.size();
    }

    /**
     * Fields are filled by ButterKnife from the row layout's ids, so each id must exist in
     * misc_module_row_view.
     */
    public static class ModuleViewHolder extends RecyclerView.ViewHolder
    {
        @InjectView(R.id.rl_root) RelativeLayout rl_root;
        @InjectView(R.id.rl_inner_container) RelativeLayout rl_inner_container;
        @InjectView(R.id.iv_icon) ImageView iv_icon;
        @InjectView(R.id.tv_text) TextView tv_text;
        @InjectView(R.id.tv_subtext) TextView tv_subtext;
        @InjectView(R.id.v_bottom_divider) View v_bottom_divider;
        @InjectView(R.id.rl_badge_container) RelativeLayout rl_badge_container;
        @InjectView(R.id.tv_badge) TextView tv_badge;
        @InjectView(R.id.rl_badge) RelativeLayout rl_badge;

        /**
         * The theme is read only when a holder is created, so theme changes reach only rows
         * created later.
         */
        public ModuleViewHolder(View v) {
            super(v); //Always required

            //Inject views with ButterKnife
            ButterKnife.inject(this, v);

            //Theme: Define typefaces
            Typeface cormorantGaramondBold = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD);
            Typeface cormorantGaramondRegular = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);
            Typeface cormorantGaramondMedium = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);

            //Theme: Apply text styles
            tv_text.setTypeface(cormorantGaramondMedium);
            tv_subtext.setTypeface(cormorantGaramondRegular);

            //Theme: Apply text styles
            tv_badge.setTypeface(cormorantGaramondRegular);

            //Theme: Apply colours
            tv_text.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 87));
            tv_subtext.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 87));
            // The divider uses the same on-canvas colour as the text at alpha 12, so it is fainter
            // than the text.
            v_bottom_divider.setBackgroundColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 12));

            //Theme: Apply colours
            tv_badge.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_accent), 87));
            // The badge background is a circle filled with the accent colour, and its text uses
            // the on-accent colour.
            rl_badge.setBackground(MyMiscUtil.getCircleWithColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent)));

            //Add click ripple native Android event effect
            MyMiscUtil.applyRippleEffect(rl_inner_container);
        }
    }

    public ArrayList<ModuleObject> getModuleObjects()
    {
        // This returns the live list, so changing it changes what the adapter shows on the next
        // bind.
        return moduleObjects;
    }

    public void setModuleObjects(ArrayList<ModuleObject> moduleObjects)
    {
        // The RecyclerView is not notified here, so the caller must signal the data change.
        this.moduleObjects = moduleObjects;
    }

    public String getCurrentlySelectedId()
    {
        return currentlySelectedId;
    }

    public void setCurrentlySelectedId(String id)
    {
        // Rows are not rebound here, so the highlight moves only after the caller notifies the
        // adapter.
        this.currentlySelectedId = id;
    }

}
