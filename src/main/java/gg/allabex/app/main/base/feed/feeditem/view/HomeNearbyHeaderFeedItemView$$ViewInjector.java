/*
 * Binds the views of a HomeNearbyHeaderFeedItemView. inject looks up each id in source through the
 * finder, casts the view found to its field's type, and assigns it to the target's field. reset
 * sets the same five fields back to null. The fields are written directly, so they cannot be
 * private.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

/**
 * Binds ll_text, tv_header, tv_subheader, iv_notification_icon and rl_notification_levels_container. Each id must exist in the inflated layout, or injection fails.
 */
public class HomeNearbyHeaderFeedItemView$$ViewInjector<T extends gg.allabex.app.main.base.feed.feeditem.view.HomeNearbyHeaderFeedItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument names the field in the error raised when the view is not found. castView
    // also fails if the view found does not have the field's type.
    view = finder.findRequiredView(source, R.id.ll_text, "field 'll_text'");
    target.ll_text = finder.castView(view, R.id.ll_text, "field 'll_text'");
    view = finder.findRequiredView(source, R.id.tv_header, "field 'tv_header'");
    target.tv_header = finder.castView(view, R.id.tv_header, "field 'tv_header'");
    view = finder.findRequiredView(source, R.id.tv_subheader, "field 'tv_subheader'");
    target.tv_subheader = finder.castView(view, R.id.tv_subheader, "field 'tv_subheader'");
    view = finder.findRequiredView(source, R.id.iv_notification_icon, "field 'iv_notification_icon'");
    target.iv_notification_icon = finder.castView(view, R.id.iv_notification_icon, "field 'iv_notification_icon'");
    view = finder.findRequiredView(source, R.id.rl_notification_levels_container, "field 'rl_notification_levels_container'");
    target.rl_notification_levels_container = finder.castView(view, R.id.rl_notification_levels_container, "field 'rl_notification_levels_container'");
  }

  /**
   * After reset the target holds none of the five views. Fields that are not re-injected stay
   * null.
   */
  @Override public void reset(T target) {
    target.ll_text = null;
    target.tv_header = null;
    target.tv_subheader = null;
    target.iv_notification_icon = null;
    target.rl_notification_levels_container = null;
  }
}
