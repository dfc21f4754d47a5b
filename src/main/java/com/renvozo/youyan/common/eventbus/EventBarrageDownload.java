package com.renvozo.youyan.common.eventbus;

/**
 * Event posted when a video's barrage (弹幕) file download ended: result 100 on success, 200 on
 * failure; filePath is where the file was written.
 */
public class EventBarrageDownload {

    private long video_id;
    private int result; //100：成功，200：失败
    private String filePath;

    public long getVideo_id() {
        return video_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
