package gg.allabex.app.main.conversation;

import java.util.ArrayList;

/**
 * A conversation: its id and the core ids of the people in it.
 */
public class Conversation {

    private int conversationId;
    private ArrayList<Integer> conversationCoreIds = new ArrayList<>();

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public ArrayList<Integer> getConversationCoreIds() {
        return conversationCoreIds;
    }

    public void setConversationCoreIds(ArrayList<Integer> conversationCoreIds) {
        this.conversationCoreIds = conversationCoreIds;
    }
}
