/*
 * Drives the home screen in Robolectric: after a login it opens the navigation drawer, switches
 * modules by in-app links, searches and filters pins on the locator map, taps a pin to open its
 * page, and runs the scheduled background location job directly. The helpers read private state by
 * reflection, namely the map view's "map" field and that map's "markers" list. Assertions
 * therefore compare rounded pin positions and the visible region rather than pixels. The location
 * tests must grant the permission and set up the LocationManager shadow before the job runs, and
 * LocationModel state carries from one call to the next within a test.
 */
package gg.allabex.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.home.HomeActivity;
import gg.allabex.app.main.location.LocationJob;
import gg.allabex.app.main.location.LocationModel;
import gg.allabex.app.main.location.MyLocation;
import gg.allabex.app.util.internal.link.MyLinkHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home with the drawer's modules, the locator map and the background location job. */
public class HomeTest extends AppTest {

    /**
     * Granted to the application shadow only inside the location tests. Until it is granted, both
     * the job and the my-location button take their no-permission paths.
     */
    static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    // Alice's Home switched to the locator by its link.
    Activity locator() throws InterruptedException {
        // The link only starts an intent, so follow resolves it from the home activity and hands
        // back the screen the link led to.
        Activity home = login("alice", "password1");
        MyLinkHelper.goToLink("app://module/locator");
        return follow(home);
    }

