/*
 * Finds the first type argument of a class's generic superclass, falling back to its first generic
 * interface, and wraps it in a TypeInfo; returns null when neither is parameterized.
 */
package com.game.mix.sdk.utils.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReqClassUtils {
    public static TypeInfo getCallbackGenericType(Class<?> callClass) {
        Type type = callClass.getGenericSuperclass();
        TypeInfo typeInfo = parseGenericType(type);
        if(typeInfo == null) {
            // An anonymous class that implements ReqCallBack has Object as its superclass, so its
            // type argument is reached only through this fallback.
            Type[] types = callClass.getGenericInterfaces();
            if(types != null && types.length > 0) {
                type = types[0];
                typeInfo = parseGenericType(type);
            }
        }

        return typeInfo;
    }

    private static TypeInfo parseGenericType(Type type) {
        if(type != null && type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType)type;
            Type[] ts = pt.getActualTypeArguments();
            if(ts != null && ts.length > 0)
                return new TypeInfo(ts[0]);
        }

        return null;
    }
}
