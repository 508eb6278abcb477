/*
 * Maps ViewPager positions to survey pages: position 0 is the start page, the last position is the
 * end page, and each position between them shows one profile detail. For example, with 3 details
 * there are 5 pages; positions 1 to 3 show details 0 to 2 and position 4 is the end page.
 */
package gg.allabex.app.main.profile.survey;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import gg.allabex.app.core.profile.ProfileDetail;
import gg.allabex.app.core.profile.ProfileObject;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.model.ProfileModel;

import java.util.ArrayList;

public class ProfileSurveyFragmentAdapter extends FragmentStatePagerAdapter {

    ProfileSystem profileSystem;
    ArrayList<ProfileDetail> profileDetails = new ArrayList<>();
    int coreId;
    ProfileObject profileObject;
    int adapterLength;

    public ProfileSurveyFragmentAdapter(FragmentManager fm, ProfileSystem profileSystem,
                                        ProfileObject profileObject,
                                        ArrayList<ProfileDetail> profileDetails,
                                        int coreId) {
        super(fm);
        this.profileSystem = profileSystem;
        this.profileObject = profileObject;
        this.coreId = coreId;
        this.profileDetails = profileDetails;
        // The count is fixed here, so adding or removing details from the shared list later does
        // not change the number of pages.
        this.adapterLength = profileDetails.size() + 2;
    }

    @Override
    public ProfileSurveyFragment getItem(int i) {
        if (i == 0) {
            return ProfileSurveyStartFragment.newInstance(profileSystem, profileDetails, coreId);
        } else if (i == adapterLength - 1) {
            return ProfileSurveyEndFragment.newInstance(profileSystem, profileDetails, coreId);
        }
        // Subtracting one skips the start page at position 0.
        ProfileDetail profileDetail = profileDetails.get(i - 1);
            return ProfileModel.getProfileSurveyDetailFragment(
                    profileSystem, profileDetail, coreId);
    }

    @Override
    public int getCount() {
        return adapterLength;
    }
}
