/*
 * Holds the result of a gift payment and builds itself from a GiftPayAck message through transfor.
 * The method copies the order id, the combo id and count, the result code and the balance, and
 * converts the nested personal error. After conversion, a caller reads payResult to tell success
 * from failure and can find more detail in personalError.
 */
package com.renvozo.youyan.common.bean.mqtt;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.common.bean.mqtt.pb.GiftPayAck;

public class LivePayAckBean extends BaseBean {

    private String clientOrderId; //客户端订单id
    private String comboId;//唯一id 连击
    private int payResult; //返回值异常错误码，0代表正常
    private int comboNum;//连击数字
    private long balance; //余额
    private LivePersonalError personalError;

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public String getClientOrderId() {
        return clientOrderId;
    }

    public void setClientOrderId(String clientOrderId) {
        this.clientOrderId = clientOrderId;
    }

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public int getComboNum() {
        return comboNum;
    }

    public void setComboNum(int comboNum) {
        this.comboNum = comboNum;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public LivePersonalError getPersonalError() {
        return personalError;
    }

    public void setPersonalError(LivePersonalError personalError) {
        this.personalError = personalError;
    }

    /**
     * Builds a new bean with one setter per field, six in all, and passes the personal error
     * through LivePersonalError.transfor so it is stored as that type. A null ack throws
     * NullPointerException at the first getter, before any field is set.
     */
    public static LivePayAckBean transfor(GiftPayAck ack) {
        LivePayAckBean bean = new LivePayAckBean();
        bean.setComboId(ack.getComboId());
        bean.setBalance(ack.getBalance());
        bean.setClientOrderId(ack.getClientOrderId());
        bean.setComboNum(ack.getComboNum());
        bean.setPayResult(ack.getPayResult());
        bean.setPersonalError(LivePersonalError.transfor(ack.getPersonalError()));
        return bean;
    }
}
