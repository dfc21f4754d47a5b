package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The GIF animation running in each view, keyed by the view's hash code. */
public class GifTaskRegistry {
    private static final GifTaskRegistry INSTANCE = new GifTaskRegistry();
    private final Map<Integer, GifLoadTask> tasks = new HashMap<>();

    public static GifTaskRegistry getInstance() {
        return INSTANCE;
    }

    /** Synchronize on the map while using it. */
    public Map<Integer, GifLoadTask> getTasks() {
        return tasks;
    }
}
