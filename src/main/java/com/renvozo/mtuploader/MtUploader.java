package com.renvozo.mtuploader;

import com.renvozo.mtuploader.bean.MtUploadBean;

public interface MtUploader {
    /**
     * 开始上传
     * @param uploadBean
     * @param key
     * @param token
     */
    public void startUpload(MtUploadBean uploadBean, String key, String token);
    /**
     * 终止上传
     * @param file
     */
    public void stopUpload(String file);

}
