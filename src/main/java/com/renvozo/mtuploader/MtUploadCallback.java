package com.renvozo.mtuploader;

/**
 * Result of one upload, keyed by the local file path. MtUpload delivers each call on the main
 * thread; onSuccess, onFail and onGetTokenError end the upload, the others may repeat.
 */
public interface MtUploadCallback {

    void onGetTokenError(String path, int errorCode, String errorMsg);

    void onStart(String path);

    void onProgress(String path, int progress);

    void onSuccess(String path, String info);

    void onRetry(String path, int retryCount);

    void onFail(String path, int errorCode, String errorMsg);
}
