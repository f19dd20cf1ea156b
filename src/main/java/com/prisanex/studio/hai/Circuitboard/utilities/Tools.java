/*
 * Static helpers for network fetches, byte I/O and handing an image's bytes to the system, plus
 * one instance method that needs an Activity. The image helpers all take raw bytes and a file
 * name: saveImage writes to the public pictures folder, shareImage and setWallpaperFromOtherApp
 * write to the cache and pass a FileProvider URI through a chooser, and setGifWallpaper writes the
 * live-wallpaper file. Every write goes through write, which creates missing folders first.
 */
package com.prisanex.studio.hai.Circuitboard.utilities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.prisanex.studio.hai.Circuitboard.R;
import com.prisanex.studio.hai.Circuitboard.services.GifWallpaperService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class Tools {

    private final Activity activity;

    public Tools(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs an instance built with an Activity; returns false when there is no active network or
     * it is not connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** 999 stays "999"; 1500 becomes "1.5k", then M, G and so on. */
    public static String withSuffix(long count) {
        if (count < 1000) {
            return "" + count;
        }
        // exp is the power of 1000 at or below count: 1500 gives a log ratio of 1.06, so exp 1,
        // then 1.5 and "k"; 2,500,000 gives exp 2, then 2.5 and "M".
        int exp = (int) (Math.log(count) / Math.log(1000));
        // Locale.US keeps the decimal point a dot on every device.
        return String.format(Locale.US, "%.1f%c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }

    /** The body of a GET on url, or null when the request fails. */
    public static String getJSONString(String url) {
        try {
            // For a status of 400 or above getInputStream throws, so the caller gets null, just as
            // it does when there is no connection.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                // Disconnects whether or not the read succeeded.
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] getBytesFromFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    /** The file name at the end of an address: ".../upload/red board.jpg" gives "red board.jpg". */
    public static String createName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Writes the image into the device's public pictures folder and has the media scanner list it. */
    public static void saveImage(Activity activity, byte[] bytes, String name, String mimeType) throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        File file = new File(folder, name);
        write(file, bytes);
        // Scanning adds the new file to the media store; with a null callback, nothing waits for
        // the scan to finish.
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, new String[]{mimeType}, null);
    }

    public static void shareImage(Activity activity, byte[] bytes, String name, String mimeType) throws IOException {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        // The stream is a content URI to a copy in the cache; the read-grant flag lets the chosen
        // app open it.
        intent.putExtra(Intent.EXTRA_STREAM, cachedUri(activity, bytes, name));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_with)));
    }

    public static void setWallpaperFromOtherApp(Activity activity, byte[] bytes, String name, String mimeType) throws IOException {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(cachedUri(activity, bytes, name), mimeType);
        // The MIME type goes both into the data type and into a "mimeType" extra, for receivers
        // that read it there.
        intent.putExtra("mimeType", mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.set_with)));
    }

    /** Keeps the GIF for the app's live wallpaper and opens the system's preview of that wallpaper. */
    public static void setGifWallpaper(Activity activity, byte[] bytes, String name, String mimeType) throws IOException {
        // Overwrites the single file the service reads, then asks the system to preview
        // GifWallpaperService.
        write(GifWallpaperService.gifFile(activity), bytes);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, GifWallpaperService.class));
        activity.startActivity(intent);
    }

    /** An anchored adaptive banner as wide as the screen. */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The width is converted from pixels to dp: 1080 px at density 2.625 gives 411 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density));
    }

    public static AdRequest getAdRequest(Activity activity) {
        return new AdRequest.Builder().build();
    }

    private static Uri cachedUri(Activity activity, byte[] bytes, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        write(file, bytes);
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    private static void write(File file, byte[] bytes) throws IOException {
        // The result of mkdirs is ignored; if the folder can't be made, FileOutputStream throws
        // instead.
        file.getParentFile().mkdirs();
        // An existing file of the same name is truncated and replaced.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KiB chunks until read returns -1 at the end of the stream; the caller closes
        // the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
