/*
 * Drives the gear password, forgotten-password and account email screens under Robolectric against
 * the stub server from TestSupport, with a FakeVehicle on the Bluetooth side. Each test signs in
 * through the real sign-in screen and connects a vehicle when it needs one. It then checks three
 * places: the toast or panel the screen shows, the command the vehicle last received, and what the
 * server or the shared preferences now hold. The server starts once per class with fresh data and
 * is restarted only where a test stops it.
 */
package com.pelriza.movcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.EditText;

import com.pelriza.movcan.bluetooth.LFBluetootService;
import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.MyApplication;
import com.pelriza.movcan.vehicle.ChangeEmailActivity;
import com.pelriza.movcan.vehicle.ChangeGearPwdActivity;
import com.pelriza.movcan.vehicle.FindGearPwdActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The gear password, its mail, and the account email. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends TestSupport {

    /**
     * Vehicle address used by connect() and by the saveGearPswd queries; one test uses a second
     * address to get a vehicle with no gear password yet.
     */
    private static final String MAC = "AA:BB:CC:00:00:03";
    /**
     * Set by connect(); tests read its last received command and push the vehicle's replies
     * through it.
     */
    private FakeVehicle vehicle;

    /**
     * Grants BLUETOOTH_CONNECT on the shadow application before each test, so the app's permission
     * checks for it pass.
     */
    @Before
    public void grantBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    private void connect() {
        connect(MAC);
    }

    /**
     * Keeps the FakeVehicle that connected(...) returns, replacing any earlier one, so later
     * asserts read this vehicle's commands.
     */
    private void connect(String mac) {
        vehicle = FakeVehicle.connected(mac, "MOVCAN-03");
    }

    /**
     * Fills the three fields and submits, then runs the main looper until the latest toast equals
     * the expected string, failing after ten seconds. The idleFor(100) lets the looper's delayed
     * work finish before the next submission.
     */
    private static void submitExpecting(ChangeGearPwdActivity screen, String old, String fresh, String confirm, int toast) {
        type(screen, R.id.old_pwd_et, old);
        type(screen, R.id.new_pwd_et, fresh);
        type(screen, R.id.confirm_pwd_et, confirm);
        screen.findViewById(R.id.summit_btn).performClick();
        waitUntil("toast " + screen.getString(toast), () -> screen.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
        idleFor(100);
    }

    /**
     * Posts saveGearPswd with only the token, uid 1001 and the MAC; the tests expect the stored
     * password back as the JSON result.
     */
    private static String gearPassword(String token) throws Exception {
        return call("/app/user", "method", "saveGearPswd", "token", token, "uid", "1001", "mac", MAC);
    }

    /**
     * The steps must stay in this order: each submission must fail on exactly one check, so
     * sign-in comes first, then each field error, then the missing vehicle, and success only at
     * the end.
     */
    @Test
    public void changeGearPasswordChecksEachFieldThenStoresAndSendsIt() throws Exception {
        ChangeGearPwdActivity screen = Robolectric.setupActivity(ChangeGearPwdActivity.class);
        // Nobody is signed in yet, so the screen answers with the sign-in hint before checking any
        // field.
        submitExpecting(screen, "1111", "2468", "2468", R.string.log_hint_text);
        signIn("alice@example.com", "alice123");
        submitExpecting(screen, "", "2468", "2468", R.string.label_is_empty);
        // A wrong old password; the test treats 1111 as the stored one for this MAC.
        submitExpecting(screen, "0000", "2468", "2468", R.string.old_password_error);
        submitExpecting(screen, "1111", "2468", "8642", R.string.new_password_not_match);
        // Five digits are refused, because the new password must have four characters.
        submitExpecting(screen, "1111", "24680", "24680", R.string.four_chars_pwd_tips);
        submitExpecting(screen, "1111", "2468", "2468", R.string.password_change_fail);   // no vehicle yet

        connect();
        submitExpecting(screen, "1111", "2468", "2468", R.string.password_change_success);
        // The new password reaches the vehicle as +FCPWMD= followed by its digits.
        assertEquals("+FCPWMD=2468", vehicle.lastCommand());
        assertTrue(screen.isFinishing());
        // Reads the token that signIn stored, to query the server as the app's user.
        String token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        // A successful change also stored 2468 on the server.
        assertTrue(gearPassword(token).contains("\"result\":\"2468\""));

        screen = Robolectric.setupActivity(ChangeGearPwdActivity.class);      // the new one is now the old one
        submitExpecting(screen, "2468", "1357", "1357", R.string.password_change_success);
    }

    /**
     * With the vehicle identified by the reply imoogoo-qwhs11, opening the screen asks the vehicle
     * for its gear password. The answer is stored locally and on the server, and it becomes the
     * old password the screen checks against.
     */
    @Test
    public void qwhs11ReportsItsGearPasswordWhenTheScreenOpens() throws Exception {
        signIn("alice@example.com", "alice123");
        Robolectric.setupActivity(MainActivity.class);
        connect();
        vehicle.send("imoogoo-qwhs11");
        ChangeGearPwdActivity screen = Robolectric.setupActivity(ChangeGearPwdActivity.class);
        // On open, the screen sends this query to the vehicle.
        assertEquals("+FCPWRD=?", vehicle.lastCommand());
        // Checks every registered receiver; any receiver filtering ACTION_DATA_AVAILABLE must have
        // the RECEIVER_NOT_EXPORTED bit set, whatever other flags it carries.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(LFBluetootService.ACTION_DATA_AVAILABLE)) {     // other apps can't reach it
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        // The screen keeps the vehicle's 5678 as the Bluetooth lock password at once, but it
        // reaches the server asynchronously, hence the wait below.
        vehicle.send("+FCPWRD=5678");
        assertEquals("5678", MyApplication.preferences.getString(Constants.PREFERENCES_BLUETOOTH_LOCK_PASSWORD, ""));
        String token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        // The server call runs inside the looper wait; an IOException becomes an AssertionError
        // because BooleanSupplier cannot throw checked exceptions.
        waitUntil("the password on the server", () -> {
            try {
                return gearPassword(token).contains("\"result\":\"5678\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // 1111 no longer passes as the old password, since the vehicle's 5678 replaced it.
        submitExpecting(screen, "1111", "2468", "2468", R.string.old_password_error);
    }

    /**
     * The stub server writes each mail as a file in OUTBOX, which startServer empties, so the mail
     * sent by this screen is the only file there.
     */
    @Test
    public void findGearPasswordMailsItToTheStoredEmail() throws Exception {
        signIn("alice@example.com", "alice123");
        connect("AA:BB:CC:00:00:04");                       // a vehicle without a gear password yet
        FindGearPwdActivity screen = Robolectric.setupActivity(FindGearPwdActivity.class);
        // The signed-in email appears as the field's hint, not as typed text.
        assertEquals("alice@example.com", ((EditText) screen.findViewById(R.id.forgot_email_et)).getHint().toString());
        Thread.sleep(1000);                                  // the screen registers the vehicle meanwhile
        screen.findViewById(R.id.forgot_send_btn).performClick();
        // On success the screen shows yes_result and hides both the form and the send button.
        waitUntil("the success panel", () -> screen.findViewById(R.id.yes_result).isShown());
        assertTrue(!screen.findViewById(R.id.find_ll).isShown() && !screen.findViewById(R.id.forgot_send_btn).isShown());
        File[] mails = OUTBOX.listFiles();
        assertEquals(1, mails.length);
        String mail = Files.readString(mails[0].toPath());
        // The mail is the assertion message, so a failure prints it; it must go to the stored
        // address and name this MAC with 1111.
        assertTrue(mail, mail.startsWith("To: alice@example.com") && mail.contains("AA:BB:CC:00:00:04 is 1111"));
    }

    /**
     * Three refusals in turn: a malformed address is stopped on the phone with a toast, a stopped
     * server gives the failure panel, and a fresh server without this sign-in gives it too.
     */
    @Test
    public void findGearPasswordRefusesMalformedEmailsAndShowsServerRefusals() throws Exception {
        signIn("alice@example.com", "alice123");
        // Removes the stored account email, so only the addresses typed below are in play.
        MyApplication.preferences.edit().remove(Constants.PREFERENCES_USER_EMAIL).apply();
        connect();
        FindGearPwdActivity screen = Robolectric.setupActivity(FindGearPwdActivity.class);
        // "rider@" has no domain, so the toast appears on the click itself without waiting for the
        // looper.
        type(screen, R.id.forgot_email_et, "rider@");
        screen.findViewById(R.id.forgot_send_btn).performClick();
        assertEquals(screen.getText(R.string.email_error_entered), ShadowToast.getTextOfLatestToast());
        idleFor(100);

        stopServer();                           // no server: the send fails
        try {
            type(screen, R.id.forgot_email_et, "rider@example.com");
            screen.findViewById(R.id.forgot_send_btn).performClick();
            waitUntil("the failure panel", () -> screen.findViewById(R.id.no_result).isShown());
        } finally {
            startServer();                      // a new server: the sign-in is gone
        }
        // A new screen, because the first one is left showing its failure panel.
        FindGearPwdActivity again = Robolectric.setupActivity(FindGearPwdActivity.class);
        type(again, R.id.forgot_email_et, "rider@example.com");
        again.findViewById(R.id.forgot_send_btn).performClick();
        waitUntil("the failure panel", () -> again.findViewById(R.id.no_result).isShown());
    }

    /**
     * A malformed address is refused with a toast. A valid one is saved locally and on the server,
     * and the forgotten-password screen then offers it.
     */
    @Test
    public void changedEmailIsSavedAndThenOffered() throws Exception {
        signIn("bob@example.com", "bob123");
        ChangeEmailActivity screen = Robolectric.setupActivity(ChangeEmailActivity.class);
        // The field starts filled with the signed-in email.
        assertEquals("bob@example.com", ((EditText) screen.findViewById(R.id.name_et)).getText().toString());
        type(screen, R.id.name_et, "bob@");
        screen.findViewById(R.id.tv_right).performClick();
        assertEquals(screen.getString(R.string.email_error_entered), ShadowToast.getTextOfLatestToast());
        idleFor(100);
        type(screen, R.id.name_et, "robert@example.com");
        screen.findViewById(R.id.tv_right).performClick();
        waitUntil("the change", screen::isFinishing);
        assertEquals("robert@example.com", MyApplication.preferences.getString(Constants.PREFERENCES_USER_EMAIL, ""));
        // The server now accepts the new email with the old password, answering status 0.
        assertTrue(call("/app/user", "method", "login", "email", "robert@example.com", "password", "bob123")
                .contains("\"status\":\"0\""));

        connect();
        FindGearPwdActivity find = Robolectric.setupActivity(FindGearPwdActivity.class);
        // The new address is now the hint on the forgotten-password screen.
        assertEquals("robert@example.com", ((EditText) find.findViewById(R.id.forgot_email_et)).getHint().toString());
    }
}
