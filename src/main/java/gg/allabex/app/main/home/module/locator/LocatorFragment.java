package gg.allabex.app.main.home.module.locator;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melnykov.fab.FloatingActionButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import gg.allabex.app.R;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.main.base.details.DetailsAdapter;
import gg.allabex.app.main.core.base.CoreObjectActivity;
import gg.allabex.app.main.home.module.ModuleFragment;
import gg.allabex.app.main.location.LocationModel;
import gg.allabex.app.main.location.MyLocation;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.model.LocatorModel;
import gg.allabex.app.model.MySizeModel;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.model.PulseModel;
import gg.allabex.app.util.external.MaterialInterpolator;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyAnimationHelper;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyEvent;
import gg.allabex.app.util.internal.MyGenericCallback;
import gg.allabex.app.util.internal.MyImageUrlModifierModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyRequestPermissionsResultCallback;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.imageparser.MyImageParserCallback;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.view.LoadingMaskView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Map screen that loads CoreObjects inside the visible region, draws one avatar marker per object
 * and shows the tapped object in a sliding preview panel. Filters and search run against the
 * current camera bounds.
 */
public class LocatorFragment extends ModuleFragment {

    /**
     * Each value appears at most once: a tap removes it if present and adds it otherwise. Size 3
     * means every type is selected, which the status text treats as no filter.
     */
    protected ArrayList<String> activeCoreTypeFilters = new ArrayList<>(); //Valid values: "user", "group", "event".
    /**
     * Size 2 means both statuses are selected, which counts as no pulsing filter.
     */
    protected ArrayList<String> activePulsingFilters = new ArrayList<>(); //Valid values: "pulsing", "not_pulsing".
    protected SlidingUpPanelLayout.PanelSlideListener previewPanelSlideListener; //The one listener of the preview panel.
    /**
     * Holds the user's choice apart from the strip's current visibility. Hiding the search UI and
     * showing it again therefore restores the strip only if it was open.
     */
    Boolean bottomFilteringStripStatus = false; //False if GONE (hidden), true if VISIBLE (shown).
    /**
     * Marker taps look up the tapped CoreObject in this. It must hold the same response whose
     * markers are on the map.
     */
    LocatorData currentLocatorData;

    //Request ID
    protected int currentRequestId = 0; //See implementation in getLocatorData.

    //Image parser and marker lookup
    MyImageParser myImageParser = new MyImageParser();
    /**
     * Cleared together with the map's markers on every new response, so marker IDs from an earlier
     * result never resolve here.
     */
    final Map<String, Integer> markerIdToCoreObjectId = new HashMap<>(); //Maps marker IDs from Google Maps to the ID of their associated CoreObject.
    /**
     * Counts finished icon callbacks for the current response. It is reset to 0 before the markers
     * of a new response are built.
     */
    int numPinsAdded = 0;

    //Markers
    Marker currentlySelectedMarker;

    //Layout inflater
    LayoutInflater layoutInflater = null;

    //Google Play Services API client
    GoogleApiClient googleApiClient;

