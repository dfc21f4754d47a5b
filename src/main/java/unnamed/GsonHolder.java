/*
 * Hands out one Gson instance, created at class load, for shared use.
 */
package unnamed;

import com.google.gson.Gson;

public class GsonHolder {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
