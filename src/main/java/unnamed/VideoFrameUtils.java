/*
 * Reads frames and metadata from local video files with MediaMetadataRetriever, and also reads a
 * duration through the video editor. Each method first checks that the path is non-empty and the
 * file exists; if not, it logs and returns null, "" or -1. Each call creates its own retriever and
 * releases it in finally. All methods but getBitmapFrameAtTimeFromVideo do this inside the shared
 * LOCK, so those calls run one at a time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

import java.io.File;

public class VideoFrameUtils {

    private static final String TAG = VideoFrameUtils.class.getSimpleName();

    /**
     * Shared monitor that serialises retriever work in the locked methods across threads.
     */
    private static final Object LOCK = new Object();

    private static boolean isVideoFileExist(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        } else {
            File file = new File(videoPath);
            if (file.exists()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static Bitmap getBitmapFrameAtTimeFromVideo(String videoPath) {
        Bitmap resultBitmap = null;
        if (isVideoFileExist(videoPath)) {
            MediaMetadataRetriever mediaMetaDataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetaDataRetriever.setDataSource(videoPath); //创建实例
                // With no time argument, the retriever picks a representative frame itself.
                resultBitmap = mediaMetaDataRetriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    mediaMetaDataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Debug.e(TAG, "getBitmapFrameAtTimeFromVideo videoPath is null or file not exist!");
        }
        return resultBitmap;
    }

    /**
     * @param videoPath 视频路径
     * @param position  取得是第几秒的图片,以毫秒为单位
     * @return
     */
    public static Bitmap getBitmapFrameAtTime(String videoPath, long position) {
        Bitmap b = null;
        if (isVideoFileExist(videoPath)) {
            // Converts milliseconds to the microseconds the retriever expects; for example, 2500
            // ms becomes 2,500,000. Any negative input becomes -1, which asks the retriever for a
            // representative frame.
            if (position < 0) {
                position = -1L;
            } else {
                position = position * 1000;
            }

            synchronized (LOCK) {
                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                try {
                    metadataRetriever.setDataSource(videoPath); //创建实例
                    // OPTION_CLOSEST_SYNC returns the sync frame nearest the time, which may not
                    // be the exact position asked for.
                    b = metadataRetriever.getFrameAtTime(position, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // release() throws IOException from Android 10 on.
                    try {
                        // Wrapped on its own so that a failure here neither discards the bitmap
                        // already obtained nor escapes to the caller.
                        metadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Debug.e(TAG, "getBitmapFrameAtTimeFromVideo videoPath is null or file not exist!");
        }
        return b;
    }


    /**
     * 取得视频的分辨率，格式为 宽*高
     *
     * @param videoPath 本地视频路径
     * @return
     */
    public static String getVideoResolution(String videoPath) {
        String videoResolution = "";
        if (isVideoFileExist(videoPath)) {
            synchronized (LOCK) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                String wid = "";
                String hgt = "";
                try {
                    mediaMetadataRetriever.setDataSource(videoPath);
                    wid = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    hgt = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                } catch (Exception e) {
                    Debug.w(e);
                } finally {
                    // release() throws IOException from Android 10 on.
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Built after release. extractMetadata returns null for a missing key, so if
                    // either side is absent the result stays "". A full read gives a string such
                    // as "1280*720".
                    if (!TextUtils.isEmpty(wid) && !TextUtils.isEmpty(hgt)) {
                        videoResolution = wid + "*" + hgt;
                    }
                }
            }
        } else {
            Debug.e(TAG, "getVideoResolutionFromVideo videoPath is null or file not exist!");
        }
        return videoResolution;
    }

    /**
     * 取得视频的时长
     *
     * @param mediaPath 本地视频路径
     * @return
     */
    public static String getVideoDuration(String mediaPath) {
        String duration = "";
        if (isVideoFileExist(mediaPath)) {
            synchronized (LOCK) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(mediaPath);
                    // The duration in milliseconds as a decimal string. It is null when the file
                    // has no duration entry, and stays "" when setup fails before this point.
                    duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } catch (Exception e) {
                    Debug.w(e);
                } finally {
                    // release() throws IOException from Android 10 on.
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Debug.e(TAG, "getVideoDurationWithVideoEditor videoPath is null or file not exist!");
        }
        return duration;
    }

    /**
     * 使用视频编辑器取得视频时长
     *
     * @param videoPath
     * @return (ms)
     */
    public static int getVideoDurationMs(Context context, String videoPath) {
        int duration = -1;
        if (isVideoFileExist(videoPath)) {
            BaseVideoEditor videoEditor = VideoEditorFactory.create(context);
            if (videoEditor.open(videoPath)) {
                // Converts seconds to whole milliseconds by truncation; for example, 12.3456 gives
                // 12345. A zero or negative value leaves the result at -1.
                double doubleDuration = videoEditor.getDurationSeconds();
                videoEditor.release();
                if (doubleDuration <= 0) {
                    Debug.e(TAG, "get video duration error(" + doubleDuration + ")");
                } else {
                    duration = (int) (doubleDuration * 1000);
                }
            } else {
                Debug.e(TAG, "open video failed");
            }
        } else {
            Debug.e(TAG, "getBitmapFrameAtTimeFromVideo videoPath is null or file not exist!");
        }
        return duration;
    }
}
