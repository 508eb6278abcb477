package gg.allabex.app.main.entry;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

/**
 * ButterKnife injector for EntryActivity. inject looks up five views by id in the source and
 * writes them straight into the activity's fields, and reset sets those fields back to null.
 * Because the fields are assigned directly, they have to stay non-private in this package.
 * findRequiredView fails with an error naming the field when a view id is absent from the layout.
 */
public class EntryActivity$$ViewInjector<T extends gg.allabex.app.main.entry.EntryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_enter_code_container, "field 'rl_enter_code_container'");
    target.rl_enter_code_container = finder.castView(view, R.id.rl_enter_code_container, "field 'rl_enter_code_container'");
    view = finder.findRequiredView(source, R.id.tv_enter_code_placeholder, "field 'tv_enter_code_placeholder'");
    target.tv_enter_code_placeholder = finder.castView(view, R.id.tv_enter_code_placeholder, "field 'tv_enter_code_placeholder'");
    view = finder.findRequiredView(source, R.id.rl_bottom_container, "field 'rl_bottom_container'");
    target.rl_bottom_container = finder.castView(view, R.id.rl_bottom_container, "field 'rl_bottom_container'");
    view = finder.findRequiredView(source, R.id.rl_inner_container, "field 'rl_inner_container'");
    target.rl_inner_container = finder.castView(view, R.id.rl_inner_container, "field 'rl_inner_container'");
    view = finder.findRequiredView(source, R.id.tv_instructions, "field 'tv_instructions'");
    target.tv_instructions = finder.castView(view, R.id.tv_instructions, "field 'tv_instructions'");
  }

  /**
   * Sets the same five fields back to null that inject fills.
   */
  @Override public void reset(T target) {
    target.rl_enter_code_container = null;
    target.tv_enter_code_placeholder = null;
    target.rl_bottom_container = null;
    target.rl_inner_container = null;
    target.tv_instructions = null;
  }
}
