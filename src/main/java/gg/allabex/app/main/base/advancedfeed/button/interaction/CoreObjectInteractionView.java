/*
 * Renders one interaction button (icon plus caption) for a core object and wires its tap to the
 * action that the option's type selects. updateParams stores the option and the object, then
 * onParamsUpdated resolves the color, the caption, the icon and the click listener from them. For
 * the relationship types, state comes from RelationshipModel until a server reply is parsed into
 * updatedRelationship, which from then on takes precedence. The loading flag swaps the caption for
 * a placeholder while a request runs and stops the relationship toggle from firing twice. The
 * option must be set before modifyForPopup or updateParams' refresh runs, because onParamsUpdated
 * reads it directly.
 */
package gg.allabex.app.main.base.advancedfeed.button.interaction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.Relationship;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.core.CoreObjectInteractionOption;
import gg.allabex.app.main.base.postfeed.CreatePostHeaderActivity;
import gg.allabex.app.main.conversation.Conversation;
import gg.allabex.app.main.conversation.main.ConversationActivity;
import gg.allabex.app.main.conversation.recipientselect.RecipientSelectActivity;
import gg.allabex.app.main.core.base.CoreObjectActivity;
import gg.allabex.app.main.profile.edit.ProfileEditActivity;
import gg.allabex.app.model.BlockModel;
import gg.allabex.app.model.ConversationLocalStorageModel;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.model.RelationshipModel;
import gg.allabex.app.model.WaveModel;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.imageparser.MyImageParserCallback;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;
import gg.allabex.app.util.internal.link.MyLinkHelper;
import gg.allabex.app.util.internal.userinput.UserInputWrite;
import gg.allabex.app.view.LoadingMaskView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inflates its own layout in the constructor, so it can be created in code with only an Activity;
 * that Activity is also used for dialogs, the application object and finishing the screen after a
 * block or unblock.
 */
public class CoreObjectInteractionView extends RelativeLayout {

    /**
     * Host activity, kept so that dialogs, the application lookup and finish() work from the click
     * handlers.
     */
    Activity activity;
    /**
     * Drives the caption, the icon, the type switch and the config values such as rtId, options
     * and link; it is replaced only through the setter or updateParams.
     */
    CoreObjectInteractionOption coreObjectInteractionOption;
    CoreObject coreObject;

    /**
     * When non-null, replaces the community's overlay color in onParamsUpdated; modifyForPopup
     * sets it to the on-canvas palette color.
     */
    String colorOverlayOverride = null;

    /**
     * Takes the ripple effect and every click listener, so taps anywhere on the row trigger the
     * action.
     */
    @InjectView(R.id.core_interaction_view_container) LinearLayout ll_container;

    @InjectView(R.id.core_interaction_view_loading_mask_view) LoadingMaskView lmv_main;
    @InjectView(R.id.core_interaction_view_icon) ImageView iv_icon;
    @InjectView(R.id.core_interaction_view_text) TextView tv_text;

    /**
     * True between loading(true) and loading(false); the relationship toggle checks it to ignore
     * taps while a request is pending.
     */
    Boolean loading = false;
    /**
     * Caption saved by loading(true) and put back by loading(false).
     */
    String textToSetBackToAfterLoading = "";

    /**
     * Relationship parsed from the last successful server reply; once set, doesRelationshipExist
     * and getRelationshipConfigValue read it instead of RelationshipModel.
     */
    Relationship updatedRelationship = null;

    public CoreObjectInteractionView(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    /**
     * Views exist only after inflation, so the injection must follow the inflate call; the bold
     * typeface and all-caps styling are applied once here and kept across refreshes.
     */
    private void init() {
        inflate(getContext(), R.layout.misc_button_advanced_feed_interaction_view, this);
        ButterKnife.inject(this);

        Typeface typeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD);
        tv_text.setTypeface(typeface);
        tv_text.setAllCaps(true);

        MyMiscUtil.applyRippleEffect(ll_container);
    }

    /**
     * Turns the view into a fixed "more" button with the caller's listener and no caption. It does
     * not touch the option or call onParamsUpdated, and the caption stays hidden even if
     * updateParams runs later.
     */
    public void updateAsMoreButton(View.OnClickListener onClickListener) {
        iv_icon.setImageResource(R.drawable.ic_more_horiz_white_24dp);
        tv_text.setVisibility(GONE);
        ll_container.setOnClickListener(onClickListener);
    }

