/*
 * Capture callbacks that AudioRecordManager fires: opened, each audio chunk, and open failure.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface AudioDataListener {

    void onAudioOpened();

    void onAudioData(ByteBuffer data, int size);

    void onAudioOpenFail();
}
