/*
 * Page that lets the person pick, upload, show or remove an image for a detail whose value is the
 * image's server location. The system content picker returns to onActivityResult, which copies the
 * chosen content into the cache and uploads it under core/core/{coreId}. _setUploadLoadingStatus
 * switches between the upload button, the progress spinner, and the shown image with its remove
 * button. setUploadedImage is the only place on this page that sets the value, so a stored value,
 * a finished upload and a removal all pass through it. Continue commits without any validator and
 * refuses only a mandatory detail that has no image.
 */
package gg.allabex.app.main.profile.survey.detail;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUploadableObject;
import gg.allabex.app.util.internal.upload.MyUploadHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Survey or edit page for an image profile detail. The person picks an image on the device; it is
 * uploaded and the value is its location on the server (shown in the frame).
 */
public class ProfileSurveyDetailImageFragment extends ProfileSurveyDetailFragment {
    @InjectView(R.id.tv_header)
    TextView tv_header;
    @InjectView(R.id.tv_subheader)
    TextView tv_subheader;
    @InjectView(R.id.fab_continue)
    FloatingActionButton fab_continue;
    @InjectView(R.id.rl_image_frame)
    RelativeLayout rl_image_frame;
    @InjectView(R.id.rl_upload_image_button)
    RelativeLayout rl_upload_image_button;
    @InjectView(R.id.iv_plus)
    ImageView iv_plus;
    @InjectView(R.id.tv_tap_here)
    TextView tv_tap_here;
    @InjectView(R.id.rl_uploading_progressbar_container)
    RelativeLayout rl_uploading_progressbar_container;
    @InjectView(R.id.cpb_uploading)
    CircularProgressBar cpb_uploading;
    @InjectView(R.id.tv_uploading_message)
    TextView tv_uploading_message;
    @InjectView(R.id.rl_remove_picture)
    RelativeLayout rl_remove_picture;
    @InjectView(R.id.tv_remove_picture)
    TextView tv_remove_picture;
    @InjectView(R.id.iv_image)
    ImageView iv_image;

    // The states of uploading an image.
    final int KEY_UPLOADING = 1;
    final int KEY_UPLOADING_SUCCESS = 2;
    final int KEY_UPLOADING_FAILURE = 3;

