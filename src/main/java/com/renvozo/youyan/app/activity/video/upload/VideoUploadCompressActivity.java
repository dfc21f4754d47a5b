/*
 * Publishes a local video file in a fixed sequence. On open, readVideoInfo takes the video's
 * displayed size, its duration and its first frame, which it saves as a cover; an unreadable file
 * closes the screen. A commit either uploads the file as it is or first compresses it on a worker
 * thread, then uploads the video, then the cover, then creates the video record on the server.
 * Each step starts the next from its own success callback, and a failure at any step reaches
 * onFailed, which hides the progress bar and re-enables commit. Success posts
 * EventChooseMediaFish, and this screen's own subscriber then finishes it.
 */
package com.renvozo.youyan.app.activity.video.upload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renvozo.mtuploader.MtUpload;
import com.renvozo.mtuploader.MtUploadCallback;
import com.renvozo.mtuploader.bean.MtUploadBean;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventChooseMediaFish;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.JsonResponseCallback;
import unnamed.PathManager;
import unnamed.UserManager;
import unnamed.VideoApi;
import unnamed.VideoCompressUtils;

/**
 * 上传视频：压缩选中的视频，上传视频和封面，再在服务端创建视频。
 * Flow: compress (VideoCompressUtils) -> upload video -> upload cover -> createVideo -> post
 * EventChooseMediaFish(video), which closes the picker and this screen.
 */
public class VideoUploadCompressActivity extends TopActionBarActivity {

    public static final String EXTRA_VIDEO_PATH = "extra_video_path";
    private String sourcePath;
    private String coverPath;
    /**
     * Set by readVideoInfo in display orientation, after any rotation swap, and read by compress
     * and createVideo.
     */
    private int width, height;
    /**
     * Read with the same int parser, so the value must fit in an int of milliseconds.
     */
    private long durationMs;
    private ProgressBar progressBar;
    private EditText descView;
    private View commitButton;

