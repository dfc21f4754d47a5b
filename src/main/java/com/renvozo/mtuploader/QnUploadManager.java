/*
 * Uploads files with the Qiniu SDK's UploadManager. It is configured with the token URL as the
 * primary host plus a backup host, with resumable records keyed by absolute path, and with SDK
 * retries turned off so that the service's onFail logic decides about retries. Completion,
 * progress and cancellation are routed to the bean's callback and to the shared cancel list in
 * MtUploadUtils.
 */
package com.renvozo.mtuploader;

import com.renvozo.mtuploader.bean.MtUploadBean;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class QnUploadManager implements MtUploader {
    protected static final String PREFIX_QINIU = "qiniu";

    protected UploadManager uploadManager;
    private static QnUploadManager qnUploadManager;

    /**
     * Creates the single instance from the first URL passed in; later URLs are ignored while that
     * instance exists.
     */
    public static QnUploadManager getQNInstance(String url){
        if(qnUploadManager == null){
            qnUploadManager = new QnUploadManager(url);
        }
        return qnUploadManager;
    }

    public QnUploadManager() {
        super();
    }

    public QnUploadManager(String url) {
        // A setting (youyan.upload.qiniu.backup.ip) points the backup address at another host.
        String[] backupIps = {System.getProperty("youyan.upload.qiniu.backup.ip", "115.231.105.166")};
        ServiceAddress upHosts=new ServiceAddress(
                url,//主
                backupIps//备
        );
        // The same address set serves as both the primary and the secondary entry of the zone.
        Zone zone = new Zone(upHosts, upHosts);
        KeyGenerator keyGen = new KeyGenerator() {
                // The qiniu prefix plus the absolute path is the key that clearUploadRecord
                // deletes.
                public String gen(String key, File file) {
                //以文件的绝对路径为key
                return PREFIX_QINIU + file.getAbsolutePath();
            }
        };
        // The threshold is 512 * 1024 = 524288 bytes, and files above it go through chunked,
        // resumable upload that records progress.
        int chunkSize = 512;
        // retryMax(0) makes each failure reach onFail right away, so the service's retry count and
        // platform switch stay in control.
        Configuration config = new Configuration.Builder()
                .putThreshhold(chunkSize * 1024)
                .recorder(MtUploadUtils.getRecorder(), keyGen)
                .zone(zone)
                .retryMax(0)
                .build();
        uploadManager = new UploadManager(config);
    }

    @Override
    public void startUpload(final MtUploadBean uploadBean, String key, String token) {
        final MtUploadCallback callback = uploadBean.getCallback();
        final String path = uploadBean.getFile();
        com.qiniu.android.storage.UpCompletionHandler upCompletionHandler = new com.qiniu.android.storage.UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    callback.onSuccess(path, !(response instanceof JSONObject) ? response.toString()
                            : NBSJSONObjectInstrumentation.toString(response));
                } else {
                    // The raw status code is passed on so the service can match 401, 701, -2 and
                    // the retryable codes.
                    callback.onFail(path, info.statusCode, info.toString());
                }
            }
        };
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new com.qiniu.android.storage.UpProgressHandler() {
                    public void progress(String key, double percent) {
                        /**
                         * 上传进度回调
                         */
                        callback.onProgress(path, (int)(100 * percent));
                    }
                }, new CancelSingal(path));
        // 开始上传任务
        callback.onStart(uploadBean.getFile());
        uploadManager.put(uploadBean.getFile(), key, token, upCompletionHandler, uploadOptions);
    }

    @Override
    public void stopUpload(String path) {
        // Locks the same monitor as CancelSingal.isCancelled and the synchronized methods of
        // MtUploadUtils.
        synchronized (MtUploadUtils.class) {
            MtUploadUtils.addCancelFile(path);
        }
    }

    class CancelSingal implements UpCancellationSignal{

        private String path;

        public CancelSingal(String path){
            this.path = path;
        }

        @Override
        public boolean isCancelled() {
            // Each cancel mark is used once: when the file is found it is removed, so only one
            // poll reports true.
            synchronized (MtUploadUtils.class) {
                List<String> cancelFiles = MtUploadUtils.getCancelFiles();
                if (cancelFiles != null && !cancelFiles.isEmpty() && cancelFiles.contains(path)) {
                    cancelFiles.remove(path);
                    return true;
                }
                return false;
            }
        }
    }

}
