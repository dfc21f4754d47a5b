/*
 * Shares one lazily created Gson across callers and parses JSON through it without throwing. init
 * builds the instance once under double-checked locking on the class. fromJsonNoException parses
 * through NBSGsonInstrumentation and, on any exception, prints the stack trace and returns null.
 */
package com.renvozo.webview.utils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class GsonHelper {

    private static Gson sGson = null;

    private static void init() {
        if (sGson == null) {
            synchronized (GsonHelper.class) {
                if (sGson == null) {
                    sGson = new Gson();
                }
            }
        }
    }

    public static Gson getInstance() {
        init();
        return sGson;
    }

    public static <T> T fromJsonNoException(String json, Type type) {
        // Stays null when parsing throws, so every caller has to handle a null result.
        T t = null;
        try {
            Gson gson = GsonHelper.getInstance();
            if (gson instanceof Gson) {
                t = (T) NBSGsonInstrumentation.fromJson(gson, json, type);
            } else {
                t = (T) gson.fromJson(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
