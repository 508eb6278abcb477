/*
 * Runs one step of a profile survey or edit flow in which the user supplies a file; the file is
 * uploaded to a server, and its server location becomes the profile detail's value. onCreateView
 * inflates the layout and calls init, which binds the views, colours them from profileSystem,
 * picks header texts by mode, restores any existing value and wires the click handlers. A tap on
 * the upload area goes through showFileSelectDialog, a storage-permission check and
 * openExternalStorage to a picker. The picker's result reaches onActivityResult, then
 * _uploadFromUri copies the file into the cache and _upload sends it. On success setUploadedFile
 * stores the returned location in profileDetail, and the FAB commits it through
 * attemptToGoToNextPage.
 */
package gg.allabex.app.main.profile.survey.detail;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.google.gson.Gson;
import com.melnykov.fab.FloatingActionButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.model.ProfileSystemModel;
import gg.allabex.app.util.internal.MyEvent;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyRequestPermissionsResultCallback;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUploadableObject;
import gg.allabex.app.util.internal.link.MyLinkHelper;
import gg.allabex.app.util.internal.upload.MyUploadHelper;
import gg.allabex.app.view.WyaTextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import me.grantland.widget.AutofitHelper;

import org.greenrobot.eventbus.EventBus;

public class ProfileSurveyDetailFileFragment extends ProfileSurveyDetailFragment {
    
    /**************************************************************************************
     * FRAGMENT VIEW ELEMENTS
     **************************************************************************************/
    
    TextView tv_header;
    /**
     * These view fields are filled by ButterKnife.inject at the start of init and set back to null
     * by the injector's reset, so they are null before init runs.
     */
    WyaTextView tv_subheader;
    FloatingActionButton fab_continue;
    RelativeLayout rl_image_frame;
    /**
     * rl_upload_image_button, rl_uploading_progressbar_container, rl_uploaded_file and
     * rl_remove_picture form the visible state of this step: empty, uploading or holding a file.
     * _setUploadLoadingStatus and setUploadedFile always switch all four together, so a new state
     * must set each of them.
     */
    RelativeLayout rl_upload_image_button;
    ImageView iv_plus;
    TextView tv_tap_here;
    RelativeLayout rl_uploading_progressbar_container;
    CircularProgressBar cpb_uploading;
    TextView tv_uploading_message;
    RelativeLayout rl_remove_picture;
    ImageView iv_remove_picture;
    TextView tv_remove_picture;
    RelativeLayout rl_uploaded_file;
    ImageView iv_file;
    TextView tv_uploaded_file;
    TextView tv_successfully_uploaded;

    /**************************************************************************************
     * UI ELEMENT VARIABLES
     **************************************************************************************/

    int textColor;
    /**
     * Parsed once in init from the profileSystem colour strings. textColor also fills the remove
     * button, and accentColor tints the FAB.
     */
    int accentColor;
    int backgroundColor;

    // These integers corresponds to different possible states of uploading a file.
    final int KEY_UPLOADING = 1;
    final int KEY_UPLOADING_SUCCESS = 2;
    final int KEY_UPLOADING_FAILURE = 3;

    /**************************************************************************************
     * OTHER VARIABLES
     **************************************************************************************/
    
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Passed by openExternalStorage and matched in onActivityResult; a result with any other
     * request code is ignored there.
     */
    static final int REQUEST_FILE_PICK = 2;
    Uri captureImageUri;
    
    /**************************************************************************************
     * INITIALIZE
     **************************************************************************************/

