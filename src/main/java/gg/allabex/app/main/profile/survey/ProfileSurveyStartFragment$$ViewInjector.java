/*
 * Binds the views of the survey start layout to the fields of a ProfileSurveyStartFragment and
 * clears them again. inject looks up each view by its resource id in the given source, casts it to
 * the field's type and assigns it. reset sets the same twelve fields back to null. inject must run
 * before the fragment touches any of these fields, and ProfileSurveyStartFragment does this by
 * calling ButterKnife.inject at the start of its init.
 */
package gg.allabex.app.main.profile.survey;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

public class ProfileSurveyStartFragment$$ViewInjector<T extends ProfileSurveyStartFragment> implements ButterKnife.Injector<T> {
  /**
   * Every view is required, and the Finder receives a description naming the field, which it uses
   * to report a view missing from source. The same local view variable is reused for every lookup.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fab_continue, "field 'fab_continue'");
    target.fab_continue = finder.castView(view, R.id.fab_continue, "field 'fab_continue'");
    view = finder.findRequiredView(source, R.id.tv_header, "field 'tv_header'");
    target.tv_header = finder.castView(view, R.id.tv_header, "field 'tv_header'");
    view = finder.findRequiredView(source, R.id.tv_subheader, "field 'tv_subheader'");
    target.tv_subheader = finder.castView(view, R.id.tv_subheader, "field 'tv_subheader'");
    view = finder.findRequiredView(source, R.id.rv_list_profile_items, "field 'rv_list_profile_items'");
    target.rv_list_profile_items = finder.castView(view, R.id.rv_list_profile_items, "field 'rv_list_profile_items'");
    view = finder.findRequiredView(source, R.id.rl_bottom_no_skip, "field 'rl_bottom_no_skip'");
    target.rl_bottom_no_skip = finder.castView(view, R.id.rl_bottom_no_skip, "field 'rl_bottom_no_skip'");
    view = finder.findRequiredView(source, R.id.rl_bottom_skip, "field 'rl_bottom_skip'");
    target.rl_bottom_skip = finder.castView(view, R.id.rl_bottom_skip, "field 'rl_bottom_skip'");
    view = finder.findRequiredView(source, R.id.rl_skip_button, "field 'rl_skip_button'");
    target.rl_skip_button = finder.castView(view, R.id.rl_skip_button, "field 'rl_skip_button'");
    view = finder.findRequiredView(source, R.id.rl_skip_ripple_container, "field 'rl_skip_ripple_container'");
    target.rl_skip_ripple_container = finder.castView(view, R.id.rl_skip_ripple_container, "field 'rl_skip_ripple_container'");
    // Here the id and field names differ: tv_skip is bound from tv_skip_text, and below
    // tv_continue is bound from tv_continue_text, so renaming either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.tv_skip_text, "field 'tv_skip'");
    target.tv_skip = finder.castView(view, R.id.tv_skip_text, "field 'tv_skip'");
    view = finder.findRequiredView(source, R.id.rl_continue_button, "field 'rl_continue_button'");
    target.rl_continue_button = finder.castView(view, R.id.rl_continue_button, "field 'rl_continue_button'");
    view = finder.findRequiredView(source, R.id.rl_continue_ripple_container, "field 'rl_continue_ripple_container'");
    target.rl_continue_ripple_container = finder.castView(view, R.id.rl_continue_ripple_container, "field 'rl_continue_ripple_container'");
    view = finder.findRequiredView(source, R.id.tv_continue_text, "field 'tv_continue'");
    target.tv_continue = finder.castView(view, R.id.tv_continue_text, "field 'tv_continue'");
  }

  /**
   * Drops every reference that inject set, so the fragment holds no views once its layout is
   * released.
   */
  @Override public void reset(T target) {
    target.fab_continue = null;
    target.tv_header = null;
    target.tv_subheader = null;
    target.rv_list_profile_items = null;
    target.rl_bottom_no_skip = null;
    target.rl_bottom_skip = null;
    target.rl_skip_button = null;
    target.rl_skip_ripple_container = null;
    target.tv_skip = null;
    target.rl_continue_button = null;
    target.rl_continue_ripple_container = null;
    target.tv_continue = null;
  }
}
