/*
 * An immutable record of one wallpaper, built from a JSON object that comes either from the API
 * response or from a favourite row that DBHelper.getFavRow turns into JSON. The getters return the
 * stored values unchanged, and DBHelper.saveWallpaper writes them back column by column.
 */
package com.prisanex.studio.hai.Circuitboard.models;

import org.json.JSONObject;

/**
 * One wallpaper as the content API lists it, under the API's field names. A field that the API
 * leaves out reads as an empty string, or 0 for the counts.
 */
public class Wallpaper {

    private final String image_id, image_upload, image_url, type, image_extension, category_name,
            image_resolution, image_size, tags;
    /**
     * Long counts; Tools.withSuffix can turn them into short labels such as "1.5k".
     */
    private final long view_count, download_count;

    public Wallpaper(JSONObject json) {
        image_id = json.optString("image_id");
        image_upload = json.optString("image_upload");
        image_url = json.optString("image_url");
        type = json.optString("type");
        image_extension = json.optString("image_extension");
        category_name = json.optString("category_name");
        image_resolution = json.optString("image_resolution");
        image_size = json.optString("image_size");
        tags = json.optString("tags");
        // optLong also accepts a numeric string, which matters for favourites: DBHelper stores the
        // counts in TEXT columns and reads them back as strings.
        view_count = json.optLong("view_count");
        download_count = json.optLong("download_count");
    }

    public String getImage_id() {
        return image_id;
    }

    public String getImage_upload() {
        return image_upload;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getType() {
        return type;
    }

    public String getImage_extension() {
        return image_extension;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getImage_resolution() {
        return image_resolution;
    }

    public String getImage_size() {
        return image_size;
    }

    public String getTags() {
        return tags;
    }

    public long getView_count() {
        return view_count;
    }

    public long getDownload_count() {
        return download_count;
    }
}
