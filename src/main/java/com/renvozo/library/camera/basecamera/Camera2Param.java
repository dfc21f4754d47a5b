/*
 * Pairs a camera2 capture request key with its value, with T keeping the two types matched.
 */
package com.renvozo.library.camera.basecamera;

import android.annotation.TargetApi;
import android.hardware.camera2.CaptureRequest;

@TargetApi(Integer.MAX_VALUE)
public class Camera2Param<T> {
    public CaptureRequest.Key<T> key;
    public T value;

    public Camera2Param(CaptureRequest.Key<T> key, T value) {
        this.key = key;
        this.value = value;
    }
}
