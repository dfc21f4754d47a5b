package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** A danmaku source read as one JSON array. */
public class JsonDataSource {
    private final JSONArray array;

    public JsonDataSource(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        array = new JSONArray(out.toString("UTF-8"));
    }

    public JSONArray data() {
        return array;
    }
}
