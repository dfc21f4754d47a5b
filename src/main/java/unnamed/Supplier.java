package unnamed;

/**
 * 提供者
 * @param <T> 要提供的对象类型
 */
public interface Supplier<T> {

    /**
     * @return 提供的对象
     */
    T get();
}
