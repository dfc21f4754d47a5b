package unnamed;

import android.graphics.SurfaceTexture;

/**
 * Receives the preview SurfaceTexture with its texture and target, and a signal when preview
 * starts.
 */
public interface PreviewTextureListener {
    public void onChangePreviewTexture(SurfaceTexture previewTexture, int texture, int textureTarget);

    public void onStartPreview();
}
