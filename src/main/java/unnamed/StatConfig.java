package unnamed;

public class StatConfig {
    public static final String DB_NAME = "chaos.db";

    /**
     * Debug builds report over plain HTTP to the pre-release endpoint; release builds report over
     * HTTPS.
     */
    private static final String PRE_URL = "http://pre.stat.example/ronghe_stat/video.json";

    private static final String PROD_URL = "https://stat.example/ronghe_stat/video.json";

    public static String getStatUrl(boolean isDebug) {
        return isDebug ? PRE_URL : PROD_URL;
    }
}
