package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import java.util.List;

/**
 * Where the live-room MQTT broker is (get_ip.json): the hosts to try in order, and protocol
 * greater than 0 for SSL.
 */
public class MqttConnectionIpBean extends BaseBean {

    private int protocol; //大于0：使用SSL
    private List<String> ip_list; //服务器地址列表

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public List<String> getIp_list() {
        return ip_list;
    }

    public void setIp_list(List<String> ip_list) {
        this.ip_list = ip_list;
    }
}
