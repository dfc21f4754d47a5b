/*
 * Decodes images from raw resources or file paths into bitmaps and caches them by path in an LRU
 * cache bounded to a fifth of the maximum heap. It also uploads a bitmap to a GL texture on
 * request. A CachedTexture holds the bitmap until TexturedQuad uploads it, and after that holds
 * only the texture id. Eviction releases whichever of the two the entry still holds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.renvozo.library.util.Debug.Debug;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextureLoader {

    private static final float CACHE_SIZE_LIMIT = 20.0F;

    private TextureCache cache = new TextureCache(getCacheSize()) {
        @Override
        protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
            onEntryRemoved(evicted, key, (CachedTexture) oldValue, (CachedTexture) newValue);
        }

        protected void onEntryRemoved(boolean evicted, Object key, TextureLoader.CachedTexture oldValue, TextureLoader.CachedTexture newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            // Before upload the entry still owns a bitmap, so only that bitmap is recycled. After
            // upload the bitmap is null and the GL texture is deleted instead, which needs a GL
            // context current on the calling thread.
            if (oldValue != null) {
                if (oldValue.bitmap != null && !oldValue.bitmap.isRecycled()) {
                    oldValue.bitmap.recycle();
                    oldValue.bitmap = null;
                } else {
                    int[] id = {oldValue.textureId};
                    GLES20.glDeleteTextures(1, id, 0);
                }
            }
        }
    };

    private int getCacheSize() {

        // Cache limit in bytes: a 256 MB heap gives about 51 MB.
        return (int) (Runtime.getRuntime().maxMemory() * 0.2F);
    }

    /**
     * 从 path 中读取图片
     *
     * @param context
     * @param path
     * @param pw
     * @param ph
     * @return
     */
    public CachedTexture loadTexture(Context context, Object path, int pw, int ph) {//读图
        CachedTexture texture = null;
        Bitmap bitmap = null;
        InputStream stream = null;
        // Callers share the cached CachedTexture object, including its scale and texture id
        // fields.
        if (cache.get(path) != null) {
            texture = (CachedTexture) cache.get(path);
        } else {
            texture = new CachedTexture();
            try {
                // An Integer path is a raw resource id and a String is a file path; any other type
                // leaves the stream null.
                if (path instanceof Integer) {
                    stream = context.getResources().openRawResource((Integer) path);
                } else if (path instanceof String) {
                    stream = new FileInputStream((String) path);
                }
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(stream);
            } catch (IOException e) {
                // 读取失败时 bitmap 为 null
            } catch (OutOfMemoryError e) {
                Debug.e(e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A failed decode returns null and caches nothing, so the next call tries again.
            if (bitmap == null) {
                texture = null;
            } else {
                texture.bitmap = bitmap;
                texture.byteSize = getBitmapSize(bitmap);
                cache.put(path, texture);
            }
        }
        return texture;
    }

    public int getBitmapSize(Bitmap bitmap) {//计算bitmap大小

        // Bytes per row times rows: a 256 by 256 ARGB_8888 bitmap gives 1024 * 256 = 262144.
        return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
    }

    /**
     * Needs a current GL context. Filtering is nearest when shrinking and linear when enlarging,
     * and edges are clamped so that UVs near 0 or 1 do not wrap. The bitmap is recycled after
     * upload, so callers must drop their reference, as TexturedQuad does.
     */
    public static int uploadTexture(Bitmap bitmap) {

        int[] textureHandle = new int[1];//创建纹理

        GLES20.glGenTextures(1, textureHandle, 0);
        int textureId = textureHandle[0];
        // 绑定纹理到 OpenGL
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // 设置过滤
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // 设置左右边的环绕方式
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);

        // 设置上下边的环绕方式
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();

        return textureId;
    }

    public static class CachedTexture {

        /**
         * bitmap 的引用
         */
        public Bitmap bitmap;
        /**
         * 纹理id
         */
        public int textureId;
        /**
         * 占用空间
         */
        public int byteSize;
        /**
         * 图片宽
         */
        public float scaleX;
        /**
         * 图片高
         */
        public float scaleY;

    }
}
