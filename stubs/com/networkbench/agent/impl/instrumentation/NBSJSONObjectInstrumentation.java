// Stand-in for the Tingyun (networkbench) APM agent's NBSJSONObjectInstrumentation, which is not
// served: each call passes through to the org.json.JSONObject call it wrapped.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class NBSJSONObjectInstrumentation {

    private NBSJSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
