/*
 * Conversion helpers for the statistics code. They turn arrays, maps, sparse int arrays and pair
 * lists into strings, parse a JSON string array, compute a per-second rate and strip query
 * strings. JSON output is produced through the instrumentation wrappers' toString.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Returns null when the text is not a valid JSON array or an element cannot be read as a
     * string.
     */
    public static String[] parseStringArray(String json) {
        try {
            JSONArray arr = NBSJSONArrayInstrumentation.init(json);
            String[] result = new String[arr.length()];
            for (int i = 0; i < result.length; ++i) {
                result[i] = arr.getString(i);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for null or empty input rather than an empty array. The instanceof check always
     * holds here, so the wrapper's toString is used.
     */
    public static String toJsonArray(String[] arr) {
        if (arr == null || arr.length <= 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < arr.length; ++i) {
            jsonArray.put(arr[i]);
        }
        Object det = jsonArray;
        return det instanceof JSONArray
                ? NBSJSONArrayInstrumentation.toString((JSONArray) det)
                : jsonArray.toString();
    }

    public static <K, V> String toJsonObject(Map<K, V> map) {
        if (map == null || map.size() <= 0) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(map);
        Object det = jsonObject;
        return det instanceof JSONObject
                ? NBSJSONObjectInstrumentation.toString((JSONObject) det)
                : jsonObject.toString();
    }

    /**
     * Produces a brace-wrapped key:value list, not JSON: keys 1 and 4 with values 5 and 9 give
     * {1:5, 4:9}. Null or empty input returns null.
     */
    public static String sparseArrayToString(SparseIntArray arr) {
        if (arr == null || arr.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(arr.size() * 28);
        sb.append('{');
        for (int i = 0; i < arr.size(); ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(arr.keyAt(i)).append(':').append(arr.valueAt(i));
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Each pair becomes a property named by String.valueOf of its first element, so pairs that
     * share a first value keep only the last one: (0, 200) then (0, 404) give {"0":404}. A
     * JSONException prints its trace and keeps the properties written so far.
     */
    public static <F, S> String pairListToJson(ArrayList<Pair<F, S>> pairs) {
        if (pairs == null || pairs.size() <= 0) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < pairs.size(); ++i) {
                Pair<F, S> item = pairs.get(i);
                jsonObject.put(String.valueOf(item.first), item.second);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Object det = jsonObject;
        return det instanceof JSONObject
                ? NBSJSONObjectInstrumentation.toString((JSONObject) det)
                : jsonObject.toString();
    }

    /**
     * A zero or negative total returns 0 instead of dividing.
     */
    public static int calcRatio(int part, long total) {
        // Bytes per millisecond times 1000 / 1024 is KB/s: part 5000 with total 2 gives 2441, and
        // part 1500 with total 1000 gives 1.
        return total <= 0L ? 0 : (int) ((float) part / total * 0.9765625f);
    }

    /**
     * Drops everything from the first question mark on, so a/b.mp4?x=1 becomes a/b.mp4. Null or
     * empty input gives an empty string.
     */
    public static String stripQuery(String url) {
        return TextUtils.isEmpty(url) ? "" : url.replaceAll("\\?.*", "");
    }
}
