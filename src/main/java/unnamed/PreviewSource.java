package unnamed;

/**
 * A frame source with a fixed size and format. Frames go to the listener.
 */
public interface PreviewSource {

    int getWidth();

    int getHeight();

    int getFormat();

    int[] getSupportedSizes();

    void start();

    void setListener(PreviewListener previewListener);

    void stop();

    void release();
}
