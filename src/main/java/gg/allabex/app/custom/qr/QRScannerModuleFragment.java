/*
 * A home-screen module with no configuration: newInstance sets no arguments, and onCreateView only
 * inflates the scanner module layout into the inherited rootView.
 */
package gg.allabex.app.custom.qr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gg.allabex.app.R;
import gg.allabex.app.main.home.module.ModuleFragment;

/**
 * QR scanner module (module type 1012).
 */
public class QRScannerModuleFragment extends ModuleFragment {

    public static QRScannerModuleFragment newInstance() {
        return new QRScannerModuleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the inherited field, so it is assigned as well as returned.
        rootView = inflater.inflate(R.layout.fragment_qr_scanner_module, container, false);
        return rootView;
    }
}
