package unnamed;

import android.content.Context;
import android.media.MediaCodec;

import com.renvozo.media.tools.editor.VideoEditerAny;

import java.nio.ByteBuffer;

/**
 * Software source of HardwareVideoEditor when the encoder takes YUV buffers: demuxes and decodes
 * the file with the maker's native editor (VideoEditerAny) into frames of width x height. Sample
 * reads follow MediaExtractorSource: -3 a sample was read, -2 the next sample is another track's,
 * -1 the end. dequeueFrame decodes the last video sample and returns its time in microseconds,
 * or INFO_TRY_AGAIN_LATER while the decoder has no frame.
 */
class VideoFrameReader {
    private final int width;
    private final int height;
    private final String path;
    private final VideoEditerAny editor;
    private int colorFormat;
    private ByteBuffer frameData;
    private long lastVideoTimeUs = -1;

    VideoFrameReader(int width, int height, String path, Context context) {
        this.width = width;
        this.height = height;
        this.path = path;
        this.editor = new VideoEditerAny(context);
    }

    /** The YUV layout the encoder takes (MediaCodecInfo colour format). */
    void setColorFormat(int colorFormat) {
        this.colorFormat = colorFormat;
    }

    boolean open() {
        if (!editor.open(path)) {
            return false;
        }
        int size = editor.getOutputBufferSize();
        frameData = ByteBuffer.allocateDirect(size > 0 ? size : width * height * 3 / 2);
        return true;
    }

    int getAudioTrackIndex() {
        return editor.getAudioTrackIndex();
    }

    int getVideoTrackIndex() {
        return editor.getVideoTrackIndex();
    }

    boolean seekTo(long timeUs) {
        return editor.seekTo(timeUs);
    }

    int readSample(int track, EncodedPacket packet) {
        int sampleTrack = editor.getSampleTrackIndex();
        if (sampleTrack != track) {
            return sampleTrack >= 0 ? -2 : -1;
        }
        if (packet.data != null) {
            int offset = packet.data.position();
            int read = editor.readSample(packet.data, packet.data.remaining());
            packet.size = Math.max(read, 0);
            packet.data.position(offset + packet.size);
        } else {
            packet.size = 0;
        }
        packet.timeUs = editor.getSampleTime();
        packet.flags = editor.getSampleFlags();
        if (track == editor.getVideoTrackIndex()) {
            lastVideoTimeUs = packet.timeUs;
            editor.advance();
        }
        return -3;
    }

    void advanceSample() {
        editor.advance();
    }

    long dequeueFrame() {
        if (lastVideoTimeUs < 0) {
            return MediaCodec.INFO_TRY_AGAIN_LATER;
        }
        frameData.clear();
        if (editor.decodeVideo(frameData) < 0) {
            return MediaCodec.INFO_TRY_AGAIN_LATER;
        }
        long timeUs = lastVideoTimeUs;
        lastVideoTimeUs = -1;
        return timeUs;
    }

    ByteBuffer getFrameData() {
        return frameData;
    }

    /** Interrupts a running native decode. */
    void stop() {
        ((BaseVideoEditor) editor).release();
    }

    void release() {
        ((BaseVideoEditor) editor).close();
    }
}
