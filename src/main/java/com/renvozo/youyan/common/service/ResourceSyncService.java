/*
 * Keeps local resource packages in step with a newest list. startSync starts this IntentService
 * with the list unless a copy is already running or downloading. onHandleIntent compares the
 * folder names under file_resource with the list's res ids. It deletes folders that are no longer
 * listed and queues new, incomplete or changed packages. It then writes the newest list to the
 * database and downloads the queue in order. Each package's icon and zip are first written to
 * cache_resource, then moved or unzipped into file_resource/<id>. The static downloading flag is
 * shared between the worker thread and callers of isServiceRunning.
 */
package com.renvozo.youyan.common.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.grace.http.HttpClient;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.FileResponseCallback;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.youyan.YouyanApplication;
import com.renvozo.youyan.common.bean.ResourcePackageBean;
import com.renvozo.youyan.common.database.DBHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PathManager;
import unnamed.ZipUtils;

public class ResourceSyncService extends IntentService {
    public static final String argsKey = "args_resource_newest";
    public static final String tag = ResourceSyncService.class.getSimpleName();
    /**
     * Written by the worker thread around downloadResources and read by isServiceRunning on the
     * callers' threads.
     */
    public static boolean downloading = false;

    public ResourceSyncService() {
        super(tag);
    }

