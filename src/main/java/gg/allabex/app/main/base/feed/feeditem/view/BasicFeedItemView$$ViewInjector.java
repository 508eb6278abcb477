/*
 * Binds each view field of a BasicFeedItemView to the view with the matching resource id, and
 * clears those fields again. inject looks up every id as a required view and casts it to the
 * field's declared type. reset sets the same nineteen fields back to null. The finder decides
 * where the ids are searched, so the same code serves any source object it supports.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

/**
 * The generic bound lets one injector serve BasicFeedItemView and its subclasses. Fields are
 * assigned directly, so they must be accessible from this package, which rules out private.
 */
public class BasicFeedItemView$$ViewInjector<T extends gg.allabex.app.main.base.feed.feeditem.view.BasicFeedItemView> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is absent instead of returning null, and the quoted text
   * names the field in that failure. Each lookup reuses the one local view variable, so the order
   * of the pairs carries no meaning.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
    target.tv_subtitle = finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
    view = finder.findRequiredView(source, R.id.tv_supporting_text, "field 'tv_supporting_text'");
    target.tv_supporting_text = finder.castView(view, R.id.tv_supporting_text, "field 'tv_supporting_text'");
    view = finder.findRequiredView(source, R.id.iv_header_img, "field 'iv_header_img'");
    target.iv_header_img = finder.castView(view, R.id.iv_header_img, "field 'iv_header_img'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
    view = finder.findRequiredView(source, R.id.rl_inner_container, "field 'rl_inner_container'");
    target.rl_inner_container = finder.castView(view, R.id.rl_inner_container, "field 'rl_inner_container'");
    view = finder.findRequiredView(source, R.id.cv_root, "field 'cv_root'");
    target.cv_root = finder.castView(view, R.id.cv_root, "field 'cv_root'");
    view = finder.findRequiredView(source, R.id.rl_bg_img, "field 'rl_bg_img'");
    target.rl_bg_img = finder.castView(view, R.id.rl_bg_img, "field 'rl_bg_img'");
    view = finder.findRequiredView(source, R.id.iv_bg_img, "field 'iv_bg_img'");
    target.iv_bg_img = finder.castView(view, R.id.iv_bg_img, "field 'iv_bg_img'");
    // v_bg_img_mask is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.v_bg_img_mask, "field 'v_bg_img_mask'");
    target.v_bg_img_mask = view;
    view = finder.findRequiredView(source, R.id.ll_links, "field 'll_links'");
    target.ll_links = finder.castView(view, R.id.ll_links, "field 'll_links'");
    view = finder.findRequiredView(source, R.id.ll_checklist_items, "field 'll_checklist_items'");
    target.ll_checklist_items = finder.castView(view, R.id.ll_checklist_items, "field 'll_checklist_items'");
    view = finder.findRequiredView(source, R.id.iv_icon_img, "field 'iv_icon_img'");
    target.iv_icon_img = finder.castView(view, R.id.iv_icon_img, "field 'iv_icon_img'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.rl_favorite_button_container, "field 'rl_favorite_button_container'");
    target.rl_favorite_button_container = finder.castView(view, R.id.rl_favorite_button_container, "field 'rl_favorite_button_container'");
    view = finder.findRequiredView(source, R.id.iv_favorite_button, "field 'iv_favorite_button'");
    target.iv_favorite_button = finder.castView(view, R.id.iv_favorite_button, "field 'iv_favorite_button'");
    view = finder.findRequiredView(source, R.id.ll_overline, "field 'll_overline'");
    target.ll_overline = finder.castView(view, R.id.ll_overline, "field 'll_overline'");
    view = finder.findRequiredView(source, R.id.iv_overline, "field 'iv_overline'");
    target.iv_overline = finder.castView(view, R.id.iv_overline, "field 'iv_overline'");
    view = finder.findRequiredView(source, R.id.tv_overline, "field 'tv_overline'");
    target.tv_overline = finder.castView(view, R.id.tv_overline, "field 'tv_overline'");
  }

  /**
   * Nulls exactly the fields that inject sets, so the target drops its references to the views.
   * Any use of those fields before another inject meets null.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.tv_subtitle = null;
    target.tv_supporting_text = null;
    target.iv_header_img = null;
    target.rl_root = null;
    target.rl_inner_container = null;
    target.cv_root = null;
    target.rl_bg_img = null;
    target.iv_bg_img = null;
    target.v_bg_img_mask = null;
    target.ll_links = null;
    target.ll_checklist_items = null;
    target.iv_icon_img = null;
    target.ll_container = null;
    target.rl_favorite_button_container = null;
    target.iv_favorite_button = null;
    target.ll_overline = null;
    target.iv_overline = null;
    target.tv_overline = null;
  }
}
