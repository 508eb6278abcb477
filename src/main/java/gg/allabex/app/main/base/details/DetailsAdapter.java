/*
 * Binds a list of detail rows to a RecyclerView, using one view type. For each row, the text is
 * always shown. The subtext and icon are hidden when empty or null, and the icon is loaded from
 * its URL otherwise. A row with a non-empty link opens it through MyLinkHelper on tap, and rows
 * without one are made unclickable. The owner supplies the list through
 * setCoreObjectDetailArrayList.
 */
package gg.allabex.app.main.base.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gg.allabex.app.R;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.link.MyLinkHelper;

import java.util.ArrayList;

/**
 * A core object's detail rows: icon, text and label; a row with a link opens it on tap.
 */
public class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the list shows no rows until a list is set.
     */
    protected ArrayList<CoreObjectDetail> coreObjectDetailArrayList = new ArrayList<>();

    /**
     * Caches the row's views once per inflated row, so binding does not look them up again.
     */
    static class DetailViewHolder extends RecyclerView.ViewHolder {
        View ll_root;
        ImageView iv_icon;
        TextView tv_text;
        TextView tv_subtext;

        DetailViewHolder(View v) {
            super(v);
            ll_root = v.findViewById(R.id.ll_root);
            iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
            tv_text = (TextView) v.findViewById(R.id.tv_text);
            tv_subtext = (TextView) v.findViewById(R.id.tv_subtext);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, as RecyclerView
        // attaches it itself.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.misc_detail_row_view, parent, false);
        return new DetailViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
        final CoreObjectDetail coreObjectDetail = coreObjectDetailArrayList.get(position);
        // Text and subtext share this palette colour, at alpha 87 and 54 respectively.
        String onCanvas = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas);

        detailViewHolder.tv_text.setText(coreObjectDetail.getText());
        detailViewHolder.tv_text.setTextColor(MyMiscUtil.getColorWithAlpha(onCanvas, 87));

        String subtext = coreObjectDetail.getSubtext();
        // Both null and "" hide the subtext, so a row with no label takes no space for it.
        detailViewHolder.tv_subtext.setVisibility(subtext == null || subtext.isEmpty() ? View.GONE : View.VISIBLE);
        detailViewHolder.tv_subtext.setText(subtext);
        detailViewHolder.tv_subtext.setTextColor(MyMiscUtil.getColorWithAlpha(onCanvas, 54));

        String icon = coreObjectDetail.getIcon();
        // The icon string is treated as an image URL; an empty or null value hides the image view.
        if (icon == null || icon.isEmpty()) {
            detailViewHolder.iv_icon.setVisibility(View.GONE);
        } else {
            detailViewHolder.iv_icon.setVisibility(View.VISIBLE);
            MyImageParser.urlToImageView(icon, detailViewHolder.iv_icon);
        }

        final String link = coreObjectDetail.getLink();
        // Holders are recycled, so a row without a link must clear any listener a previous row
        // left behind and drop clickability.
        if (link == null || link.isEmpty()) {
            detailViewHolder.ll_root.setOnClickListener(null);
            detailViewHolder.ll_root.setClickable(false);
        } else {
            // setOnClickListener also makes the view clickable again, so this undoes the previous
            // branch on a reused holder.
            detailViewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // link is captured as final, so each row opens the link it was bound with.
                    MyLinkHelper.goToLink(link);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the current list, so a replaced list sets the count on the next layout
        // pass.
        return coreObjectDetailArrayList.size();
    }

    public ArrayList<CoreObjectDetail> getCoreObjectDetailArrayList() {
        return coreObjectDetailArrayList;
    }

    /**
     * Replaces the list reference without sending any change notification.
     */
    public void setCoreObjectDetailArrayList(ArrayList<CoreObjectDetail> coreObjectDetailArrayList) {
        this.coreObjectDetailArrayList = coreObjectDetailArrayList;
    }
}
