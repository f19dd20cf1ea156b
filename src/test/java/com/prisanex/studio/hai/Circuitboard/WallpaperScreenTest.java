/*
 * Drives the wallpaper detail screen, ActivityImageSlider, under Robolectric. Each test opens one
 * grid item by index and waits for its loading spinner to go. It then taps a control and checks
 * what followed: a toast, a dialog, a started intent, a favourites row, a file on disk, a
 * WallpaperManager bitmap or a count read back from the content server. The helpers below all poll
 * through waitUntil, so checks wait for asynchronous loads instead of assuming one pass of the
 * looper is enough. Storage permission is granted only where a test needs it, and the set test
 * relies on its absence at first. Tests that change static Config fields put them back in finally,
 * since those fields outlive the test.
 */
package com.prisanex.studio.hai.Circuitboard;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.studio.hai.Circuitboard.activities.ActivityImageSlider;
import com.prisanex.studio.hai.Circuitboard.activities.ActivitySetAsWallpaper;
import com.prisanex.studio.hai.Circuitboard.services.GifWallpaperService;
import com.prisanex.studio.hai.Circuitboard.utilities.Config;
import com.prisanex.studio.hai.Circuitboard.utilities.DBHelper;
import com.prisanex.studio.hai.Circuitboard.utilities.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/** The wallpaper screen's jobs, each from a tap on the home screen's grid. */
public class WallpaperScreenTest extends AppTest {

    // grid order, as the content server lists them
    static final int JPG = 0, PNG = 1, GIF = 2, URL = 3, VIDEO = 4, NO_TAGS = 5;

    /**
     * Waits for lyt_spinner to be gone, so the image load has ended, whether it worked or failed,
     * before the caller taps anything.
     */
    static ActivityImageSlider open(int index) {
        ActivityImageSlider slider = openWallpaper(index).get();
        waitUntil(() -> slider.findViewById(R.id.lyt_spinner).getVisibility() == View.GONE);
        return slider;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Waits for an activity start, then takes it off the shadow's queue, so a later call waits for
     * a newer start instead of returning this one again.
     */
    static Intent nextStarted(ActivityImageSlider slider) {
        waitUntil(() -> shadowOf(slider).peekNextStartedActivity() != null);
        return shadowOf(slider).getNextStartedActivity();
    }

    /**
     * Matches only the latest toast, so an earlier toast with the same text satisfies it at once;
     * loops reset ShadowToast before each round for that reason.
     */
    static void waitForToast(Context context, int message) {
        waitUntil(() -> context.getString(message).equals(toastText()));
    }

    /** The text of the latest toast, plain or styled. */
    static String toastText() {
        // Null when no toast has shown since the last reset.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        // Styled toasts carry their own TextView as the view, which the dark-theme test reads;
        // plain ones are read through the shadow.
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Files the content server stub serves, relative to the working directory; downloads and
     * shares are compared with them byte for byte.
     */
    static Path served(String path) {
        return Path.of("stubs/contentserver/content", path);
    }

    @Test
    public void eachKindOfImageLoadsAndTheViewCountReachesTheServer() throws Exception {
        // After three opens only one more view is expected, so only one of the items opened here
        // counts against id 1.
        long views = serverCount("1", "view_count");
        for (int index : new int[]{JPG, GIF, URL}) {
            ImageView image = open(index).findViewById(R.id.image_slider);
            // the image, not the 1x1 placeholder
            waitUntil(() -> image.getDrawable().getIntrinsicWidth() > 1);
            // No toast means none of these loads reported an error.
            assertNull(toastText());
        }
        assertEquals(views + 1, serverCount("1", "view_count"));
    }

    @Test
    public void aMissingImageShowsTheErrorToast() {
        open(VIDEO);
        // The VIDEO item's image does not load, and the screen reports it with the literal text
        // error, not a string resource.
        assertEquals("error", toastText());
    }

    @Test
    public void infoShowsTheDetailsAndATagChipEachOrNoTagsRow() {
        tap(open(JPG).findViewById(R.id.btn_info));
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Red Board", ((TextView) info.findViewById(R.id.category_name)).getText().toString());
        assertEquals("image/jpeg", ((TextView) info.findViewById(R.id.txt_extension)).getText().toString());
        RecyclerView tags = info.findViewById(R.id.recyclerViewTags);
        // The tag chips are bound after the dialog opens, so the test waits for all three rows
        // before reading the third.
        waitUntil(() -> tags.getChildCount() == 3);
        assertEquals("solder", ((TextView) tags.getChildAt(2)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.lyt_tags).getVisibility());

        // An item without tags hides the whole tag row instead of showing an empty list.
        tap(open(NO_TAGS).findViewById(R.id.btn_info));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.lyt_tags).getVisibility());
    }

