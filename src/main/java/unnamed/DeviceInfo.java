package unnamed;

import android.content.Context;

import com.renvozo.library.account.util.AccountSdkAppUtils;
import com.renvozo.library.application.BaseApplication;

/**
 * Device and SIM facts sent with requests and with the live room's client info. Each read goes
 * through the account SDK's device helpers, which check READ_PHONE_STATE and catch failures; none
 * of these returns null except getAndroidId (Settings may give null).
 */
public class DeviceInfo {

    /**
     * The SIM serial number, or "" without a SIM, without the permission or on failure.
     */
    public static String getIccid(Context context) {
        return AccountSdkAppUtils.getSimIccid(context, "");
    }

    public static String getAndroidId() {
        return AccountSdkAppUtils.getAndroidId(BaseApplication.getApplication());
    }

    /**
     * The SIM operator's name for the operator codes the helper knows, else "".
     */
    public static String getOperator(Context context) {
        return AccountSdkAppUtils.getSimOperatorInfo(context);
    }

    /**
     * The live room's carrier field: the same operator name.
     */
    public static String getCarrier(Context context) {
        return getOperator(context);
    }

    /**
     * "wifi", the mobile APN kind ("3g", "net", "wap", or the APN name), "other", or "" offline.
     */
    public static String getNetworkType(Context context) {
        return AccountSdkAppUtils.getNetWorkType(context);
    }
}
