/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package unnamed;

public interface OnActionListener {
    /**
     * 某个动作被执行时触发的回调方法
     */
    void onAction();
}
