/*
 * Unchecked IllegalArgumentException subtype for bad camera parameters, optionally carrying a
 * message.
 */
package com.renvozo.library.camera;

/**
 * Camera相关参数异常
 */
public class MTCameraArgumentException extends IllegalArgumentException {
    public MTCameraArgumentException(String message) {
        super(message);
    }

    public MTCameraArgumentException() {
    }
}
