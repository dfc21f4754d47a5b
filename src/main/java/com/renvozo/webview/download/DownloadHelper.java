/*
 * Queues file downloads through the system DownloadManager in two ways: APK packages go to the
 * public Downloads folder, and images go to a path from FileNameGenerator. Each entry point
 * validates the URL, builds a DownloadManager.Request, enqueues it and records the returned id in
 * two shared static maps. One map links the id to the source URL and the other links it to the
 * local file path, so other code can look up a download by its id. downloadApp also refuses a URL
 * that is already tracked, and it deletes any existing file with the same name before queuing.
 * Failures are reported with a toast and a false return.
 */
package com.renvozo.webview.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.io.StorageUtils;
import com.renvozo.webview.R;
import com.renvozo.webview.utils.FileNameGenerator;
import com.renvozo.webview.utils.Utils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadHelper {
    private static final String TAG = "DownloadHelper";
    /**
     * Maps a DownloadManager id to the source URL it was queued for. Entries are added after a
     * successful enqueue, and this class never removes them.
     */
    protected static ConcurrentHashMap<Long, String> sDownloadMap = new ConcurrentHashMap();
    /**
     * Maps the same ids to the absolute path of the destination file, so a finished download can
     * be matched to its file.
     */
    protected static ConcurrentHashMap<Long, String> sPathMap = new ConcurrentHashMap();

    public static boolean downloadApp(String url) {
        if (TextUtils.isEmpty(url)) {
            Utils.w(TAG, "download url is null or length = 0");
            return false;
        } else if (sDownloadMap.containsValue(url)) {
            Utils.w(TAG, "file is downloading! so return. " + url);
            return false;
        } else if (!isFolderExist(Environment.DIRECTORY_DOWNLOADS)) {
            return false;
        } else {
            Context context = BaseApplication.getApplication();
            // Resolves the file name and deletes any existing file of that name before the request
            // is queued.
            String fileName = getApkNameByUrl(context, url);
            try {
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle(fileName);
                request.setMimeType("application/vnd.android.package-archive");
                // The destination is built from the same directory and name as the path stored in
                // sPathMap below, so the two must stay in step.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // The value 1 is DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
                    // which keeps the notification shown during and after the download.
                    request.setNotificationVisibility(1);
                }
                long id = manager.enqueue(request);
                // The maps are filled only after enqueue returns, so a request that throws leaves
                // no entry behind.
                sDownloadMap.put(Long.valueOf(id), url);
                sPathMap.put(Long.valueOf(id), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + fileName);
                Utils.d(TAG, "start download app: " + url);
                Utils.showToast(context.getString(R.string.meitu_webview_start_download) + fileName);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(context.getString(R.string.meitu_webview_download_failed));
                return false;
            }
        }
    }

    public static boolean downloadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            Utils.w(TAG, "download url is null or length = 0");
            return false;
        } else if (StorageUtils.isExternalStorageWriteable()) {
            Context context = BaseApplication.getApplication();
            try {
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                String file = FileNameGenerator.generateImageSavePath(url);
                File localFile = new File(file);
                // The destination is an explicit file URI instead of a public-directory name, so
                // the file lands at the generated image path.
                request.setDestinationUri(Uri.fromFile(localFile));
                request.setVisibleInDownloadsUi(false);
                request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Lets the media scanner index the image once it is complete.
                    request.allowScanningByMediaScanner();
                }
                long id = manager.enqueue(request);
                sDownloadMap.put(Long.valueOf(id), url);
                sPathMap.put(Long.valueOf(id), localFile.getPath());
                Utils.d(TAG, "start save image: " + url);
                Utils.showToast(context.getString(R.string.meitu_webview_saving));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(context.getString(R.string.meitu_webview_download_failed));
                return false;
            }
        } else {
            Utils.w(TAG, "SD Card can not Write");
            return false;
        }
    }

    /**
     * The argument is a public directory type such as DIRECTORY_DOWNLOADS, not a full path. The
     * method returns true when that directory exists or could be created, and false when storage
     * is not writable.
     */
    private static boolean isFolderExist(String path) {
        boolean result = false;
        if (StorageUtils.isExternalStorageWriteable()) {
            File folder = Environment.getExternalStoragePublicDirectory(path);
            // If a plain file occupies the name, exists() is true but isDirectory() is false, and
            // mkdirs then fails, so the result stays false.
            if ((folder.exists() && folder.isDirectory()) || folder.mkdirs()) {
                result = true;
            }
        }
        return result;
    }

    private static String getApkNameByUrl(Context context, String url) {
        String fileName = URLUtil.guessFileName(url, null, null);
        if (fileName == null) {
            fileName = "application.apk";
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        // An older file with the same name is removed first. The delete result is only logged, and
        // the name is returned either way.
        if (file.exists()) {
            boolean result = file.delete();
            Utils.w(TAG, fileName + " apk file exist, delete it, result: " + result);
        }
        return fileName;
    }
}
