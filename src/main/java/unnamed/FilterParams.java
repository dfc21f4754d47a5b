package unnamed;


/**
 * Values a shader may read about where it runs: the display size.
 */
public class FilterParams {
    private final int displayWidth;
    private final int displayHeight;

    FilterParams(int displayWidth, int displayHeight) {
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }
}
