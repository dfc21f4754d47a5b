/*
 * Draws picker thumbnails into ImageViews. display tags the view with its uri, then either hands a
 * picture uri to the shared image loader or queues a video-frame read on one background thread and
 * posts the scaled frame to the main thread. The frame is shown only if the view's tag still holds
 * that uri, and displayPlaceholder clears the tag, so a late frame never lands on the camera cell
 * or on a reused cell.
 */
package com.renvozo.youyan.app.widget.media.picker.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.renvozo.youyan.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ImageLoaderHelper;

/**
 * Loads the picker's thumbnails: pictures through the app's image loader, videos as a frame read
 * on a worker thread.
 */
public class ImageLoaderEngine {

    /**
     * Static, so every engine shares one worker and frames are read one at a time in request
     * order.
     */
    private static final ExecutorService VIDEO_FRAMES = Executors.newSingleThreadExecutor();
    /**
     * Longest side, in pixels, of a video thumbnail.
     */
    private static final int THUMB_SIZE = 256;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void display(final String uri, final ImageView imageView) {
        imageView.setTag(R.id.iv_picker_thumb, uri);
        // The kind is read from the uri text: a uri containing /video/, as media-store video
        // content Uris do, takes the frame path.
        if (!uri.contains("/video/")) {
            ImageLoaderHelper.getInstance().displayImage(uri, imageView, ImageLoaderHelper.createOptions(0));
            return;
        }
        // Cleared first so a reused cell does not keep the previous item's image while its frame
        // loads.
        imageView.setImageDrawable(null);
        final Context context = imageView.getContext().getApplicationContext();
        VIDEO_FRAMES.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = readFrame(context, Uri.parse(uri));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cell may have been reused for another item meanwhile.
                        if (frame != null && uri.equals(imageView.getTag(R.id.iv_picker_thumb))) {
                            imageView.setImageBitmap(frame);
                        }
                    }
                });
            }
        });
    }

    /**
     * The "take a photo" cell.
     */
    public void displayPlaceholder(ImageView imageView) {
        imageView.setTag(R.id.iv_picker_thumb, null);
        imageView.setImageResource(android.R.drawable.ic_menu_camera);
        imageView.setBackgroundColor(Color.DKGRAY);
    }

    private static Bitmap readFrame(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            int w = frame.getWidth(), h = frame.getHeight();
            // Keeps the aspect ratio and never enlarges: a 1920x1080 frame gets scale 256/1920 ≈
            // 0.133 and becomes 256x144, while a frame already within 256 is returned unchanged.
            float scale = Math.min(1f, THUMB_SIZE / (float) Math.max(w, h));
            return scale < 1f ? Bitmap.createScaledBitmap(frame, Math.round(w * scale), Math.round(h * scale), true) : frame;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // release runs on every path, and its own failure is swallowed so it cannot replace
            // the returned frame.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
