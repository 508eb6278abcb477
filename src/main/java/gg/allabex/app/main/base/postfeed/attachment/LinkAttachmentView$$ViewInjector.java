/*
 * Binds LinkAttachmentView's seven view fields to the views with matching ids, and clears them
 * again. inject looks up each id with findRequiredView, passing a description of the field to
 * report if the view is absent, then castView converts it to the field's type. reset nulls the
 * same seven fields, so the target's views must not be used until the next inject.
 */
package gg.allabex.app.main.base.postfeed.attachment;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

public class LinkAttachmentView$$ViewInjector<T extends gg.allabex.app.main.base.postfeed.attachment.LinkAttachmentView> implements ButterKnife.Injector<T> {
  /**
   * The source object is where the finder searches for the ids; for LinkAttachmentView that is the
   * view itself, after its layout has been inflated.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cv_root, "field 'cv_root'");
    target.cv_root = finder.castView(view, R.id.cv_root, "field 'cv_root'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'll_title'");
    target.ll_title = finder.castView(view, R.id.ll_title, "field 'll_title'");
    view = finder.findRequiredView(source, R.id.iv_link, "field 'iv_link'");
    target.iv_link = finder.castView(view, R.id.iv_link, "field 'iv_link'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.lmv_link, "field 'lmv_link'");
    target.lmv_link = finder.castView(view, R.id.lmv_link, "field 'lmv_link'");
    view = finder.findRequiredView(source, R.id.iv_link_preview, "field 'iv_link_preview'");
    target.iv_link_preview = finder.castView(view, R.id.iv_link_preview, "field 'iv_link_preview'");
  }

  /**
   * Must clear exactly the fields inject sets, so no stale view references remain.
   */
  @Override public void reset(T target) {
    target.cv_root = null;
    target.rl_root = null;
    target.ll_title = null;
    target.iv_link = null;
    target.tv_title = null;
    target.lmv_link = null;
    target.iv_link_preview = null;
  }
}