    /**
     * Matched in onActivityResult so that other results reaching this fragment are ignored.
     */
    static final int REQUEST_IMAGE_PICK = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init injects its views from rootView, so rootView must be assigned first.
        rootView = inflater.inflate(R.layout.fragment_profile_survey_detail_image, container, false);
        init();
        return rootView;
    }

    private void init() {
        ButterKnife.inject(this, rootView);

        initHeaderAndFab(tv_header, tv_subheader, fab_continue);

        String textColorString = ProfileSystemModel.getTextColorString(profileSystem);
        String backgroundColorString = ProfileSystemModel.getBackgroundColorString(profileSystem);

        tv_remove_picture.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_uploading_message.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_tap_here.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));

        // The remove button has inverted colours: page background as text, text colour as background.
        tv_remove_picture.setTextColor(MyMiscUtil.getColorWithAlpha(backgroundColorString, 87));
        tv_uploading_message.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 87));
        tv_tap_here.setTextColor(MyMiscUtil.getColorWithAlpha(textColorString, 24));
        rl_remove_picture.setBackgroundDrawable(MyMiscUtil.getRoundedRectangleWithColor(Color.parseColor(textColorString)));
        rl_image_frame.setBackgroundDrawable(MyMiscUtil.getRoundedRectangleWithColor(MyMiscUtil.getColorWithAlpha("#000000", 24)));

        tv_remove_picture.setAllCaps(true);
        tv_tap_here.setAllCaps(true);
        tv_uploading_message.setText("Uploading...");
        tv_remove_picture.setText("Remove this Image");
        tv_tap_here.setText("Tap Here");

        // An image already stored is shown.
        if (profileDetail.getValue() != null && !profileDetail.getValue().isEmpty()) {
            // setUploadedImage calls isEmpty on its argument, so the guard keeps null from
            // reaching it; a stored location switches the page to the shown-image state.
            setUploadedImage(profileDetail.getValue());
        }

        rl_upload_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });

        rl_remove_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing clears the value to "" and brings back the upload button; no request to
                // the server is made here.
                setUploadedImage("");
            }
        });

        fab_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptToGoToNextPage();
            }
        });
    }

    // The system picker needs no storage permission.
    public void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Calling the fragment's own startActivityForResult delivers the pick to this fragment's
        // onActivityResult under REQUEST_IMAGE_PICK.
        startActivityForResult(intent, REQUEST_IMAGE_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without data leaves the page as it was.
        if (requestCode == REQUEST_IMAGE_PICK && resultCode == BaseActivity.RESULT_OK && data != null) {
            _uploadFromUri(data.getData());
        }
    }

    // Copies the picked image into the cache (named by the detail id and the image's type) and
    // uploads that copy.
    private void _uploadFromUri(Uri uri) {
        try {
            // The extension comes from the content's MIME type, e.g. image/png gives png, so for
            // detail id 12 the cached copy is named image12.png.
            String mimeType = BaseApplication.getAppContext().getContentResolver().getType(uri);
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

            InputStream in = BaseApplication.getAppContext().getContentResolver().openInputStream(uri);
            // The name depends only on the detail id, so a later pick for the same detail
            // overwrites the earlier cached copy.
            File file = new File(BaseApplication.getAppContext().getCacheDir().getAbsolutePath() + "/image" + profileDetail.getId() + "." + ext);
            MyMiscUtil.writeFile(in, file);
            // The upload reads the cached file rather than the content URI.
            _upload(new MyUploadableObject(file));
        } catch (Exception e) {
            MyLog.quickLog("Exception in uploading image: " + e.toString());
            // A failure while reading or copying brings back the upload button with a failure
            // toast, and no upload is started.
            _setUploadLoadingStatus(KEY_UPLOADING_FAILURE);
        }
    }

    /**
     * Each known state sets all four views, so only that state's views remain visible after a
     * switch; any other value changes nothing.
     */
    private void _setUploadLoadingStatus(int status) {
        switch (status) {
            case KEY_UPLOADING:
                rl_uploading_progressbar_container.setVisibility(View.VISIBLE);
                rl_upload_image_button.setVisibility(View.GONE);
                iv_image.setVisibility(View.GONE);
                rl_remove_picture.setVisibility(View.GONE);
                break;
            case KEY_UPLOADING_SUCCESS:
                iv_image.setVisibility(View.VISIBLE);
                rl_remove_picture.setVisibility(View.VISIBLE);
                rl_uploading_progressbar_container.setVisibility(View.GONE);
                rl_upload_image_button.setVisibility(View.GONE);
                break;
            case KEY_UPLOADING_FAILURE:
                rl_upload_image_button.setVisibility(View.VISIBLE);
                rl_uploading_progressbar_container.setVisibility(View.GONE);
                iv_image.setVisibility(View.GONE);
                rl_remove_picture.setVisibility(View.GONE);
                MyLog.quickToast("Failed to upload image.");
                break;
            default:
                break;
        }
    }

    private void _upload(MyUploadableObject uploadableObject) {
        // Hiding the upload button before the request keeps a second upload from starting
        // meanwhile.
        _setUploadLoadingStatus(KEY_UPLOADING);

        // The file is sent under the name image{detailId} to the path core/core/{coreId}, where
        // coreId comes from the arguments read in the base class's onCreate.
        MyUploadHelper.uploadFile(uploadableObject, "image" + profileDetail.getId(), "core/core/" + coreId, new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                _setUploadLoadingStatus(KEY_UPLOADING_FAILURE);
            }

            // Success stores the returned location as the value and shows the image; the detail is
            // committed only when continue is tapped.
            @Override
            public void onSuccess(MyResponse response, String responseString) {
                // The body is the image's location as a JSON string literal.
                setUploadedImage(new Gson().fromJson(responseString, String.class));
            }
        });
    }

    // Stores the location as the value and shows that image, or the upload button for "".
    private void setUploadedImage(String locationOnServer) {
        // Set before the views change, whether empty or not, so attemptToGoToNextPage sees the
        // current image; "" means no image.
        profileDetail.setValue(locationOnServer);

        // For "" the no-image views are set here directly instead of through
        // KEY_UPLOADING_FAILURE, which would also show a failure toast.
        if (locationOnServer.isEmpty()) {
            rl_upload_image_button.setVisibility(View.VISIBLE);
            rl_uploading_progressbar_container.setVisibility(View.GONE);
            iv_image.setVisibility(View.GONE);
            rl_remove_picture.setVisibility(View.GONE);
        } else {
            _setUploadLoadingStatus(KEY_UPLOADING_SUCCESS);
            MyImageParser.urlToImageView(locationOnServer, iv_image);
        }
    }

    private void attemptToGoToNextPage() {
        // Commits when an image is set or the detail is optional. The value is already on
        // profileDetail, so no validateAndCommit step runs.
        if ((profileDetail.getValue() != null && !profileDetail.getValue().isEmpty()) || !ProfileModel.isProfileDetailMandatory(profileDetail)) {
            commitProfileDetail(profileDetail);
        } else {
            MyLog.quickToast("You must choose an image before proceeding.");
        }
    }

    /**
     * Puts the system and detail as JSON, plus the core id, under the keys that the base class's
     * onCreate reads; a serialization failure is only logged.
     */
    public static ProfileSurveyDetailImageFragment newInstance(ProfileSystem profileSystem, ProfileDetail profileDetail, int coreId) {
        ProfileSurveyDetailImageFragment fragment = new ProfileSurveyDetailImageFragment();
        Bundle b = new Bundle();

        try {
            ObjectMapper om = new ObjectMapper();
            ObjectWriter ow = om.writer().withDefaultPrettyPrinter();
            b.putString("profileSystemString", ow.writeValueAsString(profileSystem));
            b.putString("profileDetailString", ow.writeValueAsString(profileDetail));
            b.putInt("coreId", coreId);
        } catch (Exception e) {
            Log.e("JSON Parsing Error 1", e.toString());
        }

        fragment.setArguments(b);
        return fragment;
    }
}
