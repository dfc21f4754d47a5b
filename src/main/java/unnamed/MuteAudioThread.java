/*
 * Feeds the listener 2048-byte chunks of silence while the manager's stopped and muteStopRequested
 * flags are false and recording is true. Each chunk is followed by a sleep that subtracts the
 * measured callback time.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class MuteAudioThread extends Thread {


    final AudioRecordManager audioController;

    MuteAudioThread(AudioRecordManager audioController) {
        this.audioController = audioController;
    }

    @Override
    public void run() {
        // A direct buffer starts zero-filled and is never written, so every chunk is silent.
        ByteBuffer buf = ByteBuffer.allocateDirect(AudioRecordManager.CHUNK_SIZE * 2).order(ByteOrder.nativeOrder());
        StreamLogger.debug("LIVE_MtAudioManager", "MuteAudioRecordThread "
                + audioController.stopped + " " + audioController.muteStopRequested + " " + audioController.recording);
        int sleepTime = 20;
        int timeCost = 0;
        int count = 0;
        while (!audioController.stopped && !audioController.muteStopRequested) {
            if (audioController.recording) {
                long start = System.currentTimeMillis();
                final int bytesRead = AudioRecordManager.CHUNK_SIZE * 2;
                audioController.listener.onAudioData(buf, bytesRead);
                if (count < 100) {
                    long cost = System.currentTimeMillis() - start;
                    timeCost += cost;
                    count++;
                    // Averages the callback time over the first 100 chunks and then keeps the last
                    // value. Example: an average of 3 ms gives 25 - 2 - 3 = 20 ms of sleep.
                    sleepTime = AudioRecordManager.MAX_SLEEP_MS - 2 - timeCost / count;
                }
                StreamLogger.debug("LIVE_MtAudioManager", "MuteAudioRecordThread sleepTime " + sleepTime);
                // Out-of-range values fall back to 20 ms. An average of 0 gives 23, and a slow
                // callback averaging 30 ms gives -8.
                if (sleepTime < 0 || sleepTime >= AudioRecordManager.MAX_SLEEP_MS - 2) {
                    sleepTime = 20;
                }
                try {
                    sleep(sleepTime);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
