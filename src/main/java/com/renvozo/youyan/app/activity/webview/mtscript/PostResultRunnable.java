/*
 * Runs on the activity's main handler after a successful follow: builds a JS post string carrying
 * { ret: 0 } for the script's handler code and posts it to the page.
 */
package com.renvozo.youyan.app.activity.webview.mtscript;

import com.renvozo.webview.mtscript.MTJavaScriptFactory;

class PostResultRunnable implements Runnable {
    final FollowUserCallback callback;

    PostResultRunnable(FollowUserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 返回成功通知JS
        String jsPostString = MTJavaScriptFactory
                .createJsPostString(callback.paramsCallback.script.getHandlerCode(), "{ ret: 0 }");
        // post message
        callback.paramsCallback.script.doJsPostMessage(jsPostString);
    }
}
