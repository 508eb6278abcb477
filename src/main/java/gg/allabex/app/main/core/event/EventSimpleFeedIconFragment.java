/*
 * Builds an event-specific feed icon fragment. The factory serializes an Event to a JSON string in
 * the argument bundle, and onCreate parses it back into coreObject after the superclass has been
 * set up.
 */
package gg.allabex.app.main.core.event;

import android.os.Bundle;

import gg.allabex.app.core.core.Event;
import gg.allabex.app.main.base.advancedfeed.SimpleFeedIconFragment;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

public class EventSimpleFeedIconFragment extends SimpleFeedIconFragment{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty-string default is used only when the arguments carry no serialized event.
        coreObject = MyJSONParse.syncParse(getArguments().getString("KEY_CORE_OBJECT_STRING", ""), Event.class);
    }

    @Override
    protected void init() {
        super.init();
    }

    public static EventSimpleFeedIconFragment newInstance(Event event){
        // Defaults the type to "to".
        return newInstance(event,"to");
    }

    public static EventSimpleFeedIconFragment newInstance(Event event, String type){
        EventSimpleFeedIconFragment fragment = new EventSimpleFeedIconFragment();
        // The type is set on the instance, while the event travels in the bundle.
        fragment.type = type;
        // The event is passed as a JSON string so the bundle only needs to hold a String.
        String coreObjectString = MyJSONWrite.writeAsString(event);
        Bundle args = new Bundle();
        args.putString("KEY_CORE_OBJECT_STRING", coreObjectString);
        fragment.setArguments(args);
        return fragment;
    }


}