    /**
     * Returns true while downloading is set. Otherwise it scans the running services for this
     * class's fully qualified name, which is hard-coded, so the string must change if the class is
     * moved or renamed.
     */
    public static boolean isServiceRunning(Context context) {
        if (!downloading) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service rather than a limited number.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ("com.renvozo.youyan.common.service.ResourceSyncService"
                        .equals(service.service
                                .getClassName())) {
                    Debug.d(tag, "isServiceRunning serivce is exist.");
                    return true;
                }
            }
            return false;
        } else {
            Debug.d(tag, "isServiceRunning is downloading.");
            return true;
        }
    }

    /**
     * Synchronized on the class, so concurrent callers run the running check and the start one at
     * a time.
     */
    public static synchronized void startSync(Context context, ArrayList<ResourcePackageBean> listNewest) {
        if (context == null) {
            Debug.w(tag, "sync start context is null.");
            return;
        }
        if (isServiceRunning(context)) {
            Debug.w(tag, "sync start Service is Running.");
            return;
        }

        Intent intent = new Intent(context, ResourceSyncService.class);
        Bundle bundle = new Bundle();
        // The list travels as a Serializable extra under argsKey, and onHandleIntent reads it back
        // with the same key.
        bundle.putSerializable(argsKey, listNewest);
        intent.putExtras(bundle);
        // Started through the application context rather than the caller's context.
        YouyanApplication.getYouyanApplication().startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Debug.d(tag, "onHandleIntent in :　" + Thread.currentThread().getName());
        ArrayList<ResourcePackageBean> listNewest = (ArrayList<ResourcePackageBean>) intent.getSerializableExtra
                (argsKey);
        // 需要下载资源列表
        ArrayList<ResourcePackageBean> listNeedDownload = new ArrayList<>();
        // 已下载资源
        File file = new File(PathManager.createFilesDir("file_resource"));
        // Each entry name is expected to be a res id; File.list returns null if the directory
        // cannot be listed, and that is treated like an empty directory.
        String[] strings = file.list();

        // 未下载过任何资源，直接下载全部
        if (strings == null || strings.length == 0) {
            Debug.d(tag, "has no download any res . try to download all.");

            listNeedDownload.addAll(listNewest);
        }
        // 下载过资源
        else {
            for (String resId : strings) {
                Debug.d(tag, "downloadedResIdList : " + resId);
            }

            // 扫描老资源
            for (String oldResId : strings) {
                boolean isNewCome = false;
                //扫描是否有该老资源
                for (ResourcePackageBean resNew : listNewest) {
                    if (oldResId.equals(String.valueOf(resNew.getRes_id()))) {
                        isNewCome = true;
                        break;
                    }
                }
                //如果没有找到该资源，删除老资源
                if (!isNewCome) {
                    // The name is trimmed before it is used in the path, but it was not trimmed
                    // when compared against the ids above.
                    boolean rst = FileUtils.deleteDirectory(new File(PathManager.getFilesRootPath
                            ("file_resource/" + oldResId.trim())), true);
                    Debug.d(tag, "scan old resId : " + oldResId + "  has no in newest list . delete it . rst : "
                            + rst);

                }
            }

            // 扫描新资源
            for (ResourcePackageBean resNew : listNewest) {
                long newResId = resNew.getRes_id();
                boolean hasLocal = false;
                for (String oldResId : strings) {
                    if (oldResId.equals(String.valueOf(newResId))) {
                        hasLocal = true;
                        break;
                    }
                }
                // 已经下载过
                if (hasLocal) {
                    // Gets the database row saved by an earlier sync; the newest list is written
                    // to the database only after this loop, so the row still holds the old urls.
                    ResourcePackageBean resOld = DBHelper.getInstance().queryResourcePackage(newResId);
                    // 判断是否下载完整
                    boolean isResComplete = isResourceComplete(resOld);
                    // 不完整，重新下载
                    if (!isResComplete) {
                        boolean rst = FileUtils.deleteDirectory(new File(PathManager
                                .getFilesRootPath("file_resource/" + newResId)), true);
                        Debug.d(tag, "scan new resId : " + newResId + " is not complete. " +
                                "download the newest . rst : " + rst);
                        listNeedDownload.add(resNew);
                        continue;
                    }

                    // 判断是否版本一样
                    boolean isSameVersion = isSameVersion(resNew, resOld);
                    // 不一样版本，说明有更新，重新下载
                    if (!isSameVersion) {
                        boolean rst = FileUtils.deleteDirectory(new File(PathManager
                                .getFilesRootPath("file_resource/" + newResId)), true);
                        Debug.d(tag, "scan new resId : " + newResId + "  has update . download " +
                                "the newest . rst : " + rst);
                        listNeedDownload.add(resNew);
                        continue;
                    }
                    Debug.d(tag, "scan new resId : " + newResId + "  has no update keep it.");
                }
                // 未下载过的资源为新来的，直接下载
                else {
                    Debug.d(tag, "scan new resId : " + newResId + "  has no download is a new res download it.");
                    listNeedDownload.add(resNew);
                }
            }
        }
        // 将最新资源更新到数据库
        DBHelper.getInstance().insertResourcePackageList(listNewest);
        // 下载
        downloadResources(listNeedDownload);
    }

    /**
     * 判断图标以及资源包，是否都已下载了
     */
    private boolean isResourceComplete(ResourcePackageBean resOld) {
        // A package with no database row counts as incomplete, which forces a fresh download.
        if (resOld == null) {
            Debug.d(tag, "isResourceFileComplete  null.");
            return false;
        }
        boolean isIconExist = FileUtils.isFileExist(getIconPath(resOld, false));
        // Complete means the icon file exists and FileUtils.judgeFileIsNull reports false for the
        // res directory.
        boolean isResDirExist = !FileUtils.judgeFileIsNull(getResourceDirPath(resOld, false));

        Debug.d(tag, "res : " + resOld.getRes_id() + "  " + "isIconExist : " + isIconExist + "  isResDirExist : " + isResDirExist);

        return isIconExist && isResDirExist;
    }

    /**
     * Versions are identified only by urls. They match when both icon urls and both resource urls
     * are non-empty and equal; any missing url counts as a change and triggers a re-download.
     */
    private boolean isSameVersion(ResourcePackageBean resNew, ResourcePackageBean resOld) {
        if (resNew == null || resOld == null) {
            return false;
        }
        if (TextUtils.isEmpty(resNew.getIcon_url()) || TextUtils.isEmpty(resNew.getRes_url())) {
            return false;
        }
        if (TextUtils.isEmpty(resOld.getIcon_url()) || TextUtils.isEmpty(resOld.getRes_url())) {
            return false;
        }

        return resNew.getIcon_url().equals(resOld.getIcon_url()) && resNew.getRes_url().equals(resOld.getRes_url());
    }

    @Override
    public void onCreate() {
        Debug.d(tag, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Debug.d(tag, "onDestory");
        super.onDestroy();
    }

    /**
     * 耗时操作，一定要在子线程中进行（IntentSevice 的onHandleIntent 方法已经运行在子线程）
     */
    synchronized private void downloadResources(final List<ResourcePackageBean> listPkg) {
        // Set before the loop and cleared after it, so isServiceRunning reports busy for the whole
        // batch, including an empty one.
        downloading = true;
        long startTime = System.currentTimeMillis();
        if (listPkg != null && !listPkg.isEmpty()) {
            // For each package, the icon and then the zip are fetched with requestSync, so
            // packages download one after another on this worker thread.
            for (final ResourcePackageBean bean : listPkg) {
                // 下载图标
                HttpRequest reqIcon = new HttpRequest("GET", bean.getIcon_url());
                // Downloads to cache_resource/<id>.png; onWriteFinish then moves the file to
                // file_resource/<id>/icon.png.
                FileResponseCallback callIcon = new FileResponseCallback(getIconPath(bean, true)) {
                    @Override
                    public void onWriteStart(long mediasId, long callbackTag) {
                    }

                    @Override
                    public void onWirte(long mediasId, long callbackTag, long offset) {
                    }

                    @Override
                    public void onWriteFinish(long mediasId, long callbackTag, long offset) {
                        // 将图标从cache文件夹移动到files文件夹
                        File curFile = new File(getFileSavePath());
                        File target = new File(getIconPath(bean, false));
                        if (curFile != null && curFile.exists()) {
                            // The existing icon is deleted first so that the move replaces it.
                            FileUtils.deleteFile(target);
                            // 移动
                            FileUtils.moveFile(curFile, target);
                        }
                    }

                    @Override
                    public void onException(HttpRequest request, int statusCode, Exception e) {
                    }
                };
                HttpClient.getInstance().requestSync(reqIcon, callIcon);

                // 下载资源包
                HttpRequest reqRes = new HttpRequest("GET", bean.getRes_url());
                // Downloads to cache_resource/<id>.zip, which is unzipped into
                // file_resource/<id>/res and then deleted.
                FileResponseCallback callRes = new FileResponseCallback(getResourceDirPath(bean, true)) {
                    @Override
                    public void onWriteStart(long mediasId, long callbackTag) {
                    }

                    @Override
                    public void onWirte(long mediasId, long callbackTag, long offset) {
                    }

                    @Override
                    public void onWriteFinish(long mediasId, long callbackTag, long offset) {
                        // 解压并保存到files文件夹
                        String filePath = getFileSavePath();
                        boolean result = ZipUtils.unzip(filePath, getResourceDirPath(bean, false));
                        if (result) {
                            Debug.d(tag, "unZip success : " + filePath);
                            // 解压后多一层文件夹，需要将文件移动出第一层
                            String files = getResourceDirPath(bean, false);
                            File file = new File(files);
                            String[] strs = file.list();
                            for (String s : strs) {
                                File fileOneLevel = new File(files + "/" + s);
                                String[] secondLevelFile = fileOneLevel.list();
                                if (secondLevelFile != null && secondLevelFile.length > 0) {
                                    for (String fileName : secondLevelFile) {
                                        FileUtils.moveFile(new File(files + "/" + s + "/" + fileName), new File
                                                (files + "/" + fileName));
                                    }
                                }
                            }
                        } else {
                            Debug.w(tag, "unZip fail : " + filePath + " url : " + getRequest().getUrl());
                        }
                        // 删除已解压的文件
                        FileUtils.deleteFile(filePath);
                    }

                    // Failures are not handled here; the next sync finds the missing files through
                    // isResourceComplete and downloads the package again.
                    @Override
                    public void onException(HttpRequest request, int statusCode, Exception e) {
                    }
                };
                HttpClient.getInstance().requestSync(reqRes, callRes);
            }
        }
        long endTime = System.currentTimeMillis();
        Debug.d(tag, "donwload use time : " + String.valueOf((endTime - startTime)) + "ms");
        downloading = false;
    }

    /**
     * isCache selects the temporary download location, while false gives the final path that
     * isResourceComplete checks. For id 42 these are cache_resource/42.png and
     * file_resource/42/icon.png.
     */
    private static String getIconPath(ResourcePackageBean res, boolean isCache) {
        if (res == null) {
            return null;
        }
        long resId = res.getRes_id();
        return isCache ? PathManager.getCacheFilePath("cache_resource", resId + ".png") :
                PathManager.getFilesFilePath("file_resource/" + resId, "icon.png");
    }

    /**
     * For id 42, the cache path is cache_resource/42.zip and the final directory is
     * file_resource/42/res.
     */
    private static String getResourceDirPath(ResourcePackageBean res, boolean isCache) {
        if (res == null) {
            return null;
        }
        long resId = res.getRes_id();
        return isCache ? PathManager.getCacheFilePath("cache_resource", resId + ".zip") :
                PathManager.getFilesRootPath("file_resource/" + resId + "/res");
    }
}
