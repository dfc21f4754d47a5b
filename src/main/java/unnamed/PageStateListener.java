package unnamed;

/**
 * Callbacks for a page hosted among tabs: reset, selection, visibility and release.
 */
public interface PageStateListener {
    /**
     * 重置触发
     */
    void onReset();

    /**
     * 页面选中触发
     *
     * @param tabIndex  页面index
     * @param fromClick 是否为点击切换
     * @param inMain    是否在主页
     */
    void onPageChanged(int tabIndex, boolean fromClick, boolean inMain);

    /**
     * 页面可见时触发
     */
    void onStart();

    /**
     * 页面不可见时触发
     */
    void onStop();

    /**
     * 关闭页面时触发
     */
    void onRelease();
}
