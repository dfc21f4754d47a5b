package unnamed;

/**
 * Life of a render surface (MediaPlayerSurfaceView, RenderHolder): created, changed, destroyed.
 */
public interface RenderCallback {

    void onRenderCreated();

    void onRenderChanged();

    void onRenderDestroyed();
}
