/*
 * A static hand-off list between MainActivity's grid and the wallpaper screen, kept across
 * activities for the life of the process.
 */
package com.prisanex.studio.hai.Circuitboard.utilities;

import com.prisanex.studio.hai.Circuitboard.models.Wallpaper;

import java.util.ArrayList;

public class Constant {

    // The wallpapers that the wallpaper screen shows, filled by the list that opens it
    public static ArrayList<Wallpaper> arrayList = new ArrayList<>();
}
