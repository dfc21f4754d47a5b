/*
 * Draws a strip of copies of one tile bitmap side by side and scrolls it to the right in a loop. A
 * background thread moves every tile by scrollStep every 33 ms and asks for a redraw, wrapping the
 * strip when it runs off the right edge; onDraw paints the tiles at their offsets. Size changes
 * rebuild the tiles and restart the thread. Attaching restarts the thread only once tiles exist,
 * and detaching stops it and recycles the bitmap.
 */
package com.renvozo.youyan.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class LiveProgressAnimView extends View implements Runnable {
    private final static int TILE_SIZE_DIP = 64;

    private static final int FRAME_INTERVAL_MS = 33;

    private Paint paint;
    private float scrollStep = 0;
    private int viewWidth;
    private Bitmap tileBitmap;
    private Tile[] tiles = null;
    private Thread animThread;
    private boolean running = false;
    private boolean started = false;
    private boolean drawEnabled = true;

    private int tileWidth = 0;
    private int tileHeight = 0;

    public LiveProgressAnimView(Context context) {
        super(context);
        initPaint();
    }

    public LiveProgressAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // SRC_ATOP draws the tiles only where pixels already exist under them, keeping the alpha
        // of what is beneath.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }


    /**
     * Decodes the tile bitmap when it is missing or recycled, then sizes the strip to the current
     * measured width.
     */
    private void loadTiles() {
        try {
            if (tileBitmap == null || tileBitmap.isRecycled()) {
                tileBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.drawable.ic_live_anim_tile);
                tileWidth = tileBitmap.getWidth();
                tileHeight = tileBitmap.getHeight();
                tileBitmap = Bitmap.createScaledBitmap(tileBitmap, tileWidth, tileHeight, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // This block runs even when decoding fails; the bitmap check below then stops tiles
            // from being built without a bitmap.
            viewWidth = getMeasuredWidth();
            // Enough tiles to cover the width, rounded, plus two spares so one can sit off the
            // left edge. Example: width 1080 and tile width 128 give 8.4375 + 0.5, truncated to 8,
            // plus 2, so 10 tiles.
            int tileCount = (int) (Integer.valueOf(viewWidth).floatValue() / Integer.valueOf(tileWidth).floatValue() + 0.5f) + 2;
            // Scroll distance per frame: 64 dip per second scaled to one 33 ms frame.
            scrollStep = DeviceUtils.dip2px(TILE_SIZE_DIP) * FRAME_INTERVAL_MS / 1000;
            // Tiles are built once and rebuilt when a size change alters the tile count.
            if ((tiles == null || tiles.length != tileCount) && tileBitmap != null && !tileBitmap.isRecycled()) {
                tiles = new Tile[tileCount];
                // The first tile starts one tile width left of the view, so the strip begins
                // partly hidden on the left. With the numbers above, offsets run from -128 to
                // 1024.
                float tileOffsetOffset = -tileWidth;
                for (int i = 0; i < tileCount; i++) {
                    tiles[i] = new Tile(tileOffsetOffset);
                    tileOffsetOffset += tileWidth;
                }
            }
        }
    }

    private void recycleBitmap() {
        if (tileBitmap != null && !tileBitmap.isRecycled()) {
            tileBitmap.recycle();
        }
        tileBitmap = null;
    }

    /**
     * Frame loop of the animation thread. An interrupt ends it, though the finally block still
     * performs one last step.
     */
    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            } finally {
                if (tiles != null) {
                    // Once the last tile leaves the view, shift offsets and put a tile back in front
                    if (tiles[tiles.length - 1].offsetX >= viewWidth) {
                        // The offsets are one tileWidth apart, so shifting each tile to its
                        // neighbour's offset moves the whole strip back by one tile and the loop
                        // shows no seam.
                        for (int i = tiles.length - 1; i > 0; i--) {
                            tiles[i].offsetX = tiles[i - 1].offsetX;
                        }
                        tiles[0].offsetX = tiles[1].offsetX - tileWidth;
                    }

                    for (Tile tile : tiles) {
                        tile.offsetX += scrollStep;
                    }
                }

                // postInvalidate is used because this runs off the UI thread.
                postInvalidate();
            }

        }
    }

    /**
     * Stops any previous thread before starting a new one so only one loop advances the tiles.
     */
    private void startAnimation() {
        if (animThread != null) {
            running = false;
            try {
                animThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        running = true;
        animThread = new Thread(this, "thread-LiveProgressAnimView");
        animThread.start();

    }

    private void stopAnimation() {
        running = false;
        if (animThread != null) {
            try {
                animThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        animThread = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tiles exist only after a size change has laid them out, so the first attach leaves the
        // start to onSizeChanged.
        if (tiles != null) {
            loadTiles();
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is recycled but tiles are kept; loadTiles decodes the bitmap again on the
        // next attach or size change.
        recycleBitmap();
        stopAnimation();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Restarts the animation with tiles rebuilt for the new width.
        stopAnimation();
        loadTiles();
        startAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawEnabled) {
            return;
        }

        if (tiles != null) {
            for (Tile tile : tiles) {
                canvas.drawBitmap(tileBitmap, tile.offsetX, 0, paint);
            }
        }
    }

    /**
     * One tile's horizontal position; the animation thread advances it and onDraw reads it.
     */
    static class Tile {
        public float offsetX;

        Tile(float offsetX) {
            this.offsetX = offsetX;
        }
    }

}
