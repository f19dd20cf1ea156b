/*
 * Plays the GIF stored at gifFile as a live wallpaper. Each engine decodes the file once, on its
 * first frame, then draws one frame per main-looper callback and reposts itself after that frame's
 * delay. Visibility changes stop and restart the loop, and destruction removes the pending
 * callback.
 */
package com.prisanex.studio.hai.Circuitboard.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.prisanex.studio.hai.Circuitboard.utilities.Tools;

import java.io.File;
import java.io.IOException;

/** The animated wallpaper: plays the GIF that Tools.setGifWallpaper kept, frame by frame, scaled to fill the screen. */
public class GifWallpaperService extends WallpaperService {

    public static File gifFile(Context context) {
        return new File(context.getFilesDir(), "gif_wallpaper.gif");
    }

    @Override
    public Engine onCreateEngine() {
        return new GifEngine();
    }

    class GifEngine extends Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * One Runnable kept in a field, so removeCallbacks finds the exact object that postDelayed
         * queued.
         */
        private final Runnable drawFrame = this::drawFrame;
        private StandardGifDecoder decoder;

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Clears the pending frame first, so showing the wallpaper again never runs two loops.
            handler.removeCallbacks(drawFrame);
            if (visible) {
                drawFrame();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawFrame);
        }

        void drawFrame() {
            // A GIF written after the first frame is not picked up, since the decoder is kept for
            // the engine's whole life.
            if (decoder == null) {
                decoder = new StandardGifDecoder(new GifBitmapProvider(Glide.get(GifWallpaperService.this).getBitmapPool()));
                try {
                    decoder.read(Tools.getBytesFromFile(gifFile(GifWallpaperService.this)));
                } catch (IOException e) {
                    // Nothing is posted after a read error, so the next attempt waits for the next
                    // visibility change.
                    decoder = null;
                    return;
                }
            }
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                if (frame != null) {
                    // Fills the screen and crops the overflow: a 1080x2400 canvas and a 480x270
                    // frame give max(2.25, 8.89) = 8.89, so the frame spans about 4267 pixels and
                    // its right part is cut off.
                    float scale = Math.max(canvas.getWidth() / (float) frame.getWidth(), canvas.getHeight() / (float) frame.getHeight());
                    canvas.scale(scale, scale);
                    canvas.drawBitmap(frame, 0, 0, null);
                }
                holder.unlockCanvasAndPost(canvas);
            }
            handler.postDelayed(drawFrame, decoder.getNextDelay());
        }
    }
}
