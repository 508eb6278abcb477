package gg.allabex.app.core.profile;

import java.util.ArrayList;

/**
 * A core object's profile: its id and its details (with values).
 */
public class ProfileObject {

    private int id;
    private ArrayList<ProfileDetail> profileDetails = new ArrayList<>();

    public ProfileObject() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<ProfileDetail> getProfileDetails() {
        return profileDetails;
    }

    public void setProfileDetails(ArrayList<ProfileDetail> profileDetails) {
        this.profileDetails = profileDetails;
    }

    /**
     * The detail with this id, or null.
     */
    public ProfileDetail getDetail(int profileDetailId) {
        for (ProfileDetail profileDetail : profileDetails) {
            if (profileDetail.getId() == profileDetailId) {
                return profileDetail;
            }
        }
        return null;
    }
}
