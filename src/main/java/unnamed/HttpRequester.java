/*
 * Abstract request runner whose create factory returns a DefaultHttpRequester; subclasses
 * implement execute and getResponseCode.
 */
package unnamed;

/**
 * 简单的网络请求工具接口
 */

public abstract class HttpRequester {
    public static HttpRequester create() {
        return new DefaultHttpRequester();
    }

    public abstract String execute(HttpRequest request) throws Exception;
    public abstract int getResponseCode();
}
