/*
 * Shows a core object as a collapsing header: a title, subtitle, avatar, a details list, a row of
 * counts, a row of interaction options with an overflow popup, a guide banner and a pulse card.
 * onCreateView inflates the layout into rootView, and onViewCreated calls init, which injects the
 * views and applies theme colours and typefaces. loadCoreObject then fills the views from
 * CoreObjectModel lookups. Counts and interaction options are kept in lists, and their rows are
 * rebuilt from scratch on every redraw. onUpdatedCoreObjectReceived empties those lists and the
 * second details list, then loads again. The hideSubtitle and preventImageOverride flags take
 * effect only if they are set before loadCoreObject runs.
 */
package gg.allabex.app.main.base.advancedfeed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.felipecsl.asymmetricgridview.library.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import gg.allabex.app.R;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.core.CoreObjectCount;
import gg.allabex.app.core.core.CoreObjectInteractionOption;
import gg.allabex.app.main.base.advancedfeed.button.count.CoreObjectCountView;
import gg.allabex.app.main.base.advancedfeed.button.interaction.CoreObjectInteractionView;
import gg.allabex.app.main.base.details.CoreObjectDetail;
import gg.allabex.app.main.base.details.DetailsAdapter;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.core.base.CoreObjectActivity;
import gg.allabex.app.main.core.base.CoreObjectFragment;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.model.PulseModel;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyImageUrlModifierModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.view.WyaImageView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;

import me.grantland.widget.AutofitHelper;

public class SimpleAdvancedFeedFragment extends CoreObjectFragment {

    //UI
    protected RelativeLayout rl_header_container;
    /**
     * These view fields stay null until init runs the injector, and they are package-visible or
     * protected so the injector can write them.
     */
    protected WyaImageView riv_main_img;
    protected TextView tv_pretext;
    protected TextView tv_title;
    protected TextView tv_subtitle;
    protected ImageView iv_subtitle_icon;
    protected RelativeLayout rl_subtitle_container;
    ShimmerLayout sfl_pulsing_indicator;
    TextView tv_pulsing_title;
    LinearLayout ll_pulsing_text;
    TextView tv_pulsing_description;
    CardView cv_pulsing;
    AppBarLayout apb_advanced_feed;
    CollapsingToolbarLayout ctl_advanced_feed;
    CardView cv_details;
    RecyclerView rv_details;
    RecyclerView rv_details_2;
    RelativeLayout rl_guide_notice;
    RelativeLayout rl_guide_ripple;
    TextView tv_guide_notice;
    ImageView iv_guide_notice;
    ImageView iv_goto_guide;
    RelativeLayout rl_counts_container;
    LinearLayout ll_counts_container;
    RelativeLayout rl_interaction_options_container;
    LinearLayout ll_interaction_options_container;
    FeedObjectView feedObjectView;
    /**
     * Created lazily by the first call to getInteractionOptionsPopup and reused after that; its
     * content view is replaced on every call.
     */
    PopupWindow pw_interaction_options;

    //Adapters
    protected DetailsAdapter detailsAdapter;
    /**
     * Backs rv_details_2 and is created by the first addDetail2 call. loadCoreObject puts every
     * detail here, while detailsAdapter and rv_details are filled only through addDetail.
     */
    protected DetailsAdapter detailsAdapter2;

