/*
 * Opens a screen for one page: the static opener puts the page id into the Intent under "pageId",
 * and onCreate reads it back under the same key after setting the layout.
 */
package gg.allabex.app.main.page;

import android.content.Intent;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;

/**
 * Page screen (app://page/{id}).
 */
public class PageActivity extends BaseActivity {

    int pageId;

    // Starts this screen for the given id.
    public static void openForPageId(int pageId) {
        Intent intent = new Intent(BaseApplication.getAppContext(), PageActivity.class);
        intent.putExtra("pageId", pageId);
        // Required because the application context, not an Activity, starts the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);

        // An Intent without the extra gives 0.
        pageId = getIntent().getIntExtra("pageId", 0);
    }
}
