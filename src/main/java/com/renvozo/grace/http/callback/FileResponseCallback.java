/*
 * Writes a successful response body into the file at fileSavePath, and can resume from a byte
 * offset kept by a FileResponseHelper under the response URL. onHandleResponse works out the total
 * size from the headers, then creates, checks or rejects the saved record and seeks the file to
 * the stored offset. It streams the body in 16 KiB chunks, updating the record and calling onWirte
 * after each chunk. It then closes the response and the file, deletes the record once the written
 * count equals the total, and closes the helper. Failures go to onException with the HTTP status,
 * or with -1 when they arrive through onHandleException.
 */
package com.renvozo.grace.http.callback;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.HttpResponse;
import com.renvozo.grace.http.impl.AbsCallback;
import com.renvozo.grace.http.utils.FileResponseHelper;
import com.renvozo.grace.http.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.Response;

import org.json.JSONObject;

import unnamed.HttpLogger;

/**
 * 文件下载回调
 */
public abstract class FileResponseCallback extends AbsCallback {

    /**
     * The file is opened with RandomAccessFile in "rw" mode, so bytes before the resume offset are
     * kept and are not truncated.
     */
    private String fileSavePath = "";

    /**
     * Optional; when it is null no record is kept and every download writes from offset 0.
     */
    private FileResponseHelper fileResponseHelper;
    /**
     * 未返回长度定义
     */
    private final static long INVALD_FILE_SIZE_DEFUAT = -1;
    /**
     * 缓冲区size
     */
    private final static int BUFFER_SIZE = 1024 * 16;

