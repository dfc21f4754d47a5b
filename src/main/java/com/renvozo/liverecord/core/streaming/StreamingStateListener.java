/*
 * Callback taking a streaming state code and an extra object, returning a boolean.
 */
package com.renvozo.liverecord.core.streaming;

public interface StreamingStateListener {
    boolean onStateHandled(int state, Object extra);
}
