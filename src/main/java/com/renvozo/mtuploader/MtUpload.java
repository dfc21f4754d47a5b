/*
 * Gives other modules static calls to drive MtUploadService over a Messenger pair. Until the
 * service is bound, uploads, record-clear requests, the retry count and the backup flag are kept
 * in static fields, and onServiceConnected replays them after registering cMessenger as the reply
 * target. Once bound, each command is sent at once. uploadingList holds the beans in flight, and
 * IncomingHandler, on the main looper, matches each service reply to a bean by file path and
 * removes the bean on a final result. setAppKey, and setIsTest if needed, must be called before
 * startUpload.
 */
package com.renvozo.mtuploader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.mtuploader.bean.MtUploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟MtUploadService交互的类，在其他模块使用MtUpload提交上传文件、取消上传、清除上传记录等操作。
 *
 * @see MtUploadBean
 */

public class MtUpload {

    /**
     *  在uploadService启动前缓存的上传bean列表
     */
    private static List<MtUploadBean> cacheUpload = new ArrayList<>();
    /**
     * The service-side Messenger, which is null whenever the service is not bound; every send
     * method tests this first.
     */
    private static Messenger sMessenger = null;
    /**
     * 同一时刻中不允许同一个文件重复上传
     */
    private static List<MtUploadBean> uploadingList = new ArrayList<>();
    /**
     * 在uploadService启动之前记录这段时间内的记录清除命令，当uploadService绑定后，向uploadService发送，并清楚缓存。
     */
    private static ArrayList<String> recordClearList = null;
    /**
     * 是否启用备份空间上传
     */
    protected static boolean enableBackupUpload = false;
    private static String appKey = null;
    private static boolean isTest = false;
    /**
     * 上传失败后的重试次数。
     */
    private static int retryCount = 0;
    /**
     * 是否正处于 uploadService 绑定中
     */
    private static boolean startingServer = false;
    /**
     * Single connection object, which bindService and unbindService must share so that
     * closeUploadService can unbind what startUpload bound.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            sMessenger = new Messenger(binder);
            try {
                // replyTo lets the service answer through cMessenger, and the Bundle carries the
                // appKey under "message" plus keyCode 1 in test mode.
                Message msg = Message.obtain(null, MsgTypes.MSG_REGISTER_CLIENT);
                msg.replyTo = cMessenger;
                Bundle data = new Bundle();
                data.putString("message", appKey);
                if (isTest) {
                    data.putInt("keyCode", 1);
                }
                // Clear-record requests queued while unbound travel inside the register message
                // instead of as separate MSG_CLEAR_RECORD messages.
                if (recordClearList != null && !recordClearList.isEmpty()) {
                    data.putStringArrayList("clearRecord", recordClearList);
                }
                msg.setData(data);
                sMessenger.send(msg);
                // Cleared only after the send succeeds; a RemoteException on the register send
                // skips every later step, leaving the queued lists as they were.
                if (recordClearList != null && !recordClearList.isEmpty()) {
                    recordClearList.clear();
                }
                // A retryCount of 0 means setRetryCount never accepted a value, so nothing is
                // sent.
                if (retryCount > 0) {
                    sendRetryCount();
                }

                if (enableBackupUpload) {
                    sendEnableBackupUpload();
                }
                if (!cacheUpload.isEmpty()) {
                    for (int i = 0; i < cacheUpload.size(); i++) {
                        // Goes through doUpload, so two cached beans that are equal make the
                        // second one fail with -4.
                        doUpload(cacheUpload.get(i));
                    }
                    cacheUpload.clear();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Reset whether or not the replay succeeded, so a later startUpload can bind again if
            // needed.
            startingServer = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            sMessenger = null;
            startingServer = false;
            // Copied and cleared before the callbacks run, so each lost bean gets exactly one
            // onFail with -1, and a callback that resubmits the same file is not rejected as a
            // duplicate.
            List<MtUploadBean> lost = new ArrayList<>(uploadingList);
            uploadingList.clear();
            for (int i = 0; i < lost.size(); i++) {
                MtUploadBean bean = lost.get(i);
                bean.getCallback().onFail(bean.getFile(), -1, "upload service disconnected");
            }
            Debug.d("onServiceDisconnected");
        }
    };
    /**
     * Created during class initialisation; IncomingHandler runs on the main looper whichever thread
     * first touches MtUpload.
     */
    static final Messenger cMessenger = new Messenger(new IncomingHandler());

    public static void setAppKey(String appKey) {
        MtUpload.appKey = appKey;
    }

