package unnamed;

import android.graphics.SurfaceTexture;

/**
 * Receives the preview SurfaceTexture with the preview's width and height, and a signal when
 * preview starts.
 */
public interface PreviewTextureListener {
    public void onChangePreviewTexture(SurfaceTexture previewTexture, int width, int height);

    public void onStartPreview();
}
