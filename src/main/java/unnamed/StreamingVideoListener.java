/*
 * Feeds audio buffers from the audio controller into the manager's session while it is running,
 * and reports a failed audio open as event 16 with no payload.
 */
package unnamed;

import java.nio.ByteBuffer;

class StreamingVideoListener implements AudioDataListener {
    final CameraStreamingManager2 manager;

    StreamingVideoListener(CameraStreamingManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioOpened() {
    }

    @Override
    public void onAudioData(ByteBuffer buffer, int length) {
        if (manager.isRunning()) {
            manager.session.pushFrame(buffer, length);
        }
    }

    @Override
    public void onAudioOpenFail() {
        manager.notifyEvent(16, null);
    }
}
