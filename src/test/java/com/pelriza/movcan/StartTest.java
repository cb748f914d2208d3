/*
 * Launches MainActivity against the stub server and checks the home page a first launch shows. The
 * vehicle main layout is shown with the no-vehicle panel, add button and tab bar, the detail and
 * map layouts are gone, and a carousel gets three dots once its load completes. One test also
 * prints the visible texts and saves the drawn window as target/screen.png. The other checks that
 * a second launch with the server stopped still has three dots.
 */
package com.pelriza.movcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: MainActivity shows the vehicle home. Also prints the screen's texts and saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends TestSupport {

    @Test
    public void launchShowsTheVehicleHome() throws IOException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup dots = activity.findViewById(R.id.vehicle_main_dot_layout);
        // The dots are added after setup, so the main looper runs until there are exactly three.
        waitUntil("the carousel's dots", () -> dots.getChildCount() == 3);

        assertTrue(activity.findViewById(R.id.layout_vehicle_main).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_vehicle_detail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_vehicle_map).getVisibility());
        assertTrue(activity.findViewById(R.id.none_vehicle_layout).isShown());
        assertTrue(activity.findViewById(R.id.dis_add_vehicle_btn).isShown());
        assertTrue(activity.findViewById(R.id.main_tab_bar).isShown());

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen texts: " + visibleTexts(screen));
        // The class's native graphics mode makes draw fill real pixels; the bitmap takes the decor
        // view's laid-out size. PNG is lossless, so the quality 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    @Test
    public void carouselIsKeptForWhenTheServerIsDown() throws Exception {
        MainActivity online = Robolectric.setupActivity(MainActivity.class);
        ViewGroup dots = online.findViewById(R.id.vehicle_main_dot_layout);
        waitUntil("the carousel's dots", () -> dots.getChildCount() == 3);
        // Stopping the server only after the first launch's dots arrived shows that the second
        // launch reuses the carousel already loaded.
        stopServer();
        try {
            MainActivity offline = Robolectric.setupActivity(MainActivity.class);
            assertEquals(3, ((ViewGroup) offline.findViewById(R.id.vehicle_main_dot_layout)).getChildCount());
        } finally {
            // Restarting in finally keeps a server up for the class's other tests even when the
            // assertion fails.
            startServer();
        }
    }
}
