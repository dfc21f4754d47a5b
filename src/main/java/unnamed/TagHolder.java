package unnamed;

/**
 * Something that carries one caller-chosen tag object.
 */
public interface TagHolder {

    Object getTag();

    void setTag(Object tag);
}
