package unnamed;

import android.graphics.Bitmap;

/**
 * One facade over the video editors: VideoFilterEdit (FFmpeg), VideoEditerAny (the maker's
 * native editor) and HardwareVideoEditor (MediaCodec). Callers use the public methods and one
 * EditorListener; each editor fills in the protected hooks it supports. A hook an editor lacks
 * throws UnsupportedOperationException, as the editors do for their own unsupported operations.
 */
public abstract class BaseVideoEditor {

    /** Progress of an export; every call comes on the main thread. */
    public interface EditorListener {
        void onStart(BaseVideoEditor editor);

        void onProgress(BaseVideoEditor editor, double current, double total);

        void onComplete(BaseVideoEditor editor);

        /** The export stopped without a result: cancelled, or failed in the editor. */
        void onCancel(BaseVideoEditor editor);
    }

    private EditorListener listener;
    private int bitrate = -1;

    // ---- facade ----

    public boolean open(String path) {
        return openFile(path);
    }

    public int getWidth() {
        return getVideoWidth();
    }

    public int getHeight() {
        return getVideoHeight();
    }

    public int getFps() {
        return getFrameRate();
    }

    public int getIntDuration() {
        return getVideoDuration();
    }

    public int getRotationDegrees() {
        return getRotation();
    }

    /** The output bitrate asked for with setBitrate, else the source's bitrate. */
    public long getBitrate() {
        return bitrate > 0 ? bitrate : getVideoBitrate();
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /** Duration in milliseconds. */
    public long getDuration() {
        return (long) (getDurationSeconds() * 1000);
    }

    /** Cuts and transcodes as the params say; false when the editor fails. */
    public boolean export(CutParams params) {
        try {
            return cutVideo(params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }

    public EditorListener getListener() {
        return listener;
    }

    // ---- hooks every editor has ----

    protected abstract boolean openFile(String path);

    protected abstract void release();

    protected abstract int getVideoWidth();

    protected abstract int getVideoHeight();

    protected abstract double getDurationSeconds();

    protected abstract long getStartTime();

    protected abstract long getEndTime();

    protected abstract int getRotation();

    protected abstract boolean cutVideo(CutParams params) throws Exception;

    protected abstract int reverse(CutParams params);

    protected abstract int addSegment(String path);

    protected abstract int concat(CutParams params);

    protected abstract int mixAudio(String videoPath, String audioPath, int offset);

    protected abstract Bitmap getFrameBitmap(float timeSecs);

    // ---- hooks some editors have ----

    protected void close() {
        // Nothing is held open unless the editor keeps a source handle.
    }

    protected void reset() {
        // Nothing to reset unless the editor keeps per-export state.
    }

    protected boolean supportsCut() {
        return true;
    }

    protected boolean isIdle() {
        return true;
    }

    protected int getFrameRate() {
        throw unsupported("frame rate");
    }

    protected int getVideoDuration() {
        throw unsupported("integer duration");
    }

    protected long getVideoBitrate() {
        throw unsupported("source bitrate");
    }

    /** Width as shown: 90 and 270 degree rotations swap the sides. */
    protected int getDisplayWidth() {
        int rotation = getRotation();
        return (rotation == 90 || rotation == 270) ? getVideoHeight() : getVideoWidth();
    }

    protected int getDisplayHeight() {
        int rotation = getRotation();
        return (rotation == 90 || rotation == 270) ? getVideoWidth() : getVideoHeight();
    }

    protected long getTotalDuration() {
        return getVideoDuration();
    }

    protected void cancel() {
        throw unsupported("cancel");
    }

    protected int applyFilter(String output, int filterId) {
        throw unsupported("colour filter");
    }

    protected int applyAudioEffect(String audioFile, String effectFile, double[] params, int index) {
        throw unsupported("audio effect");
    }

    protected int reverseVideo(String path, int bitrateFactor) {
        throw unsupported("reverse");
    }

    protected int extractMetadata(String srcPath, String metaPrefix, double[] tracks, int jobId) {
        throw unsupported("metadata");
    }

    private UnsupportedOperationException unsupported(String what) {
        return new UnsupportedOperationException(getClass().getSimpleName() + " does not support " + what);
    }
}
