/*
 * Opens the search screen, which inflates its layout after the base setup.
 */
package gg.allabex.app.main.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;

/**
 * Search screen (app://search).
 */
public class SearchActivity extends BaseActivity {

    // Starts this screen.
    public static void open(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        // This flag lets startActivity work when the context is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }
}
