/*
 * Callback contract for a reset, integer progress and time updates.
 */
package unnamed;

public interface PlaybackCallback {

        void onReset();

        void onProgressChanged(int progress);

        void onTimeUpdated(long time);
}
