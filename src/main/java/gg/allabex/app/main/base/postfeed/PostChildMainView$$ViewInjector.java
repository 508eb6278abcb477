/*
 * Binds the views of an inflated post-child layout to the package-private fields of a
 * PostChildMainView, and clears those fields again. inject looks up each id in the given source
 * and stores the result in the matching field, casting wherever the field is narrower than View;
 * reset sets every field it bound back to null. PostChildMainView.init relies on this binding
 * through ButterKnife.inject, so its theming and content code can only run after inject has filled
 * the fields.
 */
package gg.allabex.app.main.base.postfeed;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

public class PostChildMainView$$ViewInjector<T extends gg.allabex.app.main.base.postfeed.PostChildMainView> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is a required one, so a layout lacking any of these ids makes ButterKnife
     * throw, with the quoted field description in its message, instead of leaving a field null.
     * When called through ButterKnife.inject(target), the source is the target itself.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
        target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
        view = finder.findRequiredView(source, R.id.rl_header_container, "field 'rl_header_container'");
        target.rl_header_container = finder.castView(view, R.id.rl_header_container, "field 'rl_header_container'");
        // Fields declared as plain View take the found view directly, with no castView step.
        view = finder.findRequiredView(source, R.id.v_line_top, "field 'v_line_top'");
        target.v_line_top = view;
        view = finder.findRequiredView(source, R.id.v_line_bottom, "field 'v_line_bottom'");
        target.v_line_bottom = view;
        view = finder.findRequiredView(source, R.id.rl_text_container, "field 'rl_text_container'");
        target.rl_text_container = finder.castView(view, R.id.rl_text_container, "field 'rl_text_container'");
        view = finder.findRequiredView(source, R.id.tv_text, "field 'tv_text'");
        target.tv_text = finder.castView(view, R.id.tv_text, "field 'tv_text'");
        view = finder.findRequiredView(source, R.id.cv_root, "field 'cv_root'");
        target.cv_root = finder.castView(view, R.id.cv_root, "field 'cv_root'");
        view = finder.findRequiredView(source, R.id.tv_timestamp, "field 'tv_timestamp'");
        target.tv_timestamp = finder.castView(view, R.id.tv_timestamp, "field 'tv_timestamp'");
        view = finder.findRequiredView(source, R.id.tv_display_name, "field 'tv_display_name'");
        target.tv_display_name = finder.castView(view, R.id.tv_display_name, "field 'tv_display_name'");
        view = finder.findRequiredView(source, R.id.tv_points, "field 'tv_points'");
        target.tv_points = finder.castView(view, R.id.tv_points, "field 'tv_points'");
        view = finder.findRequiredView(source, R.id.riv_avatar, "field 'riv_avatar'");
        target.riv_avatar = finder.castView(view, R.id.riv_avatar, "field 'riv_avatar'");
        view = finder.findRequiredView(source, R.id.tv_display_subtitle, "field 'tv_display_subtitle'");
        target.tv_display_subtitle = finder.castView(view, R.id.tv_display_subtitle, "field 'tv_display_subtitle'");
        view = finder.findRequiredView(source, R.id.v_post_child_indicator, "field 'v_post_child_indicator'");
        target.v_post_child_indicator = view;
        view = finder.findRequiredView(source, R.id.rl_upvote_button_container, "field 'rl_upvote_button_container'");
        target.rl_upvote_button_container = finder.castView(view, R.id.rl_upvote_button_container, "field 'rl_upvote_button_container'");
    }

    /**
     * Drops the references that inject created, so the target no longer holds the bound views; the
     * fields must be injected again before the target's code touches them.
     */
    @Override public void reset(T target) {
        target.rl_root = null;
        target.rl_header_container = null;
        target.v_line_top = null;
        target.v_line_bottom = null;
        target.rl_text_container = null;
        target.tv_text = null;
        target.cv_root = null;
        target.tv_timestamp = null;
        target.tv_display_name = null;
        target.tv_points = null;
        target.riv_avatar = null;
        target.tv_display_subtitle = null;
        target.v_post_child_indicator = null;
        target.rl_upvote_button_container = null;
    }
}