    public static void launch(Context context, String videoPath) {
        Intent intent = new Intent(context, VideoUploadCompressActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_upload_compress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the early-finish path below; onDestroy still runs after finish(), so
        // the unregister there is always reached.
        EventBus.getDefault().register(this);
        getTopActionBar().setTittle(R.string.media_upload_sure);
        sourcePath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        progressBar = (ProgressBar) findViewById(R.id.pb_upload_progress);
        descView = (EditText) findViewById(R.id.et_upload_desc);
        commitButton = findViewById(R.id.btn_upload_commit);
        ImageView coverView = (ImageView) findViewById(R.id.iv_upload_cover);

        // An empty path or an unreadable file closes the screen here, so every later step can rely
        // on coverPath and the size fields being set.
        if (TextUtils.isEmpty(sourcePath) || !readVideoInfo()) {
            showToast(R.string.video_upload_unreadable);
            finish();
            return;
        }
        coverView.setImageURI(android.net.Uri.fromFile(new java.io.File(coverPath)));
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetwork(true) && checkLogin(true)) {
                    // Disabled before the chain starts so a second tap cannot start a second
                    // upload; only onFailed turns it back on.
                    commitButton.setEnabled(false);
                    compress();
                }
            }
        });
    }

    /**
     * Reads size and duration and saves the first frame as the cover; false when unreadable.
     */
    private boolean readVideoInfo() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(sourcePath);
            // Missing metadata parses to 0, so width, height or duration can be 0 for an odd file
            // without causing an error.
            width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            durationMs = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // A rotation of 90 or 270 (or -90, since -90 % 180 is -90) swaps the sides: a
            // 1920x1080 stream stored with rotation 90 becomes width 1080 and height 1920.
            if (parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) % 180 != 0) {
                int w = width;
                width = height;
                height = w;
            }
            // The time argument is in microseconds; 0 asks for a frame at the start, and a null
            // frame counts as unreadable.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return false;
            }
            PathManager.ensureCacheRootFor(PathManager.CACHE_VIDEO_COMPRESS_DIR);
            // The name carries a timestamp, so each opening of the screen writes a new cover file.
            coverPath = PathManager.createCacheFile(PathManager.CACHE_VIDEO_COMPRESS_DIR, "cover_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(coverPath);
            try {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return true;
        } catch (RuntimeException | IOException e) {
            return false;
        } finally {
            try {
                // release() is declared to throw IOException in newer SDKs, and it has nothing to
                // add once the result is settled.
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    private static int parseInt(String value) {
        try {
            // Null or empty gives 0, and text that is not a number also gives 0: "1920" gives
            // 1920, "abc" gives 0.
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Compresses on a worker thread with VideoCompressUtils (short side to its MAX_OUTPUT_SIZE, the
     * user's watermark). A video already small enough is uploaded as it is.
     */
    private void compress() {
        progressBar.setVisibility(View.VISIBLE);
        // Only the short side is compared: a 1080x1920 video is checked by its 1080.
        if (Math.min(width, height) <= VideoCompressUtils.MAX_OUTPUT_SIZE) {
            uploadVideo(sourcePath);
            return;
        }
        final String outputPath = PathManager.createCacheFile(PathManager.CACHE_VIDEO_COMPRESS_DIR, "video_" + System.currentTimeMillis() + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The end time is passed in seconds as a double, so 15500 ms becomes 15.5; this
                // runs off the main thread and blocks it until compression ends.
                final boolean ok = VideoCompressUtils.compressVideo(VideoUploadCompressActivity.this, sourcePath, outputPath,
                        0, durationMs / 1000.0, null);
                // Back on the main thread before continuing, so uploadVideo and onFailed start
                // from the UI thread.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            uploadVideo(outputPath);
                        } else {
                            onFailed(R.string.video_upload_compress_fail);
                        }
                    }
                });
            }
        }, "video-compress").start();
    }

    private void uploadVideo(String path) {
        upload(path, new UrlListener() {
            @Override
            public void onUploaded(final String videoUrl) {
                // The cover goes up only after the video succeeds, and the final videoUrl is kept
                // for the last step.
                upload(coverPath, new UrlListener() {
                    @Override
                    public void onUploaded(String coverUrl) {
                        createVideo(videoUrl, coverUrl);
                    }
                });
            }
        });
    }

    private interface UrlListener {
        void onUploaded(String url);
    }

    private void upload(String path, final UrlListener listener) {
        // Each upload carries the current user's access token; the start, progress and retry
        // callbacks are left empty.
        MtUpload.startUpload(new MtUploadBean(UserManager.getAccessToken(), path, new MtUploadCallback() {
            @Override
            public void onGetTokenError(String p, int errorCode, String errorMsg) {
                onFailed(R.string.video_upload_fail);
            }

            @Override
            public void onStart(String p) {
            }

            @Override
            public void onProgress(String p, int progress) {
            }

            @Override
            public void onSuccess(String p, String url) {
                // May run on the uploader's thread, so the next upload or createVideo starts from
                // there.
                listener.onUploaded(url);
            }

            @Override
            public void onRetry(String p, int retryCount) {
            }

            @Override
            public void onFail(String p, int errorCode, String errorMsg) {
                onFailed(R.string.video_upload_fail);
            }
        }));
    }

    private void createVideo(String videoUrl, String coverUrl) {
        new VideoApi().createVideo(videoUrl, coverUrl, descView.getText().toString(),
                String.valueOf(durationMs / 1000), width + "*" + height, new JsonResponseCallback<VideoBean>() {
                    @Override
                    public void onSuccess(VideoBean video) {
                        super.onSuccess(video);
                        // This screen's own subscriber receives the event and finishes it.
                        EventBus.getDefault().post(new EventChooseMediaFish(EventChooseMediaFish.MEDIA_TYPE_VIDEO));
                    }

                    @Override
                    public void handleFailure(ResponseBean response) {
                        super.handleFailure(response);
                        onFailed(R.string.video_upload_fail);
                    }
                });
    }

    private void onFailed(final int messageId) {
        showToast(messageId);
        // Callers can be on upload or network threads, so the view changes are posted to the main
        // thread.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                commitButton.setEnabled(true);
            }
        });
    }

    /**
     * The chosen media has been published: this screen is done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChooseMediaFish(EventChooseMediaFish event) {
        // Events for other media types leave this screen open.
        if (event.getMediaType() == EventChooseMediaFish.MEDIA_TYPE_VIDEO) {
            showToast(R.string.video_upload_success);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
