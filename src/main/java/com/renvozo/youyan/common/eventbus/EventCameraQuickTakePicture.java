package com.renvozo.youyan.common.eventbus;

/**
 * Event posted after the camera took a quick picture; savepath is where it was saved, and may be
 * empty when nothing was saved.
 */
public class EventCameraQuickTakePicture {

    private String savepath;

    public String getSavepath() {
        return savepath;
    }

    public void setSavepath(String savepath) {
        this.savepath = savepath;
    }

    @Override
    public String toString() {
        return "EventCameraQuickTakePicture{savepath='" + savepath + "'}";
    }
}
