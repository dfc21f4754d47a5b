/*
 * Keeps downloaded barrage files on disk, one directory per video id under a cache root. Files are
 * named with increasing numbers, so the highest number is the newest. download first schedules
 * removal of older numbered files on a worker thread, then creates the next numbered empty file
 * and has the comment API write the response into it. Success or failure is then announced on the
 * default EventBus. getLatestFile returns the newest file for a video. The public and
 * file-creating methods synchronize on the class, while the cleanup task locks on the cacheDir
 * object instead.
 */
package unnamed;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.FileResponseCallback;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.common.eventbus.EventBarrageDownload;

import java.io.File;
import java.io.IOException;
import org.greenrobot.eventbus.EventBus;

public class DanmakuFileCache {
    static final String TAG = DanmakuFileCache.class.getSimpleName();
    /**
     * Created when the class loads; the static block makes the directory if it is missing.
     */
    static File cacheDir = new File(PathManager.ensureCacheRootFor("cache_danmu_file"));

    static {

        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static synchronized void download(final long videoId) {
        Debug.d(TAG, "download : " + videoId);
        try {
            // Cleanup runs asynchronously, so it may run before or after the new file below
            // exists. In both cases only the highest-numbered file survives, and that may be the
            // new empty file rather than the previous download.
            clearOldFiles(videoId);
            final String filePath = createNewBarrageFile(videoId);
            // The callback writes the response to filePath; only the finish and exception hooks
            // act.
            new VideoCommentApi().getVideoBarrage(videoId, new FileResponseCallback(filePath) {

                @Override
                public void onWriteStart(long totalWrite, long totalToWrite) {
                }

                @Override
                public void onWirte(long increment, long totalWrite, long totalToWrite) {
                }

                @Override
                public void onWriteFinish(long increment, long totalWrite, long totalToWrite) {
                    EventBarrageDownload event = new EventBarrageDownload();
                    event.setVideo_id(videoId);
                    // Result 100 is posted from the finish hook, and listeners receive the video
                    // id and the file path.
                    event.setResult(100);
                    event.setFilePath(filePath);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onException(HttpRequest request, int requestCode, Exception e) {
                    // The partial file is deleted before result 200 is posted, so a failure event
                    // carries a path that no longer exists.
                    new File(filePath).delete();
                    EventBarrageDownload event = new EventBarrageDownload();
                    event.setVideo_id(videoId);
                    event.setResult(200);
                    event.setFilePath(filePath);
                    EventBus.getDefault().post(event);
                }
            });

        } catch (IOException e) {
            // An IOException from creating the file is only printed; no request is made and no
            // event is posted.
            e.printStackTrace();
        }
    }

    private static synchronized String createNewBarrageFile(long videoId) throws IOException {
        String filePath = null;
        int maxNumber = 0;

        if (cacheDir == null) {
            cacheDir = new File(PathManager.ensureCacheRootFor("cache_danmu_file"));
        }

        File videoDir = new File(cacheDir, String.valueOf(videoId));
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }

        // The next name is one above the largest all-digit name, so files 0, 1 and 3 give 4. A
        // directory holding only other names gives 1, and an empty one gives 0.
        File[] childs = videoDir.listFiles();
        if (childs != null && childs.length != 0) {
            for (File child : childs) {
                if (child != null && child.getName().matches("[0-9]*$")) {
                    maxNumber = Math.max(maxNumber, Integer.parseInt(child.getName()));
                }
            }

            File file = new File(videoDir, String.valueOf(maxNumber + 1));
            // An existing file is left as it is, because createNewFile returns false, and its path
            // is still returned.
            if (file.createNewFile()) {
                Debug.i(TAG, "create new barrage file " + file.getAbsolutePath());
            }

            filePath = file.getAbsolutePath();
        } else {
            File file = new File(videoDir, "0");
            file.createNewFile();
            filePath = file.getAbsolutePath();
        }
        return filePath;
    }

    public static synchronized String getLatestFile(long videoId) {
        String path = null;
        // A video id of zero or below, or a missing directory, gives null.
        if (cacheDir != null && videoId > 0) {
            File videoDir = new File(cacheDir, String.valueOf(videoId));
            if (!videoDir.exists()) {
                return null;
            }
            File[] children = videoDir.listFiles();
            if (children == null || children.length < 1) {
                return null;
            } else if (children.length == 1) {
                return children[0].getAbsolutePath();
            } else {
                // With several files the highest all-digit name wins, so 2 and 5 give .../5. If
                // that name does not exist, for example when there are only non-numeric names,
                // null is returned.
                int maxNumber = 0;
                for (File f : children) {
                    if (f != null && f.getName().matches("[0-9]*$")) {
                        maxNumber = Math.max(maxNumber, Integer.parseInt(f.getName()));
                    }
                }

                File latestFile = new File(videoDir, String.valueOf(maxNumber));
                if (latestFile.exists()) {
                    path = latestFile.getAbsolutePath();
                }

            }
        }
        return path;
    }

    private static void clearOldFiles(final long videoId) {
        if (cacheDir != null && videoId > 0) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (cacheDir == null) {
                        return;
                    }

                    // Locks on the cacheDir object, not on the class as download does, so it does
                    // not wait for a running download call.
                    synchronized (cacheDir) {
                        File videoDir = new File(cacheDir, String.valueOf(videoId));
                        if (!videoDir.exists()) {
                            Debug.w(TAG, "the name of file " + videoId + " isn't exsists");
                            return;
                        }
                        Debug.d(TAG, "start to clear dir " + videoDir.getAbsolutePath());
                        File[] children = videoDir.listFiles();
                        if (children != null) {
                            Debug.d(TAG, "this dir has " + children.length + " children!");
                        }

                        // Nothing is removed when the directory holds a single file.
                        if (children != null && children.length > 1) {
                            Debug.d(TAG, "start clear other files thread " + Thread.currentThread().getName());
                            // Starting at -1 means only all-digit names count, and if there are
                            // none nothing is deleted. Every numbered file below the maximum is
                            // deleted, so 2, 5 and 7 leave only 7; other names are logged and
                            // kept.
                            int maxNumber = -1;
                            for (File f : children) {
                                if (f != null && f.getName().matches("[0-9]*$")) {
                                    maxNumber = Math.max(maxNumber, Integer.parseInt(f.getName()));
                                }
                            }
                            if (maxNumber != -1) {
                                for (File f : children) {
                                    if (f != null && f.getName().matches("[0-9]*$")) {
                                        final int number = Integer.parseInt(f.getName());
                                        Debug.d(TAG, "compare : number =" + number + " & maxNumber=" + maxNumber);
                                        if (number < maxNumber) {
                                            File pendingRemoveFile = new File(videoDir, String.valueOf(number));
                                            if (pendingRemoveFile.exists()) {
                                                pendingRemoveFile.delete();
                                                Debug.d(TAG, "delete file [" + pendingRemoveFile.getName() + "]");
                                            } else {
                                                Debug.w(TAG, "pendingRemoveFile delete failed !! pendingRemoveFile isn't exsists!");
                                            }
                                        }
                                    } else {
                                        Debug.w(TAG, "regex matchs failed!!");
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
