/*
 * Binds an ImageFeedItemView by finding each id in source, casting the view and assigning it to
 * the target. reset sets both fields back to null.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

/**
 * Binds rl_root and iv_image. Each id must exist in the inflated layout, or injection fails.
 */
public class ImageFeedItemView$$ViewInjector<T extends gg.allabex.app.main.base.feed.feeditem.view.ImageFeedItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
  }

  /**
   * After this the target no longer holds rl_root or iv_image.
   */
  @Override public void reset(T target) {
    target.rl_root = null;
    target.iv_image = null;
  }
}
