package com.renvozo.webcore;

/**
 * Constants of the web core.
 */
public class MTWebConst {

    /** Which engine renders the pages: the system WebView or the TBS (X5) core. */
    public enum WebType {
        SYSTEM, TBS
    }
}
