/*
 * Downloads an APK from a URL through the system DownloadManager into a fixed file under the app's
 * files directory. It later launches the system package installer on that same file. The two
 * methods share only the APK_PATH location. downloadApk must have produced the file before
 * installApk can act, since installApk returns quietly when the file is missing.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.youyan.R;

import java.io.File;

public class ApkUpdater {
    private static final String TAG = ApkUpdater.class.getSimpleName();

    private static final String APK_PATH = PathManager.createFilesDir("file_update") + "/youyan.apk";
    private static final String APK_NAME = "youyan.apk";
    private static final String MIME_TYPE = "application/vnd.android.package-archive";

    public static void downloadApk(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        Debug.d(TAG, "url :\u3000" + url);
        // Removes any earlier package first, so an older APK is not left at the path that
        // installApk later opens.
        FileUtils.deleteFile(APK_PATH);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(MIME_TYPE);
        request.setTitle(ResourcesUtils.getString(R.string.app_name));
        request.setDescription(ResourcesUtils.getString(R.string.update_app_downloading));
        request.setDestinationUri(Uri.fromFile(new File(APK_PATH)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        downloadManager.enqueue(request);
    }

    public static void installApk(Context context) {
        Debug.d(TAG, "installApk");
        if (context == null) {
            Debug.w(TAG, "context is null.");
            return;
        }

        if (!FileUtils.isFileExist(APK_PATH)) {
            Debug.w(TAG, "apk is not exist.");
            return;
        }

        File file = new File(APK_PATH);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an activity, and a non-activity context cannot
        // start an activity without a new task.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileAuthorityUri = FileProvider.getUriForFile(context, "com.renvozo.youyan.fileprovider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(fileAuthorityUri, MIME_TYPE);

        } else {
            install.setDataAndType(Uri.fromFile(file), MIME_TYPE);
        }

        context.startActivity(install);
    }
}
