/*
 * Bridges preview events into the manager's session. Preview start prepares the session at the
 * preview size. While the session runs, each frame is copied into a new direct buffer and pushed
 * with a timestamp of 0. Preview errors become event 17 carrying the error code.
 */
package unnamed;

import java.nio.ByteBuffer;

class SourceEventListener implements PreviewListener {
    final CameraStreamingManager2 manager;

    SourceEventListener(CameraStreamingManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
        // The session starts only after the preview has started, using the preview's size.
        manager.profile.setPreferredVideoEncodingSize(manager.videoSource.getWidth(), manager.videoSource.getHeight());
        manager.session.prepare(manager.profile,manager.stateListener,manager.statusCallback,manager.encodeType,manager.videoSource.getWidth());
    }

    @Override
    public void onFrame(byte[] frame) {
        if (manager.isRunning()) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(frame.length);
            buffer.put(frame);
            manager.session.pushFrameWithTime(buffer, frame.length,0L);
        }
    }

    @Override
    public void onError(int what) {
        manager.notifyEvent(17,what);
    }
}
