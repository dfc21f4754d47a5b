/*
 * Callback used to report that the audio recorder failed to open.
 */
package com.renvozo.liverecord.core;

public interface AudioStateCallback {
    void audioRecorderOpenFail();
}