    /**
     * Sets the override first and then refreshes, so the new color is applied at once; the option
     * must already be set.
     */
    public void modifyForPopup() {
        colorOverlayOverride = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas);
        onParamsUpdated();
    }

    /**
     * Both fields are stored before the refresh, because onParamsUpdated reads the option and, for
     * relationship types, the core object.
     */
    public void updateParams(CoreObjectInteractionOption coreObjectInteractionOption, CoreObject coreObject) {
        setCoreObjectInteractionOption(coreObjectInteractionOption);
        setCoreObject(coreObject);
        onParamsUpdated();
    }

    // Override this to receive update messages.
    protected void onParamsUpdated() {

        // Color resolution: the override, if set, beats the community overlay color, and the word
        // "default" from either source falls back to the on-primary palette color. Example: config
        // "default" and no override gives on-primary; after modifyForPopup the on-canvas color is
        // used.
        String color = MyCommunityConfig.getString(R.string.core_cosmetic_core_interaction_options_color_overlay);
        if (colorOverlayOverride != null) {
            color = colorOverlayOverride;
        }

        if (color.equals("default")) {
            color = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary);
        }

        // The same color drives the caption, the progress bar and, below, the icon tint, so all
        // three match.
        tv_text.setTextColor(Color.parseColor(color));
        lmv_main.updateProgressBarColor(Color.parseColor(color));
        lmv_main.setLoadingPosition(LoadingMaskView.KEY_POSITION_CENTER);

        String text;
        String icon;

        Integer rtId;

        // Base caption and icon; the relationship branches below may replace them.
        text = coreObjectInteractionOption.getText();
        icon = coreObjectInteractionOption.getIcon();

        // For a plain relationship, the alternate caption and icon from the config values are
        // shown while the relationship exists, so the button reads as a toggle.
        if (coreObjectInteractionOption.getType().equals("relationship")) {
            // rtId must be stored as a numeric string; a number object fails the cast, and
            // non-digits make parseInt throw.
            rtId = Integer.parseInt((String) coreObjectInteractionOption.getConfigValues().get("rtId")); // Expected to be string in JSON parse.

            Boolean relationshipExists = doesRelationshipExist();
            if (relationshipExists) {
                text = (String) coreObjectInteractionOption.getConfigValues().get("textIfRelationshipExists");
                icon = (String) coreObjectInteractionOption.getConfigValues().get("iconIfRelationshipExists");
            }
        }
        else if (coreObjectInteractionOption.getType().equals("relationship_config_select")) {
            // config_key names the relationship config entry that this button shows and edits.
            final String config_key = (String) coreObjectInteractionOption.getConfigValues().get("config_key");

            // Options are re-serialized and parsed as a JSONArray; if that fails the array stays
            // empty, no option matches, and the base caption and icon remain.
            JSONArray options = new JSONArray();
            try {
                options = new JSONArray(MyJSONWrite.writeAsString(coreObjectInteractionOption.getConfigValues().get("options")));
            } catch (Exception e) {}

            Boolean relationshipExists = doesRelationshipExist();

            String currentValue = getRelationshipConfigValue(config_key);

            Boolean oneSelected = false;

            // The loop stops at the first match. An option matches when its value equals the
            // current config value and its active flag is 1 exactly when the relationship exists.
            // Example: relationship exists, current "b", options {value a, active 1} and {value b,
            // active 1} selects the second.
            for (int i = 0; i < options.length() && !oneSelected; i++) {
                try {
                    JSONObject currentOption = options.getJSONObject(i);

                    Boolean optionSelected = currentOption.getString("value").equals(currentValue);

                    // Options with active other than 1 describe the state where no relationship
                    // exists; a missing key throws and only that option is skipped.
                    if (((currentOption.getInt("active") == 1) == relationshipExists) && optionSelected) {
                        oneSelected = true;
                        text = currentOption.getString("text");
                        icon = currentOption.getString("icon");
                    }
                } catch (Exception e) {

                }
            }

            // The fallback takes the first option whose "default" is true; an option lacking that
            // key throws and is skipped. If none qualifies, the base caption and icon stay.
            if (!oneSelected) {
                // No option matched the current value.
                // Select the default option:

                for (int i = 0; i < options.length() && !oneSelected; i++) {
                    try {
                        JSONObject currentOption = options.getJSONObject(i);

                        if (currentOption.getBoolean("default")) {
                            oneSelected = true;
                            text = currentOption.getString("text");
                            icon = currentOption.getString("icon");
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        tv_text.setText(text);

        // An empty color string selects the plain, untinted load; otherwise the icon is tinted
        // with the same color as the caption, whether it comes from a local resource or a remote
        // bitmap.
        if (color.isEmpty()) {
            MyImageParser.urlToImageView(icon, iv_icon);
        }
        else {
            // This will tint the icon.
            final String finalColor = color;

            MyImageParser.urlToImageCallback(icon, iv_icon, new MyImageParserCallback() {
                @Override
                public void onImageLoadedLocally(int resourceId) {
                    Drawable d = getResources().getDrawable(resourceId);
                    MyMiscUtil.getDrawableWithTint(d, Color.parseColor(finalColor));
                    iv_icon.setImageDrawable(d);
                }

                @Override
                public void onImageLoadedRemotely(Bitmap bitmap) {
                    Drawable d = new BitmapDrawable(getResources(), bitmap);
                    MyMiscUtil.getDrawableWithTint(d, Color.parseColor(finalColor));
                    iv_icon.setImageDrawable(d);
                }

                @Override
                public void onImageLoadingFailed(Drawable errorDrawable) {
                    // On failure the community's failure icon is loaded untinted in place of the
                    // requested one.
                    MyImageParser.urlToImageView(MyCommunityConfig.getString(R.string.core_cosmetic_general_loading_failed_icon), iv_icon);
                }
            });
        }

        // The listener is rebuilt on every refresh so that it matches the current option's type
        // and config.
        ll_container.setOnClickListener(getOnClickListenerForInteractionOption(coreObjectInteractionOption));
    }

    /**
     * Each loading(true) should be paired with one loading(false); a second loading(true) in
     * between would save the "Loading..." placeholder as the caption to restore.
     */
    public void loading(Boolean loading) {
        this.loading = loading;
        if (loading) {
            // The icon is hidden while loading so only the placeholder text shows, and it is made
            // visible again when loading ends.
            textToSetBackToAfterLoading = tv_text.getText().toString();
            tv_text.setText("Loading...");
            iv_icon.setVisibility(GONE);
        }
        else {
            tv_text.setText(textToSetBackToAfterLoading);
            iv_icon.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the value for key on the relationship of type rtId toward the core object,
     * preferring the last server reply over the model's copy.
     */
    public String getRelationshipConfigValue(String key) {
        if (updatedRelationship == null) {
            return RelationshipModel.getRelationshipConfigValue(
                    Integer.parseInt((String) coreObjectInteractionOption.getConfigValues().get("rtId")),
                    key,
                    getCoreObject()
            );
        }
        else {
            // Reads the map directly, so a key missing from the reply yields null, and that null
            // matches no option's value.
            return updatedRelationship.getRelationshipConfigValues().get(key);
        }
    }

    /**
     * Existence follows the model's "to" lookup until a reply arrives; after that it means the
     * reply's active flag equals 1, so an inactive reply counts as no relationship.
     */
    public Boolean doesRelationshipExist() {
        if (updatedRelationship == null) {
            return RelationshipModel.doesRelationshipExist(
                    Integer.parseInt((String) coreObjectInteractionOption.getConfigValues().get("rtId")),
                    "to",
                    getCoreObject()
            );
        }
        else {
            return updatedRelationship.getRelationshipActive() == 1;
        }
    }

    /**
     * Chooses one listener per option type; the value of "type" is compared with exact,
     * case-sensitive strings.
     */
    public View.OnClickListener getOnClickListenerForInteractionOption(final CoreObjectInteractionOption coreObjectInteractionOption) {

        final String type = coreObjectInteractionOption.getType();

        // Fallback for unrecognized types: it only shows a toast naming the type, and it is what
        // is returned when no branch below matches.
        OnClickListener ourListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLog.quickToast("Unspecified interaction option clicked. Type: " + type);
            }
        };

        if (type.equals("relationship")) {
            // rtId is parsed once, when the listener is built, so a later config change takes
            // effect only after the next refresh rebuilds the listener.
            final int rtId = Integer.parseInt((String) coreObjectInteractionOption.getConfigValues().get("rtId")); // Expected to be a string when parsed.

            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ignores taps while a request is pending, so one tap sends one toggle
                    // request.
                    if (loading) {
                        return;
                    }

                    // The new state is the opposite of the current one. Example: the relationship
                    // exists, so add is false and 0 is sent, which deactivates it.
                    Boolean add = !doesRelationshipExist();

                    loading(true);

                    // Sends the type, the current core id as source, the target's core id and the
                    // active flag 1 or 0.
                    RelationshipModel.createOrEditRelationship(rtId, MyMemory.getCurrentCoreId(), getCoreObject().getCoreId(), add ? 1 : 0, new MyRequestCallback() {
                        @Override
                        public void onFailure(MyResponse response, IOException e) {
                            MyLog.quickLog("Failed");
                            // On a failed request, loading ends and updatedRelationship is left
                            // unchanged, so the button keeps its previous state.
                            loading(false);
                        }

                        @Override
                        public void onSuccess(MyResponse response, String responseBody) {
                            MyJSONParse.asyncParse(responseBody, Relationship.class, new MyAdvancedJSONParseCallback() {
                                @Override
                                public void onParseFinished(Object object) {
                                    // Loading is ended before the refresh; the reverse order would
                                    // let loading(false) put the old caption back over the new
                                    // one.
                                    loading(false);
                                    // From here on this parsed relationship, not the model,
                                    // decides the toggle state and the caption.
                                    updatedRelationship = (Relationship)object;
                                    onParamsUpdated();
                                }

                                @Override
                                public void onParseFailed(Exception e) {
                                    // A reply that fails to parse ends loading but leaves the
                                    // displayed state unchanged.
                                    loading(false);
                                }
                            });
                        }
                    });
                }
            };

            ourListener = onClickListener;
        }
        else if (type.equals("relationship_config_select")) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The key, rtId and options are read at tap time, so the dialog reflects the
                    // option as it is when clicked.
                    final String config_key = (String) coreObjectInteractionOption.getConfigValues().get("config_key");
                    final int rtId = Integer.parseInt((String) coreObjectInteractionOption.getConfigValues().get("rtId"));

                    JSONArray options = new JSONArray();
                    try {
                        options = new JSONArray(MyJSONWrite.writeAsString(coreObjectInteractionOption.getConfigValues().get("options")));
                    } catch (Exception e) {
                        MyLog.quickLog("Exception (a) in CoreObjetInteractionView.getOnClickListener.relationship_config_select: " + e.toString());
                    }

                    // Only visible option texts go into the dialog; an option without "text" is
                    // logged and left out.
                    ArrayList<String> dialogChoices = new ArrayList<String>();

                    for (int i = 0; i < options.length(); i++) {
                        try {
                            JSONObject currentOption = options.getJSONObject(i);
                            // optString gives an empty string when the key is absent, so an option
                            // is hidden only when appear_as_option is "false" in any letter case.
                            if (currentOption.optString("appear_as_option").toLowerCase().equals("false")) {
                                continue; // Hidden from the selection dialog.
                            }

                            dialogChoices.add(currentOption.getString("text"));
                        }
                        catch (Exception e) {
                            MyLog.quickLog("Exception (b) in CoreObjetInteractionView.getOnClickListener.relationship_config_select: " + e.toString());
                        }
                    }

                    // Keeps the full option list, hidden entries included, for matching the chosen
                    // text in the callback.
                    final JSONArray finalOptions = options;

                    new MaterialDialog.Builder(activity)
                            .items(dialogChoices)
                            .typeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM), MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE))
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                                    // The chosen item is mapped back by text. The loop does not
                                    // stop at a match, so each option whose text equals the
                                    // selection sends its own update.
                                    for (int i = 0; i < finalOptions.length(); i++) {
                                        try {
                                            final JSONObject currentOption = finalOptions.getJSONObject(i);
                                            if (currentOption.getString("text").equals(text)) {

                                                // The existing relationship is edited when present;
                                                // otherwise a new active one from the authenticated
                                                // user to this object is built with an empty config
                                                // map.
                                                Relationship originalRelationship = RelationshipModel.getRelationship(rtId, coreObject);

                                                // No existing relationship: create a new one.
                                                if (originalRelationship == null) {
                                                    originalRelationship = new Relationship();
                                                    originalRelationship.setRelationshipRtId(rtId);
                                                    originalRelationship.setRelationshipFromCoreId(MyMemory.getAuthenticatedUser().getUser().getCoreId());
                                                    originalRelationship.setRelationshipToCoreId(coreObject.getCoreId());
                                                    originalRelationship.setRelationshipActive(1);

                                                    originalRelationship.setRelationshipConfigValues(new HashMap<String, String>());
                                                }

                                                // Other config entries are kept and only config_key
                                                // is overwritten. Example: {x:1} with value 2 chosen
                                                // for key y becomes {x:1, y:2}.
                                                HashMap<String, String> currentValues = originalRelationship.getRelationshipConfigValues();
                                                currentValues.put(config_key, currentOption.getString("value"));
                                                originalRelationship.setRelationshipConfigValues(currentValues);
                                                // Any selection also marks the relationship active,
                                                // even when it existed but was inactive.
                                                originalRelationship.setRelationshipActive(1);

                                                loading(true);

                                                // The reply is handled as in the toggle: it is
                                                // parsed into updatedRelationship and the view is
                                                // refreshed, with loading ended first.
                                                RelationshipModel.createOrEditRelationship(originalRelationship, new MyRequestCallback() {
                                                    @Override
                                                    public void onFailure(MyResponse response, IOException e) {
                                                        MyLog.quickLog("Failed");
                                                        loading(false);
                                                    }

                                                    @Override
                                                    public void onSuccess(MyResponse response, String responseBody) {
                                                        MyJSONParse.asyncParse(responseBody, Relationship.class, new MyAdvancedJSONParseCallback() {
                                                            @Override
                                                            public void onParseFinished(Object object) {
                                                                loading(false);
                                                                updatedRelationship = (Relationship)object;
                                                                onParamsUpdated();
                                                            }

                                                            @Override
                                                            public void onParseFailed(Exception e) {
                                                                MyLog.quickLog("Failed with exception: " + e.toString());
                                                                loading(false);
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            MyLog.quickLog("Exception (c) in CoreObjetInteractionView.getOnClickListener.relationship_config_select: " + e.toString());
                                        }
                                    }
                                }
                            })
                            .show();
                }
            };

            ourListener = onClickListener;
        }
        else if (type.equals("post")) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The post screen receives the target's core id under the extra key "coreId".
                    Intent intent = new Intent(getContext(), CreatePostHeaderActivity.class);
                    intent.putExtra("coreId", coreObject.getCoreId());
                    getContext().startActivity(intent);

                }
            };
            ourListener = onClickListener;
        }
        else if (type.equals("conversation")) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A conversation with this user stored locally is opened directly; if there is
                    // none, recipient selection starts with the user preselected.
                    Conversation conversation = ConversationLocalStorageModel.getConversationWithUserId(coreObject.getCoreId(), ((BaseApplication)activity.getApplication()));
                    if (conversation != null) {
                        ConversationActivity.openForConversation(conversation);
                    }
                    else {
                        RecipientSelectActivity.openWithUser(coreObject);
                    }
                }
            };

            ourListener = onClickListener;
        }
        else if (type.equals("report")) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A text dialog collects a short reason; the report is sent only from the
                    // Submit callback.
                    new MaterialDialog.Builder(activity)
                            .title("Report this User")
                            .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE)
                            .widgetColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent))
                            .positiveText("Submit")
                            .positiveColor(Color.RED)
                            .input("Quick reason for report", "", new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    // The success toast follows the call directly, and no result
                                    // is checked here.
                                    UserInputWrite.reportPost(coreObject.getCoreId(), input.toString());
                                    MyLog.quickToast("Report successfully submitted");
                                }
                            }).show();
                }
            };

            ourListener = onClickListener;
        }
        else if (type.equals("edit_profile")) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileEditActivity.openForCurrentUser();
                }
            };

            ourListener = onClickListener;
        }
        else if (type.equals("nudge")) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On success the reply is parsed as a Conversation and a snackbar offers to
                    // open it; a failed request shows a toast, and a failed parse is ignored.
                    WaveModel.wave(coreObject.getCoreId(), new MyRequestCallback() {
                        @Override
                        public void onFailure(MyResponse response, IOException e) {
                            MyLog.quickToast("Failed to send wave.");
                        }

                        @Override
                        public void onSuccess(MyResponse response, String responseBody) {
                            MyJSONParse.asyncParse(responseBody, Conversation.class, new MyAdvancedJSONParseCallback() {
                                @Override
                                public void onParseFinished(final Object object) {
                                    // The snackbar is anchored to this view, and its action opens
                                    // the parsed conversation.
                                    Snackbar snackbar = Snackbar.make(CoreObjectInteractionView.this, "Wave sent", Snackbar.LENGTH_LONG);
                                    snackbar.setActionTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent));
                                    snackbar.setAction("Open Conversation", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ConversationActivity.openForConversation((Conversation)object);
                                        }
                                    });
                                    snackbar.show();
                                }

                                @Override
                                public void onParseFailed(Exception e) {

                                }
                            });
                        }
                    });


                }
            };

            ourListener = onClickListener;
        }
        else if (type.equals("block")) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blocking needs confirmation; the request is sent only from the positive
                    // button.
                    new MaterialDialog.Builder(activity)
                            .title("Block this user")
                            .content(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_general_block_dialog_text))
                            .positiveText("Block")
                            .positiveColor(Color.RED)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    BlockModel.block(coreObject.getCoreId(), new MyRequestCallback() {
                                        @Override
                                        public void onFailure(MyResponse response, IOException e) {
                                            MyLog.quickToast("Something went wrong.");
                                        }

                                        @Override
                                        public void onSuccess(MyResponse response, String responseBody) {
                                            MyLog.quickToast("Successfully blocked");

                                            // The host activity is finished only when it is a
                                            // CoreObjectActivity, closing the blocked object's
                                            // screen; other hosts stay open.
                                            if (activity instanceof CoreObjectActivity) {
                                                activity.finish();
                                            }
                                        }
                                    });
                                }
                            })
                            .negativeText("No")
                            .show();

                }
            };

            ourListener = onClickListener;
        }
        else if (type.equals("unblock")) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as block: confirmation first, then the unblock request, a toast,
                    // and closing a CoreObjectActivity host on success.
                    new MaterialDialog.Builder(activity)
                            .title("Unblock this user")
                            .content(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_general_unblock_dialog_text))
                            .positiveText("Unblock")
                            .positiveColor(Color.RED)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    BlockModel.unblock(coreObject.getCoreId(), new MyRequestCallback() {
                                        @Override
                                        public void onFailure(MyResponse response, IOException e) {
                                            MyLog.quickToast("Something went wrong.");
                                        }

                                        @Override
                                        public void onSuccess(MyResponse response, String responseBody) {
                                            MyLog.quickToast("Successfully unblocked");

                                            if (activity instanceof CoreObjectActivity) {
                                                activity.finish();
                                            }
                                        }
                                    });
                                }
                            })
                            .negativeText("No")
                            .show();

                }
            };

            ourListener = onClickListener;
        }
        else if (type.equals("link")) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The target comes from the "link" config value at tap time and is handed to
                    // MyLinkHelper.
                    MyLinkHelper.goToLink((String) coreObjectInteractionOption.getConfigValues().get("link"));

                }
            };

            ourListener = onClickListener;
        }

        // Returns the type-specific listener, or the toast fallback for unknown types.
        return ourListener;
    }

    public CoreObjectInteractionOption getCoreObjectInteractionOption() {
        return coreObjectInteractionOption;
    }

    /**
     * Stores the option without refreshing; call updateParams or a refresh afterward for the view
     * to change.
     */
    public void setCoreObjectInteractionOption(CoreObjectInteractionOption coreObjectInteractionOption) {
        this.coreObjectInteractionOption = coreObjectInteractionOption;
    }

    public CoreObject getCoreObject() {
        return coreObject;
    }

    /**
     * Stores the object without refreshing; the click handlers read this field when tapped, so a
     * change affects later taps even before the next refresh.
     */
    public void setCoreObject(CoreObject coreObject) {
        this.coreObject = coreObject;
    }
}
