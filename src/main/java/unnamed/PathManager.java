/*
 * Builds and creates the app's storage paths: per-app cache and files directories with their
 * subfolders, folders on the external storage root, and free-space figures for storage volumes.
 * Cache paths start from the external cache dir and files paths from the external files dir. When
 * the system returns null for these, the cache root comes from DirectoryProvider and the files dir
 * from resolveFilesDir, which tries a built external path, then internal storage, then a fixed
 * /data/data path. The get methods only compose strings, while the ensure and create methods also
 * make the directory or file through FileUtils.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.youyan.YouyanApplication;

import java.io.File;
import java.util.LinkedList;

/**
 * 路径管理类
 */
public class PathManager {
    public static final String TAG = PathManager.class.getSimpleName();

    public static final String APP_FOLDER_NAME = "youyan";

    // cache
    public static final String CACHE_RESOURCE_DIR = "cache_resource";
    public static final String CACHE_API_DIR = "cache_api";
    public static final String APP_IMAGE_DIR = "app_image";
    public static final String CACHE_PHOTO_CROP_DIR = "cache_photo_crop";
    public static final String CACHE_CAMERA_CAPTURE_DIR = "cache_camera_capture";
    public static final String CACHE_VIDEO_COMPRESS_DIR = "cache_video_compress";
    public static final String CACHE_VIDEO_PROXY_DIR = "cache_video_proxy";
    public static final String CACHE_DANMU_FILE_DIR = "cache_danmu_file";


    // files
    public static final String FILE_RESOURCE_DIR = "file_resource";
    public static final String FILE_CRASH_LOG_DIR = "file_crash_log";
    public static final String FILE_UPDATE_DIR = "file_update";

    // img
    public static final String IMAGE_DIR = "img";

    public static String getCacheRootPath() {
        File path = BaseApplication.getApplication().getExternalCacheDir();

        // The root is not created here; ensureCacheRoot creates it.
        return (path != null ? path : DirectoryProvider.getFallbackCacheDir(YouyanApplication.getYouyanApplication())).getPath();
    }

    public static String ensureCacheRoot() {
        String cacheRoot = getCacheRootPath();
        FileUtils.createDir(cacheRoot);
        return cacheRoot;
    }

    /**
     * 得到缓存文件夹下某个文件夹的路径，需要确保ensureCacheRoot执行过
     * */
    public static String getCachePath(String subCache) {
        // Example: subCache cache_api gives <cacheRoot>/cache_api; the folder itself is not
        // created.
        return getCacheRootPath() + "/" + subCache;
    }

    public static String ensureCacheRootFor(String subDir) {
        String cacheRoot = getCacheRootPath();
        FileUtils.createDir(cacheRoot);
        return cacheRoot;
    }

    public static String getCacheFilePath(String storageDirName, String fileName) {
        // Composes <cacheRoot>/<storageDirName>/<fileName> without creating any folder on the way.
        return getCachePath(storageDirName)   + "/" + fileName;
    }

    public static String createCacheFile(String storageDirName, String fileName) {
        String filePathName = getCacheFilePath(storageDirName, fileName);
        // The file is created through FileUtils, and the path is returned whatever the result of
        // that call.
        FileUtils.createNewFile(filePathName);
        return filePathName;
    }

    public static String getFilesRootPath(String subDir) {
        // getExternalFilesDir already appends subDir, so the result names the subfolder itself.
        File path = BaseApplication.getApplication().getExternalFilesDir(subDir);

        return (path != null ? path : resolveFilesDir(true, subDir)).getPath();
    }

    public static String createFilesDir(String subDir) {
        String dirPath = getFilesRootPath(subDir);
        FileUtils.createDir(dirPath);
        return dirPath;
    }

    public static String getFilesFilePath(String storageDirName, String fileName) {
        return getFilesRootPath(storageDirName)   + "/" + fileName;
    }

    public static String createFilesFile(String storageDirName, String fileName) {
        String filePathName = getFilesFilePath(storageDirName, fileName);
        FileUtils.createNewFile(filePathName);
        return filePathName;
    }

    /**
     * Walks strPath breadth-first and logs the folder and file counts;
     * the returned queue has been drained by the walk.
     */
    public static LinkedList<File> listSubdirectories(String strPath) {
        LinkedList<File> _dirList = new LinkedList<>();

        int folderNum = 0;
        int fileNum = 0;
        File dirFile = new File(strPath);
        if (dirFile.exists()) {
            // Top-level entries are counted first, then the queue goes on breadth-first through
            // the nested folders.
            for (File file : dirFile.listFiles()) {
                if (file.isDirectory()) {
                    _dirList.add(file);
                    folderNum++;
                } else{
                    fileNum++;
                }
            }
            while (!_dirList.isEmpty()) {
                File tmpF = _dirList.removeFirst();
                for (File file : tmpF.listFiles()) {
                    if (file.isDirectory()) {
                        _dirList.add(file);
                        folderNum++;
                    } else {
                        fileNum++;
                    }
                }
            }
        }
        Debug.d(TAG, "folderNum: " + folderNum + "  fileNum: " + fileNum);
        Debug.d(TAG, "size : " + _dirList.size());
        return _dirList;
    }

