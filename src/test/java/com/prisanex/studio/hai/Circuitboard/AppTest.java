/*
 * Serves as the base for the app's Robolectric tests. Before each test it starts ContentServer on
 * the port in the http.proxyPort system property and moves the emulated clock past the previous
 * test's last tap. After each test it tears down Glide, stops the server and empties
 * FileProvider's cache. The static helpers drive the app the way a user would: waitUntil pumps the
 * main looper, tap spaces taps 2100 ms apart, and startMain and openWallpaper reach a loaded
 * launcher or an opened wallpaper screen.
 */
package com.prisanex.studio.hai.Circuitboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.prisanex.studio.hai.Circuitboard.activities.ActivityImageSlider;
import com.prisanex.studio.hai.Circuitboard.activities.MainActivity;
import com.prisanex.studio.hai.Circuitboard.utilities.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

/** Runs the app under Robolectric against the content server stand-in, which the app reaches as its http proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The same prefix that MainActivity.API_URL uses, so serverCount reads what the app reads.
     */
    static final String API = "http://images-server.example/content/api/api.php?action=";

    // Robolectric starts each test's clock anew; a device's runs on, and the tap throttle counts on it
    private static long uptime;
    private HttpServer contentServer;

    @Before
    public void startContentServerAndClock() throws IOException {
        contentServer = ContentServer.start(Integer.getInteger("http.proxyPort"), Path.of("stubs/contentserver/content"));
        // Advances only by the gap; if this test's clock is already ahead, max(0, ...) leaves it
        // where it is.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, uptime - SystemClock.uptimeMillis())));
    }

    @After
    public void stop() throws ReflectiveOperationException {
        // Records a time 2100 ms past the end of this test, so the first tap of the next test
        // lands outside the throttle window.
        uptime = SystemClock.uptimeMillis() + 2100;
        // Resets Glide's singleton so the next test's loads don't reuse this test's engine and
        // caches.
        Glide.tearDown();
        contentServer.stop(0);
        // FileProvider keeps the folders it shares in a static cache; Robolectric gives each test new ones
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Lets the main looper, its clock and the background loads run until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // The limit is 15 s of wall-clock time, since the looper time that idleFor advances is
            // emulated.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives background threads, the API task and Glide loads, time to
                // finish and post back.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A count of the wallpaper with that id as the content server has it now. */
    public static long serverCount(String imageId, String count) throws JSONException {
        JSONArray wallpapers = new JSONObject(Tools.getJSONString(API + "get_wallpapers")).getJSONArray("result");
        for (int i = 0; i < wallpapers.length(); i++) {
            if (wallpapers.getJSONObject(i).getString("image_id").equals(imageId)) {
                return wallpapers.getJSONObject(i).getLong(count);
            }
        }
        // Reached only when the server lists no such id.
        throw new AssertionError("no wallpaper " + imageId);
    }

    /** A user's tap, a while after the one before. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        view.performClick();
    }

    /** The launcher, once its lists have loaded. */
    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView grid = main.get().findViewById(R.id.recyclerViewWallpaper);
        // Child views appear only after MyTask's onPostExecute has filled the grid.
        waitUntil(() -> grid.getChildCount() > 0);
        return main;
    }

    /** Taps the grid's wallpaper at index on the home screen and opens the screen that the tap asks for. */
    public static ActivityController<ActivityImageSlider> openWallpaper(int index) {
        return openWallpaper(startMain().get(), index);
    }

    public static ActivityController<ActivityImageSlider> openWallpaper(MainActivity main, int index) {
        RecyclerView grid = main.findViewById(R.id.recyclerViewWallpaper);
        // the ripple layout hands its click listener to its child, where a touch lands
        tap(((MaterialRippleLayout) grid.findViewHolderForAdapterPosition(index).itemView).getChildView());
        // The intent is captured rather than launched, and the slider is then built from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityImageSlider.class, intent).setup();
    }
}
