/*
 * Wraps Java reflection to call methods and read fields by name, either on an object's own class
 * or on a given or named class. Lookups use getDeclaredMethod and getDeclaredField, so only
 * members declared directly on that class are found, not inherited ones. The call and field
 * helpers make the member accessible, and every failure is logged through WebLog.log and turned
 * into a null result. A null return therefore cannot be told apart from a void method or a member
 * that really holds null. The two field readers build on findField.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     * A null obj throws inside the try, so it is logged and null is returned rather than
     * propagated.
     */
    public static Object callInstanceMethod(Object obj, String methodName) {
        Object returnValue = null;
        try {
            Method method = obj.getClass().getDeclaredMethod(methodName);
            method.setAccessible(true);
            // An exception thrown by the target arrives wrapped in InvocationTargetException and
            // is caught and logged like a lookup failure.
            returnValue = method.invoke(obj);
        } catch (Throwable e) {
            WebLog.log(e);
        }

        return returnValue;
    }

    public static Object callInstanceMethodWithArgs(Object obj, String methodName, Class<?>[] parameterTypes, Object[] methodParms) {
        Object returnValue = null;
        try {
            // parameterTypes must match the declared signature exactly: int.class and
            // Integer.class name different methods.
            Method method = obj.getClass().getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            returnValue = method.invoke(obj, methodParms);
        } catch (Throwable e) {
            WebLog.log(e);
        }

        return returnValue;
    }

    public static Object callStaticMethodWithArgs(Class<?> cls, String methodName, Class<?>[] parameterTypes, Object[] methodParms) {
        Object returnValue = null;
        try {
            Method method = cls.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            // The receiver is null because the method is static; naming an instance method makes
            // invoke throw, which is caught and logged.
            returnValue = method.invoke(null, methodParms);
        } catch (Throwable e) {
            WebLog.log(e);
        }

        return returnValue;
    }

    public static Object callStaticMethodByNameWithArgs(String className, String methodName, Class<?>[] parameterTypes, Object[] methodParms) {
        Object returnValue = null;
        try {
            // The class name must be the binary name, so a nested class is written with '$'.
            Method method = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            returnValue = method.invoke(null, methodParms);
        } catch (Throwable e) {
            WebLog.log(e);
        }

        return returnValue;
    }

    public static Object callStaticMethodByName(String className, String methodName) {
        Object returnValue = null;
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName);
            method.setAccessible(true);
            returnValue = method.invoke(null);
        } catch (Throwable e) {
            WebLog.log(e);
        }

        return returnValue;
    }

    public static Object callStaticMethod(Class<?> cls, String methodName) {
        Object returnValue = null;
        try {
            Method method = cls.getDeclaredMethod(methodName);
            method.setAccessible(true);
            returnValue = method.invoke(null);
        } catch (Throwable e) {
            WebLog.log(e);
        }

        return returnValue;
    }

    /**
     * Unlike the call helpers, this one does not call setAccessible, so a private method it
     * returns needs that before invoke.
     */
    public static Method findMethod(Object obj, String methodName, Class<?>[] parameterTypes) {
        Method method = null;
        try {
            method = obj.getClass().getDeclaredMethod(methodName, parameterTypes);
        } catch (Throwable e) {
            WebLog.log(e);
        }

        return method;
    }

    public static Field findField(Class<?> cls, String fieldName) {
        Field field = null;
        try {
            // Catches Exception rather than Throwable, so NoSuchFieldException and
            // SecurityException are logged here but errors propagate.
            field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
        } catch (Exception e) {
            WebLog.log(e);
        }

        return field;
    }

    public static Object getFieldValue(Object obj, String fieldName) {
        Object fieldValue = null;
        // obj.getClass() runs outside any try, so a null obj throws NullPointerException to the
        // caller.
        Field field = findField(obj.getClass(), fieldName);
        if (field != null) {
            try {
                fieldValue = field.get(obj);
            } catch (Exception e) {
                WebLog.log(e);
            }
        }
        return fieldValue;
    }

    public static Object getStaticFieldValue(Class<?> cls, String fieldName) {
        Object fieldValue = null;

        Field field = findField(cls, fieldName);
        if (field != null) {
            try {
                // Reading with a null receiver works only for static fields; an instance field
                // throws here, which is caught and logged.
                fieldValue = field.get(null);
            } catch (Exception e) {
                WebLog.log(e);
            }
        }
        return fieldValue;
    }
}
