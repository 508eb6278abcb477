/*
 * Binds the views of an ImageAttachmentView. inject looks up six views by id in source, casts each
 * to the type of the matching field, and assigns it to target. reset sets all six fields back to
 * null. The lookups run one after another, so a missing id stops binding at that field and the
 * later fields stay unset.
 */
package gg.allabex.app.main.base.postfeed.attachment;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

/**
 * Binds iv_image, lmv_image, rl_image_information, iv_image_information_icon, tv_image_information and rl_root. Each id must exist in the inflated layout, or injection fails.
 */
public class ImageAttachmentView$$ViewInjector<T extends gg.allabex.app.main.base.postfeed.attachment.ImageAttachmentView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is the text ButterKnife puts in its error when the id is absent
    // from source, or when the found view cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.lmv_image, "field 'lmv_image'");
    target.lmv_image = finder.castView(view, R.id.lmv_image, "field 'lmv_image'");
    view = finder.findRequiredView(source, R.id.rl_image_information, "field 'rl_image_information'");
    target.rl_image_information = finder.castView(view, R.id.rl_image_information, "field 'rl_image_information'");
    view = finder.findRequiredView(source, R.id.iv_image_information_icon, "field 'iv_image_information_icon'");
    target.iv_image_information_icon = finder.castView(view, R.id.iv_image_information_icon, "field 'iv_image_information_icon'");
    view = finder.findRequiredView(source, R.id.tv_image_information, "field 'tv_image_information'");
    target.tv_image_information = finder.castView(view, R.id.tv_image_information, "field 'tv_image_information'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
  }

  /**
   * Clears the same six fields that inject set, so a reset target keeps no references to the
   * inflated views.
   */
  @Override public void reset(T target) {
    target.iv_image = null;
    target.lmv_image = null;
    target.rl_image_information = null;
    target.iv_image_information_icon = null;
    target.tv_image_information = null;
    target.rl_root = null;
  }
}
