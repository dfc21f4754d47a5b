/*
 * Checks the live streaming pipeline with its native parts inactive. It covers how
 * MTLiveCameraStreamingManager picks the target frame size, how EncodeParams derives bitrate and
 * frame rate from a StreamingProfile, and how StreamOutputFactory picks an output from the push
 * address. It also checks that a start with no usable output reports false. Each test builds its
 * own profile and manager and destroys or releases them at the end. tearDown resets the shared
 * event bus so nothing registered in one test reaches the next.
 */
package com.renvozo.liverecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvozo.liverecord.core.CameraSize;
import com.renvozo.liverecord.core.MTLiveCameraStreamingManager;
import com.renvozo.liverecord.core.streaming.EncodingType;
import com.renvozo.liverecord.core.streaming.Stream;
import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.VideoQualityLevel;
import com.renvozo.liverecord.core.streaming.output.RtmpStreamOutput;

import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import unnamed.EncodeParams;
import unnamed.FileStreamOutput;
import unnamed.StreamingCoreService;
import unnamed.StreamOutput;
import unnamed.StreamOutputConfig;
import unnamed.StreamOutputFactory;

/**
 * The live pipeline up to its native parts (jni_utils, rtmp_output, the encoders: no-ops on this
 * device, see robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class StreamingPipelineTest {
    /**
     * Gives each test a new directory that is deleted afterwards, so the file output test never
     * reads files left by an earlier run.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // The event bus is process-wide state, so it is reset after every test.
        StartSupport.resetEventBus();
    }

    @Test
    public void sizeChoiceQualityTablesAndFileOutput() throws Exception {
        File dir = tmp.newFolder("push");
        StreamingProfile profile = StreamingProfile.newProfile(VideoQualityLevel.VIDEO_QUALITY_HIGH1, 0,
                EncodingType.SW_VIDEO_WITH_SW_AUDIO_CODEC, new Stream(dir.getPath()), null, null, null, null);

        // Size: height 480, width keeps the 16:9 ratio and is even (1280*480/720 = 853.3 -> 854).
        MTLiveCameraStreamingManager manager = new MTLiveCameraStreamingManager(profile, null, null);
        // The target height is set before the preview size is passed in, and initCameraPreviewSize
        // then works out the target from both.
        manager.setTargetVideoSize(480);
        manager.initCameraPreviewSize(new CameraSize(1280, 720), true);
        assertEquals(854, manager.getTargetCameraSize().width);
        assertEquals(480, manager.getTargetCameraSize().height);
        manager.destroy();

        // Quality table: HIGH1 is 1.2 Mbit/s at 20 fps; the encoder settings follow the profile.
        EncodeParams params = EncodeParams.fromProfile(profile);
        assertEquals(1200 * 1000, params.getBitrate());
        assertEquals(20, params.getFps());
        // 42 is not one of the table's levels, and the test expects the bitrate to fall back to
        // 1000 * 1000 for it.
        profile.setVideoQualityLevel(42);
        assertEquals(1000 * 1000, EncodeParams.fromProfile(profile).getBitrate());

        // Output: rtmp:// pushes over RTMP, any other address writes files.
        assertTrue(StreamOutputFactory.create("rtmp://127.0.0.1/live/x") instanceof RtmpStreamOutput);
        StreamOutput output = StreamOutputFactory.create(dir.getPath());
        assertTrue(output instanceof FileStreamOutput);
        // The callback answers true to every event, and the config comes from the same profile, so
        // open must succeed for a plain directory path.
        assertTrue(output.open(dir.getPath(), (code, extra) -> true, StreamOutputConfig.fromProfile(profile)));
        byte[] frame1 = {0, 0, 0, 1, 0x67, 1, 2};
        byte[] frame2 = {0, 0, 0, 1, 0x65, 3};
        output.sendVideoData(ByteBuffer.wrap(frame1), frame1.length, 0);
        // The timestamps are 0 and 50000, yet the frames are expected in the file back to back
        // with nothing added between them.
        output.sendVideoData(ByteBuffer.wrap(frame2), frame2.length, 50000);
        output.sendAudioData(ByteBuffer.wrap(new byte[]{9, 9}), 2, 0);
        // 7 + 6 = 13 bytes: only the two video frames count, not the 2 audio bytes.
        assertEquals(13, output.getEncodingOutputState().getVideoBytes());
        // close comes before the files are read, because the checks expect every written byte to
        // be on disk.
        output.close();
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x67, 1, 2, 0, 0, 0, 1, 0x65, 3},
                Files.readAllBytes(new File(dir, "video.avc").toPath()));
        assertArrayEquals(new byte[]{9, 9}, Files.readAllBytes(new File(dir, "audio.aac").toPath()));
    }

    @Test
    public void hardwareEncodingKeepsThePreviewSizeWhenTheTargetIsNotMultipleOf16() {
        // Quality level 0 with hardware encoding, unlike the software profile in the first test.
        StreamingProfile profile = StreamingProfile.newProfile(0, 0, EncodingType.HW_VIDEO_WITH_HW_AUDIO_CODEC,
                new Stream("rtmp://127.0.0.1/live/x"), null, null, null, null);
        MTLiveCameraStreamingManager manager = new MTLiveCameraStreamingManager(profile, null, null);
        manager.setTargetVideoSize(480);
        manager.initCameraPreviewSize(new CameraSize(1280, 720), false);
        // For 480 the 16:9 width would be 854, and 854 / 16 = 53.4 is not whole, so the 1280
        // preview width is kept.
        assertEquals(1280, manager.getTargetCameraSize().width);
        // 720 gives 1280 x 720, the preview size itself, so the result matches either way.
        manager.setTargetVideoSize(720);
        manager.initCameraPreviewSize(new CameraSize(1280, 720), false);
        assertEquals(1280, manager.getTargetCameraSize().width);
        assertEquals(720, manager.getTargetCameraSize().height);
        manager.destroy();
    }

    @Test
    public void aStartWithoutAPushAddressReportsNotStarted() {
        StreamingProfile profile = StreamingProfile.newProfile(VideoQualityLevel.VIDEO_QUALITY_HIGH1, 0,
                EncodingType.SW_VIDEO_WITH_SW_AUDIO_CODEC, new Stream(""), null, null, null, null);
        StreamingCoreService service = new StreamingCoreService(null);
        // prepare succeeds even though the push address is empty; the failure only shows at start.
        assertTrue(service.prepare(profile, (code, extra) -> true, null, EncodingType.SW_VIDEO_WITH_SW_AUDIO_CODEC, 1));
        // No output could be made for the empty address, so the start says so instead of throwing.
        assertFalse(service.startStreaming());
        // The encoders are released even after a failed start, so the test leaves nothing running.
        service.releaseEncoders();
    }
}
