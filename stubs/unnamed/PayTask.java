package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Alipay SDK's PayTask (not served), written from its caller (AlipayHelper). A
 * billing stand-in: it takes no money and answers unpaid, as a user who leaves the cashier
 * ("resultStatus={6001}"). The order strings it was given are kept in ORDERS for tests.
 */
public class PayTask {

    public static final List<String> ORDERS = Collections.synchronizedList(new ArrayList<String>());

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        ORDERS.add(orderInfo);
        return "resultStatus={6001};result={};memo={stand-in: no payment made}";
    }
}
