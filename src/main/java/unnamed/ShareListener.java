package unnamed;

/** 状态监听器 */
public abstract class ShareListener extends com.renvozo.libmtsns.framwork.i.PlatformActionListener {

    /** 
     * 操作状态回调
     * 
     * @param platform 触发此回调的平台
     * @param status 状态码
     * @param result 状态信息
     * @param obj 扩展参数。具体实现会有不同的含义
     */
    public abstract void onStatus(SharePlatform platform, int status, ShareResult result, Object... obj);

    /**
     * 取消回调
     * 
     * @param platform 触发此回调的平台
     * @param status 状态码
     */
    public void onCancel(SharePlatform platform, int status) {
    }

    /**
     * 操作进度回调
     * 
     * @param platform 触发此回调的平台
     * @param progress 当前进度
     * @param max 最大进度
     */
    public void onActionProgress(SharePlatform platform, int progress, int max) {
    }
}
