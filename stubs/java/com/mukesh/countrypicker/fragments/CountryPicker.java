// Stand-in for the country picker library's CountryPicker dialog (com.mukesh.countrypicker), which no registry serves: countries and dial codes from libphonenumber, names from java.util.Locale.
package com.mukesh.countrypicker.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;
import com.mukesh.countrypicker.models.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class CountryPicker extends DialogFragment {

    private static final String KEY_DIALOG_TITLE = "dialogTitle";

    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DIALOG_TITLE, dialogTitle);
        picker.setArguments(bundle);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    // The country of the locale (its region code), or null when it has no calling code.
    public Country getCountryByLocale(Context context, Locale locale) {
        return country(locale.getCountry());
    }

    private static Country country(String code) {
        int dialCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(code);
        if (dialCode == 0) {
            return null;
        }
        return new Country(code, new Locale("", code).getDisplayCountry(), "+" + dialCode, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every region libphonenumber supports, sorted by name.
        final ArrayList<Country> countries = new ArrayList<>();
        for (String code : PhoneNumberUtil.getInstance().getSupportedRegions()) {
            countries.add(country(code));
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        String[] labels = new String[countries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = countries.get(i).getName() + " (" + countries.get(i).getDialCode() + ")";
        }
        // This stub shows a plain list of name and dial code, while the library's picker also
        // shows flags and a search box that filters the list.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments() != null ? getArguments().getString(KEY_DIALOG_TITLE) : null)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Country country = countries.get(which);
                        if (listener != null) {
                            // The flag passed here is always 0, while the library passes the
                            // drawable resource id of the country's flag.
                            listener.onSelectCountry(country.getName(), country.getCode(), country.getDialCode(), country.getFlag());
                        }
                    }
                })
                .create();
    }
}