    /**
     * Repeats the toolbar block from init, so both places must be kept in step when the toolbar
     * look changes.
     */
    @Override
    public void onShowNotAfterOnCreate(){
        homeActivity.setToolbar(tb_locator, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary), Color.TRANSPARENT, "");
        tv_toolbar_title_text.setText("Locator");
        tv_toolbar_title_text.setTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
        tv_toolbar_title_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_LOGO_TYPEFACE));
        tv_toolbar_title_text.setTextSize(MySizeModel.getSizeByKey(MySizeModel.KEY_TOOLBAR_TITLE));
    }

    /////////////////////////////////////////////////////////////////////////////////////
    //////////////////////UI-INITIALIZATION-RELATED-INSTANCE-FIELDS//////////////////////
    /////////////////////////////////////////////////////////////////////////////////////

    //Loading container
    LoadingMaskView lmv_locator;

    //Toolbar
    Toolbar tb_locator;
    RelativeLayout rl_toolbar_locator;
    TextView tv_toolbar_title_text;

    //Map view
    MapView mv_locator;
    GoogleMap locatorMap;

    //Map-related buttons
    FloatingActionButton fab_current_location;
    FloatingActionButton fab_filters;

    //Search and filtering-related containers
    RelativeLayout rl_search_and_filtering_container;
    LinearLayout ll_search_container;
    RelativeLayout rl_filtering_bottom_strip;

    //Filter status card
    CardView cv_filter_status;
    TextView tv_filter_status;

    //Filtering bottom strip
    View v_divider;
    CardView cv_bottom_strip;

    RelativeLayout rl_user_filter;
    ImageView iv_user_filter;

    RelativeLayout rl_group_filter;
    ImageView iv_group_filter;

    RelativeLayout rl_event_filter;
    ImageView iv_event_filter;

    TextView tv_core_object_filter_title;

    RelativeLayout rl_pulsing_filter;
    RelativeLayout rl_not_pulsing_filter;

    ImageView iv_pulsing_filter;
    ImageView iv_not_pulsing_filter;

    TextView tv_pulsing_filter_title;

    //"RedoSearch"/"SmartSearch" card
    CardView cv_redo_search;
    RelativeLayout rl_redo_search;
    TextView tv_redo_search;

    CardView cv_redo_smart_search;
    RelativeLayout rl_redo_smart_search;
    TextView tv_redo_smart_search;

    //Core object preview panel
    SlidingUpPanelLayout sp_locator;
    RelativeLayout rl_core_object_preview_container;
    RelativeLayout rl_right;
    CardView cv_right;
    LinearLayout ll_left;
    LinearLayout ll_left_inner_container;

    RelativeLayout rl_subtitle_container;
    TextView tv_subtitle;

    TextView tv_instructions;

    RecyclerView rv_details;

    RoundedImageView riv_core_object_avatar;
    TextView tv_core_object_name;

    /////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////UTILITY-AND-INITIALIZATION-LOGIC/////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////

    public LocatorFragment(){}

    /**
     * Views must already be injected when this runs. UI setup comes before start() so that map
     * callbacks find the filter and panel views configured. Calling loading(false) before the map
     * exists is fine because loading() checks for a null map.
     */
    private void init(){
        //Start with the loading mask hidden.
        loading(false);

        //Setup toolbar title and colors.
        homeActivity.setToolbar(tb_locator, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary), Color.TRANSPARENT, "");
        tv_toolbar_title_text.setText("Locator");
        tv_toolbar_title_text.setTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
        tv_toolbar_title_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_LOGO_TYPEFACE));
        tv_toolbar_title_text.setTextSize(MySizeModel.getSizeByKey(MySizeModel.KEY_TOOLBAR_TITLE));

        //Setup bottom filtering strip.
        _initBottomFilteringStrip();

        //Setup buttons.
        _initButtons();

        //Setup CoreObject preview panel.
        _initCoreObjectPreviewPanel();

        //Setup map and other dynamic elements.
        start(new LocatorModule());
    }

    /** Performs all UI initializations regarding the bottom filtering strip. */
    protected void _initBottomFilteringStrip(){
        rl_filtering_bottom_strip.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));

        //Setup filter status card.
        tv_filter_status.setTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_canvas));
        tv_filter_status.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));
        tv_filter_status.setTextSize(18);
        // Sets the initial text. With both filter lists empty this shows "No filters".
        updateFilterStatusText();

        //Setup Core-object-related filtering options.
        tv_core_object_filter_title.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 54));
        tv_core_object_filter_title.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD));
        tv_core_object_filter_title.setTextSize(14);
        tv_core_object_filter_title.setText("Users, Groups, and Events");
        tv_core_object_filter_title.setAllCaps(true);

        //Setup pulsing-related filtering options.
        tv_pulsing_filter_title.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 54));
        tv_pulsing_filter_title.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD));
        tv_pulsing_filter_title.setTextSize(14);
        tv_pulsing_filter_title.setText("Pulsing or Not Pulsing");
        tv_pulsing_filter_title.setAllCaps(true);

        //Add icons for the filtering options.
        MyImageParser.urlToImageView(MyCommunityConfig.getString(R.string.core_cosmetic_core_user_icon), iv_user_filter);
        MyImageParser.urlToImageView(MyCommunityConfig.getString(R.string.core_cosmetic_core_group_icon), iv_group_filter);
        MyImageParser.urlToImageView(MyCommunityConfig.getString(R.string.core_cosmetic_core_event_icon), iv_event_filter);
        MyImageParser.urlToImageView(MyCommunityConfig.getString(R.string.core_cosmetic_pulse_icon), iv_pulsing_filter);
        MyImageParser.urlToImageView(MyCommunityConfig.getString(R.string.core_cosmetic_pulse_not_icon), iv_not_pulsing_filter);

        //Add ripple effects for the filtering options.
        MyMiscUtil.applyRippleEffect(rl_user_filter);
        MyMiscUtil.applyRippleEffect(rl_event_filter);
        MyMiscUtil.applyRippleEffect(rl_group_filter);

        MyMiscUtil.applyRippleEffect(rl_pulsing_filter);
        MyMiscUtil.applyRippleEffect(rl_not_pulsing_filter);

        //Setup Core-object-related filtering buttons.
        View.OnClickListener coreTypeFilterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Find out what definition to add/remove and get color names to set.
                final String targetCoreType;
                // Any view other than the event and group buttons counts as the user filter, so a
                // new button sharing this listener needs its own branch.
                if(v.getId() ==  R.id.rl_event_filter)
                    targetCoreType = "event";
                else if(v.getId() ==  R.id.rl_group_filter)
                    targetCoreType = "group";
                else
                    targetCoreType = "user";

                //Update list of core objects to filter.
                Boolean currentlySet = false;
                if (activeCoreTypeFilters.contains(targetCoreType)) {
                    // remove(Object) on a String list removes by equality, not by index.
                    activeCoreTypeFilters.remove(targetCoreType); //Remove the definition from active filters since it can't be set more than once.
                } else {
                    activeCoreTypeFilters.add(targetCoreType);
                    currentlySet = true;
                }

                //Update icon tint for the filter button.
                int iconColor = MyCommunityConfig.getColor(currentlySet ? R.string.core_cosmetic_palette_color_primary : R.string.core_cosmetic_palette_color_on_canvas);
                // The icon must be the first child of the tapped RelativeLayout. Reordering the
                // layout would cast the wrong view.
                ImageView targetIcon = (ImageView)((RelativeLayout)v).getChildAt(0);
                // Multiplying by the color and then adding it tints the icon. Each channel ends at
                // least at the color's own value, clamped to 255.
                targetIcon.setColorFilter(new LightingColorFilter(iconColor, iconColor));

                //Update filter status text.
                setSearchAndFilteringUIStatus(true); //Ensure that the "redo" container is visible.
                updateFilterStatusText();
            }
        };
        rl_user_filter.setOnClickListener(coreTypeFilterClickListener);
        rl_event_filter.setOnClickListener(coreTypeFilterClickListener);
        rl_group_filter.setOnClickListener(coreTypeFilterClickListener);

        //Setup pulsing-related filtering buttons.
        View.OnClickListener pulsingFilterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Find out what definition to add/remove.
                final String targetPulsingType;
                // Any view other than the not-pulsing button counts as the pulsing filter.
                if(v.getId() ==  R.id.rl_not_pulsing_filter)
                    targetPulsingType = "not_pulsing";
                else
                    targetPulsingType = "pulsing";

                //Update list of pulsing statuses to filter.
                Boolean currentlySet = false;
                if (activePulsingFilters.contains(targetPulsingType)) {
                    activePulsingFilters.remove(targetPulsingType); //Remove the definition from active filters since it can't be set more than once.
                } else {
                    activePulsingFilters.add(targetPulsingType);
                    currentlySet = true;
                }

                //Update icon tint for the filter button.
                int iconColor = MyCommunityConfig.getColor(currentlySet ? R.string.core_cosmetic_palette_color_primary : R.string.core_cosmetic_palette_color_on_canvas);
                ImageView targetIcon = (ImageView)((RelativeLayout)v).getChildAt(0);
                targetIcon.setColorFilter(new LightingColorFilter(iconColor, iconColor));

                //Update filter status text.
                setSearchAndFilteringUIStatus(true); //Ensure that the "redo" container is visible.
                updateFilterStatusText();
            }
        };
        rl_pulsing_filter.setOnClickListener(pulsingFilterClickListener);
        rl_not_pulsing_filter.setOnClickListener(pulsingFilterClickListener);
    }

    /** Update the CoreObject status filter text. */
    protected void updateFilterStatusText(){

        // Neither list narrows anything when the pulsing list is empty or full and no core type or
        // all three are set. Example: pulsing ["pulsing","not_pulsing"] with core types [] gives
        // "No filters".
        if (((activePulsingFilters.isEmpty()) || (activePulsingFilters.size() == 2)) && ((activeCoreTypeFilters.isEmpty()) || (activeCoreTypeFilters.size() == 3))) {
            //No effective pulsing or core type filter, or all core types are selected.
            tv_filter_status.setText("No filters");
        } else if ((!activePulsingFilters.isEmpty()) && (activePulsingFilters.size() != 2)) {

            //Get the target status.
            String targetStatus = activePulsingFilters.get(0).replace("not_pulsing", "not pulsing");

            //Mention the core types only if some but not all of them are selected.
            if ((activeCoreTypeFilters.isEmpty()) || (activeCoreTypeFilters.size() >= 3)) {
                // Example: pulsing ["not_pulsing"] with no core types gives "Not pulsing only".
                String filterStatusText = StringUtils.capitalize(targetStatus) + " only";
                tv_filter_status.setText(filterStatusText);
            } else {
                // Example: pulsing ["pulsing"] with core types ["user","event"] gives "Only
                // pulsing users and events". Types appear in the order they were tapped.
                String filterText = "Only " + targetStatus + " ";
                filterText += StringUtils.join(activeCoreTypeFilters, " and ");
                // Plain substring replacement works here only because no type name contains
                // another and neither status word contains a type name.
                filterText = filterText.replace("user", "users").replace("group", "groups").replace("event", "events"); //Pluralize.
                tv_filter_status.setText(filterText);
            }
        }
        else if ((!activeCoreTypeFilters.isEmpty()) && (activeCoreTypeFilters.size() < 3)) {
            // Example: core types ["group"] with no pulsing filter gives "Only groups".
            String filterText = "Only " + StringUtils.join(activeCoreTypeFilters, " and ");
            filterText = filterText.replace("user", "users").replace("group", "groups").replace("event", "events");
            tv_filter_status.setText(filterText);
        }
    }

    /** Performs all UI initializations regarding any and all buttons. */
    protected void _initButtons(){
        //Setup button colors and borders.
        cv_redo_search.setCardBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));

        tv_redo_search.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_primary), 87));
        Typeface textTypeface = MyTheme.getTypefaceByKey(MyTheme.KEY_H1_TYPEFACE);
        tv_redo_search.setTypeface(textTypeface);

        tv_redo_smart_search.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_primary), 87));
        tv_redo_smart_search.setTypeface(textTypeface);

        //Setup button ripple/feedback effects.
        MyMiscUtil.applyRippleEffect(rl_redo_search);
        MyMiscUtil.applyRippleEffect(rl_redo_smart_search);

        //Setup button text.
        tv_redo_search.setText("SEARCH HERE");
        tv_redo_smart_search.setText("SMART SEARCH HERE");

        //Setup button click listeners.
        rl_redo_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchAndFilteringUIStatus(false);
                // The new result clears all markers from the map, so the selection is dropped
                // first. Otherwise it would point at a removed marker.
                deselectAnyMarkers();
                sp_locator.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                // -1 selects the plain bounding-box search. Any other value is taken as the smart
                // search limit.
                getLocatorData(-1);
            }
        });

        rl_redo_smart_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchAndFilteringUIStatus(false);
                deselectAnyMarkers();
                sp_locator.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                // Asks for at most 25 of the closest cores instead of everything inside the view.
                getLocatorData(25);
            }
        });

        //Setup map-related buttons.
        MyMiscUtil.setFabColor(fab_current_location, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));
        MyMiscUtil.setFabColor(fab_filters, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));

        fab_current_location.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.ic_my_location_white_24dp, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_canvas)));
        fab_filters.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.ic_filter_list_white_24dp, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary)));

        //Setup map-related button listeners.
        fab_current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Warn the user when location permissions are missing.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    MyLog.quickToast("Location permissions not enabled. Current location button may not work as expected.");
                }
                // -1 pans to the user without changing the zoom level.
                attemptToZoomToCurrentLocation(-1);
            }
        });

        fab_filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the strip's current visibility, then stores the new choice as
                // bottomFilteringStripStatus.
                setBottomFilteringStripStatus(!(rl_filtering_bottom_strip.getVisibility() == View.VISIBLE));
            }
        });
    }

    /** Animate camera to the user's current location. If zoom != -1, also zoom to the current location to a specific zoom level. */
    protected void attemptToZoomToCurrentLocation(float zoom){
        // Does nothing until onMapReady has set the map, or when no location is known.
        if (locatorMap != null) {
            //Get the current location set by the user.
            MyLocation myLocation = LocationModel.getLastKnownLocation();

            //Handle case where location couldn't be retrieved.
            if(myLocation == null){
                return;
            }

            //Animate camera view update.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            // This pan is animated. When a zoom is requested, the immediate move below supersedes
            // it so that the zoom animates from the user's location.
            locatorMap.animateCamera(cameraUpdate);

            //If a specific zoom level is specified, update the camera position to match that specific zoom level.
            if(zoom != -1){
                //Get the new zoom camera.
                CameraUpdate zoomCameraUpdate = CameraUpdateFactory.zoomTo(zoom);

                //Perform the zoom.
                locatorMap.moveCamera(cameraUpdate); //Jump directly to the current location.
                // Zooming keeps the center. With zoom 14 from onMapReady, the camera ends centered
                // on the user at level 14.
                locatorMap.animateCamera(zoomCameraUpdate);
            }
        }
    }

    /** Hide or show the bottom filtering strip as necessary. */
    protected void setBottomFilteringStripStatus(Boolean showBottomFilteringStrip){
        // The choice is stored first so that later setSearchAndFilteringUIStatus calls respect it.
        bottomFilteringStripStatus = showBottomFilteringStrip;
        showOrHideViewWithAnimationAsNecessary(bottomFilteringStripStatus, rl_filtering_bottom_strip, R.anim.anim_slide_up_quick, R.anim.anim_slide_down_away_deep, View.GONE);
    }

    /** Hide or show the search container, current location button, and filtering interface as necessary. */
    protected void setSearchAndFilteringUIStatus(Boolean showSearchAndFilteringUI){
        showOrHideViewWithAnimationAsNecessary(showSearchAndFilteringUI, ll_search_container, R.anim.anim_slide_down, R.anim.anim_slide_up_away, View.GONE);
        // INVISIBLE rather than GONE keeps this button's space in the layout, so neighboring views
        // don't shift.
        showOrHideViewWithAnimationAsNecessary(showSearchAndFilteringUI, fab_current_location, R.anim.anim_slide_left, R.anim.anim_slide_right_away, View.INVISIBLE);
        // The strip shows only when both the UI and the stored choice allow it. The stored choice
        // itself is not changed here.
        showOrHideViewWithAnimationAsNecessary(bottomFilteringStripStatus && showSearchAndFilteringUI, rl_filtering_bottom_strip, R.anim.anim_slide_up_quick, R.anim.anim_slide_down_away_deep, View.GONE);
    }

    /** Show or hide a view according to provided animation methods. */
    protected void showOrHideViewWithAnimationAsNecessary(Boolean showView, View view, int animationShowRes, int animationHideRes, int hideType){
        // Animates only on an actual change of state. Repeated calls with the same state just
        // reapply visibility, so callers may call it freely. Clickability follows the target state
        // because a view can still receive touches while its exit animation runs.
        if(showView){
            view.setClickable(true);

            if((view.getVisibility() != View.VISIBLE)) {
                Animation animationSlide = new MyAnimationHelper(getActivity()).setAnimationResouce(animationShowRes).setAnimationInterpolator(new MaterialInterpolator()).getAnimation();
                // Visibility is set before the animation starts so that the entering frames are
                // drawn.
                view.setVisibility(View.VISIBLE);
                view.startAnimation(animationSlide);
            }
            else{
                view.setVisibility(View.VISIBLE);
            }
        }
        else{
            view.setClickable(false);

            // Compared against hideType, so a view that is INVISIBLE but asked to be GONE still
            // plays the exit animation.
            if(view.getVisibility() != hideType)
            {
                Animation animationSlide = new MyAnimationHelper(getActivity()).setAnimationResouce(animationHideRes).setAnimationInterpolator(new MaterialInterpolator()).getAnimation();
                view.setVisibility(hideType);
                view.startAnimation(animationSlide);
            }
            else{
                view.setVisibility(hideType);
            }
        }
    }

    /** Performs all UI initializations regarding the CoreObject preview panel. */
    protected void _initCoreObjectPreviewPanel(){
        // Fully transparent, so the map behind the panel is not dimmed when the panel
        // expands.
        sp_locator.setCoveredFadeColor(Color.TRANSPARENT);

        ll_left.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
        rl_right.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas_dark));

        //Setup card.
        cv_right.setCardBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));
        cv_right.setPadding(0, 0, 0, 0);

        //Setup core object details display.
        tv_core_object_name.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary), 87));
        tv_core_object_name.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_LOGO_TYPEFACE));

        tv_subtitle.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary), 54));
        tv_subtitle.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_H1_TYPEFACE));

        tv_instructions.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary), 54));
        tv_instructions.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));
        tv_instructions.setText("Tap here to view profile");

        //Setup ripple effect.
        MyMiscUtil.applyRippleEffect(ll_left_inner_container);

        //Setup RecyclerView to show details.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_details.setLayoutManager(linearLayoutManager);
        // The RecyclerView's own size doesn't depend on the adapter contents, so adapter changes
        // skip relayout of the list itself.
        rv_details.setHasFixedSize(true);
    }

    /** Launch the MapView view and get GoogleMaps API instance. */
    protected void start(LocatorModule locatorModule) {
        //Properly handle location permissions.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 8 must match the check in the result callback below.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 8);

            //Setup post-permissions request callback.
            setMyRequestPermissionsResultCallback(new MyRequestPermissionsResultCallback() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
                    // Posts true only when the first result is granted. Denied and cancelled
                    // requests both post false.
                    if(requestCode == 8) {
                        //If request is cancelled, the result arrays are empty.
                        boolean denied = !((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED));

                        //Send notification regarding the permission result.
                        EventBus.getDefault().post(new MyEvent(MyEvent.KEY_EVENT_COARSE_PERMISSION_UPDATE, !denied));
                    }
                }
            });
        }

        //Get map and setup functionality.
        if(locatorMap == null){
            // Runs without waiting for the permission result. The map is requested only once,
            // because later calls find locatorMap set. Until the map is ready, locatorMap stays
            // null, and attemptToZoomToCurrentLocation and loading() both allow for that.
            mv_locator.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    //Get map object.
                    locatorMap = googleMap;

                    //Remove default current location elements.
                    locatorMap.getUiSettings().setMyLocationButtonEnabled(false); //Custom button is used instead.

                    //Enable/show the current location.
                    try{
                        locatorMap.setMyLocationEnabled(true); //Shows the actual location on the map.
                    }
                    catch (SecurityException e){
                        //Location permission not granted; the map works without it.
                    }
                    locatorMap.getUiSettings().setMapToolbarEnabled(false);
                    locatorMap.getUiSettings().setMyLocationButtonEnabled(false); //Keep the default current location button hidden.

                    //Attempt to zoom to the current location.
                    attemptToZoomToCurrentLocation(14);

                    //Show "redo search" button as necessary.
                    locatorMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                        @Override
                        public void onCameraIdle() {
                            //Don't do anything while handling another request.
                            if((sp_locator.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) && !lmv_locator.currentlyLoading) {
                                // Camera idles also follow marker taps and search zooms. This
                                // check keeps the redo buttons hidden while the preview is open or
                                // a search is running.
                                setSearchAndFilteringUIStatus(true);
                            }
                        }
                    });

                    locatorMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                        @Override
                        public void onCameraMove() {
                        }
                    });

                    //Collapse the preview panel when the map is tapped.
                    locatorMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            // Taps on empty map only matter while the preview is open.
                            if (sp_locator.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                //If the panel isn't collapsed, collapse it.
                                sp_locator.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                                deselectAnyMarkers();
                            }
                        }
                    });

                    //Setup custom info windows.
                    locatorMap.setInfoWindowAdapter(new PulsingInfoWindowAdapter(layoutInflater));

                    //Setup callback to handle marker retrieval map logic and result display in the info drawer.
                    locatorMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            //Get CoreObject associated with the clicked marker.
                            int markerTargetCoreId = markerIdToCoreObjectId.get(marker.getId());
                            CoreObject coreObject = null;
                            // Linear search over the cached result, matching on core ID.
                            for(CoreObject targetCoreObject: currentLocatorData.getCoreObjects()){
                                if(targetCoreObject.getCoreId() == markerTargetCoreId){
                                    coreObject = targetCoreObject;
                                    break;
                                }
                            }

                            //Get rid of any other selected markers, if necessary.
                            selectMarkerUICode(marker);

                            //Load CoreObject details into panel.
                            loadCoreObjectPreview(coreObject);

                            //Return false to keep the default marker click behavior, including the info window.
                            return false;
                        }
                    });
                }
            });
        }
    }

    /** Update the UI to reflect the status of a newly selected marker. */
    protected void selectMarkerUICode(Marker marker){
        //Dim the previously selected marker, if applicable.
        if(currentlySelectedMarker != null){
            // 0.5 is the unselected alpha every marker starts with, matching the MarkerOptions
            // built in getLocatorData.
            currentlySelectedMarker.setAlpha(0.5f);
        }

        //Track the newly selected marker.
        this.currentlySelectedMarker = marker;

        //Make the marker fully opaque to show its selection.
        this.currentlySelectedMarker.setAlpha(1f);
    }

    /** Deselect any selected markers. */
    protected void deselectAnyMarkers(){
        //Get rid of the previously selected marker, if applicable.
        if(currentlySelectedMarker != null){
            //Dim the marker to show its deselection.
            currentlySelectedMarker.setAlpha(0.5f);

            //Hide the marker's InfoWindow, if necessary.
            if(currentlySelectedMarker.isInfoWindowShown()){
                currentlySelectedMarker.hideInfoWindow();
            }

            //Clear the selection.
            currentlySelectedMarker = null;
        }
    }

    /** Performs some UI transformations on a CoreObject and returns the generated image as a callback. */
    private void getMarkerBitmapForCoreObject(CoreObject coreObject, final MyGenericCallback myGenericCallback){
        //Create the actual frame that will be inflated.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout width and height are ignored and the
        // frame is sized by its content.
        final RelativeLayout fl_marker_frame = (RelativeLayout) layoutInflater.inflate(R.layout.misc_marker_core_object, null);

        //Get the parent for the image to make some style changes to it before it is inflated.
        final RoundedImageView riv_avatar = (RoundedImageView) fl_marker_frame.findViewById(R.id.riv_main_img);

        //Get the container for "thumbnailCircleContainer".
        RelativeLayout rl_circle_container = (RelativeLayout) fl_marker_frame.findViewById(R.id.rl_circle_container);
        // Accent circle for pulsing cores, primary for the rest. This is what sets pulsing pins
        // apart on the map.
        rl_circle_container.setBackground(MyMiscUtil.getCircleWithColor(MyCommunityConfig.getColor(PulseModel.isCoreObjectPulsing(coreObject) ? R.string.core_cosmetic_palette_color_accent : R.string.core_cosmetic_palette_color_primary)));

        //Retrieve avatar's bitmap.
        String avatarThumnailUrl = MyImageUrlModifierModel.getThumbnailUrl(CoreObjectModel.getAvatar(coreObject, null));
        // Success, local and failure outcomes all render the same frame and call back. A
        // CoreObject whose avatar fails still gets a marker, drawn with the error image.
        myImageParser.urlToImageCallback_legacy(avatarThumnailUrl, new MyImageParserCallback() {
            @Override
            public void onImageLoadedLocally(int localResourceReference) {
                //Set bitmap to new image view.
                riv_avatar.setImageResource(localResourceReference);

                //Convert the new image view into a bitmap.
                fl_marker_frame.measure(0, 0);
                // measure(0, 0) passes UNSPECIFIED for both sides, letting the frame take its
                // content size. layout must follow before draw.
                fl_marker_frame.layout(0, 0, fl_marker_frame.getMeasuredWidth(), fl_marker_frame.getMeasuredHeight());
                fl_marker_frame.buildDrawingCache();

                // createBitmap rejects a width or height of 0, so the marker layout must measure
                // to a nonzero size.
                Bitmap bitmap = Bitmap.createBitmap(fl_marker_frame.getMeasuredWidth(), fl_marker_frame.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                //Setup canvas to draw bitmap.
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                Drawable backgroundDrawable = fl_marker_frame.getBackground();
                if (backgroundDrawable != null) {
                    backgroundDrawable.draw(canvas);
                }

                //Draw the bitmap and return it.
                fl_marker_frame.draw(canvas);
                myGenericCallback.onCallback(bitmap);
            }

            @Override
            public void onImageLoadedRemotely(Bitmap bitmap) {
                //Set bitmap to new image view.
                riv_avatar.setImageBitmap(bitmap);

                //Convert the new image view into a bitmap.
                fl_marker_frame.measure(0, 0);
                fl_marker_frame.layout(0, 0, fl_marker_frame.getMeasuredWidth(), fl_marker_frame.getMeasuredHeight());
                fl_marker_frame.buildDrawingCache();

                // Same rendering as the local-image branch. Keep the three branches in step.
                Bitmap finalbitmap = Bitmap.createBitmap(fl_marker_frame.getMeasuredWidth(), fl_marker_frame.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                //Setup canvas to draw bitmap.
                Canvas canvas = new Canvas(finalbitmap);
                canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                Drawable backgroundDrawable = fl_marker_frame.getBackground();
                if (backgroundDrawable != null) {
                    backgroundDrawable.draw(canvas);
                }

                //Draw the final bitmap and return it.
                fl_marker_frame.draw(canvas);
                myGenericCallback.onCallback(finalbitmap);
            }

            @Override
            public void onImageLoadingFailed(Drawable errorDrawable) {
                //Set bitmap to new image view.
                riv_avatar.setImageDrawable(errorDrawable);

                //Convert the new image view into a bitmap.
                fl_marker_frame.measure(0, 0);
                fl_marker_frame.layout(0, 0, fl_marker_frame.getMeasuredWidth(), fl_marker_frame.getMeasuredHeight());
                fl_marker_frame.buildDrawingCache();

                Bitmap errorBitmap = Bitmap.createBitmap(fl_marker_frame.getMeasuredWidth(), fl_marker_frame.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                //Setup canvas to draw bitmap.
                Canvas canvas = new Canvas(errorBitmap);
                canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                Drawable backgroundDrawable = fl_marker_frame.getBackground();
                if (backgroundDrawable != null) {
                    backgroundDrawable.draw(canvas);
                }

                //Draw the final bitmap and return it.
                fl_marker_frame.draw(canvas);
                myGenericCallback.onCallback(errorBitmap);
            }
        });
    }

    /** Show the details of the provided CoreObject in the bottom details panel. */
    protected void loadCoreObjectPreview(final CoreObject coreObject){
        //Show the details of the provided CoreObject in the details panel.
        setSearchAndFilteringUIStatus(false); //Hide the search and filtering UI while the panel is expanded.
        // Expanding hides the search UI. The collapse listener below restores it and clears the
        // marker selection.
        sp_locator.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        sp_locator.removePanelSlideListener(previewPanelSlideListener);
        previewPanelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED){
                    deselectAnyMarkers();
                    setSearchAndFilteringUIStatus(true); //Re-show the search and filtering UI once the panel is collapsed.
                }
            }
        };
        sp_locator.addPanelSlideListener(previewPanelSlideListener);

        //Get profile system.
        ProfileSystem profileSystem = ProfileModel.getProfileSystemForCoreType(coreObject.getCoreType());

        //Set CoreObject avatar image.
        String avatarUrl = ProfileModel.getAvatar(coreObject.getCoreProfile(), profileSystem);
        if(avatarUrl != null){
            MyImageParser.urlToImageView(MyImageUrlModifierModel.getThumbnailUrl(avatarUrl), riv_core_object_avatar);
        }

        //Set CoreObject display name.
        String displayName = ProfileModel.getDisplayName(coreObject.getCoreProfile(), profileSystem);
        if(displayName != null){
            tv_core_object_name.setText(displayName);
            tv_core_object_name.setVisibility(View.VISIBLE);
        }

        //Set CoreObject subtitle.
        String subtitle;
        subtitle = CoreObjectModel.getCoreObjectSubtitle(coreObject);

        rl_subtitle_container.setVisibility(View.VISIBLE);
        tv_subtitle.setVisibility(View.VISIBLE);
        tv_subtitle.setText(subtitle);

        //Show details in the details panel.
        DetailsAdapter profileAdapter = new DetailsAdapter();
        profileAdapter.setCoreObjectDetailArrayList(CoreObjectModel.getCoreObjectDetailSet(coreObject).getDetails());
        rv_details.setAdapter(profileAdapter);

        //Add a click listener to open the CoreObjectActivity if the core's preview panel is pressed.
        ll_left_inner_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreObjectActivity.openForCoreObject(coreObject, getActivity());
            }
        });
    }

    /** Index all Pulses and Groups in view and display them on the Locator map view*/
    protected void getLocatorData(int smartSearchLimit) {
        // Shows the mask, which also locks map scrolling until the result is handled.
        loading(true);

        //Increment request ID.
        currentRequestId++;
        // Each call takes a new ID. Responses compare against the latest value and drop themselves
        // if a newer search has started, so an older, slower response never replaces newer
        // results.
        final int requestIdForThisRequest = currentRequestId;

        //Cast the definition IDs into a format that can be used by the request.
        HashMap<String, String> requestData = new HashMap<>();
        String coreTypesString = "";
        for(String coreType : activeCoreTypeFilters){
            coreTypesString += coreType + ",";
        }
        // The trailing comma is kept: ["user","event"] becomes "user,event,", and no filter sends
        // an empty string.
        requestData.put("coreTypes", coreTypesString);
        // The pulsing statuses go the same way: ["pulsing"] becomes "pulsing,".
        String pulsingStatusesString = "";
        for(String pulsingStatus : activePulsingFilters){
            pulsingStatusesString += pulsingStatus + ",";
        }
        requestData.put("pulsingStatuses", pulsingStatusesString);

        //Get the visible bounding box.
        LatLngBounds targetBoundingBox = locatorMap.getProjection().getVisibleRegion().latLngBounds;

        //Request all data in the viewable range.
        if(smartSearchLimit == -1){ //Normal search.
            // Bounds are sent as north-east latitude and longitude, then south-west latitude and
            // longitude.
            LocatorModel.getLocatorData(targetBoundingBox.northeast.latitude, targetBoundingBox.northeast.longitude, targetBoundingBox.southwest.latitude, targetBoundingBox.southwest.longitude, requestData, new MyRequestCallback() {
                @Override
                public void onFailure(MyResponse response, IOException exception) {
                    //Reject data if this isn't the most recent request.
                    if(requestIdForThisRequest != currentRequestId){
                        return;
                    }

                    //Respond to the network request failing.
                    loading(false);
                    MyLog.quickToast("Something went wrong retrieving locator data. Are you connected to the internet?");
                }

                @Override
                public void onSuccess(MyResponse response, String responseBody) {
                    //Reject data if this isn't the most recent request.
                    if(requestIdForThisRequest != currentRequestId){
                        return;
                    }

                    //Parse the return value as a LocatorData object.
                    MyJSONParse.asyncParse(responseBody, LocatorData.class, new MyAdvancedJSONParseCallback() {
                        @Override
                        public void onParseFinished(Object jsonParsedObject) {
                            //Reject data if a newer search started while this one was parsed.
                            if(requestIdForThisRequest != currentRequestId){
                                return;
                            }
                            final LocatorData data = (LocatorData) jsonParsedObject;

                            //Add all locators to a map.
                            locatorMap.clear(); //Delete any old markers.
                            markerIdToCoreObjectId.clear(); //Delete any old marker to object relationships.
                            numPinsAdded = 0;
                            //Cache current data, which the markers' taps read as soon as they are added.
                            currentLocatorData = data;

                            // Counted before any icon loads. Loading ends only after this many
                            // icon callbacks have run.
                            final int numTotalPins = data.getCoreObjects().size();
                            for (final CoreObject coreObject : data.getCoreObjects()) {
                                //Build marker options.
                                String snippet = null;
                                String title = null;
                                if(PulseModel.isCoreObjectPulsing(coreObject)) {
                                    //Add the pulse description.
                                    snippet = CoreObjectModel.getPulseData(coreObject).getDescription();

                                    //Add a "Pulsing" tag over the marker.
                                    title = "Pulsing";
                                }
                                // Markers start at 0.5 alpha, and selection raises the tapped one
                                // to 1. Coordinates are read as Double under "latitude" and
                                // "longitude".
                                final MarkerOptions markerOptions = new MarkerOptions().title(title).snippet(snippet).alpha(0.5f).position(new LatLng((Double) CoreObjectModel.getCoreObjectEffectiveCoordinates(coreObject).get("latitude"), (Double) CoreObjectModel.getCoreObjectEffectiveCoordinates(coreObject).get("longitude")));

                                //Create the actual marker icon and add it to the marker.
                                getMarkerBitmapForCoreObject(coreObject, new MyGenericCallback() {
                                    @Override
                                    public void onCallback(Object callbackReturnObject) {
                                        //Drop icons of an older search.
                                        if(requestIdForThisRequest != currentRequestId){
                                            return;
                                        }

                                        //Get the map marker and relate it to the CoreObject ID.
                                        Bitmap bitmap = (Bitmap)callbackReturnObject;
                                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));

                                        //Add the new map marker.
                                        Marker newMarker = locatorMap.addMarker(markerOptions);
                                        // Marker IDs are assigned by the map, so the relation can
                                        // only be recorded after addMarker.
                                        markerIdToCoreObjectId.put(newMarker.getId(), coreObject.getCoreId());

                                        //Respond to all markers being loaded.
                                        numPinsAdded++;
                                        // Example: with 4 pins, the 4th callback caches the data
                                        // and ends loading.
                                        if (numPinsAdded >= numTotalPins) {
                                            if (data.getCoreObjects().isEmpty()) {
                                                MyLog.quickToast("No pins for this area");
                                            }

                                            //Stop loading.
                                            loading(false);
                                        }
                                    }
                                });
                            }

                            //Exit loading mode if no pins will be added.
                            if(numTotalPins == 0){
                                // With zero pins no icon callback ever runs, so this is where
                                // loading ends for an empty result.
                                if (data.getCoreObjects().isEmpty()) {
                                    MyLog.quickToast("No pins for this area");
                                }

                                //Stop loading.
                                loading(false);
                            }
                        }

                        @Override
                        public void onParseFailed(Exception e) {
                            //Respond to the parsing failing.
                            loading(false);
                            MyLog.quickToast("Something went wrong retrieving locator data.");
                            MyLog.quickLog("Failed to parse return from getLocatorData() return: " + e.toString());
                        }
                    });
                }
            });
        }
        else{ //Smart search.
            LocatorModel.getLocatorDataForClosestCores(targetBoundingBox.northeast.latitude, targetBoundingBox.northeast.longitude, targetBoundingBox.southwest.latitude, targetBoundingBox.southwest.longitude, requestData, smartSearchLimit, new MyRequestCallback() {
                @Override
                public void onFailure(MyResponse response, IOException exception) {
                    //Reject data if this isn't the most recent request.
                    if(requestIdForThisRequest != currentRequestId){
                        return;
                    }

                    //Respond to the network request failing.
                    loading(false);
                    MyLog.quickToast("Something went wrong retrieving locator data. Are you connected to the internet?");
                }

                @Override
                public void onSuccess(MyResponse response, String responseBody) {
                    //Reject data if this isn't the most recent request.
                    if(requestIdForThisRequest != currentRequestId){
                        return;
                    }

                    //Parse the return value as a LocatorData object.
                    MyJSONParse.asyncParse(responseBody, LocatorData.class, new MyAdvancedJSONParseCallback() {
                        @Override
                        public void onParseFinished(Object jsonParsedObject) {
                            //Reject data if a newer search started while this one was parsed.
                            if(requestIdForThisRequest != currentRequestId){
                                return;
                            }
                            final LocatorData data = (LocatorData) jsonParsedObject;

                            //Initialize the latitude and longitude bounds.
                            final LatLngBounds.Builder builder = new LatLngBounds.Builder();

                            //Add all locators to a map.
                            locatorMap.clear(); //Delete any old markers.
                            markerIdToCoreObjectId.clear(); //Delete any old marker to object relationships.
                            numPinsAdded = 0;
                            //Cache current data, which the markers' taps read as soon as they are added.
                            currentLocatorData = data;

                            final int numTotalPins = data.getCoreObjects().size();
                            for (final CoreObject coreObject : data.getCoreObjects()) {
                                //Build marker options.
                                String snippet = null;
                                String title = null;
                                if(PulseModel.isCoreObjectPulsing(coreObject)) {
                                    //Add the pulse description.
                                    snippet = CoreObjectModel.getPulseData(coreObject).getDescription();

                                    //Add a "Pulsing" tag over the marker.
                                    title = "Pulsing";
                                }
                                final MarkerOptions markerOptions = new MarkerOptions().title(title).snippet(snippet).alpha(0.5f).position(new LatLng((Double) CoreObjectModel.getCoreObjectEffectiveCoordinates(coreObject).get("latitude"), (Double) CoreObjectModel.getCoreObjectEffectiveCoordinates(coreObject).get("longitude")));

                                //Create the actual marker icon and add it to the marker.
                                getMarkerBitmapForCoreObject(coreObject, new MyGenericCallback() {
                                    @Override
                                    public void onCallback(Object callbackReturnObject) {
                                        //Drop icons of an older search.
                                        if(requestIdForThisRequest != currentRequestId){
                                            return;
                                        }

                                        //Get the map marker and relate it to the CoreObject ID.
                                        Bitmap bitmap = (Bitmap)callbackReturnObject;
                                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));

                                        //Add the new map marker.
                                        Marker newMarker = locatorMap.addMarker(markerOptions);
                                        markerIdToCoreObjectId.put(newMarker.getId(), coreObject.getCoreId());

                                        //Zoom to the loaded pins once at least half of them have been added.
                                        numPinsAdded++;
                                        // Bounds grow with each added marker, so each zoom covers
                                        // only the pins placed so far.
                                        builder.include(newMarker.getPosition());
                                        // Integer division: with 5 pins the threshold is 2, so the
                                        // camera animates on the 2nd through 5th markers, each
                                        // time to wider bounds. With 1 pin the threshold is 0 and
                                        // the first marker triggers it.
                                        if (numPinsAdded >= (numTotalPins / 2)) {
                                            //Animate camera view update.
                                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
                                            // Zero padding places the outermost pins at the map
                                            // edges.
                                            locatorMap.animateCamera(cameraUpdate);
                                        }
                                    }
                                });
                            }

                            // Unlike the normal search, loading ends here right away, before the
                            // marker icons finish.
                            if (data.getCoreObjects().isEmpty()) {
                                MyLog.quickToast("No pins for this area");
                            }

                            //Stop loading.
                            loading(false);
                        }

                        @Override
                        public void onParseFailed(Exception e) {
                            //Respond to the parsing failing.
                            loading(false);
                            MyLog.quickToast("Something went wrong retrieving locator data.");
                            MyLog.quickLog("Failed to parse return from getLocatorData() return: " + e.toString());
                        }
                    });
                }
            });
        }
    }

    /** Setup or remove the loading UI. */
    protected void loading(Boolean loading){
        //Show or hide the loading mask as necessary.
        lmv_locator.loading(loading);

        //Enable or disable map scrolling as necessary.
        if(locatorMap != null){
            // Locks panning while loading so the visible region stays the one that was searched.
            locatorMap.getUiSettings().setScrollGesturesEnabled(!loading);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////DEFAULT-OVERRIDE-LOGIC//////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate views.
        rootView = inflater.inflate(R.layout.fragment_locator, container, false);
        // Stored before init() so the info window adapter created in onMapReady gets this
        // inflater.
        layoutInflater = inflater;

        //Inject views.
        ButterKnife.inject(this, rootView);

        //Initialize all subcomponents of the fragment.
        init();

        //Setup the Google Play Services API client.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                    }
                }).addApi(LocationServices.API).build();

        //Initialize the GoogleMaps API.
        mv_locator.onCreate(savedInstanceState);

        //Return the final view.
        return rootView;
    }

    /**
     * Connect here pairs with the disconnect in onStop.
     */
    @Override
    public void onStart() {
        //Connect the GoogleAPIClient.
        googleApiClient.connect();

        super.onStart();
        mv_locator.onStart();
    }

    @Override
    public void onStop() {
        //Disconnect the GoogleAPIClient.
        googleApiClient.disconnect();

        super.onStop();
        mv_locator.onStop();
    }

    /**
     * MapView needs its host's lifecycle forwarded: onCreate is forwarded in onCreateView, and the
     * others in these overrides.
     */
    @Override
    public void onResume() {
        super.onResume();
        mv_locator.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mv_locator.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mv_locator.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mv_locator.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mv_locator.onLowMemory();
    }

    /**
     * The fragment takes no arguments, so the plain constructor is enough.
     */
    public static LocatorFragment newInstance() {
        return new LocatorFragment();
    }
}
