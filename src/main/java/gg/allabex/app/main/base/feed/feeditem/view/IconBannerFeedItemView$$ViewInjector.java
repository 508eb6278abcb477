/*
 * Connects the rl_root and ll_row_container fields of an IconBannerFeedItemView to the views with
 * those ids through a required lookup and cast, and reset sets both back to null.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

public class IconBannerFeedItemView$$ViewInjector<T extends gg.allabex.app.main.base.feed.feeditem.view.IconBannerFeedItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
    view = finder.findRequiredView(source, R.id.ll_row_container, "field 'll_row_container'");
    target.ll_row_container = finder.castView(view, R.id.ll_row_container, "field 'll_row_container'");
  }

  @Override public void reset(T target) {
    target.rl_root = null;
    target.ll_row_container = null;
  }
}
