/*
 * Maps each server action to a key and turns a key into a full endpoint URL. Callers pass one of
 * these constants to getMyURL(). It appends the key to the API root, which is built on each call
 * from a string resource read through the application context, so that context must exist before
 * any URL is built. Neither the keys nor the root are checked or encoded here.
 */
package gg.allabex.app.util.internal.internet;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseApplication;

/**
 * Server addresses. Each key's value is the lower-case path under the API root, so a key is
 * posted to getUrlRoot() + key, e.g. "http://localhost:18765/api/get_community". The server root
 * is the resource string server_url_root.
 */
public class MyUrlConfig {

    // Community and login.
    public static final String GET_COMMUNITY = "get_community";
    public static final String LOGIN_USER = "login_user";
    public static final String LOGIN_ANONYMOUS_USER = "login_anonymous_user";
    public static final String REQUEST_VERIFICATION_CODE = "request_verification_code";
    public static final String SUBMIT_VERIFICATION_CODE_AND_CREATE_CORE_OBJECT = "submit_verification_code_and_create_core_object";
    public static final String GET_COMMUNITY_MODULES = "get_community_modules";

    // Entry screen.
    public static final String GET_ENTRY_FEED_CONTAINER = "get_entry_feed_container";
    public static final String GET_URL_FROM_CODE = "get_url_from_code";

    // Page blocks.
    public static final String FAVORITE_PAGE_BLOCK = "favorite_page_block";
    public static final String UNFAVORITE_PAGE_BLOCK = "unfavorite_page_block";
    public static final String SET_CHECKLIST_ITEM_STATUS = "set_checklist_item_status";

    // Feeds and articles.
    public static final String GET_FEED = "get_feed";
    public static final String GET_FEED_CONTAINER = "get_feed_container";
    public static final String GET_ARTICLE = "get_article";

    // Core objects and profiles.
    public static final String CREATE_OR_EDIT_RELATIONSHIP = "create_or_edit_relationship";
    public static final String SUBMIT_PROFILE_DETAILS_FOR_CORE = "submit_profile_details_for_core";
    public static final String CREATE_CORE_OBJECT = "create_core_object";
    public static final String GET_CORE_OBJECT_WITH_DETAILS = "get_core_object_with_details";
    public static final String BLOCK_CORE = "block_core";
    public static final String UNBLOCK_CORE = "unblock_core";
    public static final String WAVE = "wave";

    // Locator map.
    public static final String GET_LOCATOR_DATA = "get_locator_data";
    public static final String GET_LOCATOR_DATA_FOR_CLOSEST_CORES = "get_locator_data_for_closest_cores";

    // Posts.
    public static final String GET_POST_HEADER = "get_post_header";
    public static final String GET_POST_CHILDREN = "get_post_children";
    public static final String GET_POST_HEADERS_FOR_CORE = "get_post_headers_for_core";
    public static final String REACT_TO_POST = "react_to_post";
    public static final String DELETE_POST = "delete_post";
    public static final String VOTE_ON_POST_CHILD = "vote_on_post_child";

    // Pulse.
    public static final String START_PULSING = "start_pulsing";
    public static final String STOP_PULSING = "stop_pulsing";
    public static final String PULSE = "pulse";

    // Validators, uploads and user inputs.
    public static final String VALIDATE = "validate";
    public static final String UPLOAD_FILE = "upload_file";
    public static final String SUBMIT_USER_INPUT = "submit_user_input";
    public static final String REPORT_POST = "report_post";

    // The server root, ending in "/".
    public static String getUrlRootRoot() {
        // Read from resources on every call, with no caching, so a changed resource value is
        // picked up next time. This needs BaseApplication's context to be available.
        return BaseApplication.getAppContext().getString(R.string.server_url_root);
    }

    public static String getUrlRoot() {
        return getUrlRootRoot() + "api/";
    }

    public static String getMyURL(String key) {
        // Any string is appended as given, not just the constants above. For example,
        // getMyURL(WAVE) gives getUrlRoot() + "wave". A key holding "/" or "?" changes the path or
        // query as written.
        return getUrlRoot() + key;
    }
}
