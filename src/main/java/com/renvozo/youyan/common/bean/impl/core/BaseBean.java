package com.renvozo.youyan.common.bean.impl.core;

import java.io.Serializable;

/**
 * Root of the app's beans. Serializable so beans can travel in Intents and Bundles; clone() is
 * public so a bean can be copied field by field (a shallow copy: nested beans are shared).
 */
public class BaseBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
