/*
 * Robolectric tests for the map page of MainActivity. The @Before step grants location and
 * Bluetooth permissions and plants a last GPS fix at START. launch builds the activity and
 * captures the GoogleMap from the map fragment; launchRiding also connects a FakeVehicle through
 * openConnectedDetail and feeds it odometer and speed frames. moveTo delivers later fixes with
 * both the wall clock and the looper moved 2.1 s forward. The tests then click through tracking,
 * finishing, sharing and navigation, and check markers, polylines, dialogs and the rides that the
 * call helper lists under the stored token.
 */
package com.pelriza.movcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.pelriza.movcan.FakeVehicle.frame10;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.MyApplication;
import com.pelriza.movcan.vehicle.NavigationalSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The map page: my position, ride tracking and navigation. */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends TestSupport {

    private static final LatLng START = new LatLng(22.5790, 113.8995);   // about 120 m from Bay Park
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Assigned by the getMapAsync callback in launch; stays null until the looper has run that
     * callback.
     */
    private GoogleMap map;
    /**
     * Only launchRiding assigns this; tests that call launch alone have no vehicle.
     */
    private FakeVehicle vehicle;

    /** The phone: location and Bluetooth allowed, GPS on, its last fix at START. */
    @Before
    public void phone() {
        // Granted before any activity starts, so permission checks pass from the first launch
        // onward.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(START.latitude, START.longitude));
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so each fix is
        // fresh by either clock.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** The phone's next fix, two seconds after the last: the app times fixes by the wall clock. */
    private void moveTo(double latitude, double longitude) {
        try {
            // The real sleep moves System.currentTimeMillis, which stamps each fix, 2.1 s forward;
            // idleFor then covers the same span on the looper.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of sending a fix too soon.
            throw new AssertionError(e);
        }
        idleFor(2100);
        shadowOf(locationManager()).simulateLocation(fix(latitude, longitude));
        // A short idle lets the app handle the new fix before the caller's assertions.
        idleFor(10);
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idleFor(10);
        // The map fragment is a child of the fragment in main_content, so it is looked up through
        // that fragment's child manager.
        Fragment vehicleTab = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        SupportMapFragment mapFragment = (SupportMapFragment) vehicleTab.getChildFragmentManager()
                .findFragmentById(R.id.google_map);
        // The callback only stores the map; the idle that follows lets the callback run.
        mapFragment.getMapAsync(googleMap -> map = googleMap);
        idleFor(10);
    }

    /** Launches with the vehicle connected and its detail page open; the vehicle reports odo and speed. */
    private void launchRiding(double odo) {
        launch();
        vehicle = openConnectedDetail(activity, "AA:BB:CC:00:00:05", "imoogoo-qwhs11");
        reportOdo(odo);
        vehicle.send(frame10(0xA1, 80, 0x00, 0xFD));                     // 25.3 km/h
    }

    private void reportOdo(double odo) {
        // The odometer is sent in tenths: 1234.5 becomes 12345 (0x3039), sent as bytes 0x00, 0x30,
        // 0x39 after two zero data bytes; frame10 keeps only the low byte of each value.
        int raw = (int) Math.round(odo * 10);
        vehicle.send(frame10(0xA2, 0, 0, raw >> 16, raw >> 8, raw));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // 300 ms of looper time lets work posted by the click run before the checks.
        idleFor(300);
    }

    private List<String> markerTitles() {
        List<String> titles = new ArrayList<>();
        // Titles are collected so tests can check whether a marker is present without depending on
        // marker order.
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private Dialog dialogShowing(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be showing and must contain the given view, which identifies the
        // expected dialog.
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(id));
        return dialog;
    }

    private String rides() {
        try {
            // Lists the rides saved under the stored sign-in token.
            return call("/app/route", "method", "list", "token",
                    MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        } catch (java.io.IOException e) {
            // The checked IOException becomes a test failure, so the method can be called inside
            // waitUntil lambdas.
            throw new AssertionError(e);
        }
    }

    @Test
    public void mapShowsAndFollowsMyPositionAndGoesBack() {
        launch();
        click(R.id.main_open_map_btn);
        assertTrue(activity.findViewById(R.id.layout_vehicle_map).isShown());
        assertFalse(activity.findViewById(R.id.main_tab_bar).isShown());
        // Before any movement, only the current-location marker exists.
        assertEquals(1, map.getMarkers().size());
        assertEquals(START, map.getMarkers().get(0).getPosition());
        assertEquals(activity.getString(R.string.txt_now_loc), map.getMarkers().get(0).getTitle());

        // Two steps of about 22 m each, 2 s apart, are followed by both the marker and the camera.
        moveTo(22.5792, 113.8995);
        moveTo(22.5794, 113.8995);
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(22.5794, 113.8995), map.getMarkers().get(0).getPosition());
        moveTo(22.5840, 113.8995);                                       // 500 m in 2 s: not followed
        assertEquals(new LatLng(22.5794, 113.8995), map.getMarkers().get(0).getPosition());
        // The camera also stays at the last fix it followed.
        assertEquals(new LatLng(22.5794, 113.8995), map.getCameraTarget());
        click(R.id.cur_pos);                                             // re-centres on the phone's fix
        assertEquals(new LatLng(22.5840, 113.8995), map.getCameraTarget());
        assertEquals(1, map.getMarkers().size());

        click(R.id.map_back_btn);
        assertFalse(activity.findViewById(R.id.layout_vehicle_map).isShown());
        assertTrue(activity.findViewById(R.id.main_tab_bar).isShown());
        controller.pause().stop().destroy();
        // Destroying the activity must remove every GPS location request.
        assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void trackedRideIsDrawnSummarisedSharedAndUploaded() {
        signIn("alice@example.com", "alice123");
        // 1234.5 is the starting odometer; the later 1237.5 report makes the trip 3.0 km.
        launchRiding(1234.5);
        click(R.id.detail_go_btn);
        // A fix at START sets the place where the ride begins, which is later shown as Bay Park.
        moveTo(START.latitude, START.longitude);
        click(R.id.map_tracking_btn);
        assertTrue(activity.findViewById(R.id.continue_finish_linear).isShown());
        vehicle.send(frame10(0xA1, 80, 0x00, 0xFD));                     // 25.3 km/h
        idleFor(3000);
        assertEquals("00:00:04", text(activity.findViewById(R.id.layout_vehicle_map), R.id.map_trip_time));
        moveTo(22.5792, 113.8995);
        moveTo(22.5794, 113.8995);
        List<LatLng> track = map.getPolylines().get(map.getPolylines().size() - 1).getPoints();
        assertEquals(new LatLng(22.5794, 113.8995), track.get(track.size() - 1));
        // The track holds only the two fixes made after tracking began; the earlier fix at START
        // is not part of it.
        assertEquals(2, track.size());
        click(R.id.tracking_sign);
        // tracking_sign must add a marker with the pause-point title.
        assertTrue(markerTitles().contains(activity.getString(R.string.txt_pause_point)));

        reportOdo(1237.5);
        click(R.id.finish_track);
        Dialog quit = dialogShowing(R.id.exit_yes);
        assertEquals(activity.getString(R.string.quit_this_track), text(quit.getWindow().getDecorView(), R.id.map_top_title));
        quit.findViewById(R.id.exit_yes).performClick();
        idleFor(2500);
        waitUntil("the share panel", () -> activity.findViewById(R.id.share_linear).isShown());
        // 3.0 is 1237.5 minus 1234.5 from the odometer frames; 25.3 is the highest speed the
        // vehicle reported.
        assertEquals("3.0", text(activity.findViewById(R.id.capture_bottom), R.id.detail_trip_dis));
        assertEquals("25.3", text(activity.findViewById(R.id.capture_bottom), R.id.detail_max_speed));
        assertEquals("Bay Park", text(activity.findViewById(R.id.capture_bottom), R.id.detail_start_loc_tv));
        assertEquals("Alice", text(activity.findViewById(R.id.capture_bottom), R.id.detail_user_name));
        assertNotNull(((ImageView) activity.findViewById(R.id.screen_cap)).getDrawable());
        // The test waits for the upload by polling the ride list for rideType 2 starting at Bay
        // Park.
        waitUntil("the uploaded ride", () -> rides().contains("\"rideType\":\"2\",\"start\":\"Bay Park\""));
        // The 3.0 km trip is uploaded as 3000.0 metres.
        assertTrue(rides().contains("\"distance\":3000.0"));

        click(R.id.share_ok);
        // The share goes through a chooser whose EXTRA_INTENT is the ACTION_SEND intent; that
        // intent carries the screenshot URI from the app's file provider.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pelriza.movcan.fileprovider", image.getAuthority());
        assertFalse(activity.findViewById(R.id.share_linear).isShown());
        // The save-track dialog appears after a delay, which the 1.6 s idle covers.
        idleFor(1600);
        dialogShowing(R.id.save_track_ok).findViewById(R.id.save_track_ok).performClick();

        click(R.id.map_tracking_btn);                                    // a second ride draws only its own way
        moveTo(22.5796, 113.8995);
        track = map.getPolylines().get(map.getPolylines().size() - 1).getPoints();
        // The new polyline contains only the new fix.
        assertEquals(List.of(new LatLng(22.5796, 113.8995)), track);
    }

    @Test
    public void shortRideIsNotSavedAndCaptureViewTogglesByHand() {
        // The odometer is never reported again, so the ride covers no distance and must not be
        // saved.
        launchRiding(100.0);
        click(R.id.detail_go_btn);
        click(R.id.map_tracking_btn);
        click(R.id.finish_track);
        dialogShowing(R.id.exit_yes).findViewById(R.id.exit_yes).performClick();
        idleFor(2500);
        waitUntil("the share panel", () -> activity.findViewById(R.id.share_linear).isShown());
        click(R.id.share_cancel);
        idleFor(1600);
        dialogShowing(R.id.dialog_ok);
        // Cancelling the share leads to the dialog that says the track was not saved.
        assertEquals(activity.getString(R.string.track_not_saved),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.no_save_tips));

        // test1 and test2 switch the bottom of the screen between the capture panel and the map's
        // bottom field.
        click(R.id.test1);
        assertTrue(activity.findViewById(R.id.capture_bottom).isShown());
        assertFalse(activity.findViewById(R.id.map_bottom_field).isShown());
        click(R.id.test2);
        assertTrue(activity.findViewById(R.id.map_bottom_field).isShown());
    }

    @Test
    public void navigationDrawsTheRouteAndEndsOnArrival() {
        signIn("bob@example.com", "bob123");
        // The later 502.0 report moves the odometer 2 km forward during the navigation.
        launchRiding(500.0);
        click(R.id.detail_open_map_btn);
        moveTo(START.latitude, START.longitude);
        ((EditText) activity.findViewById(R.id.route_et)).setText("1 bay road");
        ListView suggestions = activity.findViewById(R.id.search_result);
        waitUntil("the suggestions", suggestions::isShown);
        shadowOf(suggestions).populateItems();
        assertEquals(1, suggestions.getCount());
        assertEquals("Bay Park, 1 Bay Road", text(suggestions.getChildAt(0), R.id.item_pos_title));
        shadowOf(suggestions).performItemClick(0);

        waitUntil("the route", () -> !map.getPolylines().isEmpty());
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(START, route.get(0));
        // The route runs from START to the chosen place at 22.58, 113.9.
        assertEquals(new LatLng(22.58, 113.9), route.get(route.size() - 1));
        assertTrue(markerTitles().contains(activity.getString(R.string.txt_destination)));
        assertTrue(markerTitles().contains(activity.getString(R.string.txt_now_loc)));
        // The first instruction is a right turn 56 m ahead.
        assertEquals("After 56 m", text(activity.findViewById(R.id.navigation_tips_layout), R.id.after_dis));
        assertEquals(shadowOf(((ImageView) activity.findViewById(R.id.next_direction)).getDrawable()).getCreatedFromResId(),
                R.mipmap.dire_turn_right);

        reportOdo(502.0);
        moveTo(22.5792, 113.8996);                                       // 98 m from Bay Park
        moveTo(22.5794, 113.8997);
        // Arrival opens exactly one showing dialog, the one that ends navigation.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        dialogShowing(R.id.exit_yes).findViewById(R.id.exit_yes).performClick();
        // Confirming hides the exit-navigation button at once.
        assertFalse(activity.findViewById(R.id.exit_navigation_btn).isShown());
        idleFor(600);
        // A navigation is uploaded as rideType 1, while tracked rides are uploaded as rideType 2.
        waitUntil("the uploaded navigation", () -> rides().contains("\"rideType\":\"1\""));
        idleFor(1600);
        // Afterwards, the save-track dialog is shown.
        dialogShowing(R.id.save_track_ok);
    }

    @Test
    public void exitingAShortNavigationSavesNothing() {
        launchRiding(500.0);
        click(R.id.detail_open_map_btn);                                 // routed from the last known fix
        ((EditText) activity.findViewById(R.id.route_et)).setText("museum");
        ListView suggestions = activity.findViewById(R.id.search_result);
        waitUntil("the suggestions", suggestions::isShown);
        shadowOf(suggestions).performItemClick(0);
        waitUntil("the route", () -> !map.getPolylines().isEmpty());
        click(R.id.exit_navigation_btn);
        dialogShowing(R.id.exit_yes).findViewById(R.id.exit_yes).performClick();
        // Exiting removes the route line from the map.
        assertTrue(map.getPolylines().isEmpty());
        idleFor(2100);
        // Nothing has been ridden, and the not-saved tips dialog must follow.
        dialogShowing(R.id.no_save_tips);
    }

    @Test
    public void navigationSearchScreenClearsAndCloses() {
        launch();
        click(R.id.navigation_btn);
        // The started intent is taken without checking its class and is used to build the search
        // screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NavigationalSearchActivity search = Robolectric.buildActivity(NavigationalSearchActivity.class, intent).setup().get();
        type(search, R.id.search_input_et, "harbour");
        // cancel_input_btn must empty the search field without closing the screen; cancel_search
        // then closes it.
        search.findViewById(R.id.cancel_input_btn).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.search_input_et)).getText().toString());
        idleFor(100);
        search.findViewById(R.id.cancel_search).performClick();
        assertTrue(search.isFinishing());
    }
}
