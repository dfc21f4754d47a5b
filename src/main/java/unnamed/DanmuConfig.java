package unnamed;

/** How long an item stays on screen, in milliseconds; shared by the items of one factory. */
public class DanmuConfig {
    public long value;

    public DanmuConfig(long value) {
        this.value = value;
    }
}
