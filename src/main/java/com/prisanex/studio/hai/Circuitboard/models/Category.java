/*
 * Reads a category's name and image path once from a JSON object; optString turns a missing key
 * into an empty string, never null.
 */
package com.prisanex.studio.hai.Circuitboard.models;

import org.json.JSONObject;

/** One category as the content API lists it; its image path holds "/category/". */
public class Category {

    private final String category_name, category_image;

    public Category(JSONObject json) {
        category_name = json.optString("category_name");
        category_image = json.optString("category_image");
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }
}
