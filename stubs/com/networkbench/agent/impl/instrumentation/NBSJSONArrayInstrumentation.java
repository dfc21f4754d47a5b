// Stand-in for the Tingyun (networkbench) APM agent's NBSJSONArrayInstrumentation, which is not
// served: each call passes through to the org.json.JSONArray call it wrapped.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public final class NBSJSONArrayInstrumentation {

    private NBSJSONArrayInstrumentation() {
    }

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    public static String toString(JSONArray jsonArray) {
        return jsonArray.toString();
    }
}
