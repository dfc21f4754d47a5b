package com.renvozo.libmtsns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.SnsServer;

/**
 * Points the app's SNS settings at the SNS stand-in server (its local user "sns-7001") and fakes
 * the platform apps as installed packages.
 */
public final class SnsTestSupport {

    static final String SNS_UID = "sns-7001";
    private static SnsServer sns;

    private SnsTestSupport() {
    }

    /** The SNS stand-in server, with the app's SNS settings pointed at it. */
    static synchronized SnsServer sns() throws Exception {
        if (sns == null) {
            sns = new SnsServer(SNS_UID, "Local Sns User").start();
            sns.applySettings();
        }
        return sns;
    }

    /**
     * The platform apps: WeChat, QQ and Weibo (new enough for its share API). WeChat carries the
     * certificate the WeChat SDK checks it against (read from the SDK's own class), as a genuine
     * install does; the check stays on.
     */
    public static void installPlatformApps() throws Exception {
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.versionCode = 10351;
            if (pkg.equals("com.tencent.mm")) {
                info.signatures = new Signature[]{new Signature(weixinCertificate())};
            }
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private static String weixinCertificate() throws Exception {
        InputStream in = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        Matcher m = Pattern.compile("3082[0-9a-f]{1000,}").matcher(bytes.toString("ISO-8859-1"));
        assertTrue(m.find());
        return m.group();
    }
}
