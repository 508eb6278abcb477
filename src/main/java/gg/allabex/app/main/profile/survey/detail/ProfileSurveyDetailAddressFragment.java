/*
 * Survey or edit page that turns a typed address into a stored place. init fills the field from
 * the address in the stored JSON value. On continue, an empty field is refused for a mandatory
 * detail and otherwise committed as "". An unchanged address commits the stored value again. Any
 * other text is geocoded to its first match, written as JSON with the typed text and the match's
 * coordinates, and passed to validateAndCommit. The lookup runs off the main thread, and its
 * result comes back through a main-thread Handler, so the callback can change views.
 */
package gg.allabex.app.main.profile.survey.detail;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.melnykov.fab.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import gg.allabex.app.R;
import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import java.util.ArrayList;
import java.util.List;

/**
 * Survey or edit page for an address profile detail. The entered address is looked up with the
 * platform Geocoder; the value is the JSON of a ProfileSurveyDetailAddressPlace (address text,
 * latitude, longitude), or "" for no address.
 */
public class ProfileSurveyDetailAddressFragment extends ProfileSurveyDetailFragment {
    @InjectView(R.id.tv_header)
    TextView tv_header;
    @InjectView(R.id.tv_subheader)
    TextView tv_subheader;
    @InjectView(R.id.fab_continue)
    FloatingActionButton fab_continue;
    @InjectView(R.id.cpb_loading)
    CircularProgressBar cpb_loading;
    @InjectView(R.id.met_text)
    MaterialEditText met_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before init, because views are injected from it and the base
        // class's loading helpers look up the spinner in it.
        rootView = inflater.inflate(R.layout.fragment_profile_survey_detail_address, container, false);
        init();
        return rootView;
    }

    private void init() {
        ButterKnife.inject(this, rootView);

        initHeaderAndFab(tv_header, tv_subheader, fab_continue);
        initEditText(met_text);

        // The hint key follows getMode: the survey placeholder inside the survey activity, the
        // edit placeholder anywhere else.
        String textHint = getMode() == KEY_SURVEY_MODE ? profileDetail.getConfigValue("survey_address_placeholder") : profileDetail.getConfigValue("edit_address_placeholder");
        met_text.setHint(textHint);

        // Prefill with the stored place's address.
        ProfileSurveyDetailAddressPlace storedPlace = MyJSONParse.syncParse(profileDetail.getValue(), ProfileSurveyDetailAddressPlace.class);
        // Only the address text goes into the field; the coordinates stay in the stored value
        // until a new lookup replaces them.
        if (storedPlace != null && storedPlace.getAddress() != null) {
            met_text.setText(storedPlace.getAddress());
        }

        fab_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptToGoToNextPage();
            }
        });
    }

    private void attemptToGoToNextPage() {
        // Trimmed, so a field of spaces counts as empty, and spaces around the text do not make it
        // differ from the stored address.
        final String addressText = met_text.getText().toString().trim();
        if (addressText.isEmpty()) {
            if (ProfileModel.isProfileDetailMandatory(profileDetail)) {
                MyLog.quickToast("Please enter an address");
                return;
            }
            // An optional detail can be cleared this way; "" still passes through the validator
            // when the detail has one.
            validateAndCommit("", fab_continue);
            return;
        }
        // An unchanged address keeps its stored place, so no new lookup is needed.
        ProfileSurveyDetailAddressPlace storedPlace = MyJSONParse.syncParse(profileDetail.getValue(), ProfileSurveyDetailAddressPlace.class);
        // The trimmed input must match the stored address text exactly, so a change in letter case
        // alone triggers a new lookup.
        if (storedPlace != null && addressText.equals(storedPlace.getAddress())) {
            validateAndCommit(profileDetail.getValue(), fab_continue);
            return;
        }

        // Hides the continue button while the lookup runs so it cannot be tapped again; the result
        // callback calls stopLoading before anything else.
        startLoading(fab_continue);
        findAddress(addressText, new AddressCallback() {
            @Override
            public void onAddressFound(List<Address> addresses) {
                stopLoading(fab_continue);
                // A null result and the empty list reported on an error both end here, leaving the
                // person on the page with the button back.
                if (addresses == null || addresses.isEmpty()) {
                    MyLog.quickToast("Could not find that address");
                    return;
                }
                ProfileSurveyDetailAddressPlace place = new ProfileSurveyDetailAddressPlace();
                place.setAddress(addressText);
                // Only one match is requested, so index 0 is the match. The stored address is the
                // typed text, not the geocoder's formatted address.
                place.setLatitude(addresses.get(0).getLatitude());
                place.setLongitude(addresses.get(0).getLongitude());
                validateAndCommit(MyJSONWrite.writeAsString(place), fab_continue);
            }
        });
    }

    // Called on the main thread with the matches of the lookup (empty when none or on error).
    interface AddressCallback {
        void onAddressFound(List<Address> addresses);
    }

    // Looks up the address off the main thread.
    private void findAddress(final String addressText, final AddressCallback callback) {
        // Geocoder results arrive on another thread; posting through this Handler brings them to
        // the main thread, where views may be changed.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Geocoder geocoder = new Geocoder(getActivity());

        // From Android 13 the listener form of getFromLocationName is used; on older versions the
        // blocking form runs on a new thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(addressText, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> addresses) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAddressFound(addresses);
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An error is reported as an empty list, so the caller shows the
                            // not-found message.
                            callback.onAddressFound(new ArrayList<Address>());
                        }
                    });
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> found = new ArrayList<>();
                    try {
                        // A blocking lookup. An exception leaves found as the empty list, while a
                        // null return is passed on as null.
                        found = geocoder.getFromLocationName(addressText, 1);
                    } catch (Exception e) {
                        MyLog.quickLog("Exception looking up an address: " + e.toString());
                    }
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final List<Address> finalFound = found;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAddressFound(finalFound);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Puts the system and detail as JSON, plus the core id, under the keys that the base class's
     * onCreate reads. A serialization failure is only logged, and any keys not yet written are
     * left out of the bundle.
     */
    public static ProfileSurveyDetailAddressFragment newInstance(ProfileSystem profileSystem, ProfileDetail profileDetail, int coreId) {
        ProfileSurveyDetailAddressFragment fragment = new ProfileSurveyDetailAddressFragment();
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
