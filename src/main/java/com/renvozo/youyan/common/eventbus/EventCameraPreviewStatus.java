/*
 * Carries one preview flag, which is false until setPreview assigns it, since the field has no
 * initializer.
 */
package com.renvozo.youyan.common.eventbus;

public class EventCameraPreviewStatus {

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    private boolean isPreview;

}
