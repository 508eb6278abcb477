/*
 * Binds the view fields of a LoginActivity to views found by id, and clears those fields again
 * later. inject walks a fixed list of layout ids, asks the finder to locate each one inside
 * source, and casts it to the type of the field that receives it. The bindings are grouped into
 * one region per frame: CFS2, CFS5, CFR1, CFR2, CFL, CFS and CFPV. reset undoes inject by setting
 * the same fields to null, region by region in the same order. Both methods write the target's
 * fields directly, so those fields must be visible to this class from within the same package.
 */
package gg.allabex.app.main.login;

import butterknife.ButterKnife;

import gg.allabex.app.R;

/**
 * Uses Butter Knife to bind the views of {@link LoginActivity}'s login, registration, splash and
 * phone verification frames to its fields, and to clear them again on reset.
 */
public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
    /**
     * source is the object the finder searches, and target is the object whose fields get filled;
     * the two may be the same activity or different objects. The lines run top to bottom with no
     * handling of their own. So the first id that is missing from source, or whose view has the
     * wrong type, ends the method with Butter Knife's exception. Fields bound before it stay set,
     * and fields after it keep their old values.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Every line follows one pattern. findRequiredView looks up the id in source and fails
        // instead of returning null. castView then converts the view to the field's declared type,
        // which is inferred from the assignment. The quoted string only names the field in a
        // failure message. To add a binding, add a line here with the same id and description, and
        // a matching null line in reset.
        target.rl_root                          = finder.castView(finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'"), R.id.rl_root, "field 'rl_root'");
        // The frame containers are bound before the views inside them. No assignment depends on
        // another, so the order does not change the result. reset clears them in the same order,
        // so the two lists can be compared line by line.
        target.rl_frame_register_1              = finder.castView(finder.findRequiredView(source, R.id.rl_frame_register_1, "field 'rl_frame_register_1'"), R.id.rl_frame_register_1, "field 'rl_frame_register_1'");
        target.rl_frame_register_2              = finder.castView(finder.findRequiredView(source, R.id.rl_frame_register_2, "field 'rl_frame_register_2'"), R.id.rl_frame_register_2, "field 'rl_frame_register_2'");
        target.rl_frame_login                   = finder.castView(finder.findRequiredView(source, R.id.rl_frame_login, "field 'rl_frame_login'"), R.id.rl_frame_login, "field 'rl_frame_login'");
        target.rl_frame_splash                  = finder.castView(finder.findRequiredView(source, R.id.rl_frame_splash, "field 'rl_frame_splash'"), R.id.rl_frame_splash, "field 'rl_frame_splash'");
        target.rl_frame_splash_2                = finder.castView(finder.findRequiredView(source, R.id.rl_frame_splash_2, "field 'rl_frame_splash_2'"), R.id.rl_frame_splash_2, "field 'rl_frame_splash_2'");
        target.rl_frame_phone_verification      = finder.castView(finder.findRequiredView(source, R.id.rl_frame_phone_verification, "field 'rl_frame_phone_verification'"), R.id.rl_frame_phone_verification, "field 'rl_frame_phone_verification'");
        // Splash frames 2 and 5 each have their own region below, each with its own header,
        // loading indicator and continue button. Views of the same kind are told apart only by the
        // suffix shared by the id and the field name.
        target.rl_frame_splash_5                = finder.castView(finder.findRequiredView(source, R.id.rl_frame_splash_5, "field 'rl_frame_splash_5'"), R.id.rl_frame_splash_5, "field 'rl_frame_splash_5'");

        //region CFS2
        target.tv_header_cfs2                           = finder.castView(finder.findRequiredView(source, R.id.tv_header_cfs2, "field 'tv_header_cfs2'"), R.id.tv_header_cfs2, "field 'tv_header_cfs2'");
        // The id appears twice on each line: once for the lookup and once in castView, where it
        // serves only in the error text. A renamed layout id must be changed in both places and in
        // the description, or failure messages will point at a different id than the one looked
        // up.
        target.tv_subheader_cfs2                        = finder.castView(finder.findRequiredView(source, R.id.tv_subheader_cfs2, "field 'tv_subheader_cfs2'"), R.id.tv_subheader_cfs2, "field 'tv_subheader_cfs2'");
        target.cpb_loading_cfs2                         = finder.castView(finder.findRequiredView(source, R.id.cpb_loading_cfs2, "field 'cpb_loading_cfs2'"), R.id.cpb_loading_cfs2, "field 'cpb_loading_cfs2'");
        target.fab_continue_cfs2                        = finder.castView(finder.findRequiredView(source, R.id.fab_continue_cfs2, "field 'fab_continue_cfs2'"), R.id.fab_continue_cfs2, "field 'fab_continue_cfs2'");
        target.ll_bottom_container_cfs2                 = finder.castView(finder.findRequiredView(source, R.id.ll_bottom_container_cfs2, "field 'll_bottom_container_cfs2'"), R.id.ll_bottom_container_cfs2, "field 'll_bottom_container_cfs2'");
        target.tv_login_prompt_cfs2                     = finder.castView(finder.findRequiredView(source, R.id.tv_login_prompt_cfs2, "field 'tv_login_prompt_cfs2'"), R.id.tv_login_prompt_cfs2, "field 'tv_login_prompt_cfs2'");
        target.tv_login_button_cfs2                     = finder.castView(finder.findRequiredView(source, R.id.tv_login_button_cfs2, "field 'tv_login_button_cfs2'"), R.id.tv_login_button_cfs2, "field 'tv_login_button_cfs2'");
        // The login button text and its surrounding container are separate fields, so each can be
        // reached on its own from the activity.
        target.rl_tv_login_button_container_cfs2        = finder.castView(finder.findRequiredView(source, R.id.rl_tv_login_button_container_cfs2, "field 'rl_tv_login_button_container_cfs2'"), R.id.rl_tv_login_button_container_cfs2, "field 'rl_tv_login_button_container_cfs2'");
        target.rl_root_cfs2                             = finder.castView(finder.findRequiredView(source, R.id.rl_root_cfs2, "field 'rl_root_cfs2'"), R.id.rl_root_cfs2, "field 'rl_root_cfs2'");
        //endregion

        //region CFS5
        target.tv_header_cfs5                           = finder.castView(finder.findRequiredView(source, R.id.tv_header_cfs5, "field 'tv_header_cfs5'"), R.id.tv_header_cfs5, "field 'tv_header_cfs5'");
        // This region mirrors the CFS2 region line for line, with every id carrying the cfs5
        // suffix. It adds one binding with no CFS2 counterpart, iv_header_cfs5.
        target.tv_subheader_cfs5                        = finder.castView(finder.findRequiredView(source, R.id.tv_subheader_cfs5, "field 'tv_subheader_cfs5'"), R.id.tv_subheader_cfs5, "field 'tv_subheader_cfs5'");
        target.cpb_loading_cfs5                         = finder.castView(finder.findRequiredView(source, R.id.cpb_loading_cfs5, "field 'cpb_loading_cfs5'"), R.id.cpb_loading_cfs5, "field 'cpb_loading_cfs5'");
        target.fab_continue_cfs5                        = finder.castView(finder.findRequiredView(source, R.id.fab_continue_cfs5, "field 'fab_continue_cfs5'"), R.id.fab_continue_cfs5, "field 'fab_continue_cfs5'");
        target.ll_bottom_container_cfs5                 = finder.castView(finder.findRequiredView(source, R.id.ll_bottom_container_cfs5, "field 'll_bottom_container_cfs5'"), R.id.ll_bottom_container_cfs5, "field 'll_bottom_container_cfs5'");
        target.tv_login_prompt_cfs5                     = finder.castView(finder.findRequiredView(source, R.id.tv_login_prompt_cfs5, "field 'tv_login_prompt_cfs5'"), R.id.tv_login_prompt_cfs5, "field 'tv_login_prompt_cfs5'");
        target.tv_login_button_cfs5                     = finder.castView(finder.findRequiredView(source, R.id.tv_login_button_cfs5, "field 'tv_login_button_cfs5'"), R.id.tv_login_button_cfs5, "field 'tv_login_button_cfs5'");
        target.rl_tv_login_button_container_cfs5        = finder.castView(finder.findRequiredView(source, R.id.rl_tv_login_button_container_cfs5, "field 'rl_tv_login_button_container_cfs5'"), R.id.rl_tv_login_button_container_cfs5, "field 'rl_tv_login_button_container_cfs5'");
        // An image header is the one view here without a CFS2 counterpart. Its line follows the
        // same required-lookup pattern, so the cfs5 layout must contain it.
        target.iv_header_cfs5                           = finder.castView(finder.findRequiredView(source, R.id.iv_header_cfs5, "field 'iv_header_cfs5'"), R.id.iv_header_cfs5, "field 'iv_header_cfs5'");
        target.rl_root_cfs5                             = finder.castView(finder.findRequiredView(source, R.id.rl_root_cfs5, "field 'rl_root_cfs5'"), R.id.rl_root_cfs5, "field 'rl_root_cfs5'");
        //endregion

        //region CFR1
        target.tv_header_cfr1                           = finder.castView(finder.findRequiredView(source, R.id.tv_header_cfr1, "field 'tv_header_cfr1'"), R.id.tv_header_cfr1, "field 'tv_header_cfr1'");
        // Alongside the header, loading, continue and login-button set seen in CFS2, this region
        // binds the text input met_username_cfr1. It binds no root view of its own.
        target.tv_subheader_cfr1                        = finder.castView(finder.findRequiredView(source, R.id.tv_subheader_cfr1, "field 'tv_subheader_cfr1'"), R.id.tv_subheader_cfr1, "field 'tv_subheader_cfr1'");
        target.met_username_cfr1                        = finder.castView(finder.findRequiredView(source, R.id.met_username_cfr1, "field 'met_username_cfr1'"), R.id.met_username_cfr1, "field 'met_username_cfr1'");
        target.cpb_loading_cfr1                         = finder.castView(finder.findRequiredView(source, R.id.cpb_loading_cfr1, "field 'cpb_loading_cfr1'"), R.id.cpb_loading_cfr1, "field 'cpb_loading_cfr1'");
        // The field name fab_continue_cf1 differs from the id it is bound to,
        // R.id.fab_continue_cfr1. The description follows the field name, so a failure message
        // names fab_continue_cf1 while the lookup uses the cfr1 id. Renaming the field means
        // changing the activity's declaration, this line and reset together.
        target.fab_continue_cf1                         = finder.castView(finder.findRequiredView(source, R.id.fab_continue_cfr1, "field 'fab_continue_cf1'"), R.id.fab_continue_cfr1, "field 'fab_continue_cf1'");
        target.ll_bottom_container_cfr1                 = finder.castView(finder.findRequiredView(source, R.id.ll_bottom_container_cfr1, "field 'll_bottom_container_cfr1'"), R.id.ll_bottom_container_cfr1, "field 'll_bottom_container_cfr1'");
        target.tv_login_prompt_cfr1                     = finder.castView(finder.findRequiredView(source, R.id.tv_login_prompt_cfr1, "field 'tv_login_prompt_cfr1'"), R.id.tv_login_prompt_cfr1, "field 'tv_login_prompt_cfr1'");
        target.tv_login_button_cfr1                     = finder.castView(finder.findRequiredView(source, R.id.tv_login_button_cfr1, "field 'tv_login_button_cfr1'"), R.id.tv_login_button_cfr1, "field 'tv_login_button_cfr1'");
        target.rl_tv_login_button_container_cfr1        = finder.castView(finder.findRequiredView(source, R.id.rl_tv_login_button_container_cfr1, "field 'rl_tv_login_button_container_cfr1'"), R.id.rl_tv_login_button_container_cfr1, "field 'rl_tv_login_button_container_cfr1'");
        //endregion

        //region CFR2
        target.rl_tv_return_button_container_cfl        = finder.castView(finder.findRequiredView(source, R.id.rl_tv_return_button_container_cfl, "field 'rl_tv_return_button_container_cfl'"), R.id.rl_tv_return_button_container_cfl, "field 'rl_tv_return_button_container_cfl'");
        target.tv_username_cfr2                         = finder.castView(finder.findRequiredView(source, R.id.tv_username_cfr2, "field 'tv_username_cfr2'"), R.id.tv_username_cfr2, "field 'tv_username_cfr2'");
        // The password and confirm-password inputs are bound as two separate fields. This class
        // only binds them and reads no values from either.
        target.met_password_cfr2                        = finder.castView(finder.findRequiredView(source, R.id.met_password_cfr2, "field 'met_password_cfr2'"), R.id.met_password_cfr2, "field 'met_password_cfr2'");
        target.met_confirm_password_cfr2                = finder.castView(finder.findRequiredView(source, R.id.met_confirm_password_cfr2, "field 'met_confirm_password_cfr2'"), R.id.met_confirm_password_cfr2, "field 'met_confirm_password_cfr2'");
        // The accept-terms container, its label and its checkbox are bound as three fields. The
        // checkbox field is named cb_accept_terms_label_cfr2, and its id carries the same name.
        target.rl_accept_terms_container_cfr2           = finder.castView(finder.findRequiredView(source, R.id.rl_accept_terms_container_cfr2, "field 'rl_accept_terms_container_cfr2'"), R.id.rl_accept_terms_container_cfr2, "field 'rl_accept_terms_container_cfr2'");
        target.tv_accept_terms_label_cfr2               = finder.castView(finder.findRequiredView(source, R.id.tv_accept_terms_label_cfr2, "field 'tv_accept_terms_label_cfr2'"), R.id.tv_accept_terms_label_cfr2, "field 'tv_accept_terms_label_cfr2'");
        target.cb_accept_terms_label_cfr2               = finder.castView(finder.findRequiredView(source, R.id.cb_accept_terms_label_cfr2, "field 'cb_accept_terms_label_cfr2'"), R.id.cb_accept_terms_label_cfr2, "field 'cb_accept_terms_label_cfr2'");
        target.cpb_loading_cfr2                         = finder.castView(finder.findRequiredView(source, R.id.cpb_loading_cfr2, "field 'cpb_loading_cfr2'"), R.id.cpb_loading_cfr2, "field 'cpb_loading_cfr2'");
        target.fab_continue_cfr2                        = finder.castView(finder.findRequiredView(source, R.id.fab_continue_cfr2, "field 'fab_continue_cfr2'"), R.id.fab_continue_cfr2, "field 'fab_continue_cfr2'");
        target.tv_return_prompt_cfr2                    = finder.castView(finder.findRequiredView(source, R.id.tv_return_prompt_cfr2, "field 'tv_return_prompt_cfr2'"), R.id.tv_return_prompt_cfr2, "field 'tv_return_prompt_cfr2'");
        target.tv_return_button_cfr2                    = finder.castView(finder.findRequiredView(source, R.id.tv_return_button_cfr2, "field 'tv_return_button_cfr2'"), R.id.tv_return_button_cfr2, "field 'tv_return_button_cfr2'");
        // The phone number input is bound together with the country icon, the country code text
        // and the container holding both. All four must exist in the layout, since each uses
        // findRequiredView.
        target.met_phone_number_cfr2                    = finder.castView(finder.findRequiredView(source, R.id.met_phone_number_cfr2, "field 'met_phone_number_cfr2'"), R.id.met_phone_number_cfr2, "field 'met_phone_number_cfr2'");
        target.iv_phone_number_country_icon_cfr2        = finder.castView(finder.findRequiredView(source, R.id.iv_phone_number_country_icon_cfr2, "field 'iv_phone_number_country_icon_cfr2'"), R.id.iv_phone_number_country_icon_cfr2, "field 'iv_phone_number_country_icon_cfr2'");
        target.tv_phone_number_country_code_cfr2        = finder.castView(finder.findRequiredView(source, R.id.tv_phone_number_country_code_cfr2, "field 'tv_phone_number_country_code_cfr2'"), R.id.tv_phone_number_country_code_cfr2, "field 'tv_phone_number_country_code_cfr2'");
        target.rl_phone_number_country_code_container_cfr2 = finder.castView(finder.findRequiredView(source, R.id.rl_phone_number_country_code_container_cfr2, "field 'rl_phone_number_country_code_container_cfr2'"), R.id.rl_phone_number_country_code_container_cfr2, "field 'rl_phone_number_country_code_container_cfr2'");
        //endregion

        //region CFL
        target.met_username_cfl                 = finder.castView(finder.findRequiredView(source, R.id.met_username_cfl, "field 'met_username_cfl'"), R.id.met_username_cfl, "field 'met_username_cfl'");
        target.met_password_cfl                 = finder.castView(finder.findRequiredView(source, R.id.met_password_cfl, "field 'met_password_cfl'"), R.id.met_password_cfl, "field 'met_password_cfl'");
        target.cpb_loading_cfl                  = finder.castView(finder.findRequiredView(source, R.id.cpb_loading_cfl, "field 'cpb_loading_cfl'"), R.id.cpb_loading_cfl, "field 'cpb_loading_cfl'");
        target.fab_continue_cfl                 = finder.castView(finder.findRequiredView(source, R.id.fab_continue_cfl, "field 'fab_continue_cfl'"), R.id.fab_continue_cfl, "field 'fab_continue_cfl'");
        target.tv_return_prompt_cfl             = finder.castView(finder.findRequiredView(source, R.id.tv_return_prompt_cfl, "field 'tv_return_prompt_cfl'"), R.id.tv_return_prompt_cfl, "field 'tv_return_prompt_cfl'");
        target.tv_return_button_cfl             = finder.castView(finder.findRequiredView(source, R.id.tv_return_button_cfl, "field 'tv_return_button_cfl'"), R.id.tv_return_button_cfl, "field 'tv_return_button_cfl'");
        target.tv_recover_button_cfl            = finder.castView(finder.findRequiredView(source, R.id.tv_recover_button_cfl, "field 'tv_recover_button_cfl'"), R.id.tv_recover_button_cfl, "field 'tv_recover_button_cfl'");
        target.rl_tv_recover_button_container_cfl = finder.castView(finder.findRequiredView(source, R.id.rl_tv_recover_button_container_cfl, "field 'rl_tv_recover_button_container_cfl'"), R.id.rl_tv_recover_button_container_cfl, "field 'rl_tv_recover_button_container_cfl'");
        // This line binds the cfr2 return container, placed inside the CFL region. It is the
        // counterpart of the cfl container bound at the start of CFR2.
        target.rl_tv_return_button_container_cfr2 = finder.castView(finder.findRequiredView(source, R.id.rl_tv_return_button_container_cfr2, "field 'rl_tv_return_button_container_cfr2'"), R.id.rl_tv_return_button_container_cfr2, "field 'rl_tv_return_button_container_cfr2'");
        // The header and subheader are bound after the buttons. Moving these lines would change
        // nothing, since no binding reads another field.
        target.tv_header_cfl        = finder.castView(finder.findRequiredView(source, R.id.tv_header_cfl, "field 'tv_header_cfl'"), R.id.tv_header_cfl, "field 'tv_header_cfl'");
        target.tv_subheader_cfl     = finder.castView(finder.findRequiredView(source, R.id.tv_subheader_cfl, "field 'tv_subheader_cfl'"), R.id.tv_subheader_cfl, "field 'tv_subheader_cfl'");
        //endregion

        //region CFS
        target.tv_header_cfs        = finder.castView(finder.findRequiredView(source, R.id.tv_header_cfs, "field 'tv_header_cfs'"), R.id.tv_header_cfs, "field 'tv_header_cfs'");
        // This region binds only a header, a subheader and a loading indicator. It has no continue
        // button, bottom container or login prompt.
        target.tv_subheader_cfs     = finder.castView(finder.findRequiredView(source, R.id.tv_subheader_cfs, "field 'tv_subheader_cfs'"), R.id.tv_subheader_cfs, "field 'tv_subheader_cfs'");
        target.cpb_loading_cfs      = finder.castView(finder.findRequiredView(source, R.id.cpb_loading_cfs, "field 'cpb_loading_cfs'"), R.id.cpb_loading_cfs, "field 'cpb_loading_cfs'");
        //endregion

        //region CFPV
        target.ll_container_cfpv                        = finder.castView(finder.findRequiredView(source, R.id.ll_container_cfpv, "field 'll_container_cfpv'"), R.id.ll_container_cfpv, "field 'll_container_cfpv'");
        target.tv_phone_number_cfpv                     = finder.castView(finder.findRequiredView(source, R.id.tv_phone_number_cfpv, "field 'tv_phone_number_cfpv'"), R.id.tv_phone_number_cfpv, "field 'tv_phone_number_cfpv'");
        target.met_code_cfpv                            = finder.castView(finder.findRequiredView(source, R.id.met_code_cfpv, "field 'met_code_cfpv'"), R.id.met_code_cfpv, "field 'met_code_cfpv'");
        target.cpb_loading_cfpv                         = finder.castView(finder.findRequiredView(source, R.id.cpb_loading_cfpv, "field 'cpb_loading_cfpv'"), R.id.cpb_loading_cfpv, "field 'cpb_loading_cfpv'");
        target.fab_continue_cfpv                        = finder.castView(finder.findRequiredView(source, R.id.fab_continue_cfpv, "field 'fab_continue_cfpv'"), R.id.fab_continue_cfpv, "field 'fab_continue_cfpv'");
        // Unlike its neighbours, this id and field carry no cfpv suffix, so a search by that
        // suffix will miss this binding. The same applies to its null line in reset.
        target.rl_message_container                     = finder.castView(finder.findRequiredView(source, R.id.rl_message_container, "field 'rl_message_container'"), R.id.rl_message_container, "field 'rl_message_container'");
        target.cpb_loading_message_cfpv                 = finder.castView(finder.findRequiredView(source, R.id.cpb_loading_message_cfpv, "field 'cpb_loading_message_cfpv'"), R.id.cpb_loading_message_cfpv, "field 'cpb_loading_message_cfpv'");
        target.tv_message_cfpv                          = finder.castView(finder.findRequiredView(source, R.id.tv_message_cfpv, "field 'tv_message_cfpv'"), R.id.tv_message_cfpv, "field 'tv_message_cfpv'");
        // The resend-code button and its container are the last bindings in inject. If this lookup
        // fails, every earlier field is already set.
        target.rl_tv_resend_code_button_container_cfpv  = finder.castView(finder.findRequiredView(source, R.id.rl_tv_resend_code_button_container_cfpv, "field 'rl_tv_resend_code_button_container_cfpv'"), R.id.rl_tv_resend_code_button_container_cfpv, "field 'rl_tv_resend_code_button_container_cfpv'");
        target.tv_resend_code_button_cfpv               = finder.castView(finder.findRequiredView(source, R.id.tv_resend_code_button_cfpv, "field 'tv_resend_code_button_cfpv'"), R.id.tv_resend_code_button_cfpv, "field 'tv_resend_code_button_cfpv'");
        //endregion
    }

    /**
     * reset sets every field that inject assigns back to null, one per line and in the same region
     * order, so the activity holds no view references afterwards. It needs no lookups and works
     * whether inject ran fully, stopped partway or never ran. A field that is added to inject but
     * missed here keeps its view after reset.
     */
    @Override public void reset(T target) {
        // The frame containers are cleared first, matching the order in which inject set them.
        target.rl_root                          = null;
        target.rl_frame_register_1              = null;
        target.rl_frame_register_2              = null;
        target.rl_frame_login                   = null;
        target.rl_frame_splash                  = null;
        target.rl_frame_splash_2                = null;
        target.rl_frame_phone_verification      = null;
        target.rl_frame_splash_5                = null;

        //region CFS2
        target.tv_header_cfs2                           = null;
        // The CFS2 fields are cleared in the same order in which inject bound them.
        target.tv_subheader_cfs2                        = null;
        target.cpb_loading_cfs2                         = null;
        target.fab_continue_cfs2                        = null;
        target.ll_bottom_container_cfs2                 = null;
        target.tv_login_prompt_cfs2                     = null;
        target.tv_login_button_cfs2                     = null;
        target.rl_tv_login_button_container_cfs2        = null;
        target.rl_root_cfs2                             = null;
        //endregion

        //region CFS5
        target.tv_header_cfs5                           = null;
        // The CFS5 nulls include iv_header_cfs5, the one field without a CFS2 counterpart.
        target.tv_subheader_cfs5                        = null;
        target.cpb_loading_cfs5                         = null;
        target.fab_continue_cfs5                        = null;
        target.ll_bottom_container_cfs5                 = null;
        target.tv_login_prompt_cfs5                     = null;
        target.tv_login_button_cfs5                     = null;
        target.rl_tv_login_button_container_cfs5        = null;
        target.iv_header_cfs5                           = null;
        target.rl_root_cfs5                             = null;
        //endregion

        //region CFR1
        target.tv_header_cfr1                           = null;
        // The CFR1 nulls follow the same order as the CFR1 region in inject.
        target.tv_subheader_cfr1                        = null;
        target.met_username_cfr1                        = null;
        target.cpb_loading_cfr1                         = null;
        // This clears fab_continue_cf1, the field bound from the cfr1 continue-button id, under
        // its own field name.
        target.fab_continue_cf1                         = null;
        target.ll_bottom_container_cfr1                 = null;
        target.tv_login_prompt_cfr1                     = null;
        target.tv_login_button_cfr1                     = null;
        target.rl_tv_login_button_container_cfr1        = null;
        //endregion

        //region CFR2
        target.rl_tv_return_button_container_cfl        = null;
        target.tv_username_cfr2                         = null;
        target.met_password_cfr2                        = null;
        target.met_confirm_password_cfr2                = null;
        target.rl_accept_terms_container_cfr2           = null;
        target.tv_accept_terms_label_cfr2               = null;
        target.cb_accept_terms_label_cfr2               = null;
        target.cpb_loading_cfr2                         = null;
        target.fab_continue_cfr2                        = null;
        target.tv_return_prompt_cfr2                    = null;
        target.tv_return_button_cfr2                    = null;
        // The four phone number fields are cleared together, just as inject binds them together.
        target.met_phone_number_cfr2                    = null;
        target.iv_phone_number_country_icon_cfr2        = null;
        target.tv_phone_number_country_code_cfr2        = null;
        target.rl_phone_number_country_code_container_cfr2  = null;
        //endregion

        //region CFL
        target.met_username_cfl                         = null;
        target.met_password_cfl                         = null;
        target.cpb_loading_cfl                          = null;
        target.fab_continue_cfl                         = null;
        target.tv_return_prompt_cfl                     = null;
        target.tv_return_button_cfl                     = null;
        target.tv_recover_button_cfl                    = null;
        target.rl_tv_recover_button_container_cfl       = null;
        target.rl_tv_return_button_container_cfr2       = null;
        target.tv_header_cfl        = null;
        target.tv_subheader_cfl     = null;
        //endregion

        //region CFS
        target.tv_header_cfs        = null;
        // Only three fields are cleared here, matching the three bindings in the CFS region.
        target.tv_subheader_cfs     = null;
        target.cpb_loading_cfs      = null;
        //endregion

        //region CFPV
        target.ll_container_cfpv                        = null;
        target.tv_phone_number_cfpv                     = null;
        target.met_code_cfpv                            = null;
        target.cpb_loading_cfpv                         = null;
        target.fab_continue_cfpv                        = null;
        // rl_message_container is cleared under its unsuffixed name, matching its binding in
        // inject.
        target.rl_message_container                     = null;
        target.cpb_loading_message_cfpv                 = null;
        target.tv_message_cfpv                          = null;
        target.rl_tv_resend_code_button_container_cfpv  = null;
        // This is the last field cleared. After this line, none of the fields that inject sets
        // still refers to a view.
        target.tv_resend_code_button_cfpv               = null;
        //endregion
    }
}
