/*
 * Holds one directory path for web H5 content, stored and read back through a plain getter and
 * setter.
 */
package com.renvozo.webview.mtscript;

public class WebH5Config {
    private String mWebH5DirPath;

    public String getWebH5DirPath() {
        return mWebH5DirPath;
    }

    public void setWebH5DirPath(String webH5DirPath) {
        mWebH5DirPath = webH5DirPath;
    }
}
