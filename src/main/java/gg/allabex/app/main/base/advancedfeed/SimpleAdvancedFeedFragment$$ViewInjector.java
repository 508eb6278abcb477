/*
 * Binds the views of SimpleAdvancedFeedFragment's layout onto that fragment's fields and clears
 * them again. inject looks up each required id in the source, casts it to the field's declared
 * type and writes it straight into the target. reset sets the same 26 fields back to null. The
 * injector assigns fields directly, so it must live in the fragment's package, and those fields
 * must not be private. The generic bound lets the same injector fill any subclass of the fragment.
 */
package gg.allabex.app.main.base.advancedfeed;

import android.view.View;

import butterknife.ButterKnife;

import gg.allabex.app.R;

/**
 * ButterKnife view injector for {@link SimpleAdvancedFeedFragment}.
 */
@SuppressWarnings("ALL")
public class SimpleAdvancedFeedFragment$$ViewInjector<T extends SimpleAdvancedFeedFragment> implements ButterKnife.Injector<T> {
    /**
     * Performs 26 lookups and assignments in a fixed order. Each findRequiredView call fails at
     * once, with its description string in the message, if the id is missing from the source, so a
     * layout that lacks any of these ids stops injection partway through. castView then converts
     * the found view to the target field's type.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it only carries each found view to the cast on the
        // next line.
        View view;
        // Header views: container, main image, pretext, title, subtitle and its icon and
        // container.
        view = finder.findRequiredView(source, R.id.rl_header_container, "field 'rl_header_container'");
        target.rl_header_container = finder.castView(view, R.id.rl_header_container, "field 'rl_header_container'");
        view = finder.findRequiredView(source, R.id.riv_main_img, "field 'riv_main_img'");
        target.riv_main_img = finder.castView(view, R.id.riv_main_img, "field 'riv_main_img'");
        view = finder.findRequiredView(source, R.id.tv_pretext, "field 'tv_pretext'");
        target.tv_pretext = finder.castView(view, R.id.tv_pretext, "field 'tv_pretext'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
        target.tv_subtitle = finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
        view = finder.findRequiredView(source, R.id.iv_subtitle_icon, "field 'iv_subtitle_icon'");
        target.iv_subtitle_icon = finder.castView(view, R.id.iv_subtitle_icon, "field 'iv_subtitle_icon'");
        view = finder.findRequiredView(source, R.id.rl_subtitle_container, "field 'rl_subtitle_container'");
        target.rl_subtitle_container = finder.castView(view, R.id.rl_subtitle_container, "field 'rl_subtitle_container'");
        // Pulse card views: shimmer indicator, title, text column, description and the card
        // itself.
        view = finder.findRequiredView(source, R.id.sfl_pulsing_indicator, "field 'sfl_pulsing_indicator'");
        target.sfl_pulsing_indicator = finder.castView(view, R.id.sfl_pulsing_indicator, "field 'sfl_pulsing_indicator'");
        view = finder.findRequiredView(source, R.id.tv_pulsing_title, "field 'tv_pulsing_title'");
        target.tv_pulsing_title = finder.castView(view, R.id.tv_pulsing_title, "field 'tv_pulsing_title'");
        view = finder.findRequiredView(source, R.id.ll_pulsing_text, "field 'll_pulsing_text'");
        target.ll_pulsing_text = finder.castView(view, R.id.ll_pulsing_text, "field 'll_pulsing_text'");
        view = finder.findRequiredView(source, R.id.tv_pulsing_description, "field 'tv_pulsing_description'");
        target.tv_pulsing_description = finder.castView(view, R.id.tv_pulsing_description, "field 'tv_pulsing_description'");
        view = finder.findRequiredView(source, R.id.cv_pulsing, "field 'cv_pulsing'");
        target.cv_pulsing = finder.castView(view, R.id.cv_pulsing, "field 'cv_pulsing'");
        // The app bar and collapsing toolbar; the fragment's init configures the collapsing
        // toolbar right after injection.
        view = finder.findRequiredView(source, R.id.apb_advanced_feed, "field 'apb_advanced_feed'");
        target.apb_advanced_feed = finder.castView(view, R.id.apb_advanced_feed, "field 'apb_advanced_feed'");
        view = finder.findRequiredView(source, R.id.ctl_advanced_feed, "field 'ctl_advanced_feed'");
        target.ctl_advanced_feed = finder.castView(view, R.id.ctl_advanced_feed, "field 'ctl_advanced_feed'");
        // Details card and its two lists; the fragment fills rv_details through addDetail and
        // rv_details_2 through addDetail2.
        view = finder.findRequiredView(source, R.id.cv_details, "field 'cv_details'");
        target.cv_details = finder.castView(view, R.id.cv_details, "field 'cv_details'");
        view = finder.findRequiredView(source, R.id.rv_details, "field 'rv_details'");
        target.rv_details = finder.castView(view, R.id.rv_details, "field 'rv_details'");
        view = finder.findRequiredView(source, R.id.rv_details_2, "field 'rv_details_2'");
        target.rv_details_2 = finder.castView(view, R.id.rv_details_2, "field 'rv_details_2'");
        // Guide banner views: the banner, its clickable ripple area, label, book icon and arrow
        // icon.
        view = finder.findRequiredView(source, R.id.rl_guide_notice, "field 'rl_guide_notice'");
        target.rl_guide_notice = finder.castView(view, R.id.rl_guide_notice, "field 'rl_guide_notice'");
        view = finder.findRequiredView(source, R.id.rl_guide_ripple, "field 'rl_guide_ripple'");
        target.rl_guide_ripple = finder.castView(view, R.id.rl_guide_ripple, "field 'rl_guide_ripple'");
        view = finder.findRequiredView(source, R.id.tv_guide_notice, "field 'tv_guide_notice'");
        target.tv_guide_notice = finder.castView(view, R.id.tv_guide_notice, "field 'tv_guide_notice'");
        view = finder.findRequiredView(source, R.id.iv_guide_notice, "field 'iv_guide_notice'");
        target.iv_guide_notice = finder.castView(view, R.id.iv_guide_notice, "field 'iv_guide_notice'");
        view = finder.findRequiredView(source, R.id.iv_goto_guide, "field 'iv_goto_guide'");
        target.iv_goto_guide = finder.castView(view, R.id.iv_goto_guide, "field 'iv_goto_guide'");
        // Outer and inner containers for the counts row and the interaction-options row; the
        // fragment rebuilds only the inner LinearLayouts and toggles the outer ones.
        view = finder.findRequiredView(source, R.id.rl_counts_container, "field 'rl_counts_container'");
        target.rl_counts_container = finder.castView(view, R.id.rl_counts_container, "field 'rl_counts_container'");
        view = finder.findRequiredView(source, R.id.ll_counts_container, "field 'll_counts_container'");
        target.ll_counts_container = finder.castView(view, R.id.ll_counts_container, "field 'll_counts_container'");
        view = finder.findRequiredView(source, R.id.rl_interaction_options_container, "field 'rl_interaction_options_container'");
        target.rl_interaction_options_container = finder.castView(view, R.id.rl_interaction_options_container, "field 'rl_interaction_options_container'");
        view = finder.findRequiredView(source, R.id.ll_interaction_options_container, "field 'll_interaction_options_container'");
        target.ll_interaction_options_container = finder.castView(view, R.id.ll_interaction_options_container, "field 'll_interaction_options_container'");
    }

    /**
     * Clears every field that inject set, in the same order, so the fragment no longer holds these
     * views; any method that touches them afterwards finds null.
     */
    @Override
    public void reset(T target) {
        target.rl_header_container = null;
        target.riv_main_img = null;
        target.tv_pretext = null;
        target.tv_title = null;
        target.tv_subtitle = null;
        target.iv_subtitle_icon = null;
        target.rl_subtitle_container = null;
        target.sfl_pulsing_indicator = null;
        target.tv_pulsing_title = null;
        target.ll_pulsing_text = null;
        target.tv_pulsing_description = null;
        target.cv_pulsing = null;
        target.apb_advanced_feed = null;
        target.ctl_advanced_feed = null;
        target.cv_details = null;
        target.rv_details = null;
        target.rv_details_2 = null;
        target.rl_guide_notice = null;
        target.rl_guide_ripple = null;
        target.tv_guide_notice = null;
        target.iv_guide_notice = null;
        target.iv_goto_guide = null;
        target.rl_counts_container = null;
        target.ll_counts_container = null;
        target.rl_interaction_options_container = null;
        target.ll_interaction_options_container = null;
    }
}
