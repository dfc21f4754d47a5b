/*
 * Holds static state shared by the upload code: a list of files marked for cancellation, which the
 * service adds to and the upload's cancellation signal consumes, and the checks that sort status
 * codes for the service's failure handling. It also holds a lazily created file recorder that
 * stores resumable-upload records and can clear them per path.
 */
package com.renvozo.mtuploader;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.mtuploader.bean.MtTokenBean;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MtUploadUtils {

    /**
     * Created on the first addCancelFile and null until then, so readers must check for null.
     */
    private static List<String> cancelFiles;
    private static Object LOCK = new Object();
    private static final int TOKEN_INVALIDATE = 401;

    private static Recorder recorder;

    /**
     * Static synchronized methods lock MtUploadUtils.class, the same monitor that QnUploadManager
     * uses, so adds, removals and polls never interleave; adding a file twice leaves one entry.
     */
    public static synchronized void addCancelFile(String file){
        if(cancelFiles == null){
            cancelFiles = new ArrayList<String>();
        }
        if(!cancelFiles.contains(file)){
            cancelFiles.add(file);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers hold the MtUploadUtils.class lock while
     * reading or changing it.
     */
    public static List<String> getCancelFiles(){
        return cancelFiles;
    }

    public static synchronized void removeCancelFiles(String file){
        if(cancelFiles != null && !cancelFiles.isEmpty()){
            cancelFiles.remove(file);
        }
    }

    /**
     * 根据错误码，判断是否重试
     */
    public static boolean hasRetryCode(int code){
        // The service retries only on these status codes; any other code that is not 401 ends the
        // upload.
        return  code == -1
                || code == -1001
                || code == -1003
                || code == -1004
                || code == -1005;
    }

    /**
     * 判断Token是否失效的码
     * @param code 
     * @return
     */
    public static boolean isTokenInvalidate(int code){
        return code == TOKEN_INVALIDATE;
    }

    /**
     * 根据错误码判断是否保存token
     */
    public static void saveToken(int code, String path, MtTokenBean mtToken) {
        if (code == -2) {
            MtTokenUtil.putToken(path, mtToken);
        }
    }

    public static Recorder getRecorder() {
        // If creating the recorder throws IOException, the field stays null and the next call
        // tries again.
        if (recorder == null) {
            try {
                recorder = new FileRecorder(BaseApplication.getApplication().getFilesDir() + "/QiniuAndroid");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return recorder;
    }

    /**
     * 删除分块上传记录文件
     * @param path 文件路径
     */
    static void clearUploadRecord(String path) {
        if (recorder == null) {
            getRecorder();
        }
        if (recorder != null) {
            // Each path is stored under two key prefixes, so both are deleted; the first matches
            // the key generator in QnUploadManager.
            recorder.del(QnUploadManager.PREFIX_QINIU + path);
            recorder.del("meitu" + path);
        }
    }

    /**
     * 删除分块上传记录文件
     * @param paths 文件路径
     */
    static void clearUploadRecord(List<String> paths) {
        // A null or empty list is ignored.
        if (paths != null && !paths.isEmpty()) {
            for ( String path : paths ) {
                clearUploadRecord(path);
            }
        }
    }
}
