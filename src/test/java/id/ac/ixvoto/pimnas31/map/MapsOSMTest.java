/*
 * Robolectric tests for the map fragment, reached through MainActivity's bottom bar. They cover
 * room search, the category buttons with their coloured markers and list, routing to a picked
 * place, failed and late route answers, and compass and location updates. Before each test, the
 * database is seeded and a local RouteServer is started, with its URL put in the "route.api"
 * system property that route requests go to; tearDown stops the server. Route answers arrive off
 * the main thread, so the tests poll: they idle the main looper and sleep 20 ms, up to 250 times
 * (about 5 s).
 */
package id.ac.ixvoto.pimnas31.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import id.ac.ixvoto.pimnas31.MainActivity;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.TestDb;
import id.ac.ixvoto.pimnas31.model.room.ListBuilding;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import routing.RouteServer;

@RunWith(RobolectricTestRunner.class)
public class MapsOSMTest {

    private RouteServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestDb.seed();
        // Port 0 lets the system choose a free port, and url() then reports the address actually
        // bound.
        server = RouteServer.start(0);
        // The property is set before openMap runs, so the map sees this server's address.
        System.setProperty("route.api", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchPicksRoomAndRoutesByMode() throws Exception {
        MapsOSM maps = openMap();
        // The search view has to be focused for typed text to produce suggestions.
        maps.fsvSearch.setSearchFocused(true);
        ((EditText) maps.fsvSearch.findViewById(R.id.search_bar_text)).setText("graduate");
        TestDb.idle();
        // The query "graduate" matches four rooms in the seeded data.
        assertEquals(4, maps.listRoom.size());

        // Pick the one suggestion with other coordinates than the rest, by its shown text.
        layout();
        RecyclerView suggestions = maps.fsvSearch.findViewById(R.id.suggestions_list);
        assertEquals(4, suggestions.getChildCount());
        View picked = null;
        for (int i = 0; i < 4; i++) {
            TextView text = suggestions.getChildAt(i).findViewById(R.id.body);
            // The loop keeps the last row whose text contains "Transit". If no row matched, picked
            // would stay null and the click would throw.
            if (text.getText().toString().contains("Transit")) picked = suggestions.getChildAt(i);
        }
        picked.performClick();
        // Passing null accepts the first polyline found.
        Polyline foot = waitForRoute(maps, null);
        GeoPoint end = foot.getPoints().get(foot.getPoints().size() - 1);
        // The route ends exactly at the picked room's coordinates, so its last point tells which
        // suggestion was chosen.
        assertEquals(-7.7755146, end.getLatitude(), 1e-6);
        assertEquals(110.3882400, end.getLongitude(), 1e-6);
        // Overlay 0 holds the destination marker, placed at the same latitude as the route's end.
        Marker destination = (Marker) maps.map.getOverlays().get(0);
        assertEquals(end.getLatitude(), destination.getPosition().getLatitude(), 1e-9);
        assertTrue(maps.fsvSearch.getQuery().contains("Transit"));
        assertEquals("Routing your destination", ShadowToast.getTextOfLatestToast());

        // Another mode routes the picked room again: a new line replaces the first.
        maps.ivCar.performClick();
        assertEquals("car", maps.DIRECTION_BY);
        // Passing the foot line makes the wait skip it and return only a newly drawn line.
        Polyline car = waitForRoute(maps, foot);
        // The overlay count stays at three with the new line last, so the old line was removed
        // rather than kept alongside it.
        assertEquals(3, maps.map.getOverlays().size());
        assertSame(car, maps.map.getOverlays().get(2));
        assertEquals(end.getLongitude(), car.getPoints().get(car.getPoints().size() - 1).getLongitude(), 1e-9);
    }

    @Test
    public void routeErrorShowsGpsToast() throws Exception {
        // The server answers 404 on any other path.
        System.setProperty("route.api", server.url().replace("/route?", "/missing?"));
        MapsOSM maps = openMap();
        maps.butRooms.performClick();
        // Calls the row callback for index 0 directly, so no list layout is needed.
        maps.onBuildingClickListener(0); // the list row's callback
        // The loop stops as soon as any toast appears, or after 250 rounds of 20 ms.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            TestDb.idle();
            Thread.sleep(20);
        }
        assertEquals("Something error happen, please check Your GPS", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routeAnsweredAfterLeavingTheMapIsDropped() throws Exception {
        MapsOSM maps = openMap();
        maps.butRooms.performClick();
        maps.onBuildingClickListener(0);
        // Leave at once, before the answer can be handled.
        activity.findViewById(R.id.b_nav_home).performClick();
        // Runs the fragment replacement now instead of on a later looper pass.
        maps.getParentFragment().getChildFragmentManager().executePendingTransactions();
        // Fifty rounds of 20 ms give the answer about one second to arrive.
        for (int i = 0; i < 50; i++) { // the local server answers well within this
            TestDb.idle();
            Thread.sleep(20);
        }
        // A null context shows the fragment is detached. No toast shows that the late answer was
        // dropped without reaching the UI.
        assertNull(maps.getContext());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoriesFillListAndMarkers() throws Exception {
        MapsOSM maps = openMap();
        // The buttons and icons arrays run in parallel: the button at index i is expected to draw
        // its markers with icons[i].
        View[] buttons = {maps.butHotel, maps.butATM, maps.butRooms, maps.butMushola};
        int[] icons = {R.drawable.ic_location_green, R.drawable.ic_location_orange,
                R.drawable.ic_location_red, R.drawable.ic_location_blue};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            int n = maps.listArroundMe.size();
            assertTrue(n > 0);
            // The adapter shows exactly the category's list.
            assertEquals(n, maps.rvArroundMe.getAdapter().getItemCount());
            // The device marker first, then one marker per building in the category's colour.
            assertEquals(n + 1, maps.map.getOverlays().size());
            assertSame(maps.deviceMarker, maps.map.getOverlays().get(0));
            for (int k = 1; k <= n; k++) {
                Marker m = (Marker) maps.map.getOverlays().get(k);
                // The Robolectric drawable shadow records which resource id the marker icon was
                // created from.
                assertEquals(icons[i], shadowOf(m.getIcon()).getCreatedFromResId());
            }
            // The arrow shows once a category has results.
            assertEquals(View.VISIBLE, maps.ivPanelRvBuilding.getVisibility());
        }

        // The arrow opens the list; its second row routes to that mosque.
        maps.ivPanelRvBuilding.performClick();
        assertEquals(View.VISIBLE, maps.rvArroundMe.getVisibility());
        layout();
        ListBuilding.Building second = maps.listArroundMe.get(1);
        maps.rvArroundMe.getChildAt(1).performClick();
        Polyline line = waitForRoute(maps, null);
        GeoPoint end = line.getPoints().get(line.getPoints().size() - 1);
        assertEquals(second.lat, end.getLatitude(), 1e-6);
        assertEquals(second.lng, end.getLongitude(), 1e-6);
        // Picking a row from the list also writes the building's name into the search bar.
        assertEquals(second.name, maps.fsvSearch.getQuery());

        // The arrow toggles the list, so a second tap hides it.
        maps.ivPanelRvBuilding.performClick();
        assertEquals(View.GONE, maps.rvArroundMe.getVisibility());
    }

    @Test
    public void compassRotatesAndLocationMovesDevice() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are added before openMap so that the fragment can find them when it
        // registers its listeners.
        sensors.addSensor(accel);
        sensors.addSensor(magnetic);
        MapsOSM maps = openMap();

        // Flat on its back with magnetic north along the device's x axis: facing west, 270 degrees.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accel).setValues(new float[]{0f, 0f, 9.81f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetic).setValues(new float[]{30f, 0f, -40f}).build());
        // The rotation is checked to within half a degree of 270.
        assertEquals(270f, maps.deviceMarker.getRotation(), 0.5f);

        Location a = new Location("gps");
        a.setLatitude(-7.77);
        a.setLongitude(110.38);
        Location b = new Location("gps");
        b.setLatitude(-7.775);
        b.setLongitude(110.385);
        // locationCallback is private, so it is read by reflection. Renaming the field in MapsOSM
        // makes this throw NoSuchFieldException.
        Field f = MapsOSM.class.getDeclaredField("locationCallback");
        f.setAccessible(true);
        ((LocationCallback) f.get(maps)).onLocationResult(LocationResult.create(Arrays.asList(a, b)));
        assertEquals(-7.775, maps.device.getLatitude(), 1e-9);
        assertEquals(110.385, maps.device.getLongitude(), 1e-9);
        // The map centre is checked with a looser tolerance than the device position, which must
        // match b exactly.
        assertEquals(-7.775, maps.map.getMapCenter().getLatitude(), 1e-4);
        assertEquals(110.385, maps.map.getMapCenter().getLongitude(), 1e-4);
    }

    // Starts MainActivity (after the seed, so it reads the route keys) and taps the bottom bar's Map.
    private MapsOSM openMap() {
        // The activity is built after the seed. The idle calls let pending data and the fragment
        // switch settle.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDb.idle();
        activity.findViewById(R.id.b_nav_map).performClick();
        TestDb.idle();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // MapsOSM sits as a child fragment of the fragment in fragment_container, inside
        // fragment_container_home.
        MapsOSM maps = (MapsOSM) home.getChildFragmentManager().findFragmentById(R.id.fragment_container_home);
        assertNotNull(maps);
        return maps;
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Lays out the whole window at 480 by 800 pixels so RecyclerView rows, including the
        // suggestions, exist.
        root.layout(0, 0, 480, 800);
        TestDb.idle();
    }

    // The answer comes on a background thread and is posted to the main looper.
    private Polyline waitForRoute(MapsOSM maps, Polyline previous) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            TestDb.idle();
            for (Overlay o : maps.map.getOverlays()) {
                // Uses an identity comparison, so any polyline other than the given one counts as
                // a new route.
                if (o instanceof Polyline && o != previous) return (Polyline) o;
            }
            Thread.sleep(20);
        }
        // Fails after about 5 s. The return after it is never reached but is required by the
        // compiler.
        fail("no route drawn");
        return null;
    }
}