    // Lets time pass frame by frame and draws the screen, as a device does (slides run on draws).
    static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Sized to the decor view. Bitmap.createBitmap throws when either side is zero, so the
        // activity must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Forty steps of 25 ms move the looper clock 1 s in all. Drawing after each step lets
        // animations that advance on draw reach their end state.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            root.draw(new Canvas(bitmap));
        }
    }

    static Object field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException here.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static GoogleMap map(Activity activity) throws Exception {
        // Reads the map object the MapView keeps in its private "map" field. The other helpers
        // reach that object's "markers" list and its toScreen method by reflection.
        return (GoogleMap) field(activity.findViewById(R.id.mv_locator), "map");
    }

    // The pins on the map: "latitude,longitude" and the title when there is one.
    @SuppressWarnings("unchecked")
    static Set<String> pins(Activity activity) throws Exception {
        // The TreeSet sorts the entries and merges duplicates. For example, a pin at 30.2651,
        // -97.7449 titled Pulsing becomes "30.265,-97.745 Pulsing", and two pins that round the
        // same with the same title count once.
        Set<String> pins = new TreeSet<>();
        for (Marker pin : (ArrayList<Marker>) field(map(activity), "markers")) {
            pins.add(String.format("%.3f,%.3f", pin.getPosition().latitude, pin.getPosition().longitude)
                    + (pin.getTitle() == null ? "" : " " + pin.getTitle()));
        }
        return pins;
    }

    // A finger tap on the map view at the place.
    static void tap(Activity activity, double latitude, double longitude) throws Exception {
        MapView mapView = activity.findViewById(R.id.mv_locator);
        // toScreen's point is multiplied by the display density below, so it is read as
        // density-independent units. With density 2, a point (100, 50) becomes pixel (200, 100).
        double[] p = ReflectionHelpers.callInstanceMethod(map(activity), "toScreen",
                ReflectionHelpers.ClassParameter.from(LatLng.class, new LatLng(latitude, longitude)));
        float density = mapView.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one time and one position with no move between them, so the view sees
        // a tap rather than a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) p[0] * density, (float) p[1] * density, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (float) p[0] * density, (float) p[1] * density, 0));
    }

    static LatLngBounds view(Activity activity) throws Exception {
        return map(activity).getProjection().getVisibleRegion().latLngBounds;
    }

    static boolean inView(Activity activity, double latitude, double longitude) throws Exception {
        LatLngBounds view = view(activity);
        // Each edge is widened by 1e-6 degrees, so a point lying exactly on the boundary still
        // counts as in view despite rounding in the projection.
        return latitude >= view.southwest.latitude - 1e-6 && latitude <= view.northeast.latitude + 1e-6
                && longitude >= view.southwest.longitude - 1e-6 && longitude <= view.northeast.longitude + 1e-6;
    }

    static LatLng centre(Activity activity) throws Exception {
        LatLngBounds view = view(activity);
        // Takes the plain midpoint of the bounds: a southwest latitude of 30.0 and a northeast
        // latitude of 30.5 give 30.25.
        return new LatLng((view.southwest.latitude + view.northeast.latitude) / 2, (view.southwest.longitude + view.northeast.longitude) / 2);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Runs the scheduled location job the way the JobManager's job service does.
    static Job.Result runLocationJob() {
        // The JobManager starts a periodic job again only 2 s (real time) after its last run.
        try {
            // This is a wall-clock sleep, not a looper idle, with 100 ms of margin over that gap.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Takes the first request carrying the location job's tag. It throws
        // NoSuchElementException if none is scheduled, so every caller logs in before running the
        // job.
        JobRequest scheduled = JobManager.instance().getAllJobRequestsForTag(LocationJob.TAG).iterator().next();
        JobProxy.Common common = new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("HomeTest"), scheduled.getJobId());
        // Runs the job synchronously on the test thread. The main looper is then idled so that
        // work the job posted finishes before the result and the stored location are checked.
        Job.Result result = common.executeJobRequest(common.getPendingRequest(true, true), null);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    //**JOBS**************************************************************************************

    @Test
    public void afterLoginHomeShowsTheDrawersModulesAndOpensOneById() throws Exception {
        Activity home = login("alice", "password1");
        assertTrue(home instanceof HomeActivity);
        Toolbar toolbar = home.findViewById(R.id.tb_home);
        assertEquals("Home", toolbar.getTitle().toString());

        // The toolbar's drawer button opens the drawer with the modules in their order; the
        // gallery is left out of the drawer and a zero badge is hidden.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button has no id to find it by, so it is matched by content
            // description. String.valueOf turns a null description into "null", which never
            // matches.
            if ("Open menu".contentEquals(String.valueOf(toolbar.getChildAt(i).getContentDescription()))) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Lets the drawer's slide finish before isDrawerOpen is checked.
        frames(home);
        DrawerLayout drawer = home.findViewById(R.id.dl_home);
        assertTrue(drawer.isDrawerOpen(home.findViewById(R.id.fl_navigation_drawer)));
        // The "2" is the badge on the people-nearby row. startsWith leaves the rows after the
        // venue map unchecked.
        assertTrue(texts(home.findViewById(R.id.fl_navigation_drawer)).startsWith("Home\nWhat is on today\n"
                + "Explore\nSchedule and guide\nPeople nearby\nFind people and events on the map\n2\nMessages\nNotifications\nVenue map\n"));
        RecyclerView rows = home.findViewById(R.id.rv_modules);
        // The adapter holds eight rows, more than the text check above covers.
        assertEquals(8, rows.getAdapter().getItemCount());

        // Choosing a row closes the drawer and shows that module.
        rows.getChildAt(1).findViewById(R.id.rl_inner_container).performClick();
        // Lets the drawer close before its state and the new title are read.
        frames(home);
        assertFalse(drawer.isDrawerOpen(home.findViewById(R.id.fl_navigation_drawer)));
        assertEquals("Explore", toolbar.getTitle().toString());

        // app://module/<id> brings the running Home to that module; a module outside the drawer
        // can't be opened and nothing changes.
        MyLinkHelper.goToLink("app://module/locator");
        // goToLink starts an intent and does not switch modules itself. The test hands that intent
        // to the running activity through onNewIntent, as Android does for an activity already on
        // top.
        Intent link = nextStarted();
        assertEquals(HomeActivity.class.getName(), link.getComponent().getClassName());
        ReflectionHelpers.callInstanceMethod(home, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, link));
        settle();
        assertEquals("Locator", text(home, R.id.tv_toolbar_title_text));
        assertTrue(home.findViewById(R.id.tv_toolbar_title_text).isShown());
        // The locator shows its own title view in place of the toolbar, so the toolbar is hidden.
        assertFalse(toolbar.isShown());

        MyLinkHelper.goToLink("app://module/gallery");
        ReflectionHelpers.callInstanceMethod(home, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, nextStarted()));
        settle();
        // After the gallery link the locator title is still shown, which proves the module did not
        // change.
        assertTrue(home.findViewById(R.id.tv_toolbar_title_text).isShown());
    }

    @Test
    public void locatorSearchShowsThePinsInViewAndAPinOpensItsPage() throws Exception {
        Activity screen = locator();
        assertTrue(texts(screen).startsWith("Locator\nSEARCH HERE\nSMART SEARCH HERE\n"));

        // The map starts on alice's address; the cores inside the view are alice, bob (pulsing)
        // and the launch party.
        screen.findViewById(R.id.rl_redo_search).performClick();
        settle();
        // Three pins come back, and only one of them has a title.
        assertEquals(Set.of("30.264,-97.747", "30.265,-97.745 Pulsing", "30.268,-97.742"), pins(screen));

        // Tapping the first pin's position selects the event whose core id, 300, the page intent
        // below carries.
        tap(screen, 30.264, -97.747);
        // Lets the sliding panel reach EXPANDED before its state is read.
        frames(screen);
        SlidingUpPanelLayout panel = screen.findViewById(R.id.sp_locator);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertEquals("Launch Party", text(screen, R.id.tv_core_object_name));
        assertEquals("Tap here to view profile", text(screen, R.id.tv_instructions));

        screen.findViewById(R.id.ll_left_inner_container).performClick();
        Intent page = nextStarted();
        assertEquals(EventActivity.class.getName(), page.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of passing.
        assertEquals(300, page.getIntExtra("coreId", 0));
        assertTrue(texts(follow(open(page))).contains("Launch Party"));
    }

    @Test
    public void theLocationJobRunThroughTheJobManagerStoresTheLocation() throws Exception {
        login("alice", "password1");
        // Granted before the job runs, so the job reads the sensor rather than falling back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(-97.75);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        assertEquals(Job.Result.SUCCESS, runLocationJob());
        // A source of "sensor" is what separates a stored fix from the "address" fallback seen in
        // the last test.
        assertEquals("sensor", LocationModel.getLastKnownLocationAndSource().get("source"));
        assertEquals(30.25, LocationModel.getLastKnownLocation().getLatitude(), 1e-9);
        assertEquals(-97.75, LocationModel.getLastKnownLocation().getLongitude(), 1e-9);
    }

    //**RULES*************************************************************************************

    @Test
    public void locatorFiltersSmartSearchAndMyLocation() throws Exception {
        Activity screen = locator();

        // Filters: the strip opens from its button; the event filter sends only events.
        screen.findViewById(R.id.fab_filters).performClick();
        // The strip is shown only after its button is clicked.
        assertTrue(screen.findViewById(R.id.rl_filtering_bottom_strip).isShown());
        assertEquals("No filters", text(screen, R.id.tv_filter_status));
        screen.findViewById(R.id.rl_event_filter).performClick();
        assertEquals("Only events", text(screen, R.id.tv_filter_status));
        screen.findViewById(R.id.rl_pulsing_filter).performClick();
        assertEquals("Only pulsing events", text(screen, R.id.tv_filter_status));
        // Pulsing is turned on and then off again, so the search runs with the event filter alone.
        screen.findViewById(R.id.rl_pulsing_filter).performClick();
        screen.findViewById(R.id.rl_redo_search).performClick();
        settle();
        // Only the one event within the view comes back.
        assertEquals(Set.of("30.264,-97.747"), pins(screen));

        // All three types and "pulsing": only the pulsing cores.
        screen.findViewById(R.id.rl_user_filter).performClick();
        // With the event filter still on from above, adding users and groups covers all three
        // types. Adding pulsing then turns the label into "Pulsing only".
        screen.findViewById(R.id.rl_group_filter).performClick();
        screen.findViewById(R.id.rl_pulsing_filter).performClick();
        assertEquals("Pulsing only", text(screen, R.id.tv_filter_status));
        screen.findViewById(R.id.rl_redo_search).performClick();
        settle();
        assertEquals(Set.of("30.265,-97.745 Pulsing"), pins(screen));
        // Clicking the same three rows again leaves only the event filter on for the smart search.
        screen.findViewById(R.id.rl_user_filter).performClick();
        screen.findViewById(R.id.rl_group_filter).performClick();
        screen.findViewById(R.id.rl_pulsing_filter).performClick();

        // Smart search: the closest events wherever they are, and the camera fits them.
        screen.findViewById(R.id.rl_redo_smart_search).performClick();
        settle();
        assertEquals(Set.of("30.264,-97.747", "30.286,-97.739"), pins(screen));
        // The far pin is checked at its unrounded longitude, which shows that the camera moved to
        // fit a pin outside the earlier view.
        assertTrue(inView(screen, 30.264, -97.747) && inView(screen, 30.286, -97.7394));

        // My location: without the permission it warns and goes to alice's address; with it, to
        // the stored fix.
        screen.findViewById(R.id.fab_current_location).performClick();
        settle();
        assertEquals("Location permissions not enabled. Current location button may not work as expected.", ShadowToast.getTextOfLatestToast());
        // The 1e-3 degree tolerance is about 100 m of latitude. Without the permission, the camera
        // centres on the user's address.
        assertEquals(30.2672, centre(screen).latitude, 1e-3);
        assertEquals(-97.7431, centre(screen).longitude, 1e-3);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        MyLocation roundRock = new MyLocation();
        roundRock.setLatitude(30.5083);
        roundRock.setLongitude(-97.6789);
        // The fix is stored through LocationModel rather than the LocationManager shadow. Once the
        // permission is granted, the button moves to that stored fix.
        LocationModel.storeNewLocationIfValid(roundRock);
        screen.findViewById(R.id.fab_current_location).performClick();
        settle();
        assertEquals(30.5083, centre(screen).latitude, 1e-3);
        assertEquals(-97.6789, centre(screen).longitude, 1e-3);
    }

    @Test
    public void theLocationJobNeedsThePermissionAndClearsTheFixWithGpsOff() throws Exception {
        login("alice", "password1");
        MyLocation stored = new MyLocation();
        stored.setLatitude(1);
        stored.setLongitude(2);
        LocationModel.storeNewLocationIfValid(stored);
        // Storing null does not erase the fix stored just before it: the read after the permission
        // is granted still returns latitude 1.
        LocationModel.storeNewLocationIfValid(null);

        // Without the permission the job does nothing and readers get the user's address.
        assertEquals(Job.Result.FAILURE, runLocationJob());
        assertEquals("address", LocationModel.getLastKnownLocationAndSource().get("source"));
        // The stored fix is still there, yet readers get the address latitude, so the read itself
        // checks the permission.
        assertEquals(30.2672, LocationModel.getLastKnownLocation().getLatitude(), 1e-9);

        // With it, the stored fix is read; the job with GPS off clears it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        // Only the permission changed between the last read and this one, and now the stored fix
        // is returned.
        assertEquals(1, LocationModel.getLastKnownLocation().getLatitude(), 1e-9);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off the job still reports SUCCESS, and it clears the stored fix, so readers
        // fall back to the address again.
        assertEquals(Job.Result.SUCCESS, runLocationJob());
        assertEquals("address", LocationModel.getLastKnownLocationAndSource().get("source"));
        assertEquals(30.2672, LocationModel.getLastKnownLocation().getLatitude(), 1e-9);
    }
}
