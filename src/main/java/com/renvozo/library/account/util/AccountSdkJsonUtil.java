package com.renvozo.library.account.util;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * 通过 Gson，用于将 String 与 Object 之间进行转化
 */
public final class AccountSdkJsonUtil {

    /**
     * Shared instance, never reassigned.
     */
    private static Gson mGson = new Gson();

    private AccountSdkJsonUtil() {
    }

    /**
     * 用于将 Object 转化为 String
     *
     * @param object 需要转化的对象
     * @return 转化后的 String
     */
    public static String toJson(Object object) {
        // mGson is non-null and declared as Gson, so the instanceof test is true and every call
        // goes through NBSGsonInstrumentation.
        return !(mGson instanceof Gson) ? mGson.toJson(object) : NBSGsonInstrumentation.toJson(mGson, object);
    }

    /**
     * 用于将 String 转化为 Object
     *
     * @param json    需要转化的 String
     * @param typeOfT 泛型的类型
     * @return 转化后的泛型对象
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return !(mGson instanceof Gson) ? mGson.fromJson(json, typeOfT)
                : NBSGsonInstrumentation.fromJson(mGson, json, typeOfT);
    }

    /**
     * 用于将 String 转化为 Object
     *
     * @param json    需要转化的 String
     * @param classOfT 泛型的类名
     * @return 转化后的泛型对象
     */
    public static <T> T fromJson(String json, Class<T> classOfT){
        return !(mGson instanceof Gson) ? mGson.fromJson(json, classOfT)
                : NBSGsonInstrumentation.fromJson(mGson, json, classOfT);
    }
}
