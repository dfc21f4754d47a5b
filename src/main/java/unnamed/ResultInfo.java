/*
 * Holder for a built report: the stat URL from StatConfig and the parameter map from
 * StatsParamsBuilder, both filled in by PlayerController.buildStats.
 */
package unnamed;

import java.util.HashMap;

public class ResultInfo {
    private String connectionType;
    private HashMap<String, String> params;

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }
}
