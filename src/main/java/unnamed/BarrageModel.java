package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A list of danmakus kept sorted by time (items of equal time keep their order). */
public class BarrageModel implements BarrageData {
    private final List<BarrageItem> items = new ArrayList<>();

    public synchronized boolean addItem(BarrageItem item) {
        int position = items.size();
        while (position > 0 && items.get(position - 1).getTime() > item.getTime()) {
            position--;
        }
        items.add(position, item);
        return true;
    }

    @Override
    public synchronized List<BarrageItem> getItems() {
        return new ArrayList<>(items);
    }
}