    /**
     * 外置存储是否已挂载
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Get the ROOT path of the sd card
     */
    public static String getSdCardRootPath() {
        File SDCardDir = Environment.getExternalStorageDirectory();
        // Always ends with a separator, which the prefix check in getAvailableSpaceForPath depends
        // on.
        return SDCardDir.getAbsolutePath() + File.separator;
    }

    public static String getAppSdRootDir() {
        // Creates <sdRoot>youyan directly on the storage root, outside the app-specific folders.
        String path = getSdCardRootPath() + APP_FOLDER_NAME;
        FileUtils.createDir(path);
        return path;
    }

    public static String createSdSubDir(String subDirName) {
        String sdSubDirPath = getAppSdRootDir()  + File.separator + subDirName;
        FileUtils.createDir(sdSubDirPath);
        return sdSubDirPath;
    }

    public static long getAvailableSdSpace() {
        long blockSize;
        long availableBlocks;
        if (isExternalStorageMounted()) {
            StatFs stat = new StatFs(getSdCardRootPath());

            blockSize = stat.getBlockSize();
            // Four blocks are held back from the free count. Example: 100 free blocks of 4096
            // bytes give 96 * 4096 = 393216 bytes.
            availableBlocks = stat.getAvailableBlocks() - 4L;
            return availableBlocks * blockSize;
        } else {
            // Unmounted storage reports zero space.
            return 0;
        }
    }


    /**
     * 可用空间
     */
    public static long getAvailableSpaceForPath(String path) {
        // Paths under the storage root are measured there and all other paths on the data
        // partition; the root path written without its trailing separator does not match the
        // prefix.
        String root = path.startsWith(getSdCardRootPath()) ? getSdCardRootPath() : Environment.getDataDirectory().getAbsolutePath();
        StatFs stat = new StatFs(root);
        long result = stat.getAvailableBlocks() - 4L;
        return stat.getBlockSize() * result;
    }

    /**
     * 取得app隐藏文件夹路径
     *
     * @return 以separator为结尾
     */
    public static String getHiddenAppDirPath() {
        // The leading dot makes the folder name hidden, e.g. <sdRoot>.youyan/; the folder is not
        // created here.
        return getSdCardRootPath() + "." + APP_FOLDER_NAME + File.separator;

    }

    /**
     * 取得临时图片路径
     */
    public static String getTempImagePath() {
        return getHiddenAppDirPath() + "temp.jpg";
    }


    // 外置存储不可用时回退到内部 files 目录
    private static File resolveFilesDir(boolean external, String subDir) {
        Context context = YouyanApplication.getYouyanApplication();
        String state = "";

        try {
            // If reading the state throws one of these errors, state stays empty and the external
            // branch is skipped.
            state = Environment.getExternalStorageState();
        } catch (IncompatibleClassChangeError | NullPointerException ignored) {
        }

        File dir = null;
        // External storage is used only when it is mounted and write permission is held.
        if (external && "mounted".equals(state) && hasWritePermission(context)) {
            dir = getExternalAppFilesDir(context, subDir);
        }

        if (dir == null) {
            // Internal files dir, with subDir appended when it is non-empty.
            dir = context.getFilesDir();
            if (dir != null && !TextUtils.isEmpty(subDir)) {
                dir = new File(dir, subDir);
            }
        }

        if (dir == null) {
            // Last resort: a path built from the package name, e.g. /data/data/<pkg>/files/
            // followed by an empty segment when subDir is null.
            String path = String.format("/data/data/%1$s/files/%2$s", new Object[]{context.getPackageName(), subDir == null ? "" : subDir});
            dir = new File(path);
        }

        return dir;
    }

    private static File getExternalAppFilesDir(Context context, String subDir) {
        File file = buildFile(Environment.getExternalStorageDirectory(), new String[]{"Android", "data", context.getPackageName(), "files"});
        // Returns null when the base folder is missing and cannot be made; the subDir child is
        // appended but not created.
        if (!file.exists() && !file.mkdirs()) {
            file = null;
        } else if (!TextUtils.isEmpty(subDir)) {
            file = new File(file, subDir);
        }

        return file;
    }

    private static boolean hasWritePermission(Context context) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    //---------------------------------------------------------
    //构造文件夹路径
    private static File buildFile(File file, String... paths) {
        // Joins the segments left to right. With a null start, the first segment becomes the root;
        // with no segments, the start is returned unchanged.
        if (paths != null && paths.length != 0) {
            for (String path : paths) {
                if (file == null) {
                    file = new File(path);
                } else {
                    file = new File(file, path);
                }
            }
        }

        return file;
    }
}
