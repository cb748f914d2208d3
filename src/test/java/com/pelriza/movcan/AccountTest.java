/*
 * Robolectric tests that drive the account screens by clicks and activity starts, using the
 * TestSupport helpers signIn, type, call, text, idleFor and waitUntil. next reads the activity
 * that the previous screen asked to start and checks its class, and each test builds that activity
 * from the same intent to move from screen to screen. The first test signs in through the avatar
 * dialog, links a vehicle with a call to /app/user, and checks the home screen and the home page.
 * The second saves two rides through /app/route and checks their order and formatting. The third
 * checks that each settings row starts its own screen.
 */
package com.pelriza.movcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelriza.movcan.more.TrackRecordActivity;
import com.pelriza.movcan.social.HomePageActivity;
import com.pelriza.movcan.user.SignLoginActivity;
import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.MyApplication;
import com.pelriza.movcan.vehicle.ChangeEmailActivity;
import com.pelriza.movcan.vehicle.ChangeGearPwdActivity;
import com.pelriza.movcan.vehicle.ChangeLockPwdActivity;
import com.pelriza.movcan.vehicle.FindGearPwdActivity;
import com.pelriza.movcan.vehicle.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in, and the screens that show the account: home, home page, track records, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestSupport {

    /**
     * getNextStartedActivity also removes the start it returns, and it gives null when nothing was
     * started, so the following line fails in that case.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void signingInFromTheAvatarFillsTheHomeWithTheUsersVehicles() throws Exception {
        // setup takes the activity through creation to resume, so its views are ready to click.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();
        activity.findViewById(R.id.vehicle_user_avatar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.log_ok).performClick();
        Intent intent = next(activity, SignLoginActivity.class);
        SignLoginActivity login = Robolectric.buildActivity(SignLoginActivity.class, intent).setup().get();
        // Opened from the app, the sign-in screen shows the back button and hides skip.
        assertTrue(login.findViewById(R.id.sign_back_btn).isShown());
        assertFalse(login.findViewById(R.id.sign_skip_btn).isShown());

        type(login, R.id.sign_email_et, "bob@example.com");
        type(login, R.id.sign_pwd_et, "wrong");
        login.findViewById(R.id.sign_login_btn).performClick();
        // The wrong password must produce the login_fail toast and leave the sign-in screen open.
        waitUntil("the refusal", () -> login.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        idleFor(100);
        type(login, R.id.sign_pwd_et, "bob123");
        login.findViewById(R.id.sign_login_btn).performClick();
        waitUntil("the sign-in", login::isFinishing);
        // The token stored at sign-in authorises the direct saveconnected call, which links a
        // vehicle with this Bluetooth name and a mileage of 42.0.
        String token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        call("/app/user", "method", "saveconnected", "token", token, "mac", "AA:BB:CC:00:00:02",
                "version", "mvcn01", "bluetooth", "MOVCAN-02", "mileage", "42.0");

        // Pausing and resuming makes the home screen read the account again before the checks
        // below.
        home.pause().resume();
        View screen = activity.getWindow().getDecorView();
        assertEquals("Bob", text(screen, R.id.vehicle_username));
        assertEquals("Weekend explorer", text(screen, R.id.vehicle_user_profile));
        RecyclerView vehicles = activity.findViewById(R.id.vehicle_list_rv);
        waitUntil("Bob's vehicle", () -> vehicles.getChildCount() == 1);
        assertEquals("MOVCAN-02", text(vehicles.getChildAt(0), R.id.item_vehicle_name));
        // With one vehicle listed, the empty-state layout must stay hidden.
        assertFalse(activity.findViewById(R.id.none_vehicle_layout).isShown());

        // Signed in, the avatar opens the user's home page.
        activity.findViewById(R.id.vehicle_user_avatar).performClick();
        intent = next(activity, HomePageActivity.class);
        // The home page is opened for this user's id, which is passed as the HOME_PAGE_ID extra.
        assertEquals("1002", intent.getStringExtra(Constants.HOME_PAGE_ID));
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        assertEquals("Bob", text(page.getWindow().getDecorView(), R.id.home_name));
        assertEquals("Weekend explorer", text(page.getWindow().getDecorView(), R.id.home_profile));
        RecyclerView pageVehicles = page.findViewById(R.id.home_vehicle_list);
        waitUntil("the home page's vehicle", () -> pageVehicles.getChildCount() == 1);
        // The 42.0 mileage sent in the saveconnected call appears in the vehicle row of the home
        // page.
        assertTrue(text(pageVehicles.getChildAt(0), R.id.item_vehicle_info).contains("42.0"));
    }

    @Test
    public void trackRecordsNeedSigningInAndListTheSavedRidesNewestFirst() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.track_record_btn).performClick();
        // While signed out, the button only shows the log_hint_text toast.
        assertEquals(activity.getString(R.string.log_hint_text), ShadowToast.getTextOfLatestToast());
        idleFor(100);

        signIn("alice@example.com", "alice123");
        String token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        // Times are in seconds; the second ride is 90000 s later, so it must be listed first.
        for (String[] ride : new String[][]{{"1700000000", "Bay Park", "Tech Museum"}, {"1700090000", "Sea View Cafe", "Bay Park"}}) {
            call("/app/route", "method", "save", "token", token, "time", ride[0], "distance", "2500.0",
                    "timeLong", "600", "topSpeed", "6.9", "rideType", "2", "start", ride[1], "end", ride[2],
                    "location", "[]", "suspendArr", "[]");
        }
        // A fresh MainActivity is built after signing in, so the button now starts
        // TrackRecordActivity.
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.track_record_btn).performClick();
        TrackRecordActivity records = Robolectric.buildActivity(TrackRecordActivity.class,
                next(activity, TrackRecordActivity.class)).setup().get();
        ListView list = records.findViewById(R.id.track_record_list);
        waitUntil("the rides", () -> list.getAdapter().getCount() == 2);
        // populateItems lays out the adapter's rows so that getChildAt can reach them.
        shadowOf(list).populateItems();
        assertEquals("Sea View Cafe → Bay Park", text(list.getChildAt(0), android.R.id.text1));
        // 2500.0 m appears as 2.5 km, and 600 s appears as 00:10:00.
        assertTrue(text(list.getChildAt(1), android.R.id.text2).contains("2.5 km   00:10:00"));
    }

    @Test
    public void settingsOpensThePasswordAndEmailScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_setting).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                next(activity, SettingsActivity.class)).setup().get();
        int[] rows = {R.id.settings_gear_pwd, R.id.settings_lock_pwd, R.id.settings_find_gear_pwd, R.id.settings_email};
        Class<?>[] screens = {ChangeGearPwdActivity.class, ChangeLockPwdActivity.class, FindGearPwdActivity.class,
                ChangeEmailActivity.class};
        // rows and screens are paired by index; next consumes each start, so each row's check sees
        // only the start its own click caused.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            next(settings, screens[i]);
        }
    }
}
