/*
 * Unchecked exception signalling refused camera access, with or without a message.
 */
package com.renvozo.library.camera;

/**
 * 访问权限拒绝的异常
 */
public class MTCameraAccessException extends RuntimeException {
    public MTCameraAccessException() {
    }

    public MTCameraAccessException(String message) {
        super(message);
    }
}
