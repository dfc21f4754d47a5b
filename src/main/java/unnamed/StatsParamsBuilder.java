/*
 * Assembles the report parameters for one playback. buildParams writes the source and the current
 * wall-clock time in milliseconds, then the play statistics, then the download statistics if
 * onStop supplied them.
 */
package unnamed;

import java.util.HashMap;

public class StatsParamsBuilder {
    private PlayStats collector;
    private DownloadStats downloadStats;

    public StatsParamsBuilder() {
        collector = new PlayStats();
    }

    public void setDownloadStats(DownloadStats ds) {
        this.downloadStats = ds;
    }

    public PlayStatsCollector getCollector() {
        return collector;
    }

    public HashMap<String, String> buildParams(int source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from_source", String.valueOf(source));
        params.put("time", String.valueOf(System.currentTimeMillis()));

        collector.fillStats(params);

        // Null until setDownloadStats is called; until then, only the play fields are reported.
        if (downloadStats != null) {
            downloadStats.fillStats(params);
        }

        return params;
    }
}
