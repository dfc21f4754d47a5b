/*
 * Runs as a bound Android service that takes upload commands from a client over a Messenger and
 * reports results back to the client's reply Messenger. Commands arrive as numbered messages
 * handled by IncomingHandler, and results go out as messages coded 11 to 16. Each upload is an
 * MtUploadBean. startUpload gives the bean a callback, fetches a token if the bean has none, and
 * then runUpload picks a backend from the token's order list and starts it. On failure the
 * callback does one of three things: it refetches the token once per file after a 401, retries up
 * to a limit, or reports failure. retryCount, enableBackupUpload and the set of token-refreshed
 * files are shared by every upload.
 */
package com.renvozo.mtuploader;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.mtuploader.bean.MtTokenBean;
import com.renvozo.mtuploader.bean.MtTokenItem;
import com.renvozo.mtuploader.bean.MtUploadBean;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MtUploadService extends Service{

    public static final String KEY_MSG = "message";
    public static final String KEY_CODE = "keyCode";
    public static final String KEY_FILE = "file";
    public static final String KEY_PROGESS = "progress";
    public static final String KEY_FAIL_COUNT = "failCount";
    public static final String KEY_TOKEN = "accessToken";
    public static final String KEY_CLEAR_RECORD = "clearRecord";
    private static final String TAG = MtUploadService.class.getSimpleName();
    /**
     * Holds the uploader last chosen by initUploader and is overwritten by every upload; the
     * uploader that each upload actually uses is stored on its bean.
     */
    private MtUploader mtUploader;

    /**
     * Reply Messenger taken from a code-1 message; while it is null (before registration or after
     * code 2), every send method drops its callback without sending anything.
     */
    private Messenger cMessenger = null;

    /**
     * Set by code 3; besides the retry limit, getCurrentType uses it as the fail count beyond
     * which the second platform in the token's order is used.
     */
    private int retryCount = 0;
    /**
     * Set to true by code 8 and never reset in this class; while true, the retry limit becomes
     * max(1, retryCount * 2).
     */
    protected boolean enableBackupUpload = false;
    /**
     * Files whose token was already discarded after a 401, so a second 401 for the same file is
     * not refreshed again; the set is synchronized because both the handler and the upload
     * callbacks touch it.
     */
    private final Set<String> tokenRefreshedFiles = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onCreate() {
        super.onCreate();
        Debug.d(TAG + "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Debug.d(TAG + "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Debug.d(TAG + "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Debug.d(TAG + "onBind");
        Message msg = Message.obtain(null, 1, "sdf");
        // Clients get the binder of sMessenger, so all interaction happens through messages
        // handled by IncomingHandler.
        return sMessenger.getBinder();
    }

    public class LocalBinder extends Binder {
        MtUploadService getServiceInstance() {
            return MtUploadService.this;
        }
    }

    @SuppressLint("HandlerLeak") class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // Code 1 registers the client: replyTo becomes the callback target, KEY_MSG
                // supplies the app key, the mere presence of KEY_CODE (whatever its value) turns
                // on test mode, and an optional path list has its resumable records cleared.
                cMessenger = msg.replyTo;
                Bundle bundle = msg.getData();
                MtTokenUtil.setAppkey(bundle.getString(KEY_MSG));
                if (bundle.containsKey(KEY_CODE)) {
                    MtTokenUtil.setIsTest(true);
                }
                if (bundle.containsKey(KEY_CLEAR_RECORD)) {
                    MtUploadUtils.clearUploadRecord(bundle.getStringArrayList(KEY_CLEAR_RECORD));
                }
                break;
            case 2:
                // Code 2 unregisters the client, so later callbacks for uploads still running are
                // dropped.
                cMessenger = null;
                break;
            case 3: // 用于设置重试次数
                // arg1 is stored as given; with 0 and backup off, the limit test failCount < 0
                // never passes, so there are no retries.
                retryCount = msg.arg1;
                Debug.d("get retry count " + retryCount);
                break;
            case 4: {
                Bundle param = msg.getData();
                String token = param.getString(KEY_TOKEN);
                String file = param.getString(KEY_FILE);
                // getInt returns 0 when the key is absent, so a new upload starts with zero
                // failures unless the client passes a count.
                int failCount = param.getInt(KEY_FAIL_COUNT);
                MtUploadBean bean = new MtUploadBean(token, file, failCount);
                Debug.d("MSG_NEW_UPLOAD file " + file);
                // Clearing the file here lets every new request for it get one token refresh
                // again.
                tokenRefreshedFiles.remove(file);
                startUpload(bean);
                break;
            }
            case 5: {
                Bundle bundle1 = msg.getData();
                String stopFile = bundle1.getString(KEY_FILE);
                // This only marks the file as cancelled; the upload stops when the uploader next
                // polls its cancellation signal.
                stopUpload(stopFile);
                break;
            }
            case 6: // 删除缓存的断点信息
                Bundle argBundle = msg.getData();
                String path = argBundle.getString(KEY_FILE);
                MtUploadUtils.clearUploadRecord(path);
                break;
            case 8: // 设置enableBackupUpload参数
                enableBackupUpload = true;
                break;
            default:
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor while the service object is built, so
     * messages are handled on the Looper of the thread that constructs the service.
     */
    final Messenger sMessenger = new Messenger(new IncomingHandler());

    /**
     * 开始上传
     * @param uploadBean
     */
    public void startUpload(final MtUploadBean uploadBean){
        //先将上次残留的该任务的取消信号清除
        MtUploadUtils.removeCancelFiles(uploadBean.getFile());
        // Retries and token refreshes call startUpload again with the same bean, which replaces
        // this callback while keeping the bean's fail count and token state.
        uploadBean.setCallback(new MtUploadCallback(){

            @Override
            public void onGetTokenError(String path, int statusCode, String errorInfo) {
                // Clearing the refresh mark ends this file's token cycle, so a later request can
                // refresh once more.
                tokenRefreshedFiles.remove(uploadBean.getFile());
                sendTokenErrorCallBack(uploadBean, statusCode, errorInfo);
            }

            @Override
            public void onStart(String path) {
                sendStartCallback(uploadBean);
            }

            @Override
            public void onProgress(String path, int percent) {
                sendProgressCallback(uploadBean, percent);
            }

            @Override
            public void onSuccess(String path, String info) {
                tokenRefreshedFiles.remove(uploadBean.getFile());
                sendSuccessCallback(uploadBean, info);
            }

            @Override
            public void onRetry(String path, int failCount) {

            }

            @Override
            public void onFail(String path, int statusCode, String errorInfo) {
                // saveToken caches the token for the path only when the status is -2.
                MtUploadUtils.saveToken(statusCode, path, uploadBean.getTokenBean());
                //判断token失效
                if (MtUploadUtils.isTokenInvalidate(statusCode) && tokenRefreshedFiles.add(uploadBean.getFile())) {
                    // This branch runs only on the first 401 for a file, because add returns false
                    // once the file is in the set; dropping the token makes startUpload fetch a
                    // new one.
                    uploadBean.setTokenBean(null);
                    startUpload(uploadBean);
                    //重试
                } else if (MtUploadUtils.hasRetryCode(statusCode) && uploadBean.getFailCount() < (
                        enableBackupUpload ? Math.max(1, retryCount * 2) : retryCount)) {
                    // Example with retryCount 2: with backup off, fail counts 0 and 1 retry,
                    // giving at most 2 retries; with backup on the limit is 4, and fail counts 3
                    // and 4 go to the second platform in getCurrentType.
                    int failCount = uploadBean.getFailCount() + 1;
                    uploadBean.setFailCount(failCount);
                    sendRetryCallback(uploadBean, failCount);
                    startUpload(uploadBean);
                    //上传失败
                } else {
                    tokenRefreshedFiles.remove(uploadBean.getFile());
                    //状态码为701时清除上传记录
                    if (statusCode == 701) {
                        // Status 701 also deletes the resumable record, so a later upload of this
                        // path starts from the beginning.
                        MtUploadUtils.clearUploadRecord(path);
                    }
                    sendFailCallback(uploadBean, statusCode, errorInfo);
                }

            }

        });
        // A token is fetched only for a bean without one, that is on a first attempt or after a
        // 401 cleared it.
        if(uploadBean.getTokenBean() == null){
            MtTokenUtil.getToken(uploadBean.getAccessToken(), uploadBean.getFile(), new MtTokenUtil.TokenListener() {

                @Override
                public void onResult(int statusCode, String errorInfo, MtTokenBean mtToken) {
                    // The token listener signals success with -1; any other code goes through
                    // onGetTokenError, which also clears the refresh mark.
                    if(statusCode == -1){
                        uploadBean.setTokenBean(mtToken);
                        runUpload(uploadBean);
                    }else{
                        uploadBean.getCallback().onGetTokenError(uploadBean.getFile(), statusCode, errorInfo);
                    }
                }
            });
        }else{
            runUpload(uploadBean);
        }
    }


    /**
     * 开始上传。文件和token均已准备好
     * @param uploadBean
     */
    private void runUpload(MtUploadBean uploadBean){
        // If the chosen type is neither qiniu nor mtyun, no uploader is set and the upload is not
        // started.
        initUploader(uploadBean);
        if(uploadBean.getMtUploader() != null){
            MtTokenItem item = getTokenItem(uploadBean);
            uploadBean.getMtUploader().startUpload(uploadBean, item.getKey(), item.getToken());
        }
    }

    /**
     * 终止上传
     * @param file
     */
    public void stopUpload(String file){
        // The cancel mark lasts until a cancellation poll consumes it or until startUpload runs
        // again for the same file.
        MtUploadUtils.addCancelFile(file);
    }

    /**
     * 根据token返回的结果，选择平台。初始化上传接口。
     * @param uploadBean
     */
    private void initUploader(MtUploadBean uploadBean){
        // Type names are compared without regard to case; the token URL for the chosen type
        // becomes the uploader's host.
        String order = getCurrentType(uploadBean);
        if(order.equalsIgnoreCase("qiniu")){
            mtUploader = QnUploadManager.getQNInstance(uploadBean.getTokenBean().getQiniu().getUrl());
            uploadBean.setMtUploader(mtUploader);
        }else if(order.equalsIgnoreCase("mtyun")){
            mtUploader = MtUploadManager.getMTInstance(uploadBean.getTokenBean().getMtyun().getUrl());
            uploadBean.setMtUploader(mtUploader);
        }
    }

    /**
     * 根据token返回的内容，获取本次上传所使用的那一项
     * @param uploadBean
     * @return
     */
    private MtTokenItem getTokenItem(MtUploadBean uploadBean){
        String order = getCurrentType(uploadBean);
        if(order.equalsIgnoreCase("qiniu")){
            return uploadBean.getTokenBean().getQiniu();
        }
        else if(order.equalsIgnoreCase("mtyun")){
            return uploadBean.getTokenBean().getMtyun();
        }
        return null;
    }

    /**
     * 根据failCount 和order 获取当前生效的平台
     * @param uploadBean
     * @return
     */
    private String getCurrentType(MtUploadBean uploadBean){
        List<String> order = uploadBean.getTokenBean().getOrder();
        // Example with retryCount 2 and order [qiniu, mtyun]: fail counts 0 to 2 use qiniu, and 3
        // or more use mtyun; a one-entry order always gives index 0.
        int index = uploadBean.getFailCount() > this.retryCount && order.size() > 1 ? 1: 0;
        String type = order.get(index);
        Debug.d("getCurrentType " + type);
        return type;
    }

    /**
     * 获取token失败的回调
     * @param uploadBean
     * @param statusCode
     * @param errorInfo
     */
    private void sendTokenErrorCallBack(MtUploadBean uploadBean, int statusCode, String errorInfo){
        // Every send method follows this pattern: it does nothing without a client, and a
        // RemoteException from a gone client is only printed while the upload goes on.
        if(cMessenger != null){
            try {
                Message msg = Message.obtain(null, 11);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_FILE, uploadBean.getFile());
                bundle.putInt(KEY_CODE, statusCode);
                if(!TextUtils.isEmpty(errorInfo)){
                    bundle.putString(KEY_MSG, errorInfo);
                }
                msg.setData(bundle);
                cMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始上传的回调
     * @param uploadBean
     */
    private void sendStartCallback(MtUploadBean uploadBean){
        if(cMessenger != null){
            try {
                Message msg = Message.obtain(null, 12);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_FILE, uploadBean.getFile());
                msg.setData(bundle);
                cMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传进度的回调
     * @param uploadBean
     * @param percent
     */
    private void sendProgressCallback(MtUploadBean uploadBean, int percent){
        if(cMessenger != null){
            try {
                Message msg = Message.obtain(null, 13);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_FILE, uploadBean.getFile());
                // Percent is the whole-number value from 0 to 100 computed by the uploader.
                bundle.putInt(KEY_PROGESS, percent);
                msg.setData(bundle);
                cMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重试的回调
     * @param uploadBean
     * @param failCount
     */
    private void sendRetryCallback(MtUploadBean uploadBean, int failCount){
        if(cMessenger != null){
            try {
                Message msg = Message.obtain(null, 16);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_FILE, uploadBean.getFile());
                // KEY_CODE carries the new fail count here, while in the token-error and failure
                // messages it carries the status code.
                bundle.putInt(KEY_CODE, failCount);
                msg.setData(bundle);
                cMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传成功的回调
     * @param uploadBean
     * @param info
     */
    private void sendSuccessCallback(MtUploadBean uploadBean, String info){
        if(cMessenger != null){
            try {
                Message msg = Message.obtain(null, 14);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_FILE, uploadBean.getFile());
                bundle.putString(KEY_MSG, info);
                msg.setData(bundle);
                cMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传失败的回调
     * @param uploadBean
     * @param statusCode
     * @param errorInfo
     */
    private void sendFailCallback(MtUploadBean uploadBean, int statusCode, String errorInfo){
        if(cMessenger != null){
            try {
                Message msg = Message.obtain(null, 15);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_FILE, uploadBean.getFile());
                bundle.putInt(KEY_CODE, statusCode);
                bundle.putString(KEY_MSG, errorInfo);
                msg.setData(bundle);
                cMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
