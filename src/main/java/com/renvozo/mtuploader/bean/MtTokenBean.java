package com.renvozo.mtuploader.bean;

import java.util.List;

/**
 * Upload policy from the token server: order lists the storage types to try in turn ("qiniu",
 * "mtyun"), each with its own token item. Cached as JSON by MtTokenUtil.
 */
public class MtTokenBean {

    private List<String> order;
    private MtTokenItem qiniu;
    private MtTokenItem mtyun;

    public List<String> getOrder() {
        return order;
    }

    public void setOrder(List<String> order) {
        this.order = order;
    }

    public MtTokenItem getQiniu() {
        return qiniu;
    }

    public void setQiniu(MtTokenItem qiniu) {
        this.qiniu = qiniu;
    }

    public MtTokenItem getMtyun() {
        return mtyun;
    }

    public void setMtyun(MtTokenItem mtyun) {
        this.mtyun = mtyun;
    }
}
