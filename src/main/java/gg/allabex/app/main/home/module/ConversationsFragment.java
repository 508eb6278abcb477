package gg.allabex.app.main.home.module;

/**
 * Conversations module (module type 1004). It has no content in this build.
 */
public class ConversationsFragment extends ModuleFragment {

    public static ConversationsFragment newInstance() {
        return new ConversationsFragment();
    }
}
