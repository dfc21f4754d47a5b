package unnamed;

/**
 * Runs the engine start off the caller's thread. pause() interrupts this thread and joins it.
 */
class StreamStartTask implements Runnable {


    final CameraStreamingManager manager;

    StreamStartTask(CameraStreamingManager manager) {
        this.manager = manager;
    }


    @Override
    public void run() {
        StreamLogger.debug("LIVE_MTLiveCameraStreamingManagerImpl", "startStreaming start ");
        manager.engine.startStreaming();
    }

}
