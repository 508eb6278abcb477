package gg.allabex.app.main.conversation.main;

import android.content.Intent;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.conversation.Conversation;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

/**
 * A conversation screen, opened by id (app://conversation/{id}) or with a conversation already
 * at hand (the message and wave buttons).
 */
public class ConversationActivity extends BaseActivity {

    int conversationId;
    // Null when opened by id.
    Conversation conversation;

    // Starts this screen for a conversation id.
    public static void openForConversationId(int conversationId) {
        Intent intent = new Intent(BaseApplication.getAppContext(), ConversationActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }

    // Starts this screen for a conversation, passed as JSON.
    public static void openForConversation(Conversation conversation) {
        Intent intent = new Intent(BaseApplication.getAppContext(), ConversationActivity.class);
        intent.putExtra("conversation", MyJSONWrite.writeAsString(conversation));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        conversationId = getIntent().getIntExtra("conversationId", 0);
        String conversationString = getIntent().getStringExtra("conversation");
        if (conversationString != null) {
            conversation = MyJSONParse.syncParse(conversationString, Conversation.class);
        }
    }
}
