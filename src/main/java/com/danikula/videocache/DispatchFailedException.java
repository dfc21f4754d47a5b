package com.danikula.videocache;

/** The source answered with an error (or no data) for a dispatched address: counted as a download error. */
public class DispatchFailedException extends ProxyCacheException {

    public DispatchFailedException(String message) {
        super(message);
    }

    public DispatchFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