    //Data
    protected int[] detailIds;
    /**
     * Boxed flags that loadCoreObject unboxes; they are set through hideSubtitle() and
     * preventImageOverride().
     */
    protected Boolean hideSubtitle = false;
    protected Boolean preventImageOverride = false;
    /**
     * The source lists for the two rows. The redraw methods read these lists rather than the
     * views, so they are the state that a redraw rebuilds from.
     */
    protected ArrayList<CoreObjectInteractionOption> interactionOptions = new ArrayList<>();
    protected ArrayList<CoreObjectCount> counts = new ArrayList<>();
    /**
     * How many options fit in the row before a "more" button takes the next slot. With 4 options,
     * the row shows options 1 and 2 plus "more", and the popup holds options 3 and 4.
     */
    int countInteractionsToShowBeforeCollapse = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_simple_advanced_feed, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super so the base class has handled the view; init relies on rootView, which
        // onCreateView has already set.
        init();
    }

    protected void init(){
        //Set the views.
        ButterKnife.inject(this, rootView);

        // Must follow injection, since every theming call dereferences injected view fields.
        _initThematic();

        // A scrim trigger of zero moves the point where the collapsing toolbar switches its scrim
        // to the very end of the collapse.
        ctl_advanced_feed.setScrimVisibleHeightTrigger(0);
    }

    protected void loadCoreObject(CoreObject coreObject){
        setTitle(CoreObjectModel.getDisplayName(coreObject, null));

        if(!hideSubtitle){
            // The subtitle icon URL comes from the community config, not from the object.
            setSubtitle(CoreObjectModel.getCoreObjectSubtitle(coreObject) , MyCommunityConfig.getString(R.string.core_config_core_user_subtitle_icon));
        }
        if(!preventImageOverride){
            setMainImage(CoreObjectModel.getAvatar(coreObject,null));
        }
        // Details are appended in model order to the second list. An update clears that list
        // first, so reloading does not duplicate them.
        for(CoreObjectDetail coreObjectDetail : CoreObjectModel.getCoreObjectDetailSet(coreObject).getDetails()) {
            addDetail2(coreObjectDetail);
        }
        for(CoreObjectCount coreObjectCount : CoreObjectModel.getCoreObjectCounts(coreObject)) {
            // Only counts whose "display" config value contains "advanced_feed" are shown; for
            // example, "feed,advanced_feed" passes and "feed" is skipped. skipRedraw is false, so
            // n matching counts rebuild the row n times.
            String display = (String) coreObjectCount.getConfigValues().get("display");
            if(!display.contains("advanced_feed")){
                continue;
            }
            addCount(coreObjectCount, false);
        }
        // The same "advanced_feed" filter applies to interaction options, and each accepted option
        // also triggers a full row rebuild.
        for(CoreObjectInteractionOption coreObjectInteractionOption : CoreObjectModel.getCoreObjectInteractionOptions(coreObject)) {
            String display = (String) coreObjectInteractionOption.getConfigValues().get("display");
            if(!display.contains("advanced_feed")){
                continue;
            }
            addInteractionOption(coreObjectInteractionOption, false);
        }

        // The banner appears only when the object has a guide feed; otherwise it is hidden, so a
        // reload can turn it off.
        if(CoreObjectModel.getCoreObjectGuideFeed(coreObject) != null){
            rl_guide_notice.setVisibility(View.VISIBLE);
            tv_guide_notice.setText("View the Guide");
            MyMiscUtil.applyRippleEffect(rl_guide_ripple);
            rl_guide_ripple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FragmentActivity fragmentActivity = getActivity();
                    if(fragmentActivity instanceof CoreObjectActivity){
                        CoreObjectActivity coreActivity = (CoreObjectActivity)fragmentActivity;
                        ViewPager viewPager = coreActivity.getViewPager();
                        ArrayList<CoreObjectFragment> coreObjectFragments = coreActivity.getCoreObjectFragments();
                        // Walks the host's fragments in pager order and switches to the first
                        // SimpleFeedFragment whose type is "guide". If none matches, the click
                        // does nothing; a host that is not a CoreObjectActivity only logs.
                        for(int i=0; i<coreObjectFragments.size(); i++){
                            CoreObjectFragment coreObjectFragment = coreObjectFragments.get(i);
                            if(coreObjectFragment instanceof SimpleFeedFragment){
                                SimpleFeedFragment simpleFeedFragment = (SimpleFeedFragment)coreObjectFragment;
                                if(simpleFeedFragment.type.equals("guide")){
                                    viewPager.setCurrentItem(i);
                                    return;
                                }
                            }
                        }
                    } else {
                        MyLog.quickLog("Could not open guide.");
                    }

                }
            });
        } else {
            rl_guide_notice.setVisibility(View.GONE);
        }

        if (PulseModel.isCoreObjectPulsing(coreObject)) {
            sfl_pulsing_indicator.setVisibility(View.VISIBLE);
            sfl_pulsing_indicator.startShimmerAnimation();
            tv_pulsing_title.setText("Pulsing");

            String pulseDescription = CoreObjectModel.getPulseData(coreObject).getDescription();

            // With no description, the title keeps alpha 100 and the description is hidden. With
            // one, the title drops to 54 so the description, themed at 100, stands out.
            if(pulseDescription.isEmpty()) {
                tv_pulsing_title.setTextColor(
                        MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_accent), 100)
                );
                tv_pulsing_description.setVisibility(View.GONE);
            } else{
                tv_pulsing_title.setTextColor(
                        MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_accent), 54)
                );
                tv_pulsing_description.setVisibility(View.VISIBLE);
            }

            // The text is set even when the view is hidden, so it stays in step with the current
            // object.
            tv_pulsing_description.setText(pulseDescription);

            cv_pulsing.setCardBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent));
            cv_pulsing.setVisibility(View.VISIBLE);
        } else {
            // Stopping the shimmer as well as hiding it stops the animation that an earlier
            // pulsing load started.
            sfl_pulsing_indicator.setVisibility(View.GONE);
            sfl_pulsing_indicator.stopShimmerAnimation();
        }
    }

    @Override
    protected void onUpdatedCoreObjectReceived(CoreObject coreObject, String from){
        // The base class handles the update first, then the details, counts and options of the
        // previous object are dropped and the visible header is rebuilt from the new object.
        super.onUpdatedCoreObjectReceived(coreObject, from);
        // The lists are emptied before redrawing, so both rows come out empty and loadCoreObject
        // then re-adds only the new object's entries.
        counts.clear();
        interactionOptions.clear();
        // The adapter is null if no detail has ever been added; its list is emptied in place
        // because addDetail2 appends to that same list.
        if(detailsAdapter2 != null){
            detailsAdapter2.getCoreObjectDetailArrayList().clear();
            detailsAdapter2.notifyDataSetChanged();
        }
        _redrawCountsAndInteractionOptions();
        loadCoreObject(coreObject);
    }

    /**
     * Colours come from the community config and are applied to injected views, so this must run
     * after injection. Text alpha follows 87 for the title, 54 for secondary text and 100 for the
     * pulse description.
     */
    protected void _initThematic(){
        rl_header_container.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
        rl_interaction_options_container.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));

        {
            tv_title.setTextColor(
                    MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary), 87)
            );
            tv_subtitle.setTextColor(
                    MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary), 54)
            );
            tv_pretext.setTextColor(
                    MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary), 54)
            );

            tv_pulsing_title.setTextColor(
                    MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_accent), 54)
            );
            tv_pulsing_description.setTextColor(
                    MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_accent), 100)
            );

            rl_guide_notice.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent));
            tv_guide_notice.setTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_accent));
        }

        Typeface logoTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_LOGO_TYPEFACE);
        Typeface h1Typeface = MyTheme.getTypefaceByKey(MyTheme.KEY_H1_TYPEFACE);
        Typeface contentTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);
        Typeface contentLightTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_LIGHT);

        tv_pretext.setTypeface(contentLightTypeface);
        tv_title.setTypeface(logoTypeface);
        tv_subtitle.setTypeface(h1Typeface);
        tv_pulsing_title.setTypeface(h1Typeface);
        tv_pulsing_description.setTypeface(contentTypeface);
        tv_guide_notice.setTypeface(h1Typeface);

        // Shrinks the title's text size so it fits on one line instead of wrapping.
        AutofitHelper.create(tv_title)
                .setPrecision(1)
                .setMaxLines(1);

        Drawable i_drawable = getResources().getDrawable(R.drawable.baseline_book_24);
        MyMiscUtil.getDrawableWithTint(i_drawable, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_accent));
        iv_guide_notice.setImageDrawable(i_drawable);

        Drawable a_drawable = getResources().getDrawable(R.drawable.baseline_arrow_forward_24);
        MyMiscUtil.getDrawableWithTint(a_drawable, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_accent));
        iv_goto_guide.setImageDrawable(a_drawable);
    }

    protected void setPretext(String pretext){
        tv_pretext.setVisibility(View.VISIBLE);
        tv_pretext.setText(pretext);
    }

    /**
     * The only setter that checks for null, so it is the only one that can be called before
     * injection without throwing.
     */
    protected void setTitle(String title){
        if(tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * The icon shows only for a non-null, non-empty URL. The container is hidden only when both
     * the text and the icon are empty; for example, subtitle "" with an icon URL still shows the
     * icon. subtitle must be non-null, because isEmpty is called on it.
     */
    protected void setSubtitle(String subtitle, String subtitle_icon_url){
        rl_subtitle_container.setVisibility(View.VISIBLE);
        tv_subtitle.setVisibility(View.VISIBLE);
        tv_subtitle.setText(subtitle);

        if(subtitle_icon_url != null && !subtitle_icon_url.isEmpty()){

            MyImageParser.urlToImageView(subtitle_icon_url, iv_subtitle_icon);
            iv_subtitle_icon.setVisibility(View.VISIBLE);
        } else {
            iv_subtitle_icon.setVisibility(View.GONE);
        }

        if(subtitle.isEmpty() && (subtitle_icon_url == null || subtitle_icon_url.isEmpty())){
            rl_subtitle_container.setVisibility(View.GONE);
        }
    }

    /**
     * Only stops loadCoreObject from filling the subtitle; a subtitle that is already shown stays
     * visible.
     */
    protected void hideSubtitle(){
        hideSubtitle = true;
    }

    /**
     * Loads the thumbnail version of the URL into the view, but hands the full URL to the image
     * view as its click target.
     */
    protected void setMainImage(String imageUrl){
        riv_main_img.setVisibility(View.VISIBLE);
        MyImageParser.urlToImageView(
                MyImageUrlModifierModel.getThumbnailUrl(imageUrl)
                , riv_main_img
        );
        riv_main_img.setOnClickImageUrl(imageUrl);



    }

    /**
     * Lets a subclass that sets its own image keep it; this must be called before loadCoreObject.
     */
    protected void preventImageOverride(){
        preventImageOverride = true;
    }

    protected void includeDetailIds(int... ids){
        detailIds = ids;
    }

    /**
     * The first call makes the card visible and sets up the list with a one-item adapter. Later
     * calls append to the adapter's own list, set it back and notify, so the card is never hidden
     * again here.
     */
    public void addDetail(CoreObjectDetail coreObjectDetail) {
        if(detailsAdapter == null) {
            cv_details.setVisibility(View.VISIBLE);

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            rv_details.setLayoutManager(llm);
            // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own
            // size.
            rv_details.setHasFixedSize(true);

            detailsAdapter = new DetailsAdapter();
            ArrayList<CoreObjectDetail> coreObjectDetailArrayList = new ArrayList<>();
            coreObjectDetailArrayList.add(coreObjectDetail);
            detailsAdapter.setCoreObjectDetailArrayList(coreObjectDetailArrayList);
            rv_details.setAdapter(detailsAdapter);

        } else {
            ArrayList<CoreObjectDetail> coreObjectDetailArrayList = detailsAdapter.getCoreObjectDetailArrayList();
            coreObjectDetailArrayList.add(coreObjectDetail);
            detailsAdapter.setCoreObjectDetailArrayList(coreObjectDetailArrayList);
            detailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as addDetail for the second list, but it never changes any card's visibility.
     */
    public void addDetail2(CoreObjectDetail coreObjectDetail) {
        if(detailsAdapter2 == null) {

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            rv_details_2.setLayoutManager(llm);
            rv_details_2.setHasFixedSize(true);

            detailsAdapter2 = new DetailsAdapter();
            ArrayList<CoreObjectDetail> coreObjectDetailArrayList = new ArrayList<>();
            coreObjectDetailArrayList.add(coreObjectDetail);
            detailsAdapter2.setCoreObjectDetailArrayList(coreObjectDetailArrayList);
            rv_details_2.setAdapter(detailsAdapter2);

        } else {
            ArrayList<CoreObjectDetail> coreObjectDetailArrayList = detailsAdapter2.getCoreObjectDetailArrayList();
            coreObjectDetailArrayList.add(coreObjectDetail);
            detailsAdapter2.setCoreObjectDetailArrayList(coreObjectDetailArrayList);
            detailsAdapter2.notifyDataSetChanged();
        }
    }


    /**
     * skipRedraw lets callers add several options and redraw once; loadCoreObject passes false, so
     * it redraws after every add.
     */
    protected void addInteractionOption(CoreObjectInteractionOption coreObjectInteractionOption, Boolean skipRedraw){
        interactionOptions.add(coreObjectInteractionOption);
        if(!skipRedraw){
            _redrawInteractionOptions();
        }
    }

    protected void addCount(CoreObjectCount coreObjectCount, Boolean skipRedraw){
        counts.add(coreObjectCount);
        if(!skipRedraw){
            _redrawCounts();
        }
    }

    /**
     * Rebuilds the row from interactionOptions. A divider goes before every child after the first.
     * Tracing 3 options with a limit of 2: option 1, divider, option 2, divider, then
     * visibleChildren equals 2, so a "more" button is added and the loop stops. With exactly 2
     * options the loop ends without a "more" button.
     */
    private void _redrawInteractionOptions(){
        rl_interaction_options_container.setVisibility(View.GONE);
        ll_interaction_options_container.removeAllViews();

        int visibleChildren = 0;
        for(CoreObjectInteractionOption coreObjectInteractionOption: interactionOptions) {
            if(ll_interaction_options_container.getChildCount() >= 1) {
                View black_line_view = new View(getActivity());
                black_line_view.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
                LinearLayout.LayoutParams vertical_line_params = new LinearLayout.LayoutParams(
                        Utils.dpToPx(getActivity(), 1),
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                // The 8dp top and bottom margins make each divider shorter than the row.
                vertical_line_params.setMargins(0, MyMiscUtil.dpToPx(getActivity(), 8), 0, MyMiscUtil.dpToPx(getActivity(), 8));

                ll_interaction_options_container.addView(black_line_view, vertical_line_params);
            }

            if(visibleChildren == countInteractionsToShowBeforeCollapse){
                final CoreObjectInteractionView coreObjectInteractionView = new CoreObjectInteractionView(getActivity());
                coreObjectInteractionView.updateAsMoreButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /** Open pw_interaction_options. **/
                        getInteractionOptionsPopup().showAsDropDown(
                                coreObjectInteractionView
                        );
                    }
                });

                ll_interaction_options_container.addView(
                        coreObjectInteractionView
                );
                break;
            }

            final CoreObjectInteractionView coreObjectInteractionView = new CoreObjectInteractionView(getActivity());
            coreObjectInteractionView.updateParams(coreObjectInteractionOption, coreObject);

            ll_interaction_options_container.addView(
                    coreObjectInteractionView
            );

            visibleChildren++;
        }



        // The outer container was hidden at the start of the redraw and is shown again only if it
        // has children.
        if(rl_interaction_options_container.getChildCount() > 0) {
            rl_interaction_options_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips the first countInteractionsToShowBeforeCollapse options, which the row already shows,
     * and stacks the rest vertically in popup style. A new content view is built on every call, so
     * the popup reflects the current list each time "more" is tapped.
     */
    private PopupWindow getInteractionOptionsPopup(){
        LinearLayout container = new LinearLayout(getActivity());

        container.setOrientation(LinearLayout.VERTICAL);

        int visibleChildren = 0;
        for(CoreObjectInteractionOption coreObjectInteractionOption: interactionOptions) {
            if(visibleChildren < countInteractionsToShowBeforeCollapse){
                visibleChildren++;
                continue;
            }

            final CoreObjectInteractionView coreObjectInteractionView = new CoreObjectInteractionView(getActivity());
            coreObjectInteractionView.updateParams(coreObjectInteractionOption, coreObject);
            coreObjectInteractionView.modifyForPopup();

            container.addView(
                    coreObjectInteractionView
            );


            visibleChildren++;
        }

        container.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));

        if(pw_interaction_options == null) {
            pw_interaction_options = new PopupWindow();
            pw_interaction_options.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pw_interaction_options.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            // Set animation for popup
            pw_interaction_options.setAnimationStyle(R.style.PopupAnimation);
            pw_interaction_options.setOutsideTouchable(true);
            // Focusable together with outside-touchable makes a tap outside the popup dismiss it.
            pw_interaction_options.setFocusable(true);

            // Elevation exists only from Lollipop on; older versions get a drop-shadow drawable
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Set elevation and background for pw_interaction_options
                pw_interaction_options.setElevation(16);
                pw_interaction_options.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.spinner_drawable));
            } else {
                pw_interaction_options.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.drop_down_shadow));
            }

            // On dismiss listener.
            pw_interaction_options.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        pw_interaction_options.setContentView(container);

        return pw_interaction_options;
    }

    /**
     * Rebuilds the counts row from the counts list, with a fixed-colour 1dp divider between
     * entries. Each count view has width 0 and weight 100, so entries share the width equally; for
     * example, three counts each get a third of the space left after the two dividers.
     */
    private void _redrawCounts(){
        rl_counts_container.setVisibility(View.GONE);
        ll_counts_container.removeAllViews();

        for(CoreObjectCount coreObjectCount: counts) {
            CoreObjectCountView coreObjectCountView = new CoreObjectCountView(getActivity());
            coreObjectCountView.updateParams(coreObjectCount, getCoreObject());
            if (ll_counts_container.getChildCount() >= 1) {
                View black_line_view = new View(getActivity());
                black_line_view.setBackgroundColor(Color.parseColor("#dde1e2"));
                LinearLayout.LayoutParams cover_line_params = new LinearLayout.LayoutParams(
                        Utils.dpToPx(getActivity(), 1),
                        ViewGroup.LayoutParams.MATCH_PARENT
                );

                ll_counts_container.addView(black_line_view, cover_line_params);
            }

            LinearLayout.LayoutParams coreObjectCountViewLayoutParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            coreObjectCountViewLayoutParams.weight = 100;

            ll_counts_container.addView(coreObjectCountView, coreObjectCountViewLayoutParams);
        }

        if(rl_counts_container.getChildCount() > 0) {
            rl_counts_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts are drawn before interaction options; the two rows are independent, so the order only
     * affects which is rebuilt first.
     */
    private void _redrawCountsAndInteractionOptions(){
        _redrawCounts();
        _redrawInteractionOptions();
    }


    public FeedObjectView getFeedObjectView() {
        return feedObjectView;
    }

    public void setFeedObjectView(FeedObjectView feedObjectView) {
        this.feedObjectView = feedObjectView;
    }
}
