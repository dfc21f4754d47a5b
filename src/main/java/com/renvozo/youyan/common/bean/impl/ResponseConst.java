/*
 * Shared numeric codes for responses: the HTTP status for a successful request, the coarse return
 * codes 0 to 4, and seven-digit detailed error codes grouped by their leading digit.
 */
package com.renvozo.youyan.common.bean.impl;

public class ResponseConst {

    //代表本次网络请求成功
    public static final int HTTP_RESPONE_CODE_SUCCESS = 200;
    //返回状态码；0为成功，1 普通错误，2sign错误,3非法调用，4 服务器错误
    public static final long RET_SUCCESS = 0;//返回码为正常
    public static final long RET_ERR_COMMON = 1;
    public static final long RET_ERR_SIGN = 2;//返回码为签名错误
    public static final long RET_ERR_API = 3;//API调用错误
    public static final long RET_ERR_SERVER = 4;//服务器错误

    public static final int ERROR_CODE_1000000 = 1000000;//无访问权限
    public static final int ERROR_CODE_1000001 = 1000001;//Header传参错误
    public static final int ERROR_CODE_1000002 = 1000002;//Body传参错误
    public static final int ERROR_CODE_1000003 = 1000003;//签名错误
    public static final int ERROR_CODE_1000004 = 1000004;//用户未登录
    public static final int ERROR_CODE_1000005 = 1000005;//数据错误
    public static final int ERROR_CODE_1000006 = 1000006;//该用户尚未生效,请重新登录
    public static final int ERROR_CODE_2000000 = 2000000;
    public static final int ERROR_CODE_2000001 = 2000001;
    public static final int ERROR_CODE_3000000 = 3000000;//支付错误
    public static final int ERROR_CODE_3050001 = 3050001;//余额不足
    public static final int ERROR_CODE_4000000 = 4000000;//服务器异常
    public static final int ERROR_CODE_4000001 = 4000001;//服务器报错数据库异常

    /**
     * This array holds the literal values of ERROR_CODE_1000005, ERROR_CODE_1000006 and
     * ERROR_CODE_4000000 as longs, not references to those constants, so a change to any of the
     * three must be copied here by hand.
     */
    public static final long POST_ERROR_CODE[] = new long[]{1000005, 1000006, 4000000};
}
