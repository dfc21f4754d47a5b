/*
 * Covers the payment calls on the API base URL: listing products, creating an order for a product,
 * and fetching payment info for an order number from the alipay_order_info or wxpay_order_info
 * endpoint. The list goes out as a URL request, and the other three post form fields through
 * sendFormRequest.
 */
package unnamed;

import com.renvozo.grace.http.HttpRequest;

/**
 * 支付
 */
public class PaymentApi extends BaseApi {

    /**
     * 商品列表
     *
     * @param callback 回调
     */
    public void getPaymentList(JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getApiBaseUrl() + "/v1/payment/lists.json");
        sendUrlRequest(request, callback);
    }

    /**
     * 创建订单
     *
     * @param productId 商品id
     * @param callback  回调
     */
    public void createPayment(long productId, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        // productId is posted as its decimal text under product_id.
        request.addForm("product_id", String.valueOf(productId));
        request.url(HostConfig.getApiBaseUrl() + "/v1/payment/create.json");
        sendFormRequest(request, callback);
    }

    /**
     * 订单支付信息
     *
     * @param orderSn  订单号
     * @param callback 回调
     */
    public void getAlipayOrderInfo(String orderSn, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        // orderSn is posted as given; getWxpayOrderInfo below sends the identical field and
        // differs only in its path.
        request.addForm("order_sn", orderSn);
        request.url(HostConfig.getApiBaseUrl() + "/v1/payment/alipay_order_info.json");
        sendFormRequest(request, callback);
    }

    /**
     * 订单支付信息
     *
     * @param orderSn  订单号
     * @param callback 回调
     */
    public void getWxpayOrderInfo(String orderSn, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addForm("order_sn", orderSn);
        request.url(HostConfig.getApiBaseUrl() + "/v1/payment/wxpay_order_info.json");
        sendFormRequest(request, callback);
    }

}
