/*
 * Keeps favourite wallpapers in a local SQLite database, wallpaper.db at version 1, with one TEXT
 * column per Wallpaper field in COLUMNS order. saveWallpaper stores a favourite, getFavRow reads
 * it back by id and rebuilds Wallpaper objects through JSON, and removeFav deletes it.
 */
package com.prisanex.studio.hai.Circuitboard.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.prisanex.studio.hai.Circuitboard.models.Wallpaper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The favourite wallpapers, one row each in tbl_favorite, under the content API's field names. */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * The order matters: getFavRow reads cursor column i as COLUMNS[i].
     */
    private static final String[] COLUMNS = {"image_id", "image_upload", "image_url", "type", "image_extension",
            "category_name", "image_resolution", "image_size", "tags", "view_count", "download_count"};

    public DBHelper(Context context) {
        super(context, "wallpaper.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // join puts " TEXT, " between the names and the last " TEXT" is appended, giving "image_id
        // TEXT, ..., download_count TEXT".
        db.execSQL("CREATE TABLE tbl_favorite (" + TextUtils.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version bump drops every saved favourite instead of migrating the rows.
        db.execSQL("DROP TABLE IF EXISTS tbl_favorite");
        onCreate(db);
    }

    public ArrayList<Wallpaper> getFavRow(String imageId, String table) {
        ArrayList<Wallpaper> rows = new ArrayList<>();
        // The id is a bound argument; table must name an existing table, and tbl_favorite is the
        // only one created here.
        try (Cursor cursor = getReadableDatabase().query(table, COLUMNS, "image_id = ?", new String[]{imageId}, null, null, null)) {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < COLUMNS.length; i++) {
                    row.put(COLUMNS[i], cursor.getString(i));
                }
                // Rows go back through the JSON constructor, so optLong parses the stored count
                // strings.
                rows.add(new Wallpaper(new JSONObject(row)));
            }
        }
        return rows;
    }

    public void saveWallpaper(Wallpaper wallpaper, String table) {
        ContentValues values = new ContentValues();
        values.put("image_id", wallpaper.getImage_id());
        values.put("image_upload", wallpaper.getImage_upload());
        values.put("image_url", wallpaper.getImage_url());
        values.put("type", wallpaper.getType());
        values.put("image_extension", wallpaper.getImage_extension());
        values.put("category_name", wallpaper.getCategory_name());
        values.put("image_resolution", wallpaper.getImage_resolution());
        values.put("image_size", wallpaper.getImage_size());
        values.put("tags", wallpaper.getTags());
        values.put("view_count", wallpaper.getView_count());
        values.put("download_count", wallpaper.getDownload_count());
        // image_id has no unique constraint, so saving the same wallpaper twice yields two rows,
        // and removeFav deletes all of them.
        getWritableDatabase().insert(table, null, values);
    }

    public void removeFav(String imageId) {
        getWritableDatabase().delete("tbl_favorite", "image_id = ?", new String[]{imageId});
    }
}
