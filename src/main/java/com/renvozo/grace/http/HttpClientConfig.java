/*
 * Holds the settings for one HTTP client: connect, read and write timeouts in milliseconds, a flag
 * for trusting all HTTPS certificates, and an optional custom OkHttp Dns. Each instance copies the
 * static timeout defaults when it is created, so a later change to a static default reaches only
 * configs built after that change.
 */
package com.renvozo.grace.http;

import okhttp3.Dns;

final public class HttpClientConfig {
    // 默认超时时间（毫秒）
    //-----------------------------------------------------------------------------------------
    static public long SOCKET_CONNECT_TIME_OUT = 60 * 1000;     //60s
    static public long SOCKET_READ_TIME_OUT = 60 * 1000;        //60s
    static public long SOCKET_WRITE_TIME_OUT = 60 * 1000;       //60s
    //-----------------------------------------------------------------------------------------

    private long socket_connect_time_out = SOCKET_CONNECT_TIME_OUT;
    private long socket_read_time_out = SOCKET_READ_TIME_OUT;
    private long socket_write_time_out = SOCKET_WRITE_TIME_OUT;

    /**
     * The timeout setters accept any long, including zero or negative values, and store it without
     * checking.
     */
    public void setSocket_connect_time_out(long socket_connect_time_out) {
        this.socket_connect_time_out = socket_connect_time_out;
    }

    public long getSocket_connect_time_out() {
        return socket_connect_time_out;
    }

    public void setSocket_read_time_out(long socket_read_time_out) {
        this.socket_read_time_out = socket_read_time_out;
    }

    public long getSocket_read_time_out() {
        return socket_read_time_out;
    }

    public void setSocket_write_time_out(long socket_write_time_out) {
        this.socket_write_time_out = socket_write_time_out;
    }

    public long getSocket_write_time_out() {
        return socket_write_time_out;
    }

    /**
     * 是否信任所有https证书，默认是false
     * */
    private boolean isTrustAllSSLCertificate = false;
    public void setTrustAllSSLCertificate(boolean isTrustAllSSLCertificate) {
        this.isTrustAllSSLCertificate = isTrustAllSSLCertificate;
    }

    public boolean isTrustAllSSLCertificate() {
        return isTrustAllSSLCertificate;
    }

    /**
     * 自定义Dns
     * */
    private Dns dns = null;

    /**
     * Passing null returns the config to its starting state, in which no custom Dns is set.
     */
    public void setDns(Dns dns) {
        this.dns = dns;
    }

    public Dns getDns() {
        return dns;
    }
}
