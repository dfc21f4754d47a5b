/*
 * Keeps one shared MediaPlayerController reachable through a lazily created, process-wide holder.
 * getInstance uses double-checked locking on the volatile field, so concurrent first calls share a
 * single holder. put, get and clear are synchronized, and getPlayer returns null until putPlayer
 * runs or after clearPlayer.
 */
package unnamed;

public class PlayerHolder {

    private static final String TAG = PlayerHolder.class.getSimpleName();

    private static volatile PlayerHolder instance;

    private MediaPlayerController player;

    public PlayerHolder() {
    }

    public static PlayerHolder getInstance() {
        if (instance == null) {
            synchronized (PlayerHolder.class) {
                if (instance == null) {
                    instance = new PlayerHolder();
                }
            }
        }
        return instance;
    }

    public synchronized void clearPlayer() {
        DebugLog.debug(TAG, "clear");
        player = null;
    }

    public synchronized void putPlayer(MediaPlayerController player) {
        DebugLog.debug(TAG, "put");
        this.player = player;
    }

    public synchronized MediaPlayerController getPlayer() {
        DebugLog.debug(TAG, "get");
        return player;
    }


}
