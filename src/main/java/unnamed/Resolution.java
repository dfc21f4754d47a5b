/*
 * Mutable holder pairing a numeric size id with a width and height in pixels. The no-argument
 * constructor leaves all three at 0, and the setters can change any of them afterwards.
 */
package unnamed;

public class Resolution {
    private int id;
    private int width;
    private int height;

    public Resolution() {
    }

    public Resolution(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
