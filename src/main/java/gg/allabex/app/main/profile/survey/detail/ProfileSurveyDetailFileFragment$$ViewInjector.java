/*
 * Copies views from an inflated layout into the matching fields of a
 * ProfileSurveyDetailFileFragment, and later clears them. inject runs one lookup-then-cast pair
 * per field, keyed by the layout resource id, and reset nulls the same seventeen fields. The
 * fragment's init calls ButterKnife.inject, which hands the work to this class, so the fields can
 * be used only after that call and until reset runs. A new view field on the fragment needs a
 * matching pair in inject and a null assignment in reset.
 */
package gg.allabex.app.main.profile.survey.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import gg.allabex.app.R;
import gg.allabex.app.view.WyaTextView;

/**
 * Because of the type bound, the same injector serves ProfileSurveyDetailFileFragment and any
 * subclass of it, since each field is reached through target.
 */
public class ProfileSurveyDetailFileFragment$$ViewInjector<T extends ProfileSurveyDetailFileFragment> implements ButterKnife.Injector<T> {
    /**
     * source is the object searched for views, here the fragment's rootView. findRequiredView
     * fails instead of returning null when an id is absent, and the quoted text names the field in
     * that failure message. castView then converts the found View to the field's declared type,
     * such as CircularProgressBar for cpb_uploading, so a layout view of another type fails here
     * and not at first use.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_header, "field 'tv_header'");
        target.tv_header = finder.castView(view, R.id.tv_header, "field 'tv_header'");
        view = finder.findRequiredView(source, R.id.tv_subheader, "field 'tv_subheader'");
        target.tv_subheader = finder.castView(view, R.id.tv_subheader, "field 'tv_subheader'");
        view = finder.findRequiredView(source, R.id.fab_continue, "field 'fab_continue'");
        target.fab_continue = finder.castView(view, R.id.fab_continue, "field 'fab_continue'");
        view = finder.findRequiredView(source, R.id.rl_image_frame, "field 'rl_image_frame'");
        target.rl_image_frame = finder.castView(view, R.id.rl_image_frame, "field 'rl_image_frame'");
        view = finder.findRequiredView(source, R.id.rl_upload_image_button, "field 'rl_upload_image_button'");
        target.rl_upload_image_button = finder.castView(view, R.id.rl_upload_image_button, "field 'rl_upload_image_button'");
        view = finder.findRequiredView(source, R.id.iv_plus, "field 'iv_plus'");
        target.iv_plus = finder.castView(view, R.id.iv_plus, "field 'iv_plus'");
        view = finder.findRequiredView(source, R.id.tv_tap_here, "field 'tv_tap_here'");
        target.tv_tap_here = finder.castView(view, R.id.tv_tap_here, "field 'tv_tap_here'");
        view = finder.findRequiredView(source, R.id.rl_uploading_progressbar_container, "field 'rl_uploading_progressbar_container'");
        target.rl_uploading_progressbar_container = finder.castView(view, R.id.rl_uploading_progressbar_container, "field 'rl_uploading_progressbar_container'");
        view = finder.findRequiredView(source, R.id.cpb_uploading, "field 'cpb_uploading'");
        target.cpb_uploading = finder.castView(view, R.id.cpb_uploading, "field 'cpb_uploading'");
        view = finder.findRequiredView(source, R.id.tv_uploading_message, "field 'tv_uploading_message'");
        target.tv_uploading_message = finder.castView(view, R.id.tv_uploading_message, "field 'tv_uploading_message'");
        view = finder.findRequiredView(source, R.id.rl_remove_picture, "field 'rl_remove_picture'");
        target.rl_remove_picture = finder.castView(view, R.id.rl_remove_picture, "field 'rl_remove_picture'");
        view = finder.findRequiredView(source, R.id.iv_remove_picture, "field 'iv_remove_picture'");
        target.iv_remove_picture = finder.castView(view, R.id.iv_remove_picture, "field 'iv_remove_picture'");
        view = finder.findRequiredView(source, R.id.tv_remove_picture, "field 'tv_remove_picture'");
        target.tv_remove_picture = finder.castView(view, R.id.tv_remove_picture, "field 'tv_remove_picture'");
        view = finder.findRequiredView(source, R.id.rl_uploaded_file, "field 'rl_uploaded_file'");
        target.rl_uploaded_file = finder.castView(view, R.id.rl_uploaded_file, "field 'rl_uploaded_file'");
        view = finder.findRequiredView(source, R.id.iv_file, "field 'iv_file'");
        target.iv_file = finder.castView(view, R.id.iv_file, "field 'iv_file'");
        view = finder.findRequiredView(source, R.id.tv_uploaded_file, "field 'tv_uploaded_file'");
        target.tv_uploaded_file = finder.castView(view, R.id.tv_uploaded_file, "field 'tv_uploaded_file'");
        view = finder.findRequiredView(source, R.id.tv_successfully_uploaded, "field 'tv_successfully_uploaded'");
        target.tv_successfully_uploaded = finder.castView(view, R.id.tv_successfully_uploaded, "field 'tv_successfully_uploaded'");
    }

    /**
     * Drops every reference that inject set, so the target no longer holds views from the old
     * layout. After this the fields stay null until the next inject, and any use of them in
     * between throws NullPointerException.
     */
    @Override public void reset(T target) {
        target.tv_header = null;
        target.tv_subheader = null;
        target.fab_continue = null;
        target.rl_image_frame = null;
        target.rl_upload_image_button = null;
        target.iv_plus = null;
        target.tv_tap_here = null;
        target.rl_uploading_progressbar_container = null;
        target.cpb_uploading = null;
        target.tv_uploading_message = null;
        target.rl_remove_picture = null;
        target.iv_remove_picture = null;
        target.tv_remove_picture = null;
        target.rl_uploaded_file = null;
        target.iv_file = null;
        target.tv_uploaded_file = null;
        target.tv_successfully_uploaded = null;
    }
}