    @Test
    public void favouriteIsAddedKeptOnReopeningAndRemovedAndASecondTapInsideTheWindowIsIgnored() {
        ActivityImageSlider slider = open(PNG);
        View favorite = slider.findViewById(R.id.layout_favorite);
        tap(favorite);
        assertEquals(slider.getString(R.string.favorite_added), toastText());
        // Id 2 is the PNG item's key in tbl_favorite; a fresh DBHelper reads the stored rows.
        assertEquals(1, new DBHelper(slider).getFavRow("2", "tbl_favorite").size());
        assertTrue(Config.NotifyAdapter);

        // A direct click, with no time passed since the first tap, falls inside the ignore window,
        // so the row count must stay at 1.
        favorite.performClick();
        assertEquals(1, new DBHelper(slider).getFavRow("2", "tbl_favorite").size());

        // Reopening reads the favourite back from the database and shows the red star.
        ActivityImageSlider reopened = open(PNG);
        ImageView star = reopened.findViewById(R.id.btn_favorite);
        assertEquals(R.drawable.ic_star_red, shadowOf(star.getDrawable()).getCreatedFromResId());
        tap(reopened.findViewById(R.id.layout_favorite));
        assertEquals(reopened.getString(R.string.favorite_removed), toastText());
        // A DBHelper on the first activity still reads the same database the reopened screen
        // wrote.
        assertEquals(0, new DBHelper(slider).getFavRow("2", "tbl_favorite").size());
        assertEquals(R.drawable.ic_star_white, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheImageWithItsMimeTypeAndOfflineSaysSo() throws Exception {
        grantStorage();
        ActivityImageSlider slider = open(PNG);
        tap(slider.findViewById(R.id.btn_share));
        // Share starts a chooser, and the ACTION_SEND it wraps sits in EXTRA_INTENT.
        Intent send = nextStarted(slider).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is first copied into the cache directory under its served name, and that copy
        // is what gets shared.
        assertArrayEquals(Files.readAllBytes(served("upload/green trace.png")),
                Tools.getBytesFromFile(new File(slider.getCacheDir(), "green trace.png")));
        // The stream is a content URI, not a plain file path to the cache copy.
        assertEquals("content", stream.getScheme());

        // With no active network, the share button only shows the alert_share toast.
        shadowOf((ConnectivityManager) slider.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(slider.findViewById(R.id.btn_share));
        assertEquals(slider.getString(R.string.alert_share), toastText());
    }

    @Test
    public void downloadSavesTheImageToPicturesAndCountsIt() throws Exception {
        grantStorage();
        long downloads = serverCount("1", "download_count");
        ActivityImageSlider slider = open(JPG);
        tap(slider.findViewById(R.id.btn_download));
        waitForToast(slider, R.string.snack_bar_saved);
        // The download lands in Pictures/Circuitboard under the served file name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Circuitboard/red board.jpg");
        assertArrayEquals(Files.readAllBytes(served("upload/red board.jpg")), Tools.getBytesFromFile(saved));
        // The count may reach the server after the save toast, so it is polled; serverCount throws
        // checked exceptions, which the lambda wraps in AssertionError.
        waitUntil(() -> {
            try {
                return serverCount("1", "download_count") == downloads + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void setAsksForStorageFirstThenSetsTheChosenScreens() {
        ActivityImageSlider slider = open(JPG);
        tap(slider.findViewById(R.id.btn_set));
        // Without storage permission, the first tap requests it and opens no choice dialog.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(slider).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());

        grantStorage();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(slider);
        int[] options = {R.id.option1, R.id.option2, R.id.option3};
        // Options pair by index with the screen whose bitmap is checked: option1 home, option2
        // lock, and option3 checked on home only.
        int[] flags = {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK, WallpaperManager.FLAG_SYSTEM};
        for (int i = 0; i < options.length; i++) {
            // Clears the previous round's success toast, so waitForToast waits for this round's
            // toast.
            ShadowToast.reset();
            tap(slider.findViewById(R.id.btn_set));
            tap(ShadowDialog.getLatestDialog().findViewById(options[i]));
            waitForToast(slider, R.string.msg_success);
            assertNotNull(shadowOf(wallpaperManager).getBitmap(flags[i]));
        }
    }

    @Test
    public void aFailedLoadReportsTheWallpaperNotSetOrNotSaved() {
        grantStorage();
        // The VIDEO item fails to load, so setting and saving both report failure and hide their
        // progress layouts.
        ActivityImageSlider slider = open(VIDEO);
        tap(slider.findViewById(R.id.btn_set));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.option1));
        waitForToast(slider, R.string.msg_failed);
        assertEquals(View.GONE, slider.findViewById(R.id.lyt_progress).getVisibility());

        tap(slider.findViewById(R.id.btn_download));
        waitForToast(slider, R.string.msg_download_failed);
        assertEquals(View.GONE, slider.findViewById(R.id.lyt_progress_download).getVisibility());
    }

    @Test
    public void aGifBecomesTheAppsAnimatedWallpaper() throws Exception {
        grantStorage();
        ActivityImageSlider slider = open(GIF);
        // For a GIF, the set button skips the choice dialog and starts the live-wallpaper picker
        // aimed at GifWallpaperService.
        tap(slider.findViewById(R.id.btn_set));
        Intent preview = nextStarted(slider);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(GifWallpaperService.class.getName(),
                preview.<android.content.ComponentName>getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT).getClassName());
        // The GIF bytes are already at gifFile once the picker has started.
        assertArrayEquals(Files.readAllBytes(served("upload/blue pulse.gif")), Tools.getBytesFromFile(GifWallpaperService.gifFile(slider)));

        // Building the service and making its engine visible starts the frame loop on the main
        // looper.
        GifWallpaperService service = Robolectric.setupService(GifWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onVisibilityChanged(true);
        // it decoded the first frame and plays the next at the GIF's own delay, 250 ms (Robolectric gives it no surface to draw on)
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 250), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        engine.onVisibilityChanged(false);
        // Zero means nothing is left on the main looper: hiding the wallpaper cancels the next
        // frame.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void eachAdNetworksBannerShowsOnceTheImageLoadsAndItsInterstitialFollowsASetWallpaper() {
        grantStorage();
        // Networks and banner containers pair up by index.
        String[] networks = {"admob", "fan", "startapp", "unity"};
        int[] containers = {R.id.admob_banner_view_container, R.id.fan_banner_view_container,
                R.id.startapp_banner_view_container, R.id.unity_banner_view_container};
        try {
            for (int i = 0; i < networks.length; i++) {
                // AD_TYPE is static, so each round sets it and then opens a new screen.
                Config.AD_TYPE = networks[i];
                ShadowToast.reset();
                ActivityImageSlider slider = open(JPG);
                ViewGroup banner = slider.findViewById(containers[i]);
                waitUntil(() -> banner.getVisibility() == View.VISIBLE);
                // The banner's first child, the ad view, must itself be shown, not only its
                // container.
                assertTrue(banner.getChildAt(0).isShown());
                tap(slider.findViewById(R.id.btn_set));
                tap(ShadowDialog.getLatestDialog().findViewById(R.id.option3));
                waitForToast(slider, R.string.msg_success);
                // AdMob's and Audience Network's interstitials close the screen when dismissed
                assertEquals(i < 2, slider.isFinishing());
            }
        } finally {
            // Puts AD_TYPE back to admob even after a failure, for the tests that follow.
            Config.AD_TYPE = "admob";
        }
    }

    @Test
    public void withOtherAppsConfiguredAnotherAppSetsIt() {
        grantStorage();
        // A static flag that hands setting to another app instead of the choice dialog; it is
        // reset in finally.
        Config.ENABLE_SET_WALLPAPER_WITH_OTHER_APPS = true;
        try {
            ActivityImageSlider slider = open(JPG);
            tap(slider.findViewById(R.id.btn_set));
            // The ACTION_ATTACH_DATA sits inside a chooser's EXTRA_INTENT; its type is image/jpg,
            // while the info dialog shows image/jpeg for the same item.
            Intent attach = nextStarted(slider).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("image/jpg", attach.getType());
        } finally {
            Config.ENABLE_SET_WALLPAPER_WITH_OTHER_APPS = false;
        }
    }

    @Test
    public void option4OpensTheSetAsScreenWithTheItemsAddressAndItSetsThatImage() {
        grantStorage();
        ActivityImageSlider slider = open(JPG);
        tap(slider.findViewById(R.id.btn_set));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.option4));
        Intent intent = nextStarted(slider);
        // The address joins the server base and the upload path, and keeps the space in the file
        // name as it is.
        assertEquals("http://images-server.example/content/upload/red board.jpg", intent.getStringExtra("WALLPAPER_IMAGE_URL"));

        // The captured intent starts the set-as screen directly.
        ActivitySetAsWallpaper setAs = Robolectric.buildActivity(ActivitySetAsWallpaper.class, intent).setup().get();
        waitUntil(() -> ((ImageView) setAs.findViewById(R.id.img_wallpaper)).getDrawable().getIntrinsicWidth() > 1);
        tap(setAs.findViewById(R.id.btn_set_wallpaper));
        // The screen finishes once the wallpaper is set, so finishing marks the end of the job.
        waitUntil(setAs::isFinishing);
        assertEquals(setAs.getString(R.string.msg_success), toastText());
        assertNotNull(shadowOf(WallpaperManager.getInstance(setAs)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void backAndTheUpArrowLeaveWithTheFade() {
        // Uses the controller without waiting for the spinner, since leaving needs no loaded
        // image.
        ActivityController<ActivityImageSlider> controller = openWallpaper(JPG);
        ActivityImageSlider slider = controller.get();
        slider.onBackPressed();
        assertTrue(slider.isFinishing());
        assertEquals(R.anim.fade_in, shadowOf(slider).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadowOf(slider).getPendingTransitionExitAnimationResourceId());

        ActivityImageSlider other = openWallpaper(PNG).get();
        // True means the screen handled the home item, which is the toolbar's up arrow.
        assertTrue(shadowOf(other).clickMenuItem(android.R.id.home));
        assertTrue(other.isFinishing());
    }

    @Test
    public void theDarkThemeStylesTheToastsAndTheNavigationBar() {
        // The theme flag is committed synchronously, so it is stored before the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("theme", true).commit();
        ActivityImageSlider slider = open(URL);
        // Toggling the favourite gives a toast whose styled view can be inspected.
        tap(slider.findViewById(R.id.layout_favorite));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(slider.getColor(R.color.toast_dark_text), toast.getCurrentTextColor());
        assertEquals(slider.getColor(R.color.colorDarkPrimary), slider.getWindow().getNavigationBarColor());
    }
}
