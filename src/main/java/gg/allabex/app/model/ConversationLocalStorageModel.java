package gg.allabex.app.model;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.conversation.Conversation;

public class ConversationLocalStorageModel {

    /**
     * Conversations are not kept on the device in this build (no screen stores them), so there is
     * never a stored one: null, and the caller opens recipient selection instead.
     */
    public static Conversation getConversationWithUserId(int coreId, BaseApplication baseApplication) {
        return null;
    }

}
