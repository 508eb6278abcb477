/*
 * Looks up the locator screen's views by resource ID and stores them into the matching fields of a
 * LocatorFragment, and later sets those fields back to null. inject takes the same steps for each
 * field: it asks the Finder for a required view in the source, casts it to the field's declared
 * type, and assigns it. reset clears the same 44 fields that inject fills, so a field added to or
 * removed from one list must also change in the other. Both methods write the fragment's fields
 * directly, and those fields have no access modifier, so this class has to stay in the fragment's
 * package.
 */
package gg.allabex.app.main.home.module.locator;

/**
 * The type bound lets one injector serve LocatorFragment and any subclass of it, since every field
 * it touches is declared on LocatorFragment.
 */
public class LocatorFragment$$ViewInjector<T extends gg.allabex.app.main.home.module.locator.LocatorFragment> implements butterknife.ButterKnife.Injector<T> {
  /**
   * The Finder decides how views are searched for inside source, and the quoted field description
   * is used to name the field when a lookup or cast fails. In this document,
   * LocatorFragment.onCreateView passes the inflated root view as source before init runs, so
   * every UI setup method can rely on these fields being non-null.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The assignments run one after another. If one view is missing or has the wrong type, the
    // exception stops inject partway, and fields earlier in the list are set while later ones stay
    // null.
    target.tb_locator = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.tb_locator, "field 'tb_locator'"), gg.allabex.app.R.id.tb_locator, "field 'tb_locator'");
    // The MapView bound here receives the fragment's lifecycle calls, starting with onCreate right
    // after init in onCreateView, so it must exist in the layout.
    target.mv_locator = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.mv_locator, "field 'mv_locator'"), gg.allabex.app.R.id.mv_locator, "field 'mv_locator'");
    // The loading mask has to be bound before init, because init's first step is loading(false),
    // which calls this view.
    target.lmv_locator = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.lmv_locator, "field 'lmv_locator'"), gg.allabex.app.R.id.lmv_locator, "field 'lmv_locator'");
    target.rl_toolbar_locator = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_toolbar_locator, "field 'rl_toolbar_locator'"), gg.allabex.app.R.id.rl_toolbar_locator, "field 'rl_toolbar_locator'");
    target.tv_toolbar_title_text = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.tv_toolbar_title_text, "field 'tv_toolbar_title_text'"), gg.allabex.app.R.id.tv_toolbar_title_text, "field 'tv_toolbar_title_text'");
    target.rl_search_and_filtering_container = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_search_and_filtering_container, "field 'rl_search_and_filtering_container'"), gg.allabex.app.R.id.rl_search_and_filtering_container, "field 'rl_search_and_filtering_container'");
    target.rl_filtering_bottom_strip = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_filtering_bottom_strip, "field 'rl_filtering_bottom_strip'"), gg.allabex.app.R.id.rl_filtering_bottom_strip, "field 'rl_filtering_bottom_strip'");
    // The field is a plain View, so the result is assigned without a castView step.
    target.v_divider = finder.findRequiredView(source, gg.allabex.app.R.id.v_divider, "field 'v_divider'");
    target.cv_bottom_strip = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.cv_bottom_strip, "field 'cv_bottom_strip'"), gg.allabex.app.R.id.cv_bottom_strip, "field 'cv_bottom_strip'");
    target.rl_user_filter = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_user_filter, "field 'rl_user_filter'"), gg.allabex.app.R.id.rl_user_filter, "field 'rl_user_filter'");
    target.iv_user_filter = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.iv_user_filter, "field 'iv_user_filter'"), gg.allabex.app.R.id.iv_user_filter, "field 'iv_user_filter'");
    target.rl_group_filter = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_group_filter, "field 'rl_group_filter'"), gg.allabex.app.R.id.rl_group_filter, "field 'rl_group_filter'");
    target.iv_group_filter = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.iv_group_filter, "field 'iv_group_filter'"), gg.allabex.app.R.id.iv_group_filter, "field 'iv_group_filter'");
    target.rl_event_filter = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_event_filter, "field 'rl_event_filter'"), gg.allabex.app.R.id.rl_event_filter, "field 'rl_event_filter'");
    target.iv_event_filter = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.iv_event_filter, "field 'iv_event_filter'"), gg.allabex.app.R.id.iv_event_filter, "field 'iv_event_filter'");
    target.tv_core_object_filter_title = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.tv_core_object_filter_title, "field 'tv_core_object_filter_title'"), gg.allabex.app.R.id.tv_core_object_filter_title, "field 'tv_core_object_filter_title'");
    target.tv_pulsing_filter_title = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.tv_pulsing_filter_title, "field 'tv_pulsing_filter_title'"), gg.allabex.app.R.id.tv_pulsing_filter_title, "field 'tv_pulsing_filter_title'");
    // The sliding panel is read by the map's camera-idle and click listeners and by the
    // redo-search buttons to check or set its collapsed state.
    target.sp_locator = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.sp_locator, "field 'sp_locator'"), gg.allabex.app.R.id.sp_locator, "field 'sp_locator'");
    target.rl_core_object_preview_container = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_core_object_preview_container, "field 'rl_core_object_preview_container'"), gg.allabex.app.R.id.rl_core_object_preview_container, "field 'rl_core_object_preview_container'");
    target.ll_left = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.ll_left, "field 'll_left'"), gg.allabex.app.R.id.ll_left, "field 'll_left'");
    target.rl_right = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_right, "field 'rl_right'"), gg.allabex.app.R.id.rl_right, "field 'rl_right'");
    // The fragment sets a layout manager on this RecyclerView during init and gives it a new
    // DetailsAdapter each time a marker preview loads.
    target.rv_details = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rv_details, "field 'rv_details'"), gg.allabex.app.R.id.rv_details, "field 'rv_details'");
    target.cv_right = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.cv_right, "field 'cv_right'"), gg.allabex.app.R.id.cv_right, "field 'cv_right'");
    target.rl_subtitle_container = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_subtitle_container, "field 'rl_subtitle_container'"), gg.allabex.app.R.id.rl_subtitle_container, "field 'rl_subtitle_container'");
    target.tv_subtitle = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.tv_subtitle, "field 'tv_subtitle'"), gg.allabex.app.R.id.tv_subtitle, "field 'tv_subtitle'");
    target.tv_instructions = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.tv_instructions, "field 'tv_instructions'"), gg.allabex.app.R.id.tv_instructions, "field 'tv_instructions'");
    target.riv_core_object_avatar = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.riv_core_object_avatar, "field 'riv_core_object_avatar'"), gg.allabex.app.R.id.riv_core_object_avatar, "field 'riv_core_object_avatar'");
    target.tv_core_object_name = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.tv_core_object_name, "field 'tv_core_object_name'"), gg.allabex.app.R.id.tv_core_object_name, "field 'tv_core_object_name'");
    target.cv_filter_status = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.cv_filter_status, "field 'cv_filter_status'"), gg.allabex.app.R.id.cv_filter_status, "field 'cv_filter_status'");
    target.ll_search_container = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.ll_search_container, "field 'll_search_container'"), gg.allabex.app.R.id.ll_search_container, "field 'll_search_container'");
    target.cv_redo_search = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.cv_redo_search, "field 'cv_redo_search'"), gg.allabex.app.R.id.cv_redo_search, "field 'cv_redo_search'");
    target.rl_redo_search = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_redo_search, "field 'rl_redo_search'"), gg.allabex.app.R.id.rl_redo_search, "field 'rl_redo_search'");
    target.tv_redo_search = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.tv_redo_search, "field 'tv_redo_search'"), gg.allabex.app.R.id.tv_redo_search, "field 'tv_redo_search'");
    target.cv_redo_smart_search = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.cv_redo_smart_search, "field 'cv_redo_smart_search'"), gg.allabex.app.R.id.cv_redo_smart_search, "field 'cv_redo_smart_search'");
    target.rl_redo_smart_search = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_redo_smart_search, "field 'rl_redo_smart_search'"), gg.allabex.app.R.id.rl_redo_smart_search, "field 'rl_redo_smart_search'");
    target.tv_redo_smart_search = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.tv_redo_smart_search, "field 'tv_redo_smart_search'"), gg.allabex.app.R.id.tv_redo_smart_search, "field 'tv_redo_smart_search'");
    // The pulsing and not-pulsing rows share one click listener, which reads the row's ID to
    // choose the filter and takes child 0 as the icon to tint, so the first child of each row must
    // be an ImageView.
    target.rl_pulsing_filter = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_pulsing_filter, "field 'rl_pulsing_filter'"), gg.allabex.app.R.id.rl_pulsing_filter, "field 'rl_pulsing_filter'");
    target.rl_not_pulsing_filter = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.rl_not_pulsing_filter, "field 'rl_not_pulsing_filter'"), gg.allabex.app.R.id.rl_not_pulsing_filter, "field 'rl_not_pulsing_filter'");
    target.iv_pulsing_filter = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.iv_pulsing_filter, "field 'iv_pulsing_filter'"), gg.allabex.app.R.id.iv_pulsing_filter, "field 'iv_pulsing_filter'");
    target.iv_not_pulsing_filter = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.iv_not_pulsing_filter, "field 'iv_not_pulsing_filter'"), gg.allabex.app.R.id.iv_not_pulsing_filter, "field 'iv_not_pulsing_filter'");
    target.tv_filter_status = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.tv_filter_status, "field 'tv_filter_status'"), gg.allabex.app.R.id.tv_filter_status, "field 'tv_filter_status'");
    target.ll_left_inner_container = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.ll_left_inner_container, "field 'll_left_inner_container'"), gg.allabex.app.R.id.ll_left_inner_container, "field 'll_left_inner_container'");
    // The filters button toggles the bottom strip by checking the strip's current visibility, so
    // the strip must be bound as well, as it is above.
    target.fab_filters = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.fab_filters, "field 'fab_filters'"), gg.allabex.app.R.id.fab_filters, "field 'fab_filters'");
    target.fab_current_location = finder.castView(finder.findRequiredView(source, gg.allabex.app.R.id.fab_current_location, "field 'fab_current_location'"), gg.allabex.app.R.id.fab_current_location, "field 'fab_current_location'");
  }

  /**
   * After this runs, any fragment code that still reads these fields, such as map listeners that
   * check sp_locator or lmv_locator, will see null. The fields are cleared in the same order they
   * were bound.
   */
  @Override public void reset(T target) {
    // Only the references held in the fragment are dropped here. The views themselves are left
    // untouched.
    target.tb_locator = null;
    target.mv_locator = null;
    target.lmv_locator = null;
    target.rl_toolbar_locator = null;
    target.tv_toolbar_title_text = null;
    target.rl_search_and_filtering_container = null;
    target.rl_filtering_bottom_strip = null;
    target.v_divider = null;
    target.cv_bottom_strip = null;
    target.rl_user_filter = null;
    target.iv_user_filter = null;
    target.rl_group_filter = null;
    target.iv_group_filter = null;
    target.rl_event_filter = null;
    target.iv_event_filter = null;
    target.tv_core_object_filter_title = null;
    target.tv_pulsing_filter_title = null;
    target.sp_locator = null;
    target.rl_core_object_preview_container = null;
    target.ll_left = null;
    target.rl_right = null;
    target.rv_details = null;
    target.cv_right = null;
    target.rl_subtitle_container = null;
    target.tv_subtitle = null;
    target.tv_instructions = null;
    target.riv_core_object_avatar = null;
    target.tv_core_object_name = null;
    target.cv_filter_status = null;
    target.ll_search_container = null;
    target.cv_redo_search = null;
    target.rl_redo_search = null;
    target.tv_redo_search = null;
    target.cv_redo_smart_search = null;
    target.rl_redo_smart_search = null;
    target.tv_redo_smart_search = null;
    target.rl_pulsing_filter = null;
    target.rl_not_pulsing_filter = null;
    target.iv_pulsing_filter = null;
    target.iv_not_pulsing_filter = null;
    target.tv_filter_status = null;
    target.ll_left_inner_container = null;
    target.fab_filters = null;
    target.fab_current_location = null;
  }
}
