/*
 * Fetches a share bean asynchronously for SharePanel and caches the first non-null result. Without
 * a cached bean, share locks the panel's clicks and asks the subclass to fetch. The subclass
 * reports through the callback it is given, which SharePanel takes from getCallback; that callback
 * unlocks the panel, caches the bean and passes it to the panel. Later calls reuse the cached bean
 * with the new share type.
 */
package unnamed;

import com.renvozo.youyan.common.share.ShareBean;

public abstract class ShareBeanLoader {
    private ShareBean shareBean;
    private SharePanel panel;

    public interface Callback {
        void onShareBeanReady(ShareBean shareBean);
    }

    public abstract void fetchShareBean(Callback callback, int type);

    /**
     * 分享
     */
    public void share(final Callback callback, int type) {
        if (shareBean != null) {
            shareBean.setShare_type(type);
            getCallback().onShareBeanReady(shareBean);
        } else {    // 正在获取ShareBean，锁住点击事件，防止重复点击
            // setPanel must have run first; SharePanel.setShareBeanLoader does this.
            panel.setClickLocked(true);
            fetchShareBean(callback, type);
        }
    }

    /**
     * 设置SharePanel
     */
    /* package */ void setPanel(SharePanel panel) {
        this.panel = panel;
    }

    public Callback getCallback() {
        return callback;
    }

    private Callback callback = new Callback() {
        @Override
        public void onShareBeanReady(ShareBean shareBean) {
            if (panel != null) {
                // Clicks unlock even when the fetch produced null, so the user can tap again.
                panel.setClickLocked(false);

                if (shareBean != null) {
                    ShareBeanLoader.this.shareBean = shareBean;
                    panel.share(shareBean);
                }
            }
        }
    };
}
