package com.pelriza.movcan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelriza.movcan.user.SignLoginActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/**
 * Base of the tests: a fresh stub server (a child process) for each test class, and helpers for
 * waiting on the main looper, signing in and reading the screen.
 */
public abstract class TestSupport {

    public static final int PORT = 8089;
    public static final File OUTBOX = new File("target/outbox");
    private static Process server;

    @BeforeClass
    public static void startServerForClass() throws Exception {
        startServer();
    }

    @AfterClass
    public static void stopServerForClass() throws Exception {
        stopServer();
    }

    /** Runs what a test left queued, such as ButterKnife's re-enabling of clicks. */
    @After
    public void finishQueuedWork() {
        idleFor(2000);
    }

    /** Starts stubs/server with fresh data; the port must be free. */
    public static void startServer() throws IOException, InterruptedException {
        stopServer();
        assertTrue("port " + PORT + " is taken: stop the server running there", !listening());
        File[] mails = OUTBOX.listFiles();
        for (int i = 0; mails != null && i < mails.length; i++) {
            mails[i].delete();
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        server = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(PORT), OUTBOX.getPath())
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stub-server.log")))
                .start();
        long deadline = System.currentTimeMillis() + 60_000;
        while (!listening()) {
            assertTrue("the stub server did not start", server.isAlive() && System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
    }

    public static void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("localhost", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A form POST to the stub server, as the app makes it; the answer's text. */
    public static String call(String path, String... keysAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets time pass on the main looper (animations, delayed commands). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Connects the vehicle, lets it name its type, and opens its detail page from the home's list. */
    static FakeVehicle openConnectedDetail(MainActivity activity, String mac, String idReply) {
        FakeVehicle vehicle = FakeVehicle.connected(mac, "MOVCAN-01");
        vehicle.send(idReply);
        RecyclerView list = activity.findViewById(R.id.vehicle_list_rv);
        waitUntil("the vehicle's card", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        idleFor(1000);                                                   // the detail's status queries
        return vehicle;
    }

    /** Signs in through SignLoginActivity as a user would. */
    public static void signIn(String email, String password) {
        SignLoginActivity login = Robolectric.setupActivity(SignLoginActivity.class);
        type(login, R.id.sign_email_et, email);
        type(login, R.id.sign_pwd_et, password);
        login.findViewById(R.id.sign_login_btn).performClick();
        waitUntil("sign-in", login::isFinishing);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts a user sees under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
