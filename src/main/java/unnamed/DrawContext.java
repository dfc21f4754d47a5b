package unnamed;

/** The drawing area items are laid out in. */
public interface DrawContext {
    int getWidth();

    int getHeight();
}
