/*
 * Loads a push channel implementation by class name at run time and forwards calls to it through
 * reflection. loadPushChannel builds the class name from PUSH_CHANNEL_CLASSPATH_PREFIX plus the
 * channel id and creates the instance with its no-argument constructor. After a successful load it
 * calls the instance's init(boolean) and keeps the instance in mPushChannelObj. turnOnPush and
 * turnOffPush do nothing until a load has succeeded. Each reflective failure is logged and
 * swallowed.
 */
package com.renvozo.pushkit;

import android.content.Context;

import com.renvozo.pushkit.sdk.info.PushChannel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import unnamed.LogFacade;

public class PushChannelProxy implements PushStrategy {

    /**
     * Instance from the latest loadPushChannel; each load overwrites it, so it is null before any
     * load and after a failed one.
     */
    private Object mPushChannelObj;

    public void loadPushChannel(PushChannel pushChannel) {
        // E.g. a channel id of 2 makes the class looked up
        // com.renvozo.library.pushkit.PushChannel2.
        String pushChannelClassPath = PushConstants.PUSH_CHANNEL_CLASSPATH_PREFIX + pushChannel.getPushChannelId();
        LogFacade.debug("start to loadPushChannel ClassPath " + pushChannelClassPath);
        mPushChannelObj = reflectPushChannelObj(pushChannelClassPath);
        if (mPushChannelObj == null) {
            LogFacade.debug("PushChannelProxy loadPushChannel failed");
        } else {
            LogFacade.debug("PushChannelProxy loadPushChannel success");
            // Runs only after a successful load and passes InnerConfig's debuggable flag to the
            // channel.
            init();
        }
    }

    /**
     * The class needs a no-argument constructor; setAccessible lets a private one be used. Any
     * failure (class missing, no such constructor, constructor throwing) returns null.
     */
    public Object reflectPushChannelObj(String pushChannelClassPath) {

        Object channelObj = null;
        try {
            Class<?> clazz = Class.forName(pushChannelClassPath);
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            channelObj = constructor.newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
            LogFacade.debug("reflectPushChannelObj failed!" + " " + " msg " + ex.getMessage());
        }
        return channelObj;
    }

    @Override
    public void turnOnPush(Context context) {
        // Before a successful load the request is skipped silently.
        if (mPushChannelObj != null) {
            reflectTurnOnPush(context);
        }
    }

    @Override
    public void turnOffPush(Context context) {
        if (mPushChannelObj != null) {
            reflectTurnOffPush(context);
        }
    }

    private void init() {
        try {
            // getMethod finds only public methods, and the parameter must be primitive boolean: a
            // public init(Boolean) would not be found.
            Method init = mPushChannelObj.getClass().getMethod("init", boolean.class);
            init.invoke(mPushChannelObj, InnerConfig.config().isDebuggable());
        } catch (Exception e) {
            LogFacade.debug("PushChannelProxy reflectInit failed!");
            e.printStackTrace();
        }
    }

    private void reflectTurnOnPush(Context context) {
        try {
            // Looked up again on each call. Exceptions thrown inside the channel arrive as
            // InvocationTargetException and are only logged.
            Method turnOnPush = mPushChannelObj.getClass().getMethod("turnOnPush", Context.class);
            turnOnPush.invoke(mPushChannelObj, context);
        } catch (Exception e) {
            LogFacade.debug("PushChannelProxy reflectTurnOnPush failed!");
            e.printStackTrace();
        }
    }

    private void reflectTurnOffPush(Context context) {
        try {
            Method turnOffPush = mPushChannelObj.getClass().getMethod("turnOffPush", Context.class);
            turnOffPush.invoke(mPushChannelObj, context);
        } catch (Exception e) {
            LogFacade.debug("PushChannelProxy reflectTurnOffPush failed!");
            e.printStackTrace();
        }
    }
}
