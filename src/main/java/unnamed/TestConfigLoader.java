/*
 * A single shared instance parses the file in loadConfig and hands each attr element's name and
 * value to apply, which maps four known names onto HostConfig setters. configOverride records
 * whether the last load read the whole file; a parse error part-way leaves hosts already applied
 * in place but reports no override.
 */
package unnamed;

import android.os.Environment;
import android.util.Xml;

import com.renvozo.library.util.Debug.Debug;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;

/**
 * Reads the optional test config file youyan/test_config.xml on external storage (the same
 * &lt;attr name value/&gt; form as the analytics test config). When it is there, its hosts replace
 * HostConfig's and isConfigOverride turns on the test paths (account API, test upload, push debug,
 * verbose logs).
 */
public class TestConfigLoader {
    private static final String TAG = TestConfigLoader.class.getSimpleName();
    private static final String CONFIG_FILE = PathManager.APP_FOLDER_NAME + "/test_config.xml";
    private static final TestConfigLoader INSTANCE = new TestConfigLoader();

    /**
     * Stays false until loadConfig runs, and each load overwrites it.
     */
    private boolean configOverride;

    public static TestConfigLoader getInstance() {
        return INSTANCE;
    }

    public boolean isConfigOverride() {
        return configOverride;
    }

    public void loadConfig() {
        File file = new File(Environment.getExternalStorageDirectory(), CONFIG_FILE);
        // A missing or unreadable file turns the override off again, so a later load after the
        // file is removed drops the test paths.
        if (!file.isFile() || !file.canRead()) {
            configOverride = false;
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            // Walks every parser event to the end of the document; only start tags named attr
            // count, at any nesting depth, and later attrs with the same name overwrite earlier
            // ones.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "attr".equals(parser.getName())) {
                    apply(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                }
            }
            // Set only after the whole document parsed without an exception.
            configOverride = true;
        } catch (Exception e) {
            Debug.w(TAG, "test config unreadable: " + e);
            configOverride = false;
        }
    }

    private void apply(String name, String value) {
        // An attr lacking either attribute is skipped without a log line.
        if (name == null || value == null) {
            return;
        }
        switch (name) {
            case "api_host":
                HostConfig.setApiHost(value);
                break;
            case "im_host":
                HostConfig.setImHost(value);
                break;
            case "quality_host":
                HostConfig.setQualityHost(value);
                break;
            case "https":
                // parseBoolean gives true only for "true" in any letter case; any other text turns
                // https off.
                HostConfig.setHttps(Boolean.parseBoolean(value));
                break;
            default:
                // Unknown names are logged and skipped, so they don't stop the load or clear the
                // override.
                Debug.w(TAG, "unknown test config attr " + name);
        }
    }
}
