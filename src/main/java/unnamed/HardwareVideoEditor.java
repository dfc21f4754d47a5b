/*
 * Cuts a time range out of a video into a new file, cropping, scaling and overlaying timed
 * watermarks on the way. It first tries a MediaCodec path and falls back to an FFmpeg-based editor
 * if that fails. openFile copies metadata from a temporary VideoFilterEdit into fields, and
 * cutVideo stores the size, crop and fill parameters and builds the watermark renderers. cutVideo
 * then blocks while EncodeTask runs encodeSegment on its own thread. encodeSegment computes the
 * output size and texture matrix, selects the tracks, creates the VideoEncoderCore muxer, and
 * hands off to transcodeHardware or transcodeSoftware depending on the muxer's encoder mode. Both
 * loops copy in-range audio packets straight to the muxer and encode in-range video frames,
 * stopping past the end time or when the volatile cancel flag is set.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.renvozo.media.tools.editor.VideoFilterEdit;
import com.renvozo.media.tools.utils.debug.Logger;
import com.renvozo.media.tools.utils.system.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class HardwareVideoEditor extends BaseVideoEditor {
    private static final String LOG_TAG = "VideoEditorHardware";
    /**
     * Gates the Log.d calls in encodeSegment; while false those messages are never built.
     */
    private static final boolean DEBUG_LOG = false;
    /**
     * Gates the output of logRange and onStateChanged; while false both methods do nothing.
     */
    private static final boolean DEBUG_TRACE = false;

    /**
     * Static fields: every construction replaces the shared context, and the EncodeTask fallback
     * reads this context.
     */
    private static Context appContext;
    /**
     * Resolved once, when the class is initialised, and shared by every instance.
     */
    private static final File externalStorageDir = Environment.getExternalStorageDirectory();
    /**
     * Applied in the constructor through setBitrate; encodeSegment later passes getBitrate() to
     * the muxer, so this value is used unless the bitrate is changed between construction and the
     * cut.
     */
    private static final int TARGET_BITRATE = 4_000_000;

    /**
     * Initial capacity, 2048 bytes, of every direct audio packet buffer that the transcode loops
     * allocate.
     */
    private static final int BUFFER_SIZE = 1024 * 2;

    // Slots of the video and audio track in the sampler track array
    private static final int INDEX_VIDEO = 0;
    /**
     * Both samplerTracks in encodeSegment and trackIndex in transcodeSoftware are indexed with
     * these two slots.
     */
    private static final int INDEX_AUDIO = 1;

    // Private  variables
    private int rotation = 0;

    /**
     * Assigned only when openFile succeeds with a nonzero width, height and duration;
     * encodeSegment and the FFmpeg fallback both reopen the file through this path.
     */
    private String sourcePath;
    private String outputPath;
    private int sourceWidth;
    private int sourceHeight;
    /**
     * In seconds; cutVideo clamps the requested end to this value.
     */
    private double sourceDuration;

    /**
     * Copied from the metadata editor; transcodeHardware compares timestamps against fractions of
     * these values when deciding whether a stream ended legitimately.
     */
    private long startTime;
    private long endTime;

    /**
     * Target frame size from CutParams, or the source size when no target is given;
     * computeOutputSize derives the encoder size from it.
     */
    private int frameWidth;
    private int frameHeight;

    /**
     * When both crop sizes in CutParams are 0, these take the target size instead, so a crop equal
     * to the full frame lets computeTransform use its no-crop branch.
     */
    private int cropWidth;
    private int cropHeight;
    private int cropX;
    private int cropY;
    /**
     * Side length used by fill mode 2, where the shorter crop side is scaled to this many pixels.
     */
    private int aspectSize;

    /**
     * At most this many tracks are selected in encodeSegment, and it is also the initial capacity
     * of the watermark list.
     */
    private final int maxTracks = 2;
    private final int minTracks = 1;
    /**
     * Read by the EncodeTask thread and by the fallback watcher thread; volatile so that a write
     * made by cancel() from another thread is seen by both loops.
     */
    private volatile boolean cancelled = false;
    /**
     * True only inside cutVideo; cancel() has an effect only while this is set.
     */
    private boolean running = false;
    /**
     * Selects the scaling rule in computeOutputSize and computeTransform: 1 keeps the crop aspect
     * inside the frame, 2 scales the shorter crop side to aspectSize, and any other value keeps
     * the frame size.
     */
    private int fillMode;
    /**
     * Kept so that the FFmpeg fallback in EncodeTask can export with exactly the same parameters.
     */
    private CutParams cutParams;
    // Set by a test to force the FFmpeg fallback of EncodeTask.
    boolean testSoftwareFallback = false;

    /**
     * Created by encodeSegment; EncodeTask sets it to null before each run and drains and releases
     * it afterwards, so a null value after a failure means no encoder was ever built.
     */
    VideoEncoderCore muxer;
    /**
     * Filled by computeTransform through computeOutputSize, before decoding starts, and passed to
     * drawFrame for every rendered frame.
     */
    private float[] texMatrix = new float[16];

    int paddedWidth;
    int paddedHeight;
    int paddingMode;

    /**
     * Cleared and refilled on each cutVideo; transcodeHardware releases each renderer after its
     * loop, but the list keeps those renderers until the next cut clears it.
     */
    ArrayList<WatermarkRenderer> watermarks = new ArrayList<>(maxTracks);

    /**
     * Value of getVideoDuration from the metadata editor, returned unchanged by getTotalDuration.
     */
    private long totalDuration = 0;

    // Bit 1: audio track, bit 2: video track
    private int doneTrackMask = 0;
    /**
     * Holds bit 2 when a video track is selected and bit 1 when an audio track is; an input side
     * ends only once doneTrackMask matches it.
     */
    private int expectedTrackMask = 0;

    /**
     * Each construction overwrites the static appContext, so every instance and the EncodeTask
     * fallback use the context passed in last.
     */
    HardwareVideoEditor(Context appContext) {
        super();

        this.appContext = appContext;
        setBitrate(TARGET_BITRATE);
    }

    @Override
    protected boolean openFile(String sourcePath) {

        boolean resultOk = false;

        BaseVideoEditor mediaMeta = new VideoFilterEdit(appContext);

        if (!mediaMeta.open(sourcePath)) {
            Logger.e("Open file error!");
        } else {
            rotation = mediaMeta.getRotation();
            sourceWidth = mediaMeta.getVideoWidth();
            sourceHeight = mediaMeta.getVideoHeight();
            sourceDuration = mediaMeta.getDurationSeconds();
            startTime = mediaMeta.getStartTime();
            endTime = mediaMeta.getEndTime();
            totalDuration = mediaMeta.getVideoDuration();
            mediaMeta.close();
            mediaMeta.release();

            Logger.e("Message : " + sourceHeight + " : " + sourceWidth + " : " + sourceDuration);

            // A zero in any of the three values makes the open fail even though the metadata
            // editor succeeded.
            if (sourceHeight != 0 && sourceWidth != 0 && sourceDuration != 0) {
                this.sourcePath = sourcePath;
                resultOk = true;
            }
        }

        return resultOk;
    }

    @Override
    protected void release() {

    }

    @Override
    protected long getStartTime() {
        return startTime;
    }

    @Override
    protected long getEndTime() {
        return endTime;
    }

    @Override
    protected int getVideoWidth() {
        return sourceWidth;
    }

    @Override
    protected int getVideoHeight() {
        return sourceHeight;
    }

    @Override
    protected double getDurationSeconds() {
        return sourceDuration;
    }

    @Override
    protected int getRotation() {
        return rotation;
    }

    @Override
    protected int getDisplayWidth() {
        // Swaps the axes for rotations of 90 and 270, so a 1920x1080 stream at 90 degrees reports
        // a display width of 1080; getDisplayHeight mirrors this.
        return (rotation == 90 || rotation == 270) ? sourceHeight : sourceWidth;
    }

    @Override
    protected long getTotalDuration() {
        return totalDuration;
    }

    @Override
    protected int getDisplayHeight() {
        return (rotation == 90 || rotation == 270) ? sourceWidth : sourceHeight;
    }

    /**
     * Cancellation is cooperative: it only sets the flag, which the transcode loops test on each
     * pass and the fallback watcher polls every 30 ms. A call made while no cut is running is
     * ignored, and cutVideo clears the flag on start anyway.
     */
    @Override
    protected void cancel() {
        if (running) {
            cancelled = true;
        }
    }

    @Override
    protected boolean isIdle() {
        return !running;
    }

    @Override
    protected boolean cutVideo(CutParams params) throws Exception {
        boolean resultOk = false;

        if (params != null) {
            cutParams = params;
            watermarks.clear();

            try {
                if (params.targetHeight > 0 && params.targetWidth > 0) {//target size
                    frameWidth = params.targetWidth;
                    frameHeight = params.targetHeight;
                } else {
                    frameWidth = getVideoWidth();
                    frameHeight = getVideoHeight();
                }

                // A crop of 0x0 means the full target size; when no target size is given either,
                // the crop size stays 0.
                if ((params.cropWidth == 0) && (params.cropHeight == 0)) {//crop params
                    cropWidth = params.targetWidth;
                    cropHeight = params.targetHeight;
                } else {
                    cropWidth = params.cropWidth;
                    cropHeight = params.cropHeight;
                }

                cropX = params.cropX;
                cropY = params.cropY;

                outputPath = params.outputPath;

                if (getListener() != null) {
                    getListener().onStart(this);
                }

                // Set only after onStart, so a cancel() issued from inside that callback is
                // ignored.
                running = true;
                cancelled = false;

                for (CutParams.Segment segment : params.watermarks) {
                    Logger.e("originWatermarks x " + segment.x + "y" + segment.y);
                    WatermarkRenderer watermark = WatermarkRenderer.createWatermarkTimed(segment.bitmap, segment.x, segment.y, segment.width, segment.height, segment.startTime, segment.startTime + segment.duration);

                    // MIN_TIME and MAX_TIME are static on WatermarkRenderer, so they are shared by
                    // all renderers; each iteration writes the same pair of values.
                    WatermarkRenderer.MIN_TIME = params.startSec;
                    WatermarkRenderer.MAX_TIME = params.endSec;
                    watermarks.add(watermark);
                }

                // A 0 or out-of-range end means the whole remaining source: with sourceDuration
                // 12.5, an endSec of 0 or 20 becomes 12.5, while 8 stays 8.
                double endSec = (params.endSec > sourceDuration) || (params.endSec == 0) ? sourceDuration : params.endSec;
                double startSec = params.startSec;

                fillMode = params.getFillMode();
                this.paddedWidth = params.paddedWidth;
                this.paddedHeight = params.paddedHeight;
                this.paddingMode = params.paddingMode;
                this.aspectSize = params.getAspectSize();

                // Runs on a separate thread but waits for it; an error stored by EncodeTask is
                // rethrown here and caught below.
                EncodeTask.runCodecTest(this, outputPath, startSec, endSec);

                File resultFile = new File(outputPath);
                resultOk = resultFile.exists();

            } catch (Throwable e) {
                e.printStackTrace();

            } finally {
                // Exactly one of onCancel or onComplete goes to the listener; the thrown exception
                // replaces the return value, so callers see either true, false for a cancel, or an
                // exception.
                if (getListener() != null) {
                    if (cancelled || !resultOk) {
                        getListener().onCancel(this);
                    } else {
                        getListener().onComplete(this);
                    }
                }
                running = false;
                if (!resultOk && !cancelled) {
                    throw new Exception("Do cut video fail!");
                }
            }
        }

        return resultOk;
    }

    /**
     * Reverse, concat, audio mixing and frame grabbing are not done by this editor; each of these
     * overrides throws a RuntimeException at once.
     */
    @Override
    protected int reverseVideo(String path, int bitrateFactor) {
        // no implement
        throw new RuntimeException("Hardware video reverse has not been done yet! Try software FFmpeg reverse version");
    }

    @Override
    protected int reverse(CutParams params) {
        // no implement
        throw new RuntimeException("Hardware video reverse has not been done yet! Try software FFmpeg reverse version");
    }

    @Override
    protected int addSegment(String dirTemp) {
        throw new RuntimeException("Hardware video Concat not support, Try software FFmpeg concat version");
    }

    @Override
    protected int concat(CutParams params) {
        throw new RuntimeException("Hardware video Concat not support, Try software FFmpeg concat version");
    }

    @Override
    protected int mixAudio(String fileName, String newFileName, int originVideoVolume) {
        throw new RuntimeException("Hardware video strip not support, Try software FFmpeg Strip version");
    }

    @Override
    protected Bitmap getFrameBitmap(float second) {
        throw new RuntimeException("Hardware video get video frame not support, Try software FFmpeg get video frame version");
    }

    /**
     * Builds the whole pipeline for one cut. Output size and transform come first, then the
     * readable input is opened and its video and audio tracks are selected at the start position,
     * and the encoder is created with the found formats. Either transcode loop then runs. Every
     * failure inside is rethrown as IllegalStateException so that EncodeTask falls back to FFmpeg.
     * The decoder, surface, sampler and frame reader are released in the finally block whether or
     * not the cut succeeded.
     */
    private void encodeSegment(String path, double startSec, double endSec) throws IOException {

        VideoFrameReader ffCodec = null;

        CodecOutputSurface codecOutputSurface = null;
        MediaCodec videoCodec = null;
        TrackSampler trackSampler = null;

        // Video, Audio
        int[] samplerTracks = {-1, -1};
        // computeOutputSize writes width, height and rotation into this array; the rotation slot
        // is always 0, so the encoder gets no extra rotation.
        int[] frameMetrics = new int[3]; // saveWidth, saveHeight, rotation
        EncodedPacket packet = new EncodedPacket(EncodedPacket.BUFFER_DISABLED);
        FormatHolder formatHolder = new FormatHolder();

        // The masks are fields, so they are reset here for each run before track selection sets
        // the expected bits.
        doneTrackMask = 0;
        expectedTrackMask = 0;

        // calculate target width and height
        computeOutputSize(frameMetrics);

        // Only a size that is zero in both dimensions is rejected here; the width and height are
        // rounded up to multiples of 16 before this test.
        if (frameMetrics[0] == 0 && frameMetrics[1] == 0) {
            throw new IllegalStateException("Output video size is zero.! please check input !!");
        }

        final int saveWidth = frameMetrics[0];
        final int saveHeight = frameMetrics[1];
        final int rotation = frameMetrics[2];

        try {
            File inputFile = new File(sourcePath);

            if (inputFile.canRead()) {
                trackSampler = new TrackSampler(
                        new MediaExtractorSource(sourcePath, null), maxTracks);

                if (!trackSampler.prepare()) {
                    throw new IllegalStateException("Input file sample source prepare fail!");
                }
            } else {
                throw new FileNotFoundException("Unable to read " + inputFile);
            }

            MediaFormat videoOutputFormat = null;
            MediaFormat audioOutputFormat = null;

            // Counts down from maxTracks so the loop stops after two tracks are selected, even if
            // the file has more.
            int trackLeft = maxTracks;
            // Start position in microseconds, for example 2.5 s becomes 2,500,000; every readData
            // call is given the same value.
            long seek = (long)(1e6 * startSec);
            int trackCount = trackSampler.getTrackCount();

            for (int index = 0; index < trackCount && trackLeft > 0; index++) {

                TrackInfo trackInfo = trackSampler.getTrack(index);

                boolean isSelectTrack = false;
                if (!isSelectTrack && trackInfo.mimeType.startsWith("video/")) {

                    trackSampler.selectTrack(index, seek);

                    samplerTracks[INDEX_VIDEO] = index;
                    isSelectTrack = true;
                    trackLeft--;

                    expectedTrackMask |= 2;

                } else if (!isSelectTrack && trackInfo.mimeType.startsWith("audio/")) {

                    trackSampler.selectTrack(index, seek);

                    samplerTracks[INDEX_AUDIO] = index;
                    isSelectTrack = true;
                    trackLeft--;

                    expectedTrackMask |= 1;

                    // These audio types make the hardware path throw, which routes the cut to the
                    // FFmpeg fallback in EncodeTask.
                    if ((trackInfo.mimeType.compareToIgnoreCase("audio/mpeg") == 0) ||
                            (trackInfo.mimeType.compareToIgnoreCase("audio/3gpp") == 0) ||
                            (trackInfo.mimeType.compareToIgnoreCase("audio/amr-wb") == 0)) {
                        if (DEBUG_LOG) {
                            Log.d(LOG_TAG, "Unknown mime type " + trackInfo.mimeType +
                                            "Software encode replace Mediacodec!");
                        }

                        throw new IllegalStateException("Unknown mime type 'audio/mpeg, 3gpp ,amr-wb Software encode replace Mediacodec!");
                    }
                }
            }

            // read until the track format is known
            if (samplerTracks[INDEX_VIDEO] >= 0) {
                // Reads until readData returns -4, the case in which the format is taken from
                // formatHolder; the loop has no other exit, so it waits as long as no format
                // arrives.
                do {
                    if (trackSampler.readData(samplerTracks[INDEX_VIDEO], seek,
                            formatHolder, packet, false) == -4) {
                        videoOutputFormat = formatHolder.format;
                    }
                } while (videoOutputFormat == null);
            }

            if (samplerTracks[INDEX_AUDIO] >= 0) {
                do {
                    if (trackSampler.readData(samplerTracks[INDEX_AUDIO], seek,
                            formatHolder, packet, false) == -4) {
                        audioOutputFormat = formatHolder.format;
                    }
                } while (audioOutputFormat == null);
            }

            File outputFile = new File(path);

            // Any existing file at the output path is removed first, so an old result is not
            // counted as success later.
            if (outputFile.exists()) {
                outputFile.delete();
            }

            // The audio format is passed both to the constructor and, below, through
            // setAudioFormat, because the muxer copies audio packets unchanged.
            muxer = new VideoEncoderCore(appContext,
                                            saveWidth, saveHeight, (int) getBitrate(), outputFile, rotation, audioOutputFormat);
            Log.e(LOG_TAG,"saveWidth "+saveWidth+" saveHeight "+saveHeight+" outbitrate "+getBitrate()+" audioFormat "+audioOutputFormat);

            if (audioOutputFormat != null) {
                muxer.setAudioFormat(audioOutputFormat.getFrameworkMediaFormat());
            }

            if (DEBUG_LOG) {
                Log.d(LOG_TAG, "Transcode size: saveWidth " + saveWidth + " px, saveHeight " + saveHeight + " px");
            }

            // Encoder mode 1 means decoding to a surface and drawing with GL; any other mode
            // decodes frames in software through VideoFrameReader, configured with the encoder's
            // colour format.
            boolean frameRenderOk = muxer.getEncoderMode() == 1;
            if (frameRenderOk) {
                codecOutputSurface = new CodecOutputSurface(saveWidth, saveHeight, this);

                videoCodec = MediaCodec.createDecoderByType(videoOutputFormat.mimeType);
                videoCodec.configure(videoOutputFormat.getFrameworkMediaFormat(), codecOutputSurface.getSurface(), null, 0);
                videoCodec.start();

                transcodeHardware(trackSampler, samplerTracks, videoCodec, codecOutputSurface, startSec, endSec);

            } else {

                ffCodec = new VideoFrameReader(frameWidth, frameHeight, inputFile.toString(), appContext);

                ffCodec.setColorFormat(muxer.getColorFormat());

                boolean isPrepareOk = ffCodec.open();

                if (isPrepareOk) {
                    transcodeSoftware(ffCodec, startSec, endSec);
                } else {
                    throw new IllegalStateException("ffCodec start fail!");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("ffCodec start fail!");
        } finally {

            if (videoCodec != null) {
                videoCodec.stop();
                videoCodec.release();
            }

            if (codecOutputSurface != null) {
                codecOutputSurface.release();
            }

            if (trackSampler != null) {
                trackSampler.release();
                trackSampler.release();
            }

            if (ffCodec != null) {
                ffCodec.stop();
                ffCodec.release();
            }
        }
    }

    /**
     * Fills transform with the matrix used when drawing decoded frames. Without a crop it starts
     * from identity and, for fill modes 1 and 2, scales by the ratio of output to frame size. With
     * a crop it maps the crop rectangle, remapped for the stream rotation when the decoder does
     * not apply rotation itself, into clip space so that it fills the output. The rotation
     * argument is a local copy and may be set to 0 here without touching the field.
     */
    private void computeTransform(int imageWidth, int imageHeight, float[] transform, int rotation) {
        if (cropX == 0 && cropY == 0 && cropWidth == getVideoWidth() && cropHeight == getVideoHeight()) {
            if (transform != null) {
                Matrix.setIdentityM(transform, 0);

                if (fillMode == 1) {
                    if (SystemUtils.decoderAppliesRotation) {
                        rotation = 0;
                    }

                    if (rotation == 90 || rotation == 270) {
                        // Example for fill mode 1 with rotation 0: an output of 1080x1080 from a
                        // 1920x1080 frame gives a scale of 0.5625 on x and 1 on y.
                        Matrix.scaleM(transform, 0, (float) imageHeight / frameHeight, (float) imageWidth / frameWidth, 1f);
                    } else {
                        Matrix.scaleM(transform, 0, (float) imageWidth / frameWidth, (float) imageHeight / frameHeight, 1f);
                    }
                } else if (fillMode == 2) {
                    if (SystemUtils.decoderAppliesRotation) {
                        rotation = 0;
                    }

                    if (rotation == 90 || rotation == 270) {
                        if (imageHeight == aspectSize) {
                            Matrix.scaleM(transform, 0, (float) imageHeight / aspectSize, (float) imageHeight / aspectSize, 1f);
                        } else {
                            Matrix.scaleM(transform, 0, (float) imageWidth / aspectSize, (float) imageWidth / aspectSize, 1f);
                        }
                    } else {
                        if (imageHeight != aspectSize) {
                            Matrix.scaleM(transform, 0, (float) imageWidth / aspectSize, (float) imageWidth / aspectSize, 1f);
                        } else {
                            Matrix.scaleM(transform, 0, (float) imageHeight / aspectSize, (float) imageHeight / aspectSize, 1f);
                        }
                    }
                }
            }
        } else if (imageWidth != 0 && imageHeight != 0 && cropWidth != 0 && cropHeight != 0 && transform != null) {
            float scaleX;
            float scaleY;

            // Compares the output aspect with the crop aspect to decide which axis sets the scale
            // factor.
            if (((imageWidth * 1.0f) / imageHeight) >
                    ((cropWidth * 1.0f) / cropHeight)) {
                float scale = cropWidth * imageHeight / cropHeight;
                scaleY = (float) imageHeight / cropHeight;
                scaleX = scaleY;
            } else {
                float scale = cropHeight * imageWidth / cropWidth;
                scaleX = getVideoWidth() / cropWidth * ((float) imageWidth / cropWidth);
                scaleY = scale / cropHeight * (getVideoHeight() / cropHeight);
            }

            float cropStartX = cropX;
            float cropStartY = cropY;
            float cropW = cropWidth;
            float cropH = cropHeight;
            float frameW = getVideoWidth();
            float frameH = getVideoHeight();

            float tempCropWidth;
            float tempCropHeight;
            // When SystemUtils.decoderAppliesRotation is set, the crop is used as given and no rotation remap is done.
            // The fill-mode branches below also force rotation to 0 in that case.
            if (SystemUtils.decoderAppliesRotation) {
                cropStartX = cropX;
                cropStartY = cropY;
                cropW = cropWidth;
                cropH = cropHeight;
                frameW = getVideoWidth();
                frameH = getVideoHeight();
            } else {

                // For a 90 degree stream the crop is given in display space: width and height
                // swap, the new x is the old y, the new y is the distance from the crop's right
                // edge to the frame's right edge, and the frame size swaps too.
                if (rotation == 90) {
                    tempCropWidth = cropW;
                    tempCropHeight = cropH;

                    cropW = tempCropHeight;
                    cropH = tempCropWidth;

                    cropStartX = cropY;
                    cropStartY = getVideoWidth() - cropWidth - cropX;

                    frameW = getVideoHeight();
                    frameH = getVideoWidth();
                } else if (rotation == 180) {
                    cropStartX = getVideoWidth() - cropX - cropW;
                    cropStartY = getVideoHeight() - cropY - cropH;
                } else if (rotation == 270) {
                    tempCropWidth = cropW;
                    tempCropHeight = cropH;

                    cropW = tempCropHeight;
                    cropH = tempCropWidth;

                    cropStartX = getVideoHeight() - cropHeight - cropY;
                    cropStartY = cropX;

                    frameW = getVideoHeight();
                    frameH = getVideoWidth();
                }
            }

            if (fillMode == 1) {
                if (SystemUtils.decoderAppliesRotation) {
                    rotation = 0;
                }

                if (rotation == 90 || rotation == 270) {
                    Matrix.scaleM(transform, 0, scaleY / frameHeight, scaleX / frameWidth, 1f);
                } else {
                    Matrix.scaleM(transform, 0, scaleX / frameWidth, scaleY / frameHeight, 1f);
                }

            } else if (fillMode == 2){
                if (SystemUtils.decoderAppliesRotation) {
                    rotation = 0;
                }

                if (rotation == 90 || rotation == 270) {
                    if (imageHeight == aspectSize) {
                        Matrix.scaleM(transform, 0, scaleY / aspectSize, scaleY / aspectSize, 1f);
                    } else {
                        Matrix.scaleM(transform, 0, scaleX / aspectSize, scaleX / aspectSize, 1f);
                    }

                } else {
                    if (imageHeight == aspectSize) {
                        Matrix.scaleM(transform, 0, scaleX / aspectSize, scaleX / aspectSize, 1f);
                    } else {
                        Matrix.scaleM(transform, 0, scaleY / aspectSize, scaleY / aspectSize, 1f);
                    }
                }

            } else {
                Log.i(LOG_TAG,"normal model");
            }

            // Turns the crop edges into fractions of the frame, from 0 to 1, before the mapping
            // into clip space.
            cropStartX = cropStartX / frameW;
            float cropEndX = ((cropStartX * frameW) + (cropW)) / frameW;
            cropStartY = cropStartY / frameH;
            float cropEndY = ((cropStartY * frameH) + (cropH)) / frameH;

            // Maps 0..1 onto -1..1; the y values are negated because texture y grows downward here
            // while clip space y grows upward.
            cropStartX = (cropStartX * 2.0f) - 1.0f;
            cropEndX = (cropEndX * 2.0f) - 1.0f;

            cropStartY = -((cropStartY * 2.0f) - 1.0f);
            cropEndY = -((cropEndY * 2.0f) - 1.0f);

            // Half the crop extent in clip units. Example: a 1920x1080 frame, rotation 0, crop
            // x=480, w=960, full height gives x edges -0.5 and 0.5, y edges 1 and -1, so the half
            // extents are 0.5 and 1.
            float baseTranslateX = (cropEndX - cropStartX) / 2.0f;
            float baseTranslateY = (cropStartY - cropEndY) / 2.0f;

            // Moves the crop centre to the origin; in the example above both translations are 0.
            float translateX = -((cropStartX + cropEndX) / 2.0f);
            float translateY = -((cropEndY + cropStartY) / 2.0f);

            // The transform is reset here, so the result is exactly the scale matrix times the
            // translate matrix built below.
            Matrix.setIdentityM(transform, 0);
            float[] scale = new float[16];
            float[] translate = new float[16];
            Matrix.setIdentityM(scale, 0);
            Matrix.setIdentityM(translate, 0);

            Matrix.translateM(translate, 0, translateX, translateY, 0.0f);
            // Scaling by the inverse half extent stretches the crop to span -1..1; in the example
            // this is 2 on x and 1 on y.
            Matrix.scaleM(scale, 0, 1f / baseTranslateX, 1f / baseTranslateY, 1f);
            Matrix.multiplyMM(transform, 0, scale, 0, translate, 0);
        } else if (transform != null) {
            Matrix.setIdentityM(transform, 0);
        }
    }

    /**
     * Derives the encoder size from the frame, the crop and the fill mode, and calls
     * computeTransform with that size before adjusting it. In fill mode 1 the crop-shaped size
     * only feeds the matrix, and the encoder gets the frame size. Both final dimensions are
     * rounded up to multiples of 16.
     */
    private void computeOutputSize(int[] frameMetrics) {
        float originRatio = frameWidth * 1.0f / frameHeight;
        float targetRatio = cropWidth * 1.0f / cropHeight;
        int saveWidth = 0;
        int saveHeight = 0;

        if (fillMode == 1) {

            // Fill mode 1 fits the crop aspect inside the frame: a 1920x1080 frame (ratio 1.78)
            // with a 1080x1080 crop (ratio 1.0) keeps height 1080 and gives width 1080.
            if (originRatio > targetRatio) {
                saveHeight = frameHeight;
                saveWidth = (int) ((frameHeight * targetRatio) + .5f);
            } else {
                saveWidth = frameWidth;
                saveHeight = (int) ((frameWidth / targetRatio) + .5f);
            }
        } else if (fillMode == 2) {

            // Fill mode 2 scales the shorter crop side to aspectSize: a 1920x1080 crop with
            // aspectSize 720 gives height 720 and width 720 / 1080 * 1920 = 1280.
            if (cropWidth > cropHeight) {

                saveHeight = aspectSize;
                saveWidth = (int) (((aspectSize * 1.0f) / cropHeight * cropWidth) + .5f);
            } else {
                float ratio = (cropHeight * 1.0f) / (cropWidth * 1.0f);

                saveWidth = aspectSize;
                saveHeight = (int) (((aspectSize * 1.0f) / (cropWidth) * cropHeight) + .5f);
            }

        } else {
            saveWidth = frameWidth;
            saveHeight = frameHeight;
        }

        // Called with the field rotation, before the alignment below, so the matrix uses the
        // unrounded size.
        computeTransform(saveWidth, saveHeight, texMatrix, rotation);

        if (1 == fillMode) {
            saveWidth = frameWidth;
            saveHeight = frameHeight;
        }

        // align to multiples of 16
        saveWidth = ((saveWidth + 15) / 16) * 16;
        saveHeight = ((saveHeight + 15) / 16) * 16;

        frameMetrics[0] = saveWidth;
        frameMetrics[1] = saveHeight;
        frameMetrics[2] = 0;
    }

    /**
     * Polls the sampler and the decoder without blocking on each pass. An audio packet, if one is
     * ready, is copied to the muxer. One video packet goes into a held decoder input buffer. One
     * decoded frame is rendered to the surface, drawn with texMatrix and the watermarks when
     * inside the range, and passed on through drainEncoder. Ends on decoder end of stream, on a
     * frame past endSec, on cancel, or by throwing when the audio ends too early.
     */
    void transcodeHardware(TrackSampler trackSampler,
                            int[] trackIndices,
                            MediaCodec videoCodec,
                            CodecOutputSurface outputSurface,
                            double startSec,
                            double endSec) throws IOException {

        // A zero timeout makes every dequeue return at once, so the loop spins rather than waits.
        final long TIMEOUT_USEC = 0;

        MediaCodec.BufferInfo videoDecoderOutputBufferInfo;
        ByteBuffer[] videoDecoderInputBuffers = null;

        long inputChunk = 0;
        int inputBufIndex = -1;
        int encodeCount = 0;
        long totalTime = 0;
        boolean outputDone = false;
        boolean inputDone = false;
        double preExtractSec = 0.0;
        long presentationTimeUs = 0;

        videoDecoderInputBuffers = videoCodec.getInputBuffers();

        videoDecoderOutputBufferInfo = new MediaCodec.BufferInfo();

        // While the muxer has not started, in-range audio packets are parked here, each in its own
        // new buffer; they are written in order just before the first in-range packet that arrives
        // after it starts.
        ArrayList<EncodedPacket> audioSampleCatch = new ArrayList<>(10);
        MediaCodec.BufferInfo encoderOutputBufferInfo = new MediaCodec.BufferInfo();

        // seek the data to start
        long seek = (long) (1e6 * startSec);

        EncodedPacket encodeSample = new EncodedPacket(EncodedPacket.BUFFER_DIRECT);

        encodeSample.ensureCapacity(BUFFER_SIZE);
        EncodedPacket videoSample = new EncodedPacket(EncodedPacket.BUFFER_DISABLED);

        WatermarkRenderer[] watermarkArrays = new WatermarkRenderer[watermarks.size()];
        watermarks.toArray(watermarkArrays);

        boolean wroteSilenceAudio = false;
        double preWriteSec = 0.0;
        while (!outputDone && !cancelled) {

            // feed the audio data to encode.
            int receivedSampleTrackIndex = trackSampler.readData(trackIndices[INDEX_AUDIO],
                    seek, null, encodeSample, false);

            if (-3 == receivedSampleTrackIndex) {

                double sampleSec = encodeSample.timeUs / 1e6;
                // Only used in the error log below, as the fraction of endSec that audio has
                // reached.
                preWriteSec = sampleSec / endSec;

                // Audio outside the range is dropped by clearing the buffer, which is then reused
                // for the next read.
                if (sampleSec >= startSec && sampleSec <= endSec) {

                    if (muxer.isMuxerStarted()) {

                        for (EncodedPacket encodedAudioSample : audioSampleCatch) {
                            encoderOutputBufferInfo.offset = 0;
                            encoderOutputBufferInfo.size = encodedAudioSample.size;
                            encoderOutputBufferInfo.flags = encodedAudioSample.flags;
                            encoderOutputBufferInfo.presentationTimeUs = encodedAudioSample.timeUs;


                            muxer.writeSampleData(encodedAudioSample.data, encoderOutputBufferInfo);


                        }

                        if (audioSampleCatch.size() > 0) {
                            audioSampleCatch.clear();
                        }

                        encoderOutputBufferInfo.offset = 0;
                        encoderOutputBufferInfo.size = encodeSample.size;
                        encoderOutputBufferInfo.flags = encodeSample.flags;
                        encoderOutputBufferInfo.presentationTimeUs = encodeSample.timeUs;


                        muxer.writeSampleData(encodeSample.data, encoderOutputBufferInfo);
                        encodeSample.data.clear();
                        wroteSilenceAudio = true;
                    } else {
                        // The packet object itself is kept, so a fresh buffer is allocated for the
                        // next read instead of overwriting it.
                        audioSampleCatch.add(encodeSample);

                        encodeSample = new EncodedPacket(EncodedPacket.BUFFER_DIRECT);
                        encodeSample.ensureCapacity(BUFFER_SIZE);
                    }
                } else {
                    encodeSample.data.clear();

                }

            } else if (-1 == receivedSampleTrackIndex) {

                // The audio track has no more data; once every expected track is marked done, no
                // more video input is queued.
                doneTrackMask |= 1;

                if (doneTrackMask == expectedTrackMask) {
                    inputDone = true;
                    // The end is treated as invalid when the last written audio timestamp is below
                    // a tenth of endTime; the throw leads EncodeTask to try FFmpeg.
                    double out = 0.1 * (endTime);

                    if (out > encoderOutputBufferInfo.presentationTimeUs) {
                        Log.e(LOG_TAG,"audio  IllegalStateException, progress v: " + preExtractSec
                                +  " a:" + preWriteSec);

                        throw new IllegalStateException("Illegal file!");
                    }

                }
            }

            if (!outputDone) {

                // A decoder input buffer is taken only when none is held; a held index is kept
                // across passes until a sample or end of stream fills it.
                if (inputBufIndex < 0 && !inputDone) {
                    inputBufIndex = videoCodec.dequeueInputBuffer(TIMEOUT_USEC);
                    if (inputBufIndex >= 0) {
                        // Pointing the packet at the decoder's own input buffer makes readData
                        // write the sample straight into it.
                        videoSample.data = videoDecoderInputBuffers[inputBufIndex];
                        videoSample.data.clear();
                    }
                }

                if (inputBufIndex >= 0) {

                    receivedSampleTrackIndex = trackSampler.readData(trackIndices[INDEX_VIDEO], seek, null, videoSample, false);

                    if (-3 == receivedSampleTrackIndex && !inputDone) {

                        // The sample length is the buffer position after readData wrote into it.
                        int inputBufSize = videoSample.data.position();
                        inputChunk++;

                        presentationTimeUs = videoSample.timeUs;
                        videoCodec.queueInputBuffer(inputBufIndex, 0, inputBufSize, presentationTimeUs, 0);


                        preExtractSec = presentationTimeUs / (1e6 * endSec);

                        inputBufIndex = -1;

                    } else if (-1 == receivedSampleTrackIndex) {

                        doneTrackMask |= 2;

                        // End of stream is queued when all tracks are done, or when the last video
                        // timestamp is above 90% of startTime and the last written audio timestamp
                        // is above 90% of endTime; otherwise the buffer stays held and the read is
                        // repeated.
                        if (doneTrackMask == expectedTrackMask || (presentationTimeUs > (startTime * 0.9)
                                && encoderOutputBufferInfo.presentationTimeUs > (endTime * 0.9))) {
                            Log.e(LOG_TAG,"video  stopContral");
                            videoCodec.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                            inputDone = true;
                            inputBufIndex = -1;
                        }
                    }
                }

                if (!outputDone) {
                    // Format and buffer-change notices only need acknowledging here, because
                    // frames go to the surface rather than into output buffers.
                    int decoderStatus = videoCodec.dequeueOutputBuffer(videoDecoderOutputBufferInfo, TIMEOUT_USEC);
                    if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {

                    } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                    } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                        videoCodec.getOutputFormat();
                    } else if (decoderStatus < 0) {

                        logDebug("unexpected result from decoder.dequeueOutputBuffer: " + decoderStatus);
                    } else {

                        // Decoder end of stream finishes output; the continue goes back to the
                        // loop test, which then exits.
                        if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {

                            outputDone = true;
                            continue;
                        }

                        if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {

                        }

                        // Surface output often reports size 0, so a frame is also rendered when
                        // its timestamp is non-negative.
                        boolean doRender = (videoDecoderOutputBufferInfo.size != 0);

                        if (!doRender && videoDecoderOutputBufferInfo.size == 0 &&
                                videoDecoderOutputBufferInfo.presentationTimeUs >= 0) {
                            doRender = true;
                        }
                        long start = System.nanoTime();

                        // Rendering hands the frame to the surface, and awaitNewImage waits until
                        // it arrives there; frames before startSec are still decoded and awaited,
                        // but not drawn.
                        videoCodec.releaseOutputBuffer(decoderStatus, doRender);


                        if (doRender) {

                            outputSurface.awaitNewImage();

                            double sampleSec = videoDecoderOutputBufferInfo.presentationTimeUs / 1e6;

                            double totalSec = (endSec - startSec);

                            if (sampleSec >= startSec && sampleSec <= endSec) {

                                // Render mode 1 is passed to drawFrame as a boolean, and each
                                // drawn frame is followed by a non-final drain of the encoder.
                                outputSurface.drawFrame((muxer.getRenderMode() == 1), videoDecoderOutputBufferInfo.presentationTimeUs, texMatrix, watermarkArrays);

                                muxer.drainEncoder(false);

                                long now = (System.nanoTime() - start);
                                totalTime += now;
                                encodeCount++;

                                if (getListener() != null) {
                                    getListener().onProgress(this, (sampleSec - startSec), totalSec);
                                }
                            } else if (sampleSec > endSec) {

                                // The first frame past endSec ends output without queueing end of
                                // stream to the decoder.
                                outputDone = true;
                            }
                        }
                    }
                }
            }
        }

        // no audio was written: write one placeholder audio sample
        if (!wroteSilenceAudio && trackIndices[INDEX_AUDIO] >= 0) {
            encoderOutputBufferInfo.offset = 0;
            encodeSample.size = 325;
            encoderOutputBufferInfo.size = 325;
            encodeSample.flags = 1;
            encoderOutputBufferInfo.flags = MediaCodec.BUFFER_FLAG_SYNC_FRAME;
            encoderOutputBufferInfo.presentationTimeUs = (long) (1e6 * startSec);

            muxer.writeSampleData(encodeSample.data, encoderOutputBufferInfo);

            encodeSample.data.clear();
        }

        // The renderers are released here, after the loop, even when the loop was left by cancel.
        for (WatermarkRenderer overlay : watermarkArrays) {
            if (overlay != null)
                overlay.release();
        }

        // Average time per frame in microseconds: 30 frames taking 900,000,000 ns in total give
        // 30,000,000 / 1000 = 30,000 us.
        if (encodeCount > 0) {
            Log.e(LOG_TAG, "Saving " + encodeCount + " frames took " + (totalTime / encodeCount)
                            / 1000 + " us per frame");
        }
    }

    private static void logDebug(String msg) {
        Log.d(LOG_TAG, msg);
    }

    private void logIfEqual(String msg, String v1, String v2) {
        if (v1.equals(v2)) {
            Log.e(LOG_TAG, msg);
        }
    }

    private void logIfNotEqual(String msg, int v1, int v2) {
        if (v1 != v2) {
            Log.e(LOG_TAG, msg);
        }
    }

    /**
     * Logs only when now is more than 1,000,000 away from target, for example target 5,000,000 and
     * now 6,500,000.
     */
    private void logRange(String msg, long target, long now) {
        if (DEBUG_TRACE) {
            if (target + 1000000 < now || target - 1000000 > now) {
                Log.e(LOG_TAG, msg);
            }
        }
    }

    private void onStateChanged(boolean ok) {
        if (DEBUG_TRACE) {
            if (!ok) {
                Log.e(LOG_TAG, "error happen");
            }
        }
    }

    /**
     * Software counterpart of transcodeHardware with the same audio handling, reading both tracks
     * through VideoFrameReader after seeking it to startSec. dequeueFrame returns either a
     * negative status or a timestamp in microseconds. That timestamp decides whether the frame is
     * inside the range and becomes its presentation time in encodeFrame. Output ends only on a
     * frame past endSec or on cancel.
     */
    private void transcodeSoftware(VideoFrameReader ffCodec, double startSec, double endSec) {

        boolean outputDone = false;
        boolean inputDone = false;

        int inputChunk = 0;
        int encodeCount = 0;
        long totalTime = 0;
        int audioTrackIndex = ffCodec.getAudioTrackIndex();
        int videoTrackIndex = ffCodec.getVideoTrackIndex();
        int[] trackIndex = new int[2];
        trackIndex[INDEX_AUDIO] = audioTrackIndex;
        trackIndex[INDEX_VIDEO] = videoTrackIndex;
        MediaCodec.BufferInfo encodeBufferInfo = new MediaCodec.BufferInfo();

        ArrayList<EncodedPacket> audioSampleCatch = new ArrayList<>(10);

        long seek = (long) (1e6 * startSec);

        // A failed seek aborts the loop with InvalidParameterException, which EncodeTask then
        // handles by trying FFmpeg.
        boolean isSeekOk = ffCodec.seekTo(seek);
        if (!isSeekOk) {
            throw new InvalidParameterException("Seek ffCodec to position " + startSec + " fail!");
        }

        EncodedPacket encodeSample = null;
        encodeSample = new EncodedPacket(EncodedPacket.BUFFER_DIRECT);
        encodeSample.ensureCapacity(BUFFER_SIZE);

        EncodedPacket videoSample = new EncodedPacket(EncodedPacket.BUFFER_DISABLED);

        while (!outputDone && !cancelled) {

            // feed the audio data to encode.
            int receivedSampleTrackIndex = ffCodec.readSample(trackIndex[INDEX_AUDIO], encodeSample);

            if (-3 == receivedSampleTrackIndex) {

                double sampleSec = encodeSample.timeUs / 1e6;

                if (sampleSec >= startSec && sampleSec <= endSec) {

                    if (muxer.isMuxerStarted()) {

                        for (EncodedPacket encodedAudioSample : audioSampleCatch) {
                            encodeBufferInfo.offset = 0;
                            encodeBufferInfo.size = encodedAudioSample.size;
                            encodeBufferInfo.flags = encodedAudioSample.flags;
                            encodeBufferInfo.presentationTimeUs = encodedAudioSample.timeUs;

                            muxer.writeSampleData(encodedAudioSample.data, encodeBufferInfo);

                        }

                        if (audioSampleCatch.size() > 0) {
                            audioSampleCatch.clear();
                        }

                        encodeBufferInfo.offset = 0;
                        encodeBufferInfo.size = encodeSample.size;
                        encodeBufferInfo.flags = encodeSample.flags;
                        encodeBufferInfo.presentationTimeUs = encodeSample.timeUs;


                        muxer.writeSampleData(encodeSample.data, encodeBufferInfo);
                        encodeSample.data.clear();

                    } else {
                        audioSampleCatch.add(encodeSample);
                        encodeSample = new EncodedPacket(EncodedPacket.BUFFER_DIRECT);
                        encodeSample.ensureCapacity(BUFFER_SIZE);

                    }
                } else {
                    encodeSample.data.clear();
                }

                // The reader only moves to the next sample after an audio sample has been handled.
                ffCodec.advanceSample();
            }

            receivedSampleTrackIndex = ffCodec.readSample(trackIndex[INDEX_VIDEO], videoSample);
            if (-3 == receivedSampleTrackIndex && !inputDone) {

                inputChunk++;

            } else if (-1 == receivedSampleTrackIndex) {
                // The end of the video input does not end the loop by itself; only a frame past
                // endSec or a cancel does.
                inputDone = true;
            } else if (-2 == receivedSampleTrackIndex) {
                // doNothing
                continue;
            }

            if (!outputDone) {
                // This local shadows the startTime field and only times the encoding of one frame.
                long startTime = System.nanoTime();

                long decoderStatus = ffCodec.dequeueFrame();

                if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {

                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                } else if (decoderStatus < 0) {

                    logDebug("unexpected result from decoder.dequeueOutputBuffer: " + decoderStatus);
                } else {

                    boolean doRender = decoderStatus >= 0;
                    if (doRender) {

                        double sampleSec = decoderStatus / 1e6;

                        double totalSec = (endSec - startSec);


                        if (sampleSec >= startSec && sampleSec <= endSec) {


                            // The frame data goes to the encoder with the dequeued timestamp as
                            // its presentation time, followed by a non-final drain.
                            muxer.encodeFrame(ffCodec.getFrameData(), decoderStatus);
                            muxer.drainEncoder(false);

                            long endTime = System.nanoTime();
                            long delta = endTime - startTime;

                            totalTime += delta;
                            encodeCount++;

                            if (getListener() != null) {
                                getListener().onProgress(this, (sampleSec - startSec), totalSec);
                            }
                        } else if (sampleSec > endSec) {

                            outputDone = true;
                        }
                    }

                }
            }
        }

        if (encodeCount > 0) {
            Log.e(LOG_TAG, "Saving " + encodeCount + " frames took " + (totalTime / encodeCount)
                            / 1000 + " us per frame");
        }
    }

    /**
     * This returns 0, or -1 when the read fails; read errors are printed.
     */
    @Override
    protected int extractMetadata(String srcPath, String metaPrefix, double[] tracks, int jobId) {
        // The tracks array is filled by MetadataReader.read; metaPrefix and jobId play no part in
        // this implementation.
        MetadataReader reader = new MetadataReader();
        try {
            reader.read(srcPath, tracks);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    @Override
    public void reset() {
    }

    /**
     * Runs one encode on its own thread and keeps any failure for runCodecTest to rethrow. When
     * the hardware path throws and the cut was not cancelled, it opens a VideoFilterEdit on the
     * same source and exports the saved CutParams with it. During that fallback it acts as the
     * listener, forwarding start, progress, completion and cancel to the editor's listener, on top
     * of the events that cutVideo itself sends.
     */
    static class EncodeTask implements Runnable, BaseVideoEditor.EditorListener {
        private HardwareVideoEditor videoEditor;
        private Throwable error;
        BaseVideoEditor ffmpegEditor = null;

        private double startSec;
        private double endSec;
        private String path;

        private EncodeTask(HardwareVideoEditor videoEditor) {
            this.videoEditor = videoEditor;
        }

        @Override
        public void run() {
            try {
                // Cleared first so the catch block can tell whether encodeSegment got as far as
                // creating an encoder.
                videoEditor.muxer = null;
                if (videoEditor.testSoftwareFallback) {
                    throw new Throwable("TEST: Hardware to software");
                }

                videoEditor.encodeSegment(path, startSec, endSec);

                // A cancelled run skips the final end-of-stream drain but still releases the
                // encoder.
                if (!videoEditor.cancelled) {
                    videoEditor.muxer.drainEncoder(true);
                }

                videoEditor.muxer.release();

            } catch (Throwable ex) {

                // Drains only when the muxer started and the run was not cancelled, then releases
                // it so the fallback can write the same path.
                if (videoEditor.muxer != null) {
                    if (videoEditor.muxer.isMuxerStarted() && !videoEditor.cancelled) {
                        videoEditor.muxer.drainEncoder(true);
                    }

                    videoEditor.muxer.release();
                }

                ex.printStackTrace();
                Log.e(LOG_TAG, "Hardware encoder fail! Try to encode with FFmpeg!");

                boolean playByFFmpeg = false;
                if (!videoEditor.cancelled) {

                    // Uses the static context, so the fallback runs with whatever context the last
                    // constructed editor supplied.
                    ffmpegEditor = new VideoFilterEdit(appContext);
                    ffmpegEditor.setListener(this);
                    boolean openSourceResult = ffmpegEditor.open(videoEditor.sourcePath);

                    // The flag is a one-element array so the watcher thread can see it change. The
                    // watcher polls every 30 ms and calls release() (which interrupts it) on the fallback editor once the cut
                    // is cancelled.
                    final boolean[] stopFlag = {true};
                    // stops the FFmpeg editor once the cut is cancelled
                    Thread threadWatchStop = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            while (!videoEditor.cancelled && !Thread.interrupted() && stopFlag[0]) {
                                try {
                                    Thread.sleep(30);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (videoEditor.cancelled) {
                                ffmpegEditor.release();
                            }
                        }
                    });

                    // The watcher starts only when the fallback opened the source; export blocks
                    // this thread until the fallback finishes or the watcher releases it after a
                    // cancel.
                    if (openSourceResult) {
                        threadWatchStop.start();
                        playByFFmpeg = ffmpegEditor.export(videoEditor.cutParams);

                        if (!playByFFmpeg) {
                            Logger.e("VideoEditorAny cut fail! Please check why");
                        }
                    }

                    // Clearing the flag and interrupting end the watcher's loop; it releases the
                    // fallback editor only if the cut was cancelled.
                    stopFlag[0] = false;
                    threadWatchStop.interrupt();

                    ffmpegEditor.close();
                }

                // When the fallback did not succeed, any partial output is deleted and the
                // original hardware error is kept for runCodecTest to rethrow.
                if (!playByFFmpeg) {
                    File resultFile = new File(path);

                    if (resultFile.exists()) {
                        resultFile.delete();
                    }

                    this.error = ex;
                }
            }
        }

        /**
         * Starts the task on a thread named "codec test" and joins it, so the caller blocks for
         * the whole encode, including any fallback. A stored error is rethrown as the original
         * Throwable.
         */
        public static void runCodecTest(HardwareVideoEditor videoEditor, String path, double start,
                                        double endTime)
                throws Throwable {
            EncodeTask codecTest = new EncodeTask(videoEditor);
            codecTest.path = path;
            codecTest.startSec = start;
            codecTest.endSec = endTime;
            Thread thread = new Thread(codecTest, "codec test");
            thread.start();
            thread.join();
            if (codecTest.error != null) {
                throw codecTest.error;
            }
        }

        @Override
        public void onStart(BaseVideoEditor editor) {
            if (videoEditor.getListener() != null) {
                videoEditor.getListener().onStart(videoEditor);
            }
        }

        @Override
        public void onProgress(BaseVideoEditor editor, double nowSec, double totalSec) {
            if (videoEditor.getListener() != null) {
                // Progress is clamped to the total, so 10.2 of 10 seconds is reported as 10.
                nowSec = (nowSec > totalSec) ? totalSec : nowSec;

                videoEditor.getListener().onProgress(videoEditor, nowSec, totalSec);
            }
        }

        @Override
        public void onComplete(BaseVideoEditor editor) {
            if (videoEditor.getListener() != null) {
                videoEditor.getListener().onComplete(videoEditor);
            }

            // The fallback editor is released once it reports completion, and the same happens on
            // cancel below.
            if (ffmpegEditor != null) {
                ffmpegEditor.release();
            }
        }

        @Override
        public void onCancel(BaseVideoEditor editor) {
            if (videoEditor.getListener() != null) {
                videoEditor.getListener().onCancel(videoEditor);
            }

            if (ffmpegEditor != null) {
                ffmpegEditor.release();
            }
        }
    }
}
