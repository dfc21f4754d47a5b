/*
 * One dispatch entry: its URL, its host and a time-to-live in seconds. It is stamped with the
 * local time in milliseconds, kept as a decimal string, at the moment it is parsed. fromJson fills
 * it from a JSON object, and isOutOfDate compares updateTime plus ttl against the clock.
 * UrlBeanDao.isExpired repeats the same check when rows are read back.
 */
package unnamed;

import org.json.JSONObject;

/**
 * @Description CDN调度数据详情
 */
public class UrlBean {
    private static final String KEY_TTL = "ttl";
    private static final String KEY_URL = "url";
    private static final String KEY_HOST = "host";

    private String url;
    private int ttl;
    private String host;
    private String updateTime;

    public UrlBean() {
    }

    public UrlBean(String url, int ttl, String host, String updateTime) {
        this.url = url;
        this.ttl = ttl;
        this.host = host;
        this.updateTime = updateTime;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static UrlBean fromJson(JSONObject json) {
        UrlBean urlBean = null;
        // A missing ttl becomes 0 through optInt, so such an entry expires as soon as the clock
        // passes its stamp.
        if (json == null) {
            urlBean = null;
        } else {
            urlBean = new UrlBean();
            urlBean.setUrl(json.optString(KEY_URL));
            urlBean.setTtl(json.optInt(KEY_TTL));
            urlBean.setHost(json.optString(KEY_HOST));
            // The stamp is taken at parse time, not from the server, so a stored entry's lifetime
            // starts when it was received.
            urlBean.setUpdateTime("" + System.currentTimeMillis());
        }

        return urlBean;
    }

    public boolean isOutOfDate() {
        // Example: updateTime 10000 with ttl 60 is out of date once the clock passes 70000 ms.
        // updateTime must be numeric text, or parseLong throws NumberFormatException.
        return Long.parseLong(updateTime) + ttl * 1000 < System.currentTimeMillis();
    }


    @Override
    public String toString() {
        return "url = " + url
                + " , ttl = " + ttl
                + "  , updateTime = " + updateTime
                + " , host = " + host
                + " , outOfDate " + isOutOfDate();
    }
}
