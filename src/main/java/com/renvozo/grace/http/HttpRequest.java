/*
 * Collects an address, query parameters, headers and four kinds of body parameters into concurrent
 * maps, and then buildOkhttpRequest turns them into one OkHttp Request. The method is GET or POST
 * when one was given to the constructor; otherwise an empty body gives GET and any body gives
 * POST. The shape of a POST body depends on which maps hold entries. Forms alone give a form body,
 * a single text, file or byte-array entry gives a raw body, and several entries of one kind, or
 * entries of two or more kinds, give a multipart form. Every non-empty body is wrapped with the
 * write listener. A Call passed to setCall is what cancel and isCanceled act on.
 */
package com.renvozo.grace.http;

import com.renvozo.grace.http.impl.IRequest;
import com.renvozo.grace.http.impl.request.RequestBodyWithSkinEntity;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Http请求实现类
 * 构造HttpRequest的方式有两种。
 * 1.无参构造，给HttpRequest赋值，就通过url(xxxx)、addxxxx(xxxx)的方式。
 * 2.通过有参构造，给HttpRequest赋值。
 * Http请求参数共有6种，如下（点击跳转具体方法）。
 * {@link #addUrlParam(String, String)}Url参数
 * {@link #addHeader(String, String)}Header参数
 * {@link #addForm(String, String)}post时表单参数
 * {@link #addText(String, String)}post时文本参数
 * {@link #addFile(String, File)}post时文件参数
 * {@link #addBytes(String, byte[])}post时byte数组参数
 * 有个需要注意的问题，当表单、文本、文件、byte数组，这四种参数，只有两种及两种以上才会是一个RequestBody中的MultipartBody分段表单，只有一种时，如下规定：
 * 1.表单：表单是个集合，如果只有一种表单，那么会添加一个Entry<String,String>到RequestBody中的FormBody中。
 * 2.文本：文本是个集合，如果只有一种文本，那么会添加一个Entry<String,String>到RequestBody中，不是MultipartBody
 * 中的FormBody中。
 * 3.文件：文件是个集合，如果只有一种文件，那么会添加一个Entry<String,File>到RequestBody中，不是MultipartBody
 * 中的FormBody中。
 * 4.byte数组：byte数组是个集合，如果只有一种byte数组，那么会添加一个Entry<String,byte[]>到RequestBody中，不是
 * MultipartBody中的FormBody中。
 * 最后：关于额外参数，可以new一个自己的HttpRequest类，extends HttpRequest，更好吧。
 */
public class HttpRequest implements IRequest {

    /**
     * Only the four-argument constructor sets this, and only to a string that is GET or POST once
     * trimmed and compared without case. The string is stored with its original spacing, which is
     * why later checks trim it again.
     */
    private String method = null;
    /**
     * Stays null until setCall is called, and while it is null cancel does nothing and isCanceled
     * returns false.
     */
    private Call call = null;
    //OKHTTP3请求Build
    private Request.Builder okhttpRequestBuilder = new Request.Builder();
    //Url，要请求的地址
    private String url = "";
    // http请求的url参数
    private ConcurrentHashMap<String, String> paramUrl = new ConcurrentHashMap<>();
    // http请求的header
    private ConcurrentHashMap<String, String> paramHeader = new ConcurrentHashMap<>();
    // 构建HttpRequest中的formbody
    private ConcurrentHashMap<String, String> paramForm = new ConcurrentHashMap<>();
    // 构建HttpRequest中的textbody
    private ConcurrentHashMap<String, String> paramText = new ConcurrentHashMap<>();
    // 构建HttpRequest中的filebody
    private ConcurrentHashMap<String, File> paramFile = new ConcurrentHashMap<>();
    // 构建HttpRequest中的bytesbody
    private ConcurrentHashMap<String, byte[]> paramBytes = new ConcurrentHashMap<>();
    // 监听RequestBody在OutputSteam.write时
    private RequestBodyWithSkinEntity.RequestBodyOnWriteLinstener requestBodyOnWriteLinstener;
    // 用于连接的唯一标示
    private Object tag = null;

    /**
     * The url starts as an empty string and must be set through url() before a request is built.
     */
    public HttpRequest() {

    }

    /**
     * Passes a null method, so the GET-or-POST choice is made from the body maps at build time.
     */
    public HttpRequest(String url) {
        this(null, url);
    }

    //用于传递GET/POST
    public HttpRequest(String method, String url) {
        this(method, url, null);
    }

    public HttpRequest(String method, String url, Map<String, String> headers) {
        this(method, url, headers, null);
    }

    /**
     * Each argument is optional: null or empty leaves the default in place. A method other than
     * GET or POST, such as "PUT", is dropped without error and leaves the method null. Header and
     * form entries are copied one by one into the maps, and ConcurrentHashMap rejects a null key
     * or value with a NullPointerException.
     */
    public HttpRequest(String method, String url, Map<String, String> headers, Map<String, String> forms) {
        // For example, " post " passes the check because it is trimmed first, and it is stored as
        // " post ".
        if (method != null && method.length() > 0 && (method.trim().equalsIgnoreCase("GET") || method.trim().equalsIgnoreCase("POST")))
            this.method = method;
        // url() normalises the address and stores an empty string if the address cannot be parsed.
        if (url != null && url.length() > 0)
            url(url);
        if (headers != null && !headers.isEmpty())
            for (Map.Entry<String, String> entry : headers.entrySet())
                addHeader(entry.getKey(), entry.getValue());
        if (forms != null && !forms.isEmpty())
            for (Map.Entry<String, String> entry : forms.entrySet())
                addForm(entry.getKey(), entry.getValue());
    }

    /**
     * 构建在有参数情况下的url。
     * 构建参数参照okhttp3.HttpUrl.Builder
     */
    private String _createUrlWithParam() {
        String url = this.url;
        if (paramUrl != null && !paramUrl.isEmpty()) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            // HttpUrl.parse returns null for an empty or unparsable url, and in that case the
            // query parameters are silently left out.
            if (httpUrl == null) return url;
            HttpUrl.Builder builder = httpUrl.newBuilder();
            Iterator<ConcurrentHashMap.Entry<String, String>> iterator = paramUrl.entrySet().iterator();
            ConcurrentHashMap.Entry<String, String> item;
            while (iterator.hasNext()) {
                item = iterator.next();
                builder.addQueryParameter(item.getKey(), item.getValue());
            }
            url = builder.build().toString();
        }
        return url;
    }

    /**
     * Every non-empty body passes through here, so the listener stored by
     * addRequestBodyOutputStreamLinstener sees the body's writes.
     */
    private RequestBody _createRequestBodyWithSkinEntity(RequestBody requestBody) {
        RequestBody body = null;
        body = new RequestBodyWithSkinEntity(requestBody, requestBodyOnWriteLinstener);
        return body;
    }

    /**
     * Must be given the Call created for this request before cancel or isCanceled can have any
     * effect.
     */
    public void setCall(Call call) {
        this.call = call;
    }

    /**
     * 构建RequestBody
     * 首先构建了HttpRequest，请求通过此方法，最终变成一个okhttp的request。
     */
    protected Request buildOkhttpRequest() {
        //okhttp发起请求时用
        okhttpRequestBuilder.url(_createUrlWithParam()).headers(Headers.of(paramHeader));
        //判断请求方式
        if (method != null) {
            // An explicit method wins over the body maps. An explicit GET ignores any body
            // parameters, and an explicit POST with no body parameters sends an empty body. The
            // url and headers have already been set on the shared builder, and OkHttp's
            // Request.Builder.url rejects an empty string with IllegalArgumentException.
            if (method.trim().equalsIgnoreCase("GET"))
                return _buildRequestGET();
            else if (method.trim().equalsIgnoreCase("POST"))
                return _buildRequestPOST();
        }

        //填补请求方式的unknow错误
        if (isBodyEmpty())
            return _buildRequestGET();

        // Reached only when the method is unset and at least one body map holds an entry.
        return _buildRequestPOST();
    }

    /**
     * Only the four body maps count here; query parameters and headers do not make a body.
     */
    private boolean isBodyEmpty() {
        return paramForm.isEmpty() && paramText.isEmpty() && paramFile.isEmpty() && paramBytes.isEmpty();
    }

    /**
     * Returns the builder as it stands, with the url, headers and tag already applied; the body
     * maps are not read.
     */
    private Request _buildRequestGET() {
        return okhttpRequestBuilder.build();
    }

    private Request _buildRequestPOST() {
        // An empty body is sent as a zero-length application/octet-stream body, and this branch
        // does not wrap it, so the write listener is not attached.
        if (isBodyEmpty()) {
            MediaType mediaTypeOS = MediaType.parse("application/octet-stream");
            okhttpRequestBuilder.post(RequestBody.create(mediaTypeOS, ""));
        } else if (!paramForm.isEmpty() && paramText.isEmpty() && paramFile.isEmpty() && paramBytes.isEmpty()) {
            //表单
            FormBody.Builder builder_form = new FormBody.Builder();
            // Forms alone become a url-encoded FormBody with one field per entry, in map iteration
            // order.
            Iterator<ConcurrentHashMap.Entry<String, String>> iterator_form = paramForm.entrySet().iterator();
            ConcurrentHashMap.Entry<String, String> item_form;
            while (iterator_form.hasNext()) {
                item_form = iterator_form.next();
                builder_form.add(item_form.getKey(), item_form.getValue());
            }
            okhttpRequestBuilder.post(_createRequestBodyWithSkinEntity(builder_form.build()));
        } else if (paramForm.isEmpty() && !paramText.isEmpty() && paramFile.isEmpty() && paramBytes.isEmpty()) {
            //文本
            if (paramText.size() > 1) {
                // Several texts become a multipart body. The builder's type is set to
                // multipart/form-data, as in the mixed case below.
                MultipartBody.Builder builder_text = new MultipartBody.Builder();
                // Two or more texts each become a plain form-data part named by its key.
                builder_text.setType(MultipartBody.FORM);
                Iterator<ConcurrentHashMap.Entry<String, String>> iterator_text = paramText.entrySet().iterator();
                ConcurrentHashMap.Entry<String, String> item_text;
                while (iterator_text.hasNext()) {
                    item_text = iterator_text.next();
                    builder_text.addFormDataPart(item_text.getKey(), item_text.getValue());
                }
                okhttpRequestBuilder.post(_createRequestBodyWithSkinEntity(builder_text.build()));
            } else {
                // A single text uses its key as the Content-Type and its value as the whole body.
                // For example, addText("text/plain; charset=utf-8", "hi") sends "hi" with that
                // type. A key that MediaType.parse cannot read gives a null type.
                Iterator<ConcurrentHashMap.Entry<String, String>> iterator_text = paramText.entrySet().iterator();
                ConcurrentHashMap.Entry<String, String> item_text;
                // The map is non-empty and its size is not above 1, so exactly one entry is read
                // here.
                if (iterator_text.hasNext()) {
                    item_text = iterator_text.next();
                    okhttpRequestBuilder.post(_createRequestBodyWithSkinEntity(RequestBody.create(MediaType.parse(item_text.getKey()), item_text.getValue())));
                }
            }
        } else if (paramForm.isEmpty() && paramText.isEmpty() && !paramFile.isEmpty() && paramBytes.isEmpty()) {
            //文件
            if (paramFile.size() > 1) {
                // Each file becomes a part named by its map key, with File.getName() as the
                // filename and application/octet-stream as its type. The file is read when the
                // body is written, not here.
                MediaType mediaTypeOS = MediaType.parse("application/octet-stream");
                MultipartBody.Builder builder_file = new MultipartBody.Builder();
                builder_file.setType(MultipartBody.FORM);
                Iterator<ConcurrentHashMap.Entry<String, File>> iterator_file = paramFile.entrySet().iterator();
                ConcurrentHashMap.Entry<String, File> item_file;
                File file;
                while (iterator_file.hasNext()) {
                    item_file = iterator_file.next();
                    file = item_file.getValue();
                    String fileName = file.getName();
                    builder_file.addFormDataPart(item_file.getKey(), fileName, RequestBody.create(mediaTypeOS, file));
                }
                okhttpRequestBuilder.post(_createRequestBodyWithSkinEntity(builder_file.build()));
            } else {
                // A single file is sent as the raw body; its map key and file name are not sent.
                MediaType mediaTypeOS = MediaType.parse("application/octet-stream");
                Iterator<ConcurrentHashMap.Entry<String, File>> iterator_file = paramFile.entrySet().iterator();
                ConcurrentHashMap.Entry<String, File> item_file;
                if (iterator_file.hasNext()) {
                    item_file = iterator_file.next();
                    okhttpRequestBuilder.post(_createRequestBodyWithSkinEntity(RequestBody.create(mediaTypeOS, item_file.getValue())));
                }
            }
        } else if (paramForm.isEmpty() && paramText.isEmpty() && paramFile.isEmpty() && !paramBytes.isEmpty()) {
            //byte数组
            if (paramBytes.size() > 1) {
                // Each byte array becomes an application/octet-stream part, and its map key serves
                // as both the part name and the filename.
                MediaType mediaTypeOS = MediaType.parse("application/octet-stream");
                MultipartBody.Builder builder_bytes = new MultipartBody.Builder();
                builder_bytes.setType(MultipartBody.FORM);
                Iterator<ConcurrentHashMap.Entry<String, byte[]>> iterator_bytes = paramBytes.entrySet().iterator();
                ConcurrentHashMap.Entry<String, byte[]> item_bytes;
                String key;
                byte[] bytes;
                while (iterator_bytes.hasNext()) {
                    item_bytes = iterator_bytes.next();
                    key = item_bytes.getKey();
                    bytes = item_bytes.getValue();

                    builder_bytes.addFormDataPart(item_bytes.getKey(), key, RequestBody.create(mediaTypeOS, bytes));
                }
                okhttpRequestBuilder.post(_createRequestBodyWithSkinEntity(builder_bytes.build()));
            } else {
                // A single byte array is sent as the raw body without its key.
                MediaType mediaTypeOS = MediaType.parse("application/octet-stream");
                Iterator<ConcurrentHashMap.Entry<String, byte[]>> iterator_bytes = paramBytes.entrySet().iterator();
                ConcurrentHashMap.Entry<String, byte[]> item_bytes;
                if (iterator_bytes.hasNext()) {
                    item_bytes = iterator_bytes.next();
                    okhttpRequestBuilder.post(_createRequestBodyWithSkinEntity(RequestBody.create(mediaTypeOS, item_bytes.getValue())));
                }
            }
        } else {
            //混合表单
            MultipartBody.Builder builder = new MultipartBody.Builder();
            // Sections are added in the order forms, texts, files, then bytes. Within each
            // section, the order follows ConcurrentHashMap iteration.
            builder.setType(MultipartBody.FORM);
            if (!paramForm.isEmpty()) {
                //表单
                Iterator<ConcurrentHashMap.Entry<String, String>> iterator_form = paramForm.entrySet().iterator();
                ConcurrentHashMap.Entry<String, String> item_form;
                while (iterator_form.hasNext()) {
                    item_form = iterator_form.next();
                    // Each form field goes in as its own named form-data part.
                    builder.addFormDataPart(item_form.getKey(), item_form.getValue());
                }
            }

            // Here a text key is a field name. In the single-text case above, the same key is a
            // Content-Type instead.
            if (!paramText.isEmpty()) {
                //文本
                Iterator<ConcurrentHashMap.Entry<String, String>> iterator_text = paramText.entrySet().iterator();
                ConcurrentHashMap.Entry<String, String> item_text;
                while (iterator_text.hasNext()) {
                    item_text = iterator_text.next();
                    builder.addFormDataPart(item_text.getKey(), item_text.getValue());
                }
            }

            if (!paramFile.isEmpty()) {
                //文件
                MediaType mediaTypeOS = MediaType.parse("application/octet-stream");
                Iterator<ConcurrentHashMap.Entry<String, File>> iterator_file = paramFile.entrySet().iterator();
                ConcurrentHashMap.Entry<String, File> item_file;
                File file;
                while (iterator_file.hasNext()) {
                    item_file = iterator_file.next();
                    file = item_file.getValue();
                    String fileName = file.getName();
                    builder.addFormDataPart(item_file.getKey(), fileName, RequestBody.create(mediaTypeOS, file));
                }
            }

            if (!paramBytes.isEmpty()) {
                //byte数组
                MediaType mediaTypeOS = MediaType.parse("application/octet-stream");
                Iterator<ConcurrentHashMap.Entry<String, byte[]>> iterator_bytes = paramBytes.entrySet().iterator();
                ConcurrentHashMap.Entry<String, byte[]> item_bytes;
                String key;
                byte[] bytes;
                while (iterator_bytes.hasNext()) {
                    item_bytes = iterator_bytes.next();
                    key = item_bytes.getKey();
                    bytes = item_bytes.getValue();
                    // As in the bytes-only case, the key is used as both the part name and the
                    // filename.
                    builder.addFormDataPart(key, key, RequestBody.create(mediaTypeOS, bytes));
                }
            }
            // The whole multipart body is wrapped once, so the listener sees the writes for all of
            // its parts together.
            okhttpRequestBuilder.post(_createRequestBodyWithSkinEntity(builder.build()));
        }
        // All POST branches end here, with the body chosen above set on the shared builder.
        return okhttpRequestBuilder.build();
    }

    /**
     * Returns the normalised address without the query parameters from paramUrl, which are added
     * only when the request is built.
     */
    public String getUrl() {
        return url;
    }

    @Override
    public void url(String url) {
        HttpUrl httpUrl = null;
        try {
            httpUrl = HttpUrl.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpUrl == null) this.url = "";
        else this.url = httpUrl.toString();
    }

    @Override
    public void addUrlParam(String key, String value) {
        // Putting the same key again replaces the earlier value, so each key holds one value. The
        // same holds for headers, which cannot repeat a name.
        paramUrl.put(key, value);
    }

    @Override
    public void addHeader(String key, String value) {
        paramHeader.put(key, value);
    }

    @Override
    public void addForm(String key, String value) {
        paramForm.put(key, value);
    }

    @Override
    public void addText(String key, String value) {
        // When this is the only body entry, the key is treated as a Content-Type; in any multipart
        // body, it is treated as a field name.
        paramText.put(key, value);
    }

    @Override
    public void addFile(String key, File file) {
        // Only the File reference is stored, and the file's contents are read when the request
        // body is written.
        paramFile.put(key, file);
    }

    @Override
    public void addBytes(String key, byte[] value) {
        paramBytes.put(key, value);
    }

    /**
     * These accessors return the live maps as raw types, so changes made through them alter what
     * the next build sends.
     */
    public ConcurrentHashMap paramUrl() {
        return paramUrl;
    }

    public ConcurrentHashMap paramHeader() {
        return paramHeader;
    }

    public ConcurrentHashMap paramForm() {
        return paramForm;
    }

    public ConcurrentHashMap paramText() {
        return paramText;
    }

    public ConcurrentHashMap paramFile() {
        return paramFile;
    }

    public ConcurrentHashMap paramBytes() {
        return paramBytes;
    }

    /**
     * Replaces any earlier listener. It is read when a body is built, so set it before
     * buildOkhttpRequest runs.
     */
    public void addRequestBodyOutputStreamLinstener(RequestBodyWithSkinEntity.RequestBodyOnWriteLinstener requestBodyOnWriteLinstener) {
        this.requestBodyOnWriteLinstener = requestBodyOnWriteLinstener;
    }

    @Override
    public void cancel() {
        // Does nothing until setCall has supplied the Call.
        if (call != null) call.cancel();
    }

    public boolean isCanceled() {
        if (call != null) return call.isCanceled();
        return false;
    }

    /**
     * The tag is set on the shared builder immediately, so every Request built afterwards carries
     * it, and a second call replaces the first tag.
     */
    public void addTag(Object tag) {
        this.tag = tag;
        okhttpRequestBuilder.tag(tag);
    }

    public Object getTag() {
        return tag;
    }
}
