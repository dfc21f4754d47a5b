/*
 * Builds the Qiniu UploadManager used by QnUploadManager for one upload host, with a fixed backup
 * IP. Resume records are keyed by PREFIX_MEITU plus the absolute file path, files over 512 KB use
 * the threshold set here, and the SDK's own retries are turned off. getMTInstance keeps one shared
 * instance.
 */
package com.renvozo.mtuploader;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

public class MtUploadManager extends QnUploadManager {
    /**
     * 提交上传到七牛时，生成上传记录key所用的前缀
     */
    protected static final String PREFIX_MEITU = "meitu";
    private static MtUploadManager mtUploadManager;

    /**
     * The host of the first call wins, and later calls return that instance whatever host they
     * pass.
     */
    public static MtUploadManager getMTInstance(String host) {
        if (mtUploadManager == null) {
            mtUploadManager = new MtUploadManager(host);
        }
        return mtUploadManager;
    }

    public MtUploadManager(String host) {
        // A setting (youyan.upload.mtyun.backup.ip) points the backup address at another host.
        String[] ips = new String[]{System.getProperty("youyan.upload.mtyun.backup.ip", "203.0.113.20")};
        ServiceAddress upAddress = new ServiceAddress(host, ips);
        // The same address serves as both arguments to Zone.
        Zone zone = new Zone(upAddress, upAddress);
        KeyGenerator keyGenerator = new KeyGenerator() {
            @Override
            public String gen(String key, File file) {
                // Ignores the key argument, so the record key depends only on the absolute file
                // path.
                return PREFIX_MEITU + file.getAbsolutePath();
            }
        };
        Configuration config = new Configuration.Builder()
                .putThreshhold(512 * 1024)
                .recorder(MtUploadUtils.getRecorder(), keyGenerator)
                .zone(zone)
                .retryMax(0)
                .build();
        // Assigns the uploadManager field inherited from QnUploadManager.
        uploadManager = new UploadManager(config);
    }
}
