/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package unnamed;

public interface OnEventListener {
    /**
     * 某个事件发生时触发的回调方法
     */
    void onEvent();
}
