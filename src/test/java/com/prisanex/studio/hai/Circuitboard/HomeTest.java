/*
 * Checks MainActivity against the content server's data: six categories and six wallpapers, counts
 * shown through withSuffix, the category search, a category tap that narrows the grid,
 * Config-driven badges and bars, and a wallpaper tap that opens the slider and shows a new
 * favourite on return. Views are read through helpers that scroll an item into place and wait for
 * it, since a RecyclerView binds only what is laid out.
 */
package com.prisanex.studio.hai.Circuitboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.studio.hai.Circuitboard.activities.ActivityImageSlider;
import com.prisanex.studio.hai.Circuitboard.activities.MainActivity;
import com.prisanex.studio.hai.Circuitboard.models.Wallpaper;
import com.prisanex.studio.hai.Circuitboard.utilities.Config;
import com.prisanex.studio.hai.Circuitboard.utilities.Constant;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The launcher's jobs: the lists from the API, the category search and tap, the grid and its taps. */
public class HomeTest extends AppTest {

    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The scroll is laid out on a later looper pass, so the holder is polled until it exists.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    static int imageResource(View item, int id) {
        // Robolectric records which resource id built a drawable, so the star and badge icons can
        // be compared by id.
        return shadowOf(((ImageView) item.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int imageWidth(View item, int id) {
        // An intrinsic width of 1 means the 1x1 placeholder still shows; a loaded thumbnail is
        // wider.
        return ((ImageView) item.findViewById(id)).getDrawable().getIntrinsicWidth();
    }

    @Test
    public void listsTheApisCategoriesTwiceAndItsWallpapersWithCounts() {
        MainActivity main = startMain().get();
        RecyclerView categories = main.findViewById(R.id.recyclerViewCategory);
        RecyclerView grid = main.findViewById(R.id.recyclerViewWallpaper);
        assertEquals(6, categories.getAdapter().getItemCount());
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("12", text(item(grid, 0), R.id.txt_view_count));
        // The same item holds both labels: its view label is shortened, while its download label,
        // under 1000, is left as is.
        assertEquals("1.5k", text(item(grid, 1), R.id.txt_view_count));
        assertEquals("999", text(item(grid, 1), R.id.txt_download_count));
        assertEquals("2.5M", text(item(grid, 2), R.id.txt_view_count));
        // the thumbnails, not the 1x1 placeholders
        waitUntil(() -> imageWidth(item(categories, 0), R.id.category_image) > 1);
        // The first thumbnail must finish loading at its 45-pixel width.
        waitUntil(() -> imageWidth(item(grid, 0), R.id.img_wallpaper) == 45);
        waitUntil(() -> imageWidth(item(grid, 3), R.id.img_wallpaper) > 1);
    }

    @Test
    public void searchKeepsCategoriesWhoseNameHoldsTheTextAndEmptyTextRestoresAll() {
        MainActivity main = startMain().get();
        RecyclerView categories = main.findViewById(R.id.recyclerViewCategory);
        EditText search = main.findViewById(R.id.edt_search);
        // The test expects uppercase input to keep two of the six entries.
        search.setText("TRACE");
        waitUntil(() -> categories.getAdapter().getItemCount() == 2);
        search.setText("zzz");
        waitUntil(() -> categories.getAdapter().getItemCount() == 0);
        // Clearing the text must bring all six back.
        search.setText("");
        waitUntil(() -> categories.getAdapter().getItemCount() == 6);
    }

    @Test
    public void aCategoryTapInTheSecondRoundShowsThatCategorysWallpapers() {
        MainActivity main = startMain().get();
        RecyclerView categories = main.findViewById(R.id.recyclerViewCategory);
        // position 4 is the second showing of category 1, Green Trace
        tap(item(categories, 4));
        RecyclerView grid = main.findViewById(R.id.recyclerViewWallpaper);
        // Only the two wallpapers of that category remain, in the order the API listed them.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("1.5k", text(item(grid, 0), R.id.txt_view_count));
        assertEquals("7", text(item(grid, 1), R.id.txt_view_count));
    }

    @Test
    public void gridShowsBadgesStarsAndTheBarThatConfigAsksFor() {
        MainActivity main = startMain().get();
        RecyclerView grid = main.findViewById(R.id.recyclerViewWallpaper);
        assertEquals(View.GONE, item(grid, 0).findViewById(R.id.wallpaperType).getVisibility());
        assertEquals(R.drawable.ic_star_white, imageResource(item(grid, 0), R.id.fav));
        // Grid item 2 carries the GIF badge and item 4 the video badge, while item 0 has none.
        assertEquals(R.drawable.ic_gif, imageResource(item(grid, 2), R.id.wallpaperType));
        assertEquals(R.drawable.ic_video, imageResource(item(grid, 4), R.id.wallpaperType));
        // The video item hides its download count while item 3 shows it.
        assertEquals(View.GONE, item(grid, 4).findViewById(R.id.lyt_download_count).getVisibility());
        assertEquals(View.VISIBLE, item(grid, 3).findViewById(R.id.lyt_download_count).getVisibility());

        Config.SHOW_FAVORITE = Config.SHOW_VIEW_COUNT = Config.SHOW_DOWNLOAD_COUNT = false;
        try {
            grid.getAdapter().notifyDataSetChanged();
            waitUntil(() -> item(grid, 0).findViewById(R.id.lyt_view_download).getVisibility() == View.GONE);
        } finally {
            Config.SHOW_FAVORITE = Config.SHOW_VIEW_COUNT = Config.SHOW_DOWNLOAD_COUNT = true;
        }
    }

    @Test
    public void aWallpaperTapOpensTheWallpaperScreenAtThatItemAndItsFavouriteShowsOnReturn() {
        ActivityController<MainActivity> main = startMain();
        ActivityController<ActivityImageSlider> slider = openWallpaper(main.get(), 5);
        Intent intent = slider.getIntent();
        assertEquals(ActivityImageSlider.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("POSITION_ID", -1));
        RecyclerView grid = main.get().findViewById(R.id.recyclerViewWallpaper);
        // The slider gets a copy of the whole grid, not just the tapped item.
        assertEquals(grid.getAdapter().getItemCount(), Constant.arrayList.size());
        Wallpaper opened = Constant.arrayList.get(5);
        assertEquals("6", opened.getImage_id());

        // The test expects this favourite tap to raise Config.NotifyAdapter, which resuming the
        // launcher then consumes.
        tap(slider.get().findViewById(R.id.layout_favorite));
        slider.pause().stop().destroy();
        // Pausing and resuming runs MainActivity.onResume, which redraws the grid and lowers the
        // flag.
        main.pause().resume();
        waitUntil(() -> imageResource(item(grid, 5), R.id.fav) == R.drawable.ic_star_red);
        assertEquals(false, Config.NotifyAdapter);
    }
}
