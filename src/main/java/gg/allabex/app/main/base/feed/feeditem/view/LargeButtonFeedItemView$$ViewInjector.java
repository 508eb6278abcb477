/*
 * Connects the four view fields of a LargeButtonFeedItemView (root layout, card, text and subtext)
 * to the views with those ids in its inflated layout. Each id must exist in the layout and be
 * castable to its field's type. reset sets all four back to null.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

public class LargeButtonFeedItemView$$ViewInjector<T extends gg.allabex.app.main.base.feed.feeditem.view.LargeButtonFeedItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
    // cv_root must resolve to a view castable to the field's CardView type.
    view = finder.findRequiredView(source, R.id.cv_root, "field 'cv_root'");
    target.cv_root = finder.castView(view, R.id.cv_root, "field 'cv_root'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.tv_text, "field 'tv_text'");
    view = finder.findRequiredView(source, R.id.tv_subtext, "field 'tv_subtext'");
    target.tv_subtext = finder.castView(view, R.id.tv_subtext, "field 'tv_subtext'");
  }

  @Override public void reset(T target) {
    target.rl_root = null;
    target.cv_root = null;
    target.tv_text = null;
    target.tv_subtext = null;
  }
}
