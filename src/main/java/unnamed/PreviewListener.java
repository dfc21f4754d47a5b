package unnamed;

/**
 * Callbacks from a preview source: start, each frame, and error codes.
 */
public interface PreviewListener {

    void onStart();

    void onFrame(byte[] frame);

    void onError(int error);
}
