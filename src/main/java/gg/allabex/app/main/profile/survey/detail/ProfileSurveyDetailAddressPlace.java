package gg.allabex.app.main.profile.survey.detail;

/**
 * The value of an address profile detail (stored as this object's JSON): the place's address
 * text and its position.
 */
public class ProfileSurveyDetailAddressPlace {

    private String address;
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
