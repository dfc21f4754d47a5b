/*
 * Owns one GL framebuffer and its colour texture. setSize records the wanted size, and bind
 * creates or recreates both objects when needed and makes them the target. getTextureId hands the
 * result to the next pass, getBitmap copies it to memory and release frees both. Nothing touches
 * GL before the first bind with a positive size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An offscreen render target: a framebuffer object with an RGBA texture attached. Created lazily
 * on the GL thread at the size last given to setSize; all calls must run on the GL thread.
 */
public class FrameBuffer {
    /**
     * -1 means no framebuffer exists yet; bind and getBitmap test for it.
     */
    private int framebufferId = -1;
    private int textureId = TextureHelper.NO_TEXTURE;
    private int width;
    private int height;
    /**
     * Set by setSize and cleared by bind, so a resize does no GL work until the next bind on the
     * GL thread.
     */
    private boolean sizeChanged;

    public void setSize(int width, int height) {
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
        }
    }

    /** Makes this buffer the render target, (re)creating it if needed, and sets the viewport. */
    public void bind() {
        // With no positive size there is nothing to allocate, so the current GL binding and
        // viewport are left as they are.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (framebufferId == -1 || sizeChanged) {
            // Deletes the old texture and framebuffer before create overwrites their ids, so a
            // resize does not leave them allocated.
            release();
            create();
            sizeChanged = false;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, width, height);
    }

    private void create() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // A null pixel pointer allocates width x height RGBA storage without uploading any data.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        // create ends with nothing bound; bind rebinds the framebuffer right after it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTextureId() {
        return textureId;
    }

    /** Reads the buffer back into an ARGB bitmap, turned upright (GL rows run bottom-up). */
    public Bitmap getBitmap() {
        if (framebufferId == -1 || width <= 0 || height <= 0) {
            return null;
        }
        // Four bytes per pixel, so a 640x480 buffer takes 1,228,800 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * 4;
                int r = pixels.get(i) & 0xff;
                int g = pixels.get(i + 1) & 0xff;
                int b = pixels.get(i + 2) & 0xff;
                int a = pixels.get(i + 3) & 0xff;
                // glReadPixels returns the bottom row first, so source row y goes to bitmap row
                // height-1-y; with height 480, row 0 becomes row 479. The R, G, B, A bytes are
                // repacked into an ARGB int.
                argb[(height - 1 - y) * width + x] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Each id is reset after it is deleted, so a second call does nothing and the next bind
     * creates a new buffer.
     */
    public void release() {
        if (textureId != TextureHelper.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = TextureHelper.NO_TEXTURE;
        }
        if (framebufferId != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = -1;
        }
    }
}