    /**
     * One-way switch; it is only read when the service connects and sends the register message.
     */
    public static void setIsTest() {
        isTest = true;
    }

    /**
     * 提交文件上传，服务未绑定时先缓存并绑定服务。
     *
     * @param mtUploadBean 需要上传的文件信息，及上传回调
     * @see MtUploadBean
     */
    public static void startUpload(MtUploadBean mtUploadBean) {
        if (mtUploadBean.getCallback() == null) {
            Debug.e("MtUploadCallback is null");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            mtUploadBean.getCallback().onFail(null, -1, "appkey is null");
            return;
        }

        //accessToken和filePath为非空
        if (TextUtils.isEmpty(mtUploadBean.getAccessToken())) {
            mtUploadBean.getCallback().onFail(null, -1, "accessToken is null");
            return;
        }
        if (TextUtils.isEmpty(mtUploadBean.getFile())) {
            mtUploadBean.getCallback().onFail(null, -1, "file path is null");
            return;
        }

        //执行上传
        if (sMessenger == null) {
            cacheUpload.add(mtUploadBean);
            if (!startingServer) {
                startingServer = true;
                Intent intent = new Intent(BaseApplication.getApplication(), MtUploadService.class);
                BaseApplication.getApplication().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } else {
            doUpload(mtUploadBean);
        }
    }

    private static void doUpload(MtUploadBean bean) {
        // Duplicate detection uses List.contains, that is MtUploadBean.equals, and a rejected
        // duplicate gets -4 while the first bean stays in flight.
        if (uploadingList.contains(bean)) {
            bean.getCallback().onFail(bean.getFile(), -4, "file " + bean.getFile() + " is already uploading");
        } else {
            uploadingList.add(bean);
            sendNewUpload(bean);
        }
    }

    /**
     * Linear scan that returns the first in-flight bean whose file equals the given path, or null
     * for an unknown or null path.
     */
    private static MtUploadBean getUploadBeanThroughFile(String file) {
        for (int i = 0; i < uploadingList.size(); i++) {
            MtUploadBean bean = uploadingList.get(i);
            if (bean.getFile().equals(file)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 停止上传操作
     *
     * @param file 停止上传文件的地址
     */
    public static void stopUpload(String file) {
        // Dropped while unbound, unlike clearUploadRecord, which queues the request.
        if (sMessenger == null || TextUtils.isEmpty(file)) return;
        sendStopUpload(file);
    }

    /**
     * 清楚上传记录，服务未绑定时先缓存，绑定后再发送。
     *
     * @param file 需要清除上传记录的文件
     */
    public static void clearUploadRecord(String file) {
        if (TextUtils.isEmpty(file)) return;
        sendClearRecord(file);
    }

    /**
     * 关闭MtUploadService，在没有新的上传后调用。
     */
    public static void closeUploadService() {
        // Unbinding through unbindService does not invoke onServiceDisconnected, so uploadingList
        // keeps its beans; setting sMessenger to null makes the next startUpload bind again.
        if (sMessenger != null) {
            try {
                Message msg = Message.obtain(null, MsgTypes.MSG_CLOSE_SERVICE);
                sMessenger.send(msg);
            } catch (RemoteException e) {
                // do nothing
            }
            BaseApplication.getApplication().unbindService(serviceConnection);
            sMessenger = null;
        }
    }

    /**
     * 启用备份空间上传，服务未绑定时先记录，绑定后再发送
     */
    public static void enableBackupUpload() {
        // The flag is kept and replayed on every later connect.
        if (sMessenger == null) {
            // Both branches set the flag, and onServiceConnected sends it again on every later
            // connection.
            enableBackupUpload = true;
        } else {
            enableBackupUpload = true;
            sendEnableBackupUpload();
        }
    }

    /**
     * 设置上传失败后重试次数，只接受大于0且与当前不同的值。
     *
     * @param retryCount 重试次数
     */
    public static void setRetryCount(int retryCount) {
        // For example, setRetryCount(3) sends 3, and calling it again with 3 does nothing; the
        // count can never go back to 0. When unbound, the value waits and is replayed at connect
        // time.
        if (retryCount <= 0 || MtUpload.retryCount == retryCount) {
            return;
        }
        MtUpload.retryCount = retryCount;
        sendRetryCount();
    }

    private static void sendEnableBackupUpload() {
        if (sMessenger != null) {
            try {
                Message msg = Message.obtain(null, MsgTypes.MSG_ENABLE_BACKUP_UPLOAD);
                sMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Bundle carries accessToken, file and failCount. If the send throws, the bean is taken
     * out of uploadingList before onFail(-1), so the same file can be submitted again.
     */
    private static void sendNewUpload(MtUploadBean bean) {
        if (sMessenger != null) {
            try {
                Debug.d("send doUpload Message " + bean.getFile());
                Message msg = Message.obtain(null, MsgTypes.MSG_NEW_UPLOAD);
                Bundle data = new Bundle();
                data.putString("accessToken", bean.getAccessToken());
                data.putString("file", bean.getFile());
                data.putInt("failCount", bean.getFailCount());
                msg.setData(data);
                sMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
                uploadingList.remove(bean);
                bean.getCallback().onFail(bean.getFile(), -1, "send upload message failed");
            }
        }
    }

    private static void sendStopUpload(String file) {
        if (sMessenger != null) {
            try {
                Message msg = Message.obtain(null, MsgTypes.MSG_STOP_UPLOAD);
                Bundle data = new Bundle();
                data.putString("file", file);
                msg.setData(data);
                sMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When unbound, the path is queued in recordClearList and delivered inside the next register
     * message.
     */
    private static void sendClearRecord(String file) {
        if (sMessenger != null) {
            try {
                Message msg = Message.obtain(null, MsgTypes.MSG_CLEAR_RECORD);
                Bundle data = new Bundle();
                data.putString("file", file);
                msg.setData(data);
                sMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            if (recordClearList == null) {
                recordClearList = new ArrayList<>();
            }
            recordClearList.add(file);
        }
    }

    private static void sendRetryCount() {
        if (sMessenger != null) {
            try {
                // The count is carried in both arg1 and arg2, with no Bundle.
                Message msg = Message.obtain(null, MsgTypes.MSG_SET_RETRY_COUNT, retryCount, retryCount);
                sMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MSG_UPLOAD_FAIL, MSG_UPLOAD_SUCCESS and MSG_TOKEN_FAIL end an upload and remove its bean,
     * while MSG_PROGRESS, MSG_RETRY and MSG_START_UPLOAD leave it in flight. A reply for a file
     * that is not in uploadingList is ignored.
     */
    static class IncomingHandler extends Handler {

        IncomingHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data;
            String file;
            MtUploadBean bean;
            switch (msg.what) {
                case MsgTypes.MSG_PROGRESS:
                    data = msg.getData();
                    file = data.getString("file");
                    int progress = data.getInt("progress");
                    bean = getUploadBeanThroughFile(file);
                    if (bean != null) {
                        bean.getCallback().onProgress(file, progress);
                    }
                    break;
                case MsgTypes.MSG_UPLOAD_FAIL:
                    data = msg.getData();
                    file = data.getString("file");
                    int keyCode = data.getInt("keyCode");
                    String message = data.getString("message");
                    bean = getUploadBeanThroughFile(file);
                    if (bean != null) {
                        // The callback runs before removal, so a startUpload for the same file
                        // made from inside onFail is still rejected with -4.
                        bean.getCallback().onFail(file, keyCode, message);
                        uploadingList.remove(bean);
                    }
                    break;
                case MsgTypes.MSG_UPLOAD_SUCCESS:
                    data = msg.getData();
                    file = data.getString("file");
                    String message1 = data.getString("message");
                    bean = getUploadBeanThroughFile(file);
                    if (bean != null) {
                        bean.getCallback().onSuccess(file, message1);
                        uploadingList.remove(bean);
                    }
                    break;
                case MsgTypes.MSG_RETRY:
                    data = msg.getData();
                    file = data.getString("file");
                    keyCode = data.getInt("keyCode");
                    bean = getUploadBeanThroughFile(file);
                    if (bean != null) {
                        bean.getCallback().onRetry(file, keyCode);
                    }
                    break;
                case MsgTypes.MSG_START_UPLOAD:
                    file = msg.getData().getString("file");
                    bean = getUploadBeanThroughFile(file);
                    if (bean != null) {
                        bean.getCallback().onStart(file);
                    }
                    break;
                case MsgTypes.MSG_TOKEN_FAIL:
                    data = msg.getData();
                    file = data.getString("file");
                    keyCode = data.getInt("keyCode");
                    message = null;
                    if (data.containsKey("message")) {
                        message = data.getString("message");
                    }
                    bean = getUploadBeanThroughFile(file);
                    if (bean != null) {
                        bean.getCallback().onGetTokenError(file, keyCode,message);
                        uploadingList.remove(bean);
                    }
                    break;
                default:
                    // Codes this switch does not list fall through to the default Handler
                    // behaviour.
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
