/*
 * Snapshot pairing the encoding output state with the sending output state, delivered through
 * StreamStatusCallback when the stream status changes.
 */
package com.renvozo.liverecord.core.streaming;

import com.renvozo.liverecord.core.streaming.output.OutputState;

public class StreamStatus {
    private OutputState mEncodingOutputState;
    private OutputState mSendingOutputState;

    /**
     * Leaves both states null until the setters are called.
     */
    public StreamStatus(){};

    public StreamStatus(OutputState encodingOutputState, OutputState sendingOutputState) {
        mEncodingOutputState = encodingOutputState;
        mSendingOutputState = sendingOutputState;
    }

    public OutputState getEncodingOutputState() {
        return mEncodingOutputState;
    }

    public void setEncodingOutputState(OutputState encodingOutputState) {
        mEncodingOutputState = encodingOutputState;
    }

    public OutputState getSendingOutputState() {
        return mSendingOutputState;
    }

    public void setSendingOutputState(OutputState sendingOutputState) {
        mSendingOutputState = sendingOutputState;
    }
}
