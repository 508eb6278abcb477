/*
 * Connects the ten view fields of a HeroFeedItemView to views in its inflated layout, and clears
 * them again. ButterKnife.inject on the view ends up in inject, which finds each id as a required
 * view and casts it to the field's declared type. reset sets every field back to null, so the view
 * must not touch its children after reset until inject runs again.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

public class HeroFeedItemView$$ViewInjector<T extends gg.allabex.app.main.base.feed.feeditem.view.HeroFeedItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the layout has no view with this id, and the text passed here
    // names the field in the resulting error.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
    view = finder.findRequiredView(source, R.id.rl_content_container, "field 'rl_content_container'");
    target.rl_content_container = finder.castView(view, R.id.rl_content_container, "field 'rl_content_container'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.v_mask, "field 'v_mask'");
    // v_mask is declared as a plain View, so the found view is assigned directly without castView.
    target.v_mask = view;
    view = finder.findRequiredView(source, R.id.rl_text, "field 'rl_text'");
    target.rl_text = finder.castView(view, R.id.rl_text, "field 'rl_text'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.tv_text, "field 'tv_text'");
    view = finder.findRequiredView(source, R.id.tv_subtext, "field 'tv_subtext'");
    target.tv_subtext = finder.castView(view, R.id.tv_subtext, "field 'tv_subtext'");
    view = finder.findRequiredView(source, R.id.rl_loading_container, "field 'rl_loading_container'");
    target.rl_loading_container = finder.castView(view, R.id.rl_loading_container, "field 'rl_loading_container'");
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'tv_loading'");
    target.tv_loading = finder.castView(view, R.id.tv_loading, "field 'tv_loading'");
  }

  /**
   * Clears the same ten fields that inject fills, so any new field has to be added in both
   * methods.
   */
  @Override public void reset(T target) {
    target.rl_root = null;
    target.rl_content_container = null;
    target.iv_image = null;
    target.iv_icon = null;
    target.v_mask = null;
    target.rl_text = null;
    target.tv_text = null;
    target.tv_subtext = null;
    target.rl_loading_container = null;
    target.tv_loading = null;
  }
}
