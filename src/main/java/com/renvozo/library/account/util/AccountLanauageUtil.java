/*
 * Picks the language tag for account requests: a language stored through setAppContextLanguage
 * takes precedence over the JVM default locale. Chinese is reported as a script tag, "zh-Hans" or
 * "zh-Hant", chosen by country, while other languages pass through as their bare code.
 */
package com.renvozo.library.account.util;

import android.text.TextUtils;

import java.util.Locale;

public class AccountLanauageUtil {
    public static String LOCALE_CHINESE_SIMPLE = "zh-Hans";
    public static String LOCALE_CHINESE_TRADITIONAL = "zh-Hant";
    /**
     * Stays null until setAppContextLanguage runs; while null, getAppContextLanguage reads the
     * default locale instead.
     */
    private static AccountLanuage sContextLang;

    public enum AccountLanuage {
        ENG("en", ""),
        ZHCN("zh", "CN"),
        ZHHK("zh", "HK"),
        ZHTW("zh", "TW"),
        JA("ja", ""),
        KO("ko", ""),
        ID("id", ""),
        TH("th", "");

        public String countryCode;
        public String lanCode;

        private AccountLanuage(String lanCode, String countryCode) {
            this.lanCode = lanCode;
            this.countryCode = countryCode;
        }
    }

    public static void setAppContextLanguage(AccountLanuage accountLanuage) {
        sContextLang = accountLanuage;
    }

    public static String getAppContextLanguage() {
        String language;
        if (sContextLang != null) {
            language = sContextLang.lanCode;
            if (!TextUtils.isEmpty(language)) {
                if ("zh".equals(language)) {
                    String countryCode = sContextLang.countryCode;
                    // An empty or CN country means Simplified, so ZHCN gives "zh-Hans" and ZHHK or
                    // ZHTW give "zh-Hant".
                    return (TextUtils.isEmpty(countryCode) || countryCode.equalsIgnoreCase("CN")) ? LOCALE_CHINESE_SIMPLE : LOCALE_CHINESE_TRADITIONAL;
                } else {
                    return language;
                }
            }
            return "";
        }
        language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) {
            return "";
        }
        if (!"zh".equals(language)) {
            return language;
        }
        String country = Locale.getDefault().getCountry();
        // Unlike the enum branch, a three-letter "CHN" country also counts as Simplified; a zh_TW
        // locale returns "zh-Hant".
        return (TextUtils.isEmpty(country) || country.equalsIgnoreCase("CN") || country.equalsIgnoreCase("CHN")) ? LOCALE_CHINESE_SIMPLE : LOCALE_CHINESE_TRADITIONAL;
    }
}
