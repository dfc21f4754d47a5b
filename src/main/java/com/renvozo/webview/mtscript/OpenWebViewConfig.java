package com.renvozo.webview.mtscript;

/**
 * How the page opened by the "link" command is shown.
 */
public class OpenWebViewConfig {
    public boolean isNeedShareButton;
    public boolean isHideActionBar;
}
