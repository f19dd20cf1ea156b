/*
 * Reads the app's "setting" preferences file; getIsDarkTheme returns the "theme" flag, which is
 * false until something stores true.
 */
package com.prisanex.studio.hai.Circuitboard.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public Boolean getIsDarkTheme() {
        return sharedPreferences.getBoolean("theme", false);
    }
}
