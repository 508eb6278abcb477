package gg.allabex.app.main.conversation.recipientselect;

import android.content.Intent;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

/**
 * Picks the recipients of a new conversation, preset to one core object (the message button when
 * no conversation with it is stored yet).
 */
public class RecipientSelectActivity extends BaseActivity {

    CoreObject coreObject;

    // Starts this screen preset to the given core object, passed as JSON.
    public static void openWithUser(CoreObject coreObject) {
        Intent intent = new Intent(BaseApplication.getAppContext(), RecipientSelectActivity.class);
        intent.putExtra("coreObject", MyJSONWrite.writeAsString(coreObject));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipient_select);

        coreObject = MyJSONParse.syncParse(getIntent().getStringExtra("coreObject"), CoreObject.class);
    }
}
