package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for Alipay mRPC's HttpUrlHeader (the response header map of its HTTP client), which is
 * not on Maven Central. unnamed.NetworkResponse only stores and hands back the object; nothing
 * reads a header from it, so no members are needed.
 */
public class HttpUrlHeader {
}
