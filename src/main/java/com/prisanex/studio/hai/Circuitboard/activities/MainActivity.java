/*
 * Loads the category and wallpaper lists from the content API in one background task, then shows
 * the categories in a horizontal strip and the wallpapers in a three-column grid. arrayListAll
 * keeps every wallpaper, while arrayListWallpaper is the grid's backing list, refilled in place by
 * showCategory. Typing in the search box filters the category strip only. A grid tap copies the
 * grid into Constant.arrayList and starts ActivityImageSlider at the tapped position; on return,
 * onResume redraws the grid if Config.NotifyAdapter was raised.
 */
package com.prisanex.studio.hai.Circuitboard.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.studio.hai.Circuitboard.R;
import com.prisanex.studio.hai.Circuitboard.adapters.AdapterHome;
import com.prisanex.studio.hai.Circuitboard.adapters.AdapterWallpaper;
import com.prisanex.studio.hai.Circuitboard.models.Category;
import com.prisanex.studio.hai.Circuitboard.models.Wallpaper;
import com.prisanex.studio.hai.Circuitboard.utilities.Config;
import com.prisanex.studio.hai.Circuitboard.utilities.Constant;
import com.prisanex.studio.hai.Circuitboard.utilities.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The launcher: the categories above, searchable by name, and the wallpapers below, all of them
 * until a category is tapped. A wallpaper tap opens the wallpaper screen at that item.
 */
public class MainActivity extends AppCompatActivity {

    static final String API_URL = "http://images-server.example/content/api/api.php?action=";

    /**
     * Passed to AdapterHome and filled once by MyTask.
     */
    ArrayList<Category> arrayListCategory = new ArrayList<>();
    /**
     * Every wallpaper from the API; showCategory filters from here, so clearing it would leave
     * category taps nothing to show.
     */
    ArrayList<Wallpaper> arrayListAll = new ArrayList<>();
    /**
     * The grid adapter holds this same list object, so it is only cleared and refilled, never
     * reassigned; a new list would not reach the adapter.
     */
    ArrayList<Wallpaper> arrayListWallpaper = new ArrayList<>();
    AdapterHome adapterHome;
    AdapterWallpaper adapterWallpaper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        RecyclerView recyclerViewCategory = findViewById(R.id.recyclerViewCategory);
        recyclerViewCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterHome = new AdapterHome(this, arrayListCategory);
        // Only the tapped category's name is used, and it drives an exact-match filter of
        // arrayListAll.
        adapterHome.setOnItemClickListener((view, category, pos) -> showCategory(category.getCategory_name()));
        recyclerViewCategory.setAdapter(adapterHome);

        RecyclerView recyclerViewWallpaper = findViewById(R.id.recyclerViewWallpaper);
        recyclerViewWallpaper.setLayoutManager(new GridLayoutManager(this, 3));
        adapterWallpaper = new AdapterWallpaper(this, arrayListWallpaper);
        adapterWallpaper.setOnItemClickListener((view, wallpaper, pos) -> {
            // A copy, so a later category tap that refills arrayListWallpaper leaves the opened
            // screen's list and its positions unchanged.
            Constant.arrayList = new ArrayList<>(arrayListWallpaper);
            Intent intent = new Intent(getApplicationContext(), ActivityImageSlider.class);
            intent.putExtra("POSITION_ID", pos);
            startActivity(intent);
        });
        recyclerViewWallpaper.setAdapter(adapterWallpaper);

        ((EditText) findViewById(R.id.edt_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapterHome.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Categories first, wallpapers second: doInBackground fetches them one after the other,
        // and onPostExecute relies on that order.
        new MyTask().execute(API_URL + "get_categories", API_URL + "get_wallpapers");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A favourite changed on the wallpaper screen: redraw the stars
        if (Config.NotifyAdapter) {
            adapterWallpaper.notifyDataSetChanged();
            Config.NotifyAdapter = false;
        }
    }

    /**
     * Case-sensitive exact match: a wallpaper in "Green Trace" is kept for "Green Trace" but not
     * for "green trace", and no match leaves the grid empty.
     */
    void showCategory(String categoryName) {
        arrayListWallpaper.clear();
        for (Wallpaper wallpaper : arrayListAll) {
            if (wallpaper.getCategory_name().equals(categoryName)) {
                arrayListWallpaper.add(wallpaper);
            }
        }
        adapterWallpaper.notifyDataSetChanged();
    }

    private class MyTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            // Runs off the main thread; each entry is null when its GET fails.
            return new String[]{Tools.getJSONString(params[0]), Tools.getJSONString(params[1])};
        }

        @Override
        protected void onPostExecute(String[] json) {
            // A failed fetch gives null: the lists stay empty
            if (json[0] == null || json[1] == null) {
                Log.d("TAG", "no data found!");
                return;
            }
            try {
                // Both responses are objects whose "result" array holds the entries; a
                // JSONException stops parsing at that point and keeps the entries already added.
                JSONArray categories = new JSONObject(json[0]).getJSONArray("result");
                for (int i = 0; i < categories.length(); i++) {
                    arrayListCategory.add(new Category(categories.getJSONObject(i)));
                }
                JSONArray wallpapers = new JSONObject(json[1]).getJSONArray("result");
                for (int i = 0; i < wallpapers.length(); i++) {
                    arrayListAll.add(new Wallpaper(wallpapers.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a parse error, so the grid shows whatever wallpapers were parsed.
            arrayListWallpaper.addAll(arrayListAll);
            adapterHome.notifyDataSetChanged();
            adapterWallpaper.notifyDataSetChanged();
        }
    }
}
