package unnamed;

public class StatConfig {
    public static final String DB_NAME = "chaos.db";

    private static final String STAT_PATH = "/ronghe_stat/video.json";

    /**
     * Debug builds report to the pre-release endpoint, release builds to the quality host. Both come
     * from settings: youyan.video.stat.pre.url and youyan.video.stat.url (system properties), else
     * HostConfig's quality host with the stats path.
     */
    public static String getStatUrl(boolean isDebug) {
        String defaultUrl = HostConfig.getQualityBaseUrl() + STAT_PATH;
        return isDebug ? System.getProperty("youyan.video.stat.pre.url", defaultUrl)
                : System.getProperty("youyan.video.stat.url", defaultUrl);
    }
}