    public FileResponseCallback(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public FileResponseCallback(String fileSavePath,FileResponseHelper fileResponseHelper) {
        this.fileSavePath = fileSavePath;
        // onHandleResponse calls closeFileResponseHelper at the end of a successful response.
        this.fileResponseHelper = fileResponseHelper;
    }

    public FileResponseHelper getFileResponseHelper() {
        return fileResponseHelper;
    }

    /**
     * 异常
     */
    @Override
    public void onHandleException(HttpRequest request, Exception e) {
        // -1 stands in for a status code, because this path has no HTTP response to take one from.
        onException(getRequest(), -1, e);
    }

    public abstract void onException(HttpRequest request, int stat, Exception e);

    /**
     * 写入文件前
     *
     * @param fileSize      文件总大小
     * @param currentLength 本次响应内容长度
     */
    public abstract void onWriteStart(long fileSize, long currentLength);

    /**
     * 写入文件中
     *
     * @param fileSize                   文件总大小
     * @param currentLength              本次响应内容长度
     * @param countReadLengthOfPerSecond 本次会话已写入的大小
     */
    public abstract void onWirte(long fileSize, long currentLength, long countReadLengthOfPerSecond);

    /***
     * 写入文件完成
     *
     * @param fileSize                    文件总大小
     * @param currentLength               本次响应内容长度
     * @param countReadLengthOfPerSession 本次会话已写入的大小
     */
    public abstract void onWriteFinish(long fileSize, long currentLength, long countReadLengthOfPerSession);


    @Override
    public void onHandleResponse(HttpResponse httpResponse) {
        Response response = httpResponse.okhttpRespone();
        // A non-2xx response writes nothing and reports its status code.
        if (response.isSuccessful()) {
            // Stays 0 for a first download or when there is no helper.
            long firstReadPosition = 0;//初始写入文件的位置
            long fileSize = parserFileSize(response);//文件大小,为对于续传有影响,值-1
            // This can be -1 when the length is unknown; it is only logged and passed to the
            // callbacks.
            long currendFileLength = response.body().contentLength();//本次响应内容长度
            HttpLogger.log("fileSize : " + fileSize + "  contentLength : " + currendFileLength);
            if (fileResponseHelper != null) {
                JSONObject fileDownloadInfo = fileResponseHelper.queryFileDownloadInfo(httpResponse.url());
                if (fileDownloadInfo == null) {
                    //第一次下载
                    fileResponseHelper.insertFileDownloadInfo(httpResponse.url(), fileSize, firstReadPosition);
                } else {
                    //断点起始位置
                    long helper_fileSize = fileDownloadInfo.optLong("filesize", 0);
                    firstReadPosition = fileDownloadInfo.optLong("write", 0);
                    HttpLogger.log("helper_fileSize : " + helper_fileSize + " helper_write : " + firstReadPosition);
                    // A resume is accepted only if both sizes are non-negative and equal and the
                    // stored offset is no larger than the size; for example, stored 1224242/114601
                    // with server size 1224242 seeks to 114601, while a server size of -1 is
                    // rejected. The record is deleted, so the next call starts again from 0.
                    if (firstReadPosition > helper_fileSize || helper_fileSize != fileSize || helper_fileSize < 0 || fileSize < 0) {
                        //异常
                        fileResponseHelper.deleteFileDownloadInfo(httpResponse.url());
                        // The helper must be closed here because this early return skips the
                        // finally block below.
                        fileResponseHelper.closeFileResponseHelper();
                        onException(getRequest(), response.code(), new Exception("error helper_write : " + firstReadPosition + " helper_fileSize : " + helper_fileSize + " fileSize : " + fileSize));
                        response.close();
                        return;
                    }
                }
            }
            RandomAccessFile out = null;
            boolean sucess = true;
            byte[] buffer = new byte[BUFFER_SIZE];//缓冲区
            long contentWriteLength = 0;//本次会话写入长度
            try {
                try {
                    // The file is created first, so the RandomAccessFile opens a path that exists.
                    if (!FileUtils.exists(fileSavePath)) {
                        FileUtils.createNewFile(fileSavePath);
                    }
                    out = new RandomAccessFile(new File(fileSavePath), "rw");
                    out.seek(firstReadPosition);
                    HttpLogger.log("seekfile to :" + firstReadPosition);
                    onWriteStart(fileSize, currendFileLength);
                    while (true) {
                        // read returns -1 at end of stream; the loop also stops on 0.
                        int readSize = response.body().source().read(buffer);
                        if (readSize <= 0) {
                            break;
                        }
                        out.write(buffer, 0, readSize);
                        //计算进度信息
                        contentWriteLength += readSize;
                        if (fileResponseHelper != null) {
                            // The stored position is absolute: resuming at 114601 and reading
                            // 16384 bytes stores 130985. It is saved after every chunk, so an
                            // interrupted download resumes after its last written chunk.
                            fileResponseHelper.updataFileDownloadInfo(httpResponse.url(),fileSize,contentWriteLength + firstReadPosition);
                        }
                        // The third argument counts only bytes written in this session and leaves
                        // out the resume offset.
                        onWirte(fileSize, currendFileLength, contentWriteLength);
                    }
                } catch (FileNotFoundException e) {
                    // Clearing sucess stops onWriteFinish from being called.
                    sucess = false;
                    onException(getRequest(), response.code(), e);
                } catch (IOException e) {
                    sucess = false;
                    onException(getRequest(), response.code(), e);
                }
            } finally {
                if (response != null) {
                    try {
                        // Closing releases the body and connection; any failure while closing is
                        // ignored.
                        response.close();
                    } catch (Exception e) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // A failure to close the file counts as a write failure and also stops
                        // onWriteFinish.
                        sucess = false;
                        onException(getRequest(), response.code(), e);
                    }
                }
                if (fileResponseHelper != null) {
                    JSONObject _fileDownloadInfo = fileResponseHelper.queryFileDownloadInfo(httpResponse.url());

                    // The different defaults, -1 and -2, keep a missing key from ever counting as
                    // complete. Only equal stored values, such as 1224242 and 1224242, delete the
                    // record; a partial download keeps it for a later resume.
                    if (_fileDownloadInfo != null && _fileDownloadInfo.optLong("filesize", -1) == _fileDownloadInfo.optLong("write", -2)) {
                        HttpLogger.log("file Download finish : " + httpResponse.url());
                        //删除断点信息,并关闭数据库助手类
                        fileResponseHelper.deleteFileDownloadInfo(httpResponse.url());
                    }
                    fileResponseHelper.closeFileResponseHelper();
                }
                if (sucess) {
                    onWriteFinish(fileSize, currendFileLength, contentWriteLength);
                }
            }
        } else {
            // The body is not read; the status code is reported and the response is closed.
            onException(getRequest(), response.code(), new Exception("statu code is : " + response.code()));
            response.close();
        }
    }

    /**
     * 是否断点续传正常下载/断点续传异常重新下载
     */
    private long parserFileSize(Response response) {
        long fileSize = INVALD_FILE_SIZE_DEFUAT;
        // Without a Range request header the total size is Content-Length. With one, it is the
        // part after "/" in Content-Range, so "bytes 114601-1224241/1224242" gives 1224242. A
        // non-numeric Content-Length makes Long.valueOf throw NumberFormatException, while a
        // non-numeric total in Content-Range leaves the size at -1.
        if (response.request().header("Range") == null) {//正常下载时
            String contentLength = response.header("Content-Length");
            if (contentLength != null) {
                fileSize = Long.valueOf(contentLength);
            }
        } else {
            String contentRange = response.header("Content-Range");
            // Without a "/", the size stays -1, and onHandleResponse then rejects any saved resume
            // record.
            if (contentRange != null && contentRange.contains("/")) {// bytes=114601-1224241/1224242
                try {
                    fileSize = Long.valueOf(contentRange.substring(contentRange.indexOf("/") + 1, contentRange.length()));
                } catch (NumberFormatException e) {
                    fileSize = INVALD_FILE_SIZE_DEFUAT;
                }
            }
        }
        // -1 when the relevant header is missing.
        return fileSize;
    }


}
