/*
 * Reads platform settings from an XML file named by a static path and returns one PlatformConfig
 * per Platform element, in document order. The path is static state shared by all callers, so
 * setXmlPath must run before readConfigs to have any effect. Errors are logged, not thrown:
 * readConfigs returns a list, which is empty or partial when the file is missing or broken.
 */
package com.renvozo.libmtsns.framwork.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the platform configs from the ShareSDK XML. Each element &lt;Platform name="Weixin"
 * appKey=".." appSecret=".." .../&gt; makes a com.renvozo.libmtsns.&lt;name&gt;.Platform&lt;name&gt;Config;
 * other attributes go to PlatformConfig.setAttribute. The path is an asset path, or a URI
 * (file://, content://, android_asset) as set by ShareManager.setXmlConfigPath.
 */
public class SnsXmlParser {

    public static final String DEFAULT_PATH = "ShareSDK/ShareSDK_Release.xml";

    private static final String ASSET_URI_PREFIX = "file:///android_asset/";

    /**
     * Applies to every later readConfigs call in the process until setXmlPath changes it again.
     */
    private static String xmlPath = DEFAULT_PATH;

    public static void setXmlPath(String path) {
        xmlPath = path;
    }

    /**
     * An exception stops the whole read, and the list keeps only the entries built before it; an
     * element whose class is missing skips just that element.
     */
    public static List<PlatformConfig> readConfigs(Context context) {
        List<PlatformConfig> configs = new ArrayList<PlatformConfig>();
        InputStream in = null;
        try {
            in = open(context, xmlPath);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Any start tag named exactly Platform is taken, at whatever depth it is nested;
                // all other events are passed over.
                if (event != XmlPullParser.START_TAG || !"Platform".equals(parser.getName())) {
                    continue;
                }
                String name = parser.getAttributeValue(null, "name");
                if (TextUtils.isEmpty(name)) {
                    SNSLog.error("ShareSDK xml: Platform without name");
                    continue;
                }
                PlatformConfig config;
                try {
                    // For example, name Weixin loads
                    // com.renvozo.libmtsns.Weixin.PlatformWeixinConfig. Other reflection errors,
                    // such as a class that is not a PlatformConfig, reach the outer catch and end
                    // the read.
                    config = (PlatformConfig) Class.forName("com.renvozo.libmtsns." + name
                            + ".Platform" + name + "Config").newInstance();
                } catch (ClassNotFoundException e) {
                    SNSLog.error("ShareSDK xml: platform " + name + " not bundled: " + e);
                    continue;
                }
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String key = parser.getAttributeName(i);
                    String value = parser.getAttributeValue(i);
                    if ("appKey".equals(key)) {
                        config.setAppKey(value);
                    } else if ("appSecret".equals(key)) {
                        config.setAppSecret(value);
                    } else if (!"name".equals(key)) {
                        config.setAttribute(key, value);
                    }
                }
                // Two elements with the same name both produce an entry; nothing removes
                // duplicates.
                configs.add(config);
            }
        } catch (Exception e) {
            SNSLog.error("ShareSDK xml " + xmlPath + " error: " + e);
        } finally {
            if (in != null) {
                try {
                    // A failure while closing is ignored, so the configs already read are still
                    // returned.
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return configs;
    }

    private static InputStream open(Context context, String path) throws Exception {
        if (path.startsWith(ASSET_URI_PREFIX)) {
            return context.getAssets().open(path.substring(ASSET_URI_PREFIX.length()));
        }
        if (path.contains("://")) {
            return context.getContentResolver().openInputStream(Uri.parse(path));
        }
        // A path with no scheme, such as DEFAULT_PATH, is read relative to the app's assets.
        return context.getAssets().open(path);
    }
}
