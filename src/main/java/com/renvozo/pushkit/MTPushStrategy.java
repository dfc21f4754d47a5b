/*
 * Drives the MTPush SDK through reflection, loading its manager class by name. The manager is
 * built once through its no-argument constructor and cached. Turning on calls init with the stored
 * debug flag and then startPush, and turning off calls stopPush. Reflection failures are logged
 * and printed, so without that class push simply stays off.
 */
package com.renvozo.pushkit;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import unnamed.LogFacade;

/**
 * 【sdk实现】【套壳策略】，MTPush推送套壳
 *
 */
 class MTPushStrategy implements PushStrategy {

    /**
     * Every reflective call looks up this exact name. If the SDK class is moved or renamed, each
     * call fails and is only logged.
     */
    public static final String REFLECT_CLASS_PATH = "com.renvozo.pushkit.mtpush.sdk.MTPushManager";
    private Context mContext;

    public MTPushStrategy(Context context) {
        if (context == null) {
            throw new RuntimeException("context should not be null");
        }
        if (!(context instanceof Application)) {
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }
    }

    /**
     * Cached after the first successful construction. It stays null while the class cannot be
     * loaded or built, so each later call tries again.
     */
    private Object mPushManagerObj;
    //获取MTPushManagerObj。
    private Object reflectMTPushManager() {
        try {
            if (mPushManagerObj == null) {
                Class mClas = Class.forName(REFLECT_CLASS_PATH);
                Constructor cons = mClas.getDeclaredConstructor();
                // setAccessible lets the constructor be used even when it is not public.
                cons.setAccessible(true);
                mPushManagerObj = cons.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.debug("MTPush reflectMTPushManager failed!");
        }
        return mPushManagerObj;
    }

    private void reflectTurnOnPush(Context application) {
        //初始化应用
        try {
            Class mClas = Class.forName(REFLECT_CLASS_PATH);
            Method initMethod = mClas.getMethod("init", Context.class, boolean.class);
            // init is invoked before startPush on the same cached manager, and both receive the
            // application context.
            initMethod.invoke(reflectMTPushManager(), application, InnerConfig.config().isDebuggable());

            Method startMethod = mClas.getMethod("startPush", Context.class);
            startMethod.invoke(reflectMTPushManager(), application);
        } catch (Exception e) {
            LogFacade.debug("MTPush reflectTurnOnPush failed!");
            e.printStackTrace();
        }
    }

    private void reflectTurnOffPush(Context application) {
        try {
            Class mClas = Class.forName(REFLECT_CLASS_PATH);

            Method stopPush = mClas.getMethod("stopPush", Context.class);
            // Uses the cached manager, so stopPush reaches the same instance that was started, as
            // long as construction succeeded.
            stopPush.invoke(reflectMTPushManager(), application);
        } catch (Exception e) {
            LogFacade.debug("MTPush reflectTurnOffPush failed!");
            e.printStackTrace();
        }
    }

    @Override
    public void turnOnPush(Context application) {
        LogFacade.debug("MTPush On");
        if (mContext == null) {
            LogFacade.debug("Context is null");
        } else {
            reflectTurnOnPush(mContext);
        }
    }

    @Override
    public void turnOffPush(Context application) {
        LogFacade.debug("MTPush Off");

        if (mContext == null) {
            LogFacade.debug("Context is null");
        } else {
            //关闭服务,反射实现。
            reflectTurnOffPush(mContext);
        }
    }

}
