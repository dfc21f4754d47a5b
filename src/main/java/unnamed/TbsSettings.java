package unnamed;

import com.tencent.smtt.utils.TbsLog;

/**
 * Settings of the TBS core. setEnabled turns the TBS log writing on or off (CommonWebView.setWriteLog);
 * it returns false when the TBS SDK refused the call.
 */
public class TbsSettings {
    public static boolean setEnabled(boolean enable) {
        try {
            TbsLog.setWriteLogJIT(enable);
            return true;
        } catch (Throwable t) {
            WebLog.log(t);
            return false;
        }
    }
}
