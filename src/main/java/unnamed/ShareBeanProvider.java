/*
 * Supplies share beans synchronously: subclasses build a common bean, and getShareBeanByType
 * stamps the requested type on it, returning null unchanged.
 */
package unnamed;

import com.renvozo.youyan.common.share.ShareBean;

public abstract class ShareBeanProvider {

    /**
     * 根据类型获取分享Bean
     */
    public ShareBean getShareBeanByType(int type) {
        ShareBean shareBean = getCommonShareBean();
        if (shareBean != null) {
            shareBean.setShare_type(type);
        }

        return shareBean;
    }

    /**
     * 获取通用的分享Bean
     */
    public abstract ShareBean getCommonShareBean();

}