    private void init() {
        // Must come first, because every later statement here uses the view fields; rootView must
        // already be inflated, which onCreateView guarantees by assigning it before calling init.
        ButterKnife.inject(this, rootView);

        // Initialize inner variables.
        String textColorString      = ProfileSystemModel.getTextColorString(profileSystem);
        String accentColorString      = ProfileSystemModel.getAccentColorString(profileSystem);
        String backgroundColorString      = ProfileSystemModel.getBackgroundColorString(profileSystem);

        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // on any other form, which would abort init before any view is set up.
        textColor = Color.parseColor(textColorString);
        accentColor = Color.parseColor(accentColorString);
        backgroundColor = Color.parseColor(backgroundColorString);

        /**************************************************************************************
         * SET TYPEFACES.
         **************************************************************************************/
        
        tv_header.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_subheader.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));
        tv_remove_picture.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_uploading_message.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_tap_here.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_successfully_uploaded.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_uploaded_file.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_LIGHT));

        /**************************************************************************************
         * SET COLORS OF VIEW
         **************************************************************************************/

        tv_header.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 87));
        tv_subheader.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 54));

        // The "remove picture" button uses inverted colors: its text has the background color of the fragment and its background has the text color.
        tv_remove_picture.setTextColor(MyMiscUtil.getColorWithAlpha(backgroundColorString, 87));
        tv_uploading_message.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 87));
        tv_tap_here.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 24));

        tv_remove_picture.setAllCaps(true);
        tv_tap_here.setAllCaps(true);

        // This is the color of the button for remove Picture.
        GradientDrawable removePictureButtonBackground = MyMiscUtil.getRoundedRectangleWithColor(textColor);
        rl_remove_picture.setBackgroundDrawable(removePictureButtonBackground);

        // Make the FAB the color of the accent.
        fab_continue.setColorNormal(accentColor);
        fab_continue.setColorPressed(MyMiscUtil.getLighterColor(accentColor, -10.0F));
        fab_continue.setColorRipple(MyMiscUtil.getLighterColor(accentColor, 10.0F));

        // Set the FAB icon depending on the mode. Done for edit mode.
        if (getMode() == KEY_EDIT_MODE) {
            fab_continue.setImageResource(R.drawable.ic_done);
        }

        // Because the file would normally appear against the background of the fragment, there needs to be some kind of base for it.
        // A translucent dark container serves this purpose.
        rl_image_frame.setBackgroundDrawable(MyMiscUtil.getRoundedRectangleWithColor(MyMiscUtil.getColorWithAlpha("#000000", 24)));

        // We need to change the header and subheader depending on the mode.
        // The subheader is only shown if it has text.
        String headerText = (getMode() == KEY_SURVEY_MODE) ? profileDetail.getConfigValue("survey_input_header") : profileDetail.getConfigValue("edit_input_header");
        tv_header.setText(headerText);

        String subheaderText = (getMode() == KEY_SURVEY_MODE) ? profileDetail.getConfigValue("survey_input_subheader") : profileDetail.getConfigValue("edit_input_subheader");
        if (!subheaderText.isEmpty()) {
            tv_subheader.setVisibility(View.VISIBLE);
        }
        tv_subheader.setText(subheaderText);

        // Fixed English texts, unlike the header and subheader, which come from the detail's
        // configuration.
        tv_uploading_message.setText("Uploading...");
        tv_remove_picture.setText("Remove this File");
        tv_tap_here.setText("Tap Here");

        /**************************************************************************************
         * IF WE'RE EDITING AN ALREADY EXISTING VALUE, THEN SET THE VIEW TO HAVE THAT FILE.
         **************************************************************************************/

        if (profileDetail.getValue() != null && !profileDetail.getValue().isEmpty()) {
            // Restores an earlier answer when editing. setUploadedFile writes the same value back
            // into profileDetail and switches the view to the uploaded state, with its file name
            // and open-link listener.
            setUploadedFile(profileDetail.getValue());
        }

        /**************************************************************************************
         * IF THE rl_upload_image_button (the default visual container) IS CLICKED, THEN OPEN
         * THE PROCESS TO LOAD A FILE. THIS WILL LOAD UP A DIALOG THAT WILL GIVE THE USER
         * SOME OPTIONS.
         **************************************************************************************/

        rl_upload_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileSelectDialog();
            }
        });

        /**************************************************************************************
         * IF THE rl_remove_picture IS CLICKED, THEN REMOVE THE FILE.
         **************************************************************************************/

        rl_remove_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the value first and passing the empty string on makes setUploadedFile
                // take its reset branch: the upload button shows again and the frame goes back to
                // the dark background.
                profileDetail.setValue("");
                setUploadedFile(profileDetail.getValue());
            }
        });

        /**************************************************************************************
         * ATTEMPT TO GO TO THE NEXT FRAGMENT.
         **************************************************************************************/
        
        fab_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptToGoToNextPage();
            }
        });
    }



    /**************************************************************************************
     * CHOOSE FILE
     **************************************************************************************/

    public void showFileSelectDialog() {

        // The defaults stay "false" when reading either config value throws, because the empty
        // catch leaves them untouched.
        String tmpEnableChooseFromDeviceString = "false";
        String tmpEnableEmailUploadString = "false";

        try {

            tmpEnableChooseFromDeviceString = profileDetail.getConfigValue("enable_choose_from_device");
            tmpEnableEmailUploadString = profileDetail.getConfigValue("enable_email_upload");

        } catch (Exception e) {}

        // Boolean.parseBoolean gives true only for "true" in any letter case; null or any other
        // text gives false.
        Boolean enableChooseFromDevice = Boolean.parseBoolean(tmpEnableChooseFromDeviceString);
        Boolean enableEmailUpload = Boolean.parseBoolean(tmpEnableEmailUploadString);

        // These assignments replace the parsed flags whatever the configuration says, so the
        // dialog built below lists only "Upload From Device".
        enableChooseFromDevice = true;
        enableEmailUpload = false;

        ArrayList<String> listOfCharSequences = new ArrayList<>();
        // -1 matches no dialog position, since positions start at 0, so when the device option is
        // absent no tap reaches the picker code.
        int choose_option_index = -1;

        if (enableChooseFromDevice) {
            listOfCharSequences.add("Upload From Device");
            choose_option_index = listOfCharSequences.indexOf("Upload From Device");
        }

        // The email option is also added when the list would otherwise be empty, so the dialog
        // always has at least one item. Tapping it runs nothing, because the click handler only
        // checks the device option's index.
        if (enableEmailUpload || listOfCharSequences.size() == 0) {
            listOfCharSequences.add("Upload as Email Attachment");
            int emailUploadFieldIndex = listOfCharSequences.indexOf("Upload as Email Attachment");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Upload a File");
        // The anonymous listener can capture only final or effectively final locals, and
        // choose_option_index is reassigned above, so a final copy is taken.
        final int finalChooseOptionIndex = choose_option_index;
        builder.setItems(listOfCharSequences.toArray(new CharSequence[listOfCharSequences.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the tapped item's position in listOfCharSequences. With the flags fixed
                // as above, the list is just ["Upload From Device"], its index is 0, and a tap on
                // it gives which = 0, entering this branch.
                if (which == finalChooseOptionIndex) {

                    // Storage access is granted at run time only from Android 6.0 (API 23) on;
                    // older versions get it at install and go straight to the picker.
                    if (MyMiscUtil.getAndroidVersion() >= Build.VERSION_CODES.M) {
                        int hasReadWritePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

                        if (hasReadWritePermission != PackageManager.PERMISSION_GRANTED) {

                            // The cast requires the hosting activity to be a BaseActivity, because
                            // the permission result is routed through its callback setter.
                            BaseActivity baseActivity = (BaseActivity) getActivity();
                            // The request code 9 must equal the value checked in the callback
                            // below, or the result is ignored.
                            baseActivity.requestPermissions(new String[] {
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            },
                                    9);

                            // Registered after the request, which still precedes delivery, because
                            // the permission result arrives in a later main-thread callback. The
                            // activity holds one callback, so this replaces any earlier one.
                            baseActivity.setMyRequestPermissionsResultCallback(new MyRequestPermissionsResultCallback() {
                                @Override
                                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                                    if (requestCode == 9) {
                                        // An empty grantResults array, as when the request is
                                        // interrupted, counts as denied.
                                        Boolean hasPermission = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                                        // The outcome is posted on the default EventBus whether it
                                        // was granted or not, so any subscriber learns of denials
                                        // too.
                                        MyEvent event = new MyEvent(MyEvent.KEY_EVENT_READ_EXTERNAL_STORAGE_PERMISSION_UPDATE, hasPermission);
                                        EventBus.getDefault().post(event);

                                        if (hasPermission) {
                                            openExternalStorage();
                                        }
                                    }
                                }
                            });
                        } else {
                            openExternalStorage();
                        }

                    } else {
                        openExternalStorage();
                    }
                }
            }
        });

        builder.show();

    }

    public void openExternalStorage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_FILE_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or any other request code, leaves the view as it was.
        if ((requestCode == REQUEST_FILE_PICK) && (resultCode == BaseActivity.RESULT_OK)) {
            // The uploading state is set before the intent data is checked. When data is null the
            // upload counts as failed.
            _setUploadLoadingStatus(KEY_UPLOADING);
         
            if (data != null) {
                Uri contentUri = data.getData();
                _uploadFromUri(contentUri);
            } else {
                MyLog.quickLog("onActivityResult: Intent data was null after REQUEST_IMAGE_PICK.");
                _setUploadLoadingStatus(KEY_UPLOADING_FAILURE);
            }
        }
    }

    /**
     * Throughout, the picked content is copied into a local file, because the upload helper is
     * given a File and not a content Uri. Any exception in the steps below ends in the failure
     * state rather than propagating to the activity.
     */
    private void _uploadFromUri(Uri uri) {
        try {
            // Throws for URIs that are not document URIs.
            DocumentsContract.getDocumentId(uri);

            String mimeType = BaseApplication.getAppContext().getContentResolver().getType(uri);
            // Example: a Uri of type "application/pdf" gives the extension "pdf". If getType
            // returns null or an unknown type, ext is null and the concatenation below writes the
            // text "null" as the extension.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

            InputStream in = BaseApplication.getAppContext().getContentResolver().openInputStream(uri);
            // Example: detail id 12 and extension "pdf" give <cacheDir>/file12.pdf. Because the
            // name depends only on the detail id, a later pick for the same detail overwrites the
            // earlier copy.
            File file = new File(BaseApplication.getAppContext().getCacheDir().getAbsolutePath() + "/file" + profileDetail.getId() + "." + ext);
            MyMiscUtil.writeFile(in, file);
            String pathToUpload = file.getAbsolutePath();
            File f = new File(pathToUpload);
            MyUploadableObject uploadableObject = new MyUploadableObject(f);
            // Set because this step accepts any file type chosen in the picker, not only images.
            uploadableObject.setAllowNonImages(true);
            _upload(uploadableObject);
        } catch (Exception e) {
            MyLog.quickLog("Exception in uploading file: " + e.toString());
            _setUploadLoadingStatus(KEY_UPLOADING_FAILURE);
        }
    }

    /**************************************************************************************
     * SET UPLOAD LOADING STATUS.
     **************************************************************************************/

    private void _setUploadLoadingStatus(int status) {
        // Each case sets all four containers, so the result does not depend on the earlier state;
        // an unknown status falls to default and changes nothing.
        switch(status) {
            case KEY_UPLOADING:
                rl_uploading_progressbar_container.setVisibility(View.VISIBLE);
                rl_upload_image_button.setVisibility(View.GONE);
                rl_uploaded_file.setVisibility(View.GONE);
                rl_remove_picture.setVisibility(View.GONE);
                break;
            case KEY_UPLOADING_SUCCESS:
                rl_uploaded_file.setVisibility(View.VISIBLE);
                rl_remove_picture.setVisibility(View.VISIBLE);
                rl_uploading_progressbar_container.setVisibility(View.GONE);
                rl_upload_image_button.setVisibility(View.GONE);
                break;
            case KEY_UPLOADING_FAILURE:
                // Failure brings the upload button back so the user can try again, and a toast
                // reports it.
                rl_upload_image_button.setVisibility(View.VISIBLE);
                rl_uploading_progressbar_container.setVisibility(View.GONE);
                rl_uploaded_file.setVisibility(View.GONE);
                rl_remove_picture.setVisibility(View.GONE);
                MyLog.quickToast("Failed to upload icon.");
                break;
            default:
                break;
        }
        return;
    }

    /**************************************************************************************
     * UPLOAD THIS FILE TO THE SERVER.
     **************************************************************************************/

    private void _upload(MyUploadableObject uploadableObject) {

        // Also repeats the uploading state already set in onActivityResult; setting the same
        // visibilities twice has no further effect.
        _setUploadLoadingStatus(KEY_UPLOADING);

        // The multipart field name carries the detail id, for example "file12", and the target
        // path carries coreId, for example "core/core/7".
        MyUploadHelper.uploadFile(uploadableObject, "file" + profileDetail.getId(), "core/core/" + coreId, new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                _setUploadLoadingStatus(KEY_UPLOADING_FAILURE);
            }

            @Override
            public void onSuccess(MyResponse response, String responseString) {
                _setUploadLoadingStatus(KEY_UPLOADING_SUCCESS);
                Gson gson = new Gson();
                // The response body is read as a JSON string literal, so a body of
                // "uploads/report.pdf" with its quotes becomes uploads/report.pdf without them.
                String locationOnServer = gson.fromJson(responseString, String.class);
                // The location is stored in profileDetail here but is only sent on when the FAB
                // triggers commitProfileDetail.
                setUploadedFile(locationOnServer);
            }
        });

    }

    /**************************************************************************************
     * SET THE PROFILE DETAIL PART OF THE FRAGMENT TO THE GIVEN FILE LOCATION, OR RESET
     * THE VIEW IF THE LOCATION IS EMPTY.
     **************************************************************************************/

    private void setUploadedFile(final String locationOnServer) {

        // Set before branching, so an empty location clears the stored value as well as the view.
        profileDetail.setValue(locationOnServer);

        if (locationOnServer.isEmpty()) {

            rl_upload_image_button.setVisibility(View.VISIBLE);
            rl_uploading_progressbar_container.setVisibility(View.GONE);
            rl_uploaded_file.setVisibility(View.GONE);
            rl_remove_picture.setVisibility(View.GONE);

            rl_image_frame.setBackgroundDrawable(MyMiscUtil.getRoundedRectangleWithColor(MyMiscUtil.getColorWithAlpha("#000000", 24)));
        } else {

            rl_uploaded_file.setVisibility(View.VISIBLE);
            rl_remove_picture.setVisibility(View.VISIBLE);
            rl_uploading_progressbar_container.setVisibility(View.GONE);
            rl_upload_image_button.setVisibility(View.GONE);

            // A light frame behind an uploaded file, in place of the dark one shown while empty.
            rl_image_frame.setBackgroundDrawable(MyMiscUtil.getRoundedRectangleWithColor(MyMiscUtil.getColorWithAlpha("#FFFFFF", 87)));

            // Each call replaces the previous listener, so a tap always opens the most recent
            // location, which the listener captures.
            rl_uploaded_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLinkHelper.goToLink(locationOnServer);
                }
            });

            // Set filename.
            try {
                // File.getName keeps the part after the last '/', so "uploads/x/report.pdf" shows
                // as "report.pdf"; the catch falls back to the full location text.
                String fileName = new File(locationOnServer).getName();
                tv_uploaded_file.setText(fileName);
                // Keeps the name on one line by shrinking its text size instead of wrapping.
                AutofitHelper.create(tv_uploaded_file).setMaxLines(1);
            } catch (Exception e) {
                tv_uploaded_file.setText(locationOnServer);
                AutofitHelper.create(tv_uploaded_file).setMaxLines(1);
            }

        }
    }

    /**************************************************************************************
     * ATTEMPT TO GO TO THE NEXT PAGE.
     **************************************************************************************/

    private void attemptToGoToNextPage() {
        // Proceeds when a file location is stored, or when the detail is not mandatory, in which
        // case an empty value is committed as well.
        if ( (profileDetail.getValue() != null && !profileDetail.getValue().isEmpty()) || (!ProfileModel.isProfileDetailMandatory(profileDetail)) ) {

            // If we're in edit mode, then show the loading state while committing.
            if (getMode() == KEY_EDIT_MODE) {
                // In edit mode the spinner container stays visible while the commit runs, hiding
                // the upload and file containers.
                _setUploadLoadingStatus(KEY_UPLOADING);
            }

            commitProfileDetail(profileDetail);
        } else {
            MyLog.quickToast("You must take or choose an icon before proceeding.");
            stopLoading(fab_continue);
        }
    }

    /**************************************************************************************
     * INSTANCE NEW
     **************************************************************************************/

    public static ProfileSurveyDetailFileFragment newInstance(ProfileSystem profileSystem, ProfileDetail profileDetail, int coreId) {
        ProfileSurveyDetailFileFragment profileSurveyDetailFileFragment = new ProfileSurveyDetailFileFragment();

        Bundle args = new Bundle();

        try {
            // Both objects are stored as pretty-printed JSON strings under "profileSystemString"
            // and "profileDetailString", because a Bundle cannot hold them directly.
            ObjectMapper mapper = new ObjectMapper();
            ObjectWriter ow = mapper.writer().withDefaultPrettyPrinter();
            args.putString("profileSystemString", ow.writeValueAsString(profileSystem));
            args.putString("profileDetailString", ow.writeValueAsString(profileDetail));
            // Inside the try, so if either serialization throws, coreId is not stored either, and
            // the fragment is still created with the partly filled arguments.
            args.putInt("coreId", coreId);
        } catch (Exception e) {
            Log.e("JSON Parsing Error 1", e.toString());
        }

        profileSurveyDetailFileFragment.setArguments(args);

        return profileSurveyDetailFileFragment;
    }

    /**************************************************************************************
     * ON CREATE VIEW
     **************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_profile_survey_detail_file, container, false);

        // Runs after rootView is assigned, because init's first step binds the view fields from
        // it.
        init();

        return rootView;
    }
}
