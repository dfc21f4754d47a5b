/*
 * Runs a payment order through PayTask and turns its result status into one of the four
 * PayCallback events. The helper is a lazily created shared instance. Its pay method makes the
 * blocking call inside a runnable handed to ThreadUtils.execute, and the callback is invoked from
 * that same runnable.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

public class AlipayHelper {

    private static AlipayHelper instance;

    public static String RESULT_SUCCESS = "9000";//支付成功
    public static String RESULT_PROCESSING = "8000";//正在处理中
    public static String RESULT_FAILED = "4000";//订单支付失败
    public static String RESULT_CANCEL = "6001";//用户中途取消
    public static String RESULT_NETWORK_ERROR = "6002";//网络连接出错
    public static String RESULT_UNKNOWN = "6004";//支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
    public static String RESULT_REPEAT = "5000";//重复请求


    public static AlipayHelper getInstance() {
        if (instance == null) {
            instance = new AlipayHelper();
        }
        return instance;
    }

    public void pay(final Activity activity, final String orderInfo, final PayCallback callback) {

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The order string is passed through unchanged; PayResult parses the returned
                // string, and only its result status is used below.
                String payResult = alipay.pay(orderInfo, true);
                PayResult result = new PayResult(payResult);
                if (callback != null) {
                    // Mapping: 9000 goes to onSuccess, 6004 and 8000 to onProcessing, 6001 to
                    // onCancel, and every other status, such as 4000 or 6002, to onFailure with
                    // the status as its code.
                    if (TextUtils.equals(result.getResultStatus(), RESULT_SUCCESS)) {
                        callback.onSuccess();
                    } else {
                        if (TextUtils.equals(result.getResultStatus(), RESULT_UNKNOWN) || TextUtils.equals(result.getResultStatus(), RESULT_PROCESSING)) {
                            callback.onProcessing();
                        } else {
                            if (TextUtils.equals(result.getResultStatus(), RESULT_CANCEL)) {
                                callback.onCancel();
                            } else {
                                callback.onFailure(result.getResultStatus());
                            }
                        }
                    }
                }
            }
        });
    }

}
