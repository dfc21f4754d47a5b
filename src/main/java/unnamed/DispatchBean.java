/*
 * Holds the dispatch result for one source key: the UrlBean entries parsed from a JSON response.
 * parse finds the object stored under the source key, reads its urls array and converts each
 * element with UrlBean.fromJson. toString renders the entries for logging.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description CDN调度详情
 */
public class DispatchBean {
    private static final String KEY_URLS = "urls";
    private String source;
    private UrlBean[] urls;

    public DispatchBean() {
    }

    public DispatchBean(String source, UrlBean[] urls) {
        this.source = source;
        this.urls = urls;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public UrlBean[] getUrls() {
        return urls;
    }

    public void setUrls(UrlBean[] urls) {
        this.urls = urls;
    }

    /**
     * Returns null, never an empty bean, when the content is not valid JSON, when the source key
     * is absent or not an object, or when its urls array is absent or empty. Example: for source
     * "a", content {"a":{"urls":[{...},{...}]}} gives two UrlBean entries, while {"a":{"urls":[]}}
     * gives null.
     */
    public static DispatchBean parse(String content, String source) {
        DispatchBean bean = new DispatchBean();
        bean.setSource(source);
        try {
            JSONObject root = NBSJSONObjectInstrumentation.init(content);
            JSONObject urlsJson = root.optJSONObject(source);
            if (urlsJson != null) {
                JSONArray array = urlsJson.optJSONArray(KEY_URLS);
                if (array != null && array.length() != 0) {
                    UrlBean[] urls = new UrlBean[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        // An element that is not an object becomes a null entry, because
                        // optJSONObject yields null and fromJson returns null for null input.
                        UrlBean bean1 = UrlBean.fromJson(array.optJSONObject(i));
                        urls[i] = bean1;
                    }
                    bean.setUrls(urls);
                } else {
                    bean = null;
                }
            } else {

                bean = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }


    @Override
    public String toString() {
        // Produces text such as [{url = ...},{url = ...}], with a comma only between entries.
        String result = "[";
        for (int i = 0; i < urls.length; i++) {
            result += "{" + urls[i].toString() + "}";
            if (i < urls.length -1) {
                result += ",";
            }
        }
        result += "]";
        return result;
    }
}
