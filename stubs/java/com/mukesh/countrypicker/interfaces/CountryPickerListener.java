// Stand-in for the country picker library's CountryPickerListener (com.mukesh.countrypicker), which no registry serves.
package com.mukesh.countrypicker.interfaces;

public interface CountryPickerListener {

    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
