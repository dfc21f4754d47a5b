/*
 * Carries the chosen media type as an int code, fixed at construction and replaceable later
 * through setMediaType.
 */
package com.renvozo.youyan.common.eventbus;

public class EventChooseMediaFish {

    public static final int MEDIA_TYPE_PIC = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Expected to hold MEDIA_TYPE_PIC or MEDIA_TYPE_VIDEO, though the constructor and setter store
     * any int as given.
     */
    private int mediaType; //1图片 2视频


    public EventChooseMediaFish(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }


}
