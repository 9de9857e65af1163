/*
 * Converts a response body into the type described by a TypeInfo with fastjson, choosing the parse
 * route from the raw type. Collections and arrays go through parseArray, maps through parseObject
 * with the full generic type, and String-compatible types get the body unchanged. Everything else
 * goes through parseObject with the component type.
 */
package com.game.mix.sdk.utils.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ReqJsonUtils {
    /**
     * Only the keys are read, by isPrimitiveWrapper; the primitive values are stored but never
     * looked up.
     */
    private static final Map primitiveWrapperTypeMap = new HashMap(8);
    static {
        primitiveWrapperTypeMap.put(Boolean.class, Boolean.TYPE);
        primitiveWrapperTypeMap.put(Byte.class, Byte.TYPE);
        primitiveWrapperTypeMap.put(Character.class, Character.TYPE);
        primitiveWrapperTypeMap.put(Double.class, Double.TYPE);
        primitiveWrapperTypeMap.put(Float.class, Float.TYPE);
        primitiveWrapperTypeMap.put(Integer.class, Integer.TYPE);
        primitiveWrapperTypeMap.put(Long.class, Long.TYPE);
        primitiveWrapperTypeMap.put(Short.class, Short.TYPE);
    }

    public static <T> T parseHttpResult(TypeInfo responseType, String json) throws JSONException {
        Object result;
        // True only when the component type is Void itself, which gives a null result without
        // reading the body.
        if(Void.class.isAssignableFrom(responseType.getComponentType()))
            result = null;
        else {
            Class type = responseType.getRawType();
            boolean isArray = type != null && type.isArray();
            boolean isList = type != null && Collection.class.isAssignableFrom(type);
            boolean isMap = type != null && Map.class.isAssignableFrom(type);
            Class componentType = responseType.getComponentType();
            if(isList) {
                result = JSON.parseArray(json, componentType);
            } else if(isArray) {
                // The list is converted with toArray(), so the result is an Object[] whatever the
                // component type.
                result = JSON.parseArray(json, componentType).toArray();
            } else if(isMap) {
                result = JSONObject.parseObject(json, responseType.getType());
            } else if(componentType.isAssignableFrom(String.class)) {
                result =  json;
            } else if(isPrimitiveOrWrapper(componentType)) {
                result = JSON.parseObject(json, componentType);
            } else {
                result = JSON.parseObject(json, componentType);
            }
        }

        // Unchecked cast: a T that does not match the parsed object fails only where the caller
        // uses the value.
        return (T)result;
    }

    public static boolean isPrimitiveOrWrapper(Class type) {
        return type.isPrimitive() || isPrimitiveWrapper(type);
    }

    public static boolean isPrimitiveWrapper(Class type) {
        return primitiveWrapperTypeMap.containsKey(type);
    }
}
