/*
 * Previews the image named by the intent's WALLPAPER_IMAGE_URL extra and, when the button is
 * tapped, loads it again as a bitmap and installs it as the system wallpaper. The URL is fixed
 * once in onCreate and shared by the preview load and the later bitmap load. Every outcome of the
 * set goes through report, which shows a themed toast and closes the screen.
 */
package com.prisanex.studio.hai.Circuitboard.activities;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.muddzdev.styleabletoast.StyleableToast;
import com.prisanex.studio.hai.Circuitboard.R;
import com.prisanex.studio.hai.Circuitboard.utilities.SharedPref;

import java.io.IOException;

/** Shows the image at WALLPAPER_IMAGE_URL and sets it as the wallpaper when asked, then reports how that went and closes. */
public class ActivitySetAsWallpaper extends AppCompatActivity {

    String imageUrl;
    SharedPref sharedPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_as_wallpaper);
        sharedPref = new SharedPref(this);
        // Only spaces are escaped: "a/red board.jpg" becomes "a/red%20board.jpg", and every other
        // character passes through unchanged.
        imageUrl = getIntent().getStringExtra("WALLPAPER_IMAGE_URL").replace(" ", "%20");

        Glide.with(this).load(imageUrl).placeholder(R.drawable.ic_transparent).into((ImageView) findViewById(R.id.img_wallpaper));
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(view -> setWallpaper());
    }

    public void setWallpaper() {
        // A second, separate load as a Bitmap, since the preview's drawable isn't reused; a
        // CustomTarget given no size asks Glide for the image at its original size, and the
        // callbacks run on the main thread.
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            WallpaperManager.getInstance(ActivitySetAsWallpaper.this).setBitmap(bitmap);
                            report(R.string.msg_success);
                        } catch (IOException e) {
                            e.printStackTrace();
                            report(R.string.msg_failed);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        report(R.string.msg_failed);
                    }

                    // Nothing to release here: the bitmap is handed to WallpaperManager inside
                    // onResourceReady and is not kept.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Ends the screen after every outcome; the application context lets the toast outlive the
     * finished activity.
     */
    private void report(int message) {
        StyleableToast.makeText(getApplicationContext(), getString(message), Toast.LENGTH_SHORT, sharedPref.getIsDarkTheme() ? R.style.mytoastDark : R.style.mytoast).show();
        finish();
    }
}
