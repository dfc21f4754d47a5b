package unnamed;

import com.renvozo.youyan.app.widget.danmaku.danmaku.loader.IllegalDataException;

import java.io.InputStream;

/** Makes the loader for a source format; "json" is the one the app uses. */
public class BarrageLoaderFactory {
    public static final String TAG_JSON = "json";

    /**
     * Only the "json" tag, matched ignoring case, yields a loader; any other tag gives null, so
     * callers must check.
     */
    public static BarrageLoader create(String tag) {
        if (!TAG_JSON.equalsIgnoreCase(tag)) {
            return null;
        }
        return new BarrageLoader() {
            private JsonDataSource dataSource;

            @Override
            public void load(InputStream stream) throws IllegalDataException {
                // Any parse failure is rewrapped as IllegalDataException; getDataSource stays null
                // until a load succeeds, and a failed load keeps the earlier source.
                try {
                    dataSource = new JsonDataSource(stream);
                } catch (Exception e) {
                    throw new IllegalDataException(e);
                }
            }

            @Override
            public JsonDataSource getDataSource() {
                return dataSource;
            }
        };
    }
}
