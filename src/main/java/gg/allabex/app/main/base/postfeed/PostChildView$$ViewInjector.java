/*
 * Binds the views of a PostChildView. inject finds each view by id in source, casts it to the
 * matching field's type and stores it on target. reset clears the same three fields.
 */
package gg.allabex.app.main.base.postfeed;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

/**
 * Binds rl_root, wvp_main and ll_thread_indicators. Each id must exist in the inflated layout, or injection fails.
 */
public class PostChildView$$ViewInjector<T extends gg.allabex.app.main.base.postfeed.PostChildView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description goes into the error that findRequiredView raises when the id is
    // missing. castView uses it again when the view's type does not fit the field.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
    view = finder.findRequiredView(source, R.id.wvp_main, "field 'wvp_main'");
    target.wvp_main = finder.castView(view, R.id.wvp_main, "field 'wvp_main'");
    view = finder.findRequiredView(source, R.id.ll_thread_indicators, "field 'll_thread_indicators'");
    target.ll_thread_indicators = finder.castView(view, R.id.ll_thread_indicators, "field 'll_thread_indicators'");
  }

  /**
   * Nulls exactly the three fields that inject set, so after an unbind the target holds none of
   * these views.
   */
  @Override public void reset(T target) {
    target.rl_root = null;
    target.wvp_main = null;
    target.ll_thread_indicators = null;
  }
}
