package com.game.mix.sdk.utils.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** A callback's generic type: the raw class and the element class of a list or array. */
public class TypeInfo {
    private final Type type;
    private Class rawType;
    private Class<?> componentType;

    public TypeInfo(Type type) {
        this.type = type;
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            rawType = (Class) pt.getRawType();
            Type[] args = pt.getActualTypeArguments();
            Type arg = args[args.length - 1];
            componentType = arg instanceof Class ? (Class<?>) arg : Object.class;
        } else if (type instanceof Class) {
            rawType = (Class) type;
            componentType = ((Class<?>) type).isArray() ? ((Class<?>) type).getComponentType() : (Class<?>) type;
        } else {
            componentType = Object.class;
        }
    }

    public Class getRawType() { return rawType; }
    public Class<?> getComponentType() { return componentType; }
    public Type getType() { return type; }
}
