/*
 * Builds the pages of an event's screen for the shared core object activity. It names Event as the
 * class to load and, once the object is loaded, returns the pages in list order: the feed, the
 * event page and, if there is one, the guide.
 */
package gg.allabex.app.main.core.event;

import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.core.Event;
import gg.allabex.app.main.base.advancedfeed.SimpleAdvancedFeedFragment;
import gg.allabex.app.main.core.base.CoreObjectActivity;
import gg.allabex.app.main.core.base.CoreObjectFragment;
import gg.allabex.app.model.CoreObjectModel;

import java.util.ArrayList;

/**
 * An event's page: the header, the event's feed and, when it has one, its guide.
 */
public class EventActivity extends CoreObjectActivity {

    @Override
    protected Class<? extends CoreObject> getCoreObjectClass() {
        return Event.class;
    }

    @Override
    protected ArrayList<CoreObjectFragment> createCoreObjectFragments(CoreObject coreObject) {
        // The cast relies on the loaded object being an Event, which matches the class returned
        // above.
        Event event = (Event) coreObject;
        ArrayList<CoreObjectFragment> fragments = new ArrayList<>();
        fragments.add(new SimpleAdvancedFeedFragment());
        fragments.add(EventSimpleFeedIconFragment.newInstance(event));
        // The guide page is added only when a guide feed exists, so an event has either two or
        // three pages.
        if (CoreObjectModel.getCoreObjectGuideFeed(event) != null) {
            fragments.add(EventSimpleFeedIconFragment.newInstance(event, "guide"));
        }
        return fragments;
    }
}
