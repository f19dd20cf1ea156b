/*
 * Runs the launcher once and prints what it lists, but never asserts. A slow or failed load still
 * passes and only prints short or empty lists.
 */
package com.prisanex.studio.hai.Circuitboard.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisanex.studio.hai.Circuitboard.models.Category;
import com.prisanex.studio.hai.Circuitboard.models.Wallpaper;
import com.prisanex.studio.hai.Circuitboard.utilities.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start, run by the README's start command alone: the host's part of running the launcher under
 * Robolectric. It builds MainActivity, lets its loads finish and prints what the screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMainActivity {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The deadline is wall-clock time while idleFor moves Robolectric's clock, so a load that
        // never fills the list stops after 15 real seconds.
        for (long end = System.currentTimeMillis() + 15000; main.arrayListWallpaper.isEmpty() && System.currentTimeMillis() < end; ) {
            // Runs the tasks due within the next 50 ms on the paused main looper, letting posted
            // loads and their callbacks land.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("Categories:");
        for (Category category : main.arrayListCategory) {
            System.out.println("  " + category.getCategory_name() + " (" + category.getCategory_image() + ")");
        }
        System.out.println("Wallpapers:");
        for (Wallpaper wallpaper : main.arrayListWallpaper) {
            // Url items print their image address and the rest print the uploaded file name; both
            // counts go through Tools.withSuffix.
            System.out.println("  " + wallpaper.getImage_id() + ": " + wallpaper.getCategory_name() + ", "
                    + (wallpaper.getType().equals("url") ? wallpaper.getImage_url() : wallpaper.getImage_upload()) + ", "
                    + Tools.withSuffix(wallpaper.getView_count()) + " views, " + Tools.withSuffix(wallpaper.getDownload_count()) + " downloads");
        }
    }
}
