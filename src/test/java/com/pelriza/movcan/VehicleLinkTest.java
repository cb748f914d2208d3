/*
 * Exercises the Bluetooth side of the app through a FakeVehicle: discovering and adding a vehicle,
 * the detail and map pages that text replies and binary frames update, the controls that write
 * commands, a dropped link and the lock password screen. Most tests open MainActivity and connect
 * a vehicle through TestSupport.openConnectedDetail, which sends an identifying reply and taps the
 * vehicle's card. They then assert on texts, visibility and the vehicle's last command. The
 * helpers click, shown and visible read the shared activity field, so it must be set before they
 * are called.
 */
package com.pelriza.movcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pelriza.movcan.FakeVehicle.frame10;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelriza.movcan.bluetooth.DiscoverActivity;
import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.MyApplication;
import com.pelriza.movcan.vehicle.ChangeLockPwdActivity;
import com.pelriza.movcan.vehicle.VehicleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Connecting a vehicle over Bluetooth and driving it from the app. */
@RunWith(RobolectricTestRunner.class)
public class VehicleLinkTest extends TestSupport {

    /**
     * Address of the vehicle in every test here; after adding it, the app must save it as the
     * stored MAC.
     */
    private static final String MAC = "AA:BB:CC:00:00:01";

    /**
     * Before each test, grants scan, connect and fine location permissions and switches the shadow
     * adapter on, so the app sees Bluetooth as enabled.
     */
    @Before
    public void phoneWithBluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager.getAdapter()).setEnabled(true);
    }

    /**
     * The full add flow: the add button opens DiscoverActivity, a scan result lists the vehicle,
     * and tapping it ends discovery. The vehicle then answers the app's first command and shows up
     * in the home list and on the server.
     */
    @Test
    public void addVehicleConnectsRegistersAndListsIt() {
        signIn("alice@example.com", "alice123");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.add_vehicle_btn).performClick();
        // Robolectric records the started intent without launching it, so the test builds
        // DiscoverActivity from that intent itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscoverActivity.class.getName(), intent.getComponent().getClassName());
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class, intent).setup().get();

        FakeVehicle vehicle = new FakeVehicle(MAC, "MOVCAN-01");
        BluetoothManager manager = (BluetoothManager) discover.getSystemService(Context.BLUETOOTH_SERVICE);
        // Every scan callback the discovery screen registered gets the vehicle's device with RSSI
        // -50 and no scan record.
        for (ScanCallback callback : shadowOf(manager.getAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanCallback.SCAN_FAILED_ALREADY_STARTED, new ScanResult(vehicle.device, null, -50, 0));
        }
        ListView devices = discover.findViewById(R.id.discover_list);
        // ListView rows exist only after populateItems; row 0 must show the device name in text1
        // and the address in text2.
        shadowOf(devices).populateItems();
        assertEquals("MOVCAN-01", ((TextView) devices.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(MAC, ((TextView) devices.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
        shadowOf(devices).performItemClick(0);
        assertTrue(discover.isFinishing());

        // Once the connection is accepted, the app's first command is GETDEVID, before the vehicle
        // names its type.
        vehicle.acceptConnection();
        assertEquals("GETDEVID", vehicle.lastCommand());
        vehicle.send("imoogoo-qwhs11");
        // The reply sets the static vehicleType to the text after the dash, qwhs11 here.
        assertEquals("qwhs11", VehicleFragment.vehicleType);
        RecyclerView list = activity.findViewById(R.id.vehicle_list_rv);
        waitUntil("the vehicle in the list", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(MAC, MyApplication.preferences.getString(Constants.PREFERENCES_MAC, ""));

        // The server has it: a fresh home page loads it from there.
        MainActivity reopened = Robolectric.setupActivity(MainActivity.class);
        RecyclerView reloaded = reopened.findViewById(R.id.vehicle_list_rv);
        // The list fills asynchronously, so the looper runs until the card arrives.
        waitUntil("the vehicle from the server", () -> reloaded.getAdapter().getItemCount() == 1);
        assertTrue(reloaded.isShown());
    }

    /**
     * Set by openConnectedDetail(String) or directly by a test; click, shown and visible all read
     * it.
     */
    private MainActivity activity;
    /**
     * The vehicle of the current test, set with activity or on its own.
     */
    private FakeVehicle vehicle;

    /** The app with the vehicle connected and identified by idReply, its detail page open. */
    private void openConnectedDetail(String idReply) {
        activity = Robolectric.setupActivity(MainActivity.class);
        vehicle = openConnectedDetail(activity, MAC, idReply);
    }

    /**
     * After the click, 300 ms of looper time let delayed follow-ups run, such as the status query
     * that follows a command.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idleFor(300);
    }

    /**
     * Searches the whole window, so map page texts can be read as well as detail ones.
     */
    private String shown(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * isShown needs the view and all its ancestors visible, so a view on a hidden page counts as
     * not shown.
     */
    private boolean visible(int id) {
        return activity.findViewById(id).isShown();
    }

    /**
     * For a connected qwhs11 the detail shows connected status, the device name and the gear
     * button but neither light layout; back hides the page.
     */
    @Test
    public void tappingTheConnectedVehicleShowsItsControlsAndBackReturns() {
        openConnectedDetail("imoogoo-qwhs11");
        assertTrue(visible(R.id.layout_vehicle_detail));
        assertEquals(activity.getString(R.string.connected), shown(R.id.detail_blue_status));
        assertEquals("MOVCAN-01", shown(R.id.detail_blue_name));
        assertTrue(visible(R.id.gear_plus_Iv));
        assertFalse(visible(R.id.detail_light_layout));
        assertFalse(visible(R.id.detail_single_light_layout));

        click(R.id.back_btn);
        assertFalse(visible(R.id.layout_vehicle_detail));
    }

    /**
     * The test strip opens the detail for a typed type with no vehicle: disconnected status, speed
     * "- -", light and lock rows, no drive row and a disabled gear button.
     */
    @Test
    public void testStripShowsTheTypedTypeDisconnected() {
        activity = Robolectric.setupActivity(MainActivity.class);
        ((EditText) activity.findViewById(R.id.test_input)).setText("okay02");
        click(R.id.test_input_btn);
        assertTrue(visible(R.id.layout_vehicle_detail));
        assertEquals(activity.getString(R.string.disconnect), shown(R.id.detail_blue_status));
        assertEquals("- -", shown(R.id.detail_speed));
        assertTrue(visible(R.id.detail_light_layout));
        assertTrue(visible(R.id.detail_lock_layout));
        assertFalse(visible(R.id.detail_drive_layout));
        assertFalse(activity.findViewById(R.id.gear_plus_Iv).isEnabled());
    }

    /**
     * Each text reply updates the pages as it arrives; +UNIT switches both the speed unit and the
     * map's odo unit, and +UNIT=0 returns to km/h.
     */
    @Test
    public void textRepliesUpdateTheDetailAndMapPages() {
        openConnectedDetail("imoogoo-qwhs11");
        vehicle.send("+MODE=2");
        vehicle.send("+UNIT=1");
        vehicle.send("HLGT=1");
        vehicle.send("+LOCK=1");
        assertEquals("2MODE", shown(R.id.detail_gear));
        assertEquals("mph", shown(R.id.detail_speed_unit));
        assertEquals("miles", shown(R.id.map_odo_unit));
        assertEquals(activity.getString(R.string.on), shown(R.id.detail_single_light_status));
        assertTrue(activity.findViewById(R.id.detail_single_light_switch).isSelected());
        assertEquals(activity.getString(R.string.locked), shown(R.id.detail_lock_status));
        vehicle.send("+UNIT=0");
        assertEquals("km/h", shown(R.id.detail_speed_unit));
    }

    /**
     * Frame fields are big-endian, and speed, trip and odo are counted in tenths; a frame failing
     * its check changes nothing.
     */
    @Test
    public void framesUpdateBatterySpeedTripAndOdoUnlessTheirCheckFails() {
        openConnectedDetail("imoogoo-qwhs11");
        // 0x57 is 87 percent; 0x00FD is 253 tenths, shown as 25 with the tenth dropped.
        vehicle.send(frame10(0xA1, 0x57, 0x00, 0xFD, 0x00, 0x00));      // 87 %, 25.3 km/h
        assertEquals("87", shown(R.id.detail_battery));
        assertEquals("87", shown(R.id.map_battery));
        assertEquals("25", shown(R.id.detail_speed));
        // 0x007B is 123 tenths, so 12.3; 0x3039 is 12345 tenths, so 1234.5.
        vehicle.send(frame10(0xA2, 0x00, 0x7B, 0x00, 0x30, 0x39));      // trip 12.3, odo 1234.5
        assertEquals("12.3", shown(R.id.detail_trip));
        assertEquals("1234.5", shown(R.id.map_odo));

        byte[] bad = frame10(0xA1, 0x10, 0x00, 0x10, 0x00, 0x00);
        // Flipping the low bit of byte 8 breaks the frame's check, so the battery of 0x10 (16) in
        // it is ignored and 87 stays.
        bad[8] ^= 1;
        vehicle.send(bad);
        assertEquals("87", shown(R.id.detail_battery));

        // Byte 3 holds the battery, bytes 6–7 the trip (0x0064 = 100 tenths), bytes 10–11 the odo
        // (0x03E8 = 1000 tenths) and bytes 12–13 the speed (0x0096 = 150 tenths).
        byte[] frame15 = {0x01, 0x0F, 0, 50, 0, 0, 0x00, 0x64, 0, 0, 0x03, (byte) 0xE8, 0x00, (byte) 0x96, 0};
        // Byte 14 starts at 0 and ends as the XOR of bytes 0 to 13.
        for (int i = 0; i < 14; i++) {
            frame15[14] ^= frame15[i];
        }
        vehicle.send(frame15);                                          // 50 %, trip 10.0, odo 100.0, 15 km/h
        assertEquals("50", shown(R.id.detail_battery));
        assertEquals("10.0", shown(R.id.detail_trip));
        assertEquals("100.0", shown(R.id.detail_odo));
        assertEquals("15", shown(R.id.tracking_speed));
        assertTrue(MainActivity.isRunning);

        // Byte 2 is the battery of 120; bytes 5–6 are trip 0x0014 = 20 tenths, bytes 9–10 odo
        // 0x07D0 = 2000 tenths, bytes 11–12 speed 0.
        vehicle.send(new byte[]{0x01, 0x0B, 120, 0, 0, 0x00, 0x14, 0, 0, 0x07, (byte) 0xD0, 0x00, 0x00, 0});
        assertEquals("100", shown(R.id.detail_battery));                // capped
        assertEquals("2.0", shown(R.id.detail_trip));
        assertEquals("200.0", shown(R.id.detail_odo));
        assertEquals("0", shown(R.id.detail_speed));
    }

    /**
     * Each control writes its command and updates the page at once, and about 300 ms later a query
     * follows. The gear stops at 3 until +GEARMODE=1 allows five gears.
     */
    @Test
    public void controlsWriteTheirCommandsAndShowTheNewState() {
        openConnectedDetail("imoogoo-qwhs11");
        vehicle.send("+MODE=2");
        // No idling after this click, so the last command is still the write rather than the
        // follow-up query.
        activity.findViewById(R.id.gear_plus_Iv).performClick();
        assertEquals("+MODE=3", vehicle.lastCommand());
        assertEquals("3MODE", shown(R.id.detail_gear));
        idleFor(300);
        assertEquals("+MODE=?", vehicle.lastCommand());
        // At gear 3 of three, plus leaves the display as it was.
        click(R.id.gear_plus_Iv);                                        // 3 gears: no fourth
        assertEquals("3MODE", shown(R.id.detail_gear));
        vehicle.send("+GEARMODE=1");                                     // 5 gears
        activity.findViewById(R.id.gear_plus_Iv).performClick();
        assertEquals("+MODE=4", vehicle.lastCommand());
        idleFor(300);

        activity.findViewById(R.id.detail_single_light_switch).performClick();
        assertEquals("HLGT=1", vehicle.lastCommand());
        assertEquals(activity.getString(R.string.on), shown(R.id.detail_single_light_status));
        idleFor(300);
        assertEquals("HLGT=?", vehicle.lastCommand());

        activity.findViewById(R.id.detail_lock_switch).performClick();
        assertEquals("+LOCK=1", vehicle.lastCommand());
        assertTrue(activity.findViewById(R.id.detail_lock_img).isSelected());
        idleFor(300);

        activity.findViewById(R.id.drive_S).performClick();
        assertEquals("+DRIVMD=0", vehicle.lastCommand());
        // The chosen drive button stops taking clicks while the other one takes them again.
        assertFalse(activity.findViewById(R.id.drive_S).isClickable());
        assertTrue(activity.findViewById(R.id.drive_D).isClickable());
    }

    /**
     * At gear 1 on a qw05, minus leaves 1MODE shown, and after 300 ms the last command is the gear
     * query.
     */
    @Test
    public void gearStopsAtEachTypesLowestGear() {
        openConnectedDetail("imoogoo-qw05");                             // gears 1 to 3
        vehicle.send("+MODE=1");
        click(R.id.gear_minus_Iv);
        assertEquals("1MODE", shown(R.id.detail_gear));
        assertEquals("+MODE=?", vehicle.lastCommand());
    }

    /**
     * X10_2 is typed into the test strip; each light click ends with the HLGT=? query as the last
     * command. The second click shows the walk mode tip dialog and leaves the status on.
     */
    @Test
    public void x10TypesShowTheWalkModeTipInsteadOfTurningTheLightOff() {
        activity = Robolectric.setupActivity(MainActivity.class);
        ((EditText) activity.findViewById(R.id.test_input)).setText("X10_2");
        click(R.id.test_input_btn);
        vehicle = FakeVehicle.connected(MAC, "MOVCAN-01");               // connected from the detail page
        idleFor(1000);
        click(R.id.detail_single_light_switch);
        assertEquals("HLGT=?", vehicle.lastCommand());
        click(R.id.detail_single_light_switch);
        assertEquals("HLGT=?", vehicle.lastCommand());
        assertEquals(activity.getString(R.string.walk_mode_tips),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tips_content));
        assertEquals(activity.getString(R.string.on), shown(R.id.detail_single_light_status));
    }

    /**
     * A ride is started with a known odo before the link drops. The test then expects the page to
     * show disconnected, the map to open the vehicle_disconnnect dialog, and the server's getinfo
     * for user 1002 to hold mileage 1234.5 with a timelog other than "0".
     */
    @Test
    public void droppedLinkSavesTheVehicleShowsItDisconnectedAndEndsTheRide() throws Exception {
        signIn("bob@example.com", "bob123");
        openConnectedDetail("imoogoo-qwhs11");
        vehicle.send(frame10(0xA2, 0x00, 0x7B, 0x00, 0x30, 0x39));      // odo 1234.5
        click(R.id.detail_go_btn);
        click(R.id.map_tracking_btn);
        // Three seconds of looper time let the ride run before the link drops.
        idleFor(3000);

        vehicle.dropConnection();
        assertEquals(activity.getString(R.string.disconnect), shown(R.id.detail_blue_status));
        // The odo falls back to "- -" rather than keeping 1234.5.
        assertEquals("- -", shown(R.id.detail_odo));
        assertEquals(activity.getString(R.string.vehicle_disconnnect),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.map_top_title));
        String token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        // The save reaches the server asynchronously, so it is polled inside the looper wait until
        // both fields match.
        waitUntil("the vehicle saved with its odo", () -> {
            try {
                String saved = call("/app/user", "method", "getinfo", "token", token, "uid", "1002");
                return saved.contains("\"mileage\":\"1234.5\"") && !saved.contains("\"timelog\":\"0\"");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * The lock screen asks for no old password. An empty entry and a three-digit one get toasts,
     * and four digits go to the vehicle as LKSC+ followed by the digits, after which the screen
     * finishes.
     */
    @Test
    public void lockPasswordOfFourCharactersIsSentToTheVehicle() {
        vehicle = FakeVehicle.connected(MAC, "MOVCAN-01");
        ChangeLockPwdActivity screen = Robolectric.setupActivity(ChangeLockPwdActivity.class);
        assertFalse(screen.findViewById(R.id.old_pwd_et).isShown());
        screen.findViewById(R.id.summit_btn).performClick();
        assertEquals(screen.getString(R.string.label_is_empty), ShadowToast.getTextOfLatestToast());
        idleFor(100);
        type(screen, R.id.new_pwd_et, "123");
        screen.findViewById(R.id.summit_btn).performClick();
        assertEquals(screen.getString(R.string.four_chars_pwd_tips), ShadowToast.getTextOfLatestToast());
        idleFor(100);
        type(screen, R.id.new_pwd_et, "1234");
        screen.findViewById(R.id.summit_btn).performClick();
        assertEquals("LKSC+1234", vehicle.lastCommand());
        assertTrue(screen.isFinishing());
    }
}
