package unnamed;

import java.util.List;

/** The parsed danmakus of a source, ordered by time. */
public interface BarrageData {
    List<BarrageItem> getItems();
}
