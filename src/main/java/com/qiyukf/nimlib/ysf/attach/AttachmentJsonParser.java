/*
 * Fills objects from JSON by reflection, by declared field type. For each field marked with
 * AttachTag, populateFields reads the value under the tag's key. Nested AttachObject fields and
 * list elements are created through their no-arg constructors and filled by recursing into
 * populateFields, so one call fills a whole tree. List fields go through getListElementType to
 * find the generic argument. parseList then recurses for nested lists and hands leaf values to
 * parseArrayItem.
 */
package com.qiyukf.nimlib.ysf.attach;

import android.text.TextUtils;

import com.qiyukf.nimlib.util.JsonHelper;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AttachmentJsonParser {

    /**
     * Fills every field annotated with {@link AttachTag} from the JSON value under the tag's key.
     */
    public static void populateFields(Object obj, JSONObject jsonObject) {
        // A null JSON object leaves every field untouched; obj itself must be non-null because its
        // class is read next.
        if (jsonObject == null) {
            return;
        }

        // getDeclaredFields covers only the object's own class, so annotated fields inherited from
        // a superclass are not filled.
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field field : fields) {
            AttachTag annotation = field.getAnnotation(AttachTag.class);
            if (annotation != null) {
                try {
                    Class<?> type = field.getType();
                    String key = annotation.value();
                    // This lets private fields be written. The type chain below is tried in order,
                    // and a field of any other type is skipped unchanged.
                    field.setAccessible(true);

                    if (type == String.class) {
                        field.set(obj, JsonHelper.getString(jsonObject, key));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(obj, JsonHelper.getInt(jsonObject, key));
                    } else if (type == long.class || type == Long.class) {
                        field.set(obj, JsonHelper.getLong(jsonObject, key));
                    } else if (type == float.class || type == Float.class) {
                        field.set(obj, (float) JsonHelper.getDouble(jsonObject, key));
                    } else if (type == double.class || type == Double.class) {
                        field.set(obj, JsonHelper.getDouble(jsonObject, key));
                    } else if (type == boolean.class || type == Boolean.class) {
                        // Booleans are read as text, and Boolean.valueOf gives true only for the
                        // string "true" in any letter case, so "1" or a null string gives false.
                        field.set(obj, Boolean.valueOf(JsonHelper.getString(jsonObject, key)));
                    } else if (type == JSONObject.class) {
                        JSONObject value = JsonHelper.getJSONObject(jsonObject, key);
                        field.set(obj, value);
                    } else if (type == JSONArray.class) {
                        JSONArray value = JsonHelper.getJSONArray(jsonObject, key);
                        field.set(obj, value);
                    } else if (type == Object.class) {
                        Object value = (jsonObject == null) ? null : jsonObject.opt(key);
                        field.set(obj, value);
                    } else if (AttachObject.class.isAssignableFrom(type)) {
                        // When no JSON object is found the field keeps its current value;
                        // otherwise a fresh instance is filled recursively.
                        JSONObject jsonO = JsonHelper.getJSONObject(jsonObject, key);
                        if (jsonO != null) {
                            Object value = type.newInstance();
                            populateFields(value, jsonO);
                            field.set(obj, value);
                        }
                    } else if (List.class.isAssignableFrom(type)) {
                        // A list may arrive as a JSON array or as a string holding array text such
                        // as "[1,2]", which is parsed as a fallback.
                        JSONArray value = JsonHelper.getJSONArray(jsonObject, key);
                        if (value == null) {
                            String str = JsonHelper.getString(jsonObject, key);
                            if (!TextUtils.isEmpty(str)) {
                                value = JsonHelper.parseArray(str);
                            }
                        }
                        // If neither form yields an array, parseList returns an empty list, so the
                        // field becomes an empty list rather than null.
                        List<Object> list = parseList(value, getListElementType(field.getGenericType()));
                        field.set(obj, list);
                    }
                } catch (Exception e) {
                    Logger.logWithTag("attachparser", "is exception" + e);
                }
            }
        }
    }

    /**
     * Always returns a non-null list. An element type that is neither a Class nor a parameterized
     * List gives an empty list; this includes null from a raw List field.
     */
    private static List<Object> parseList(JSONArray jsonArray, Type elementType) {
        List<Object> list = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return list;
        }
        if (elementType instanceof Class) {
            Class<?> clazz = (Class<?>) elementType;
            for (int i = 0; i < jsonArray.length(); ++i) {
                Object item = parseArrayItem(jsonArray, i, clazz);
                list.add(item);
            }
        } else if (elementType instanceof ParameterizedType) {
            ParameterizedType type = (ParameterizedType) elementType;
            if (type.getRawType() instanceof Class) {
                Class<?> rawType = (Class<?>) type.getRawType();
                if (List.class.isAssignableFrom(rawType)) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        // Nested lists recurse once per type argument: for List<List<String>> and
                        // [["a"],["b","c"]], each inner array becomes its own List<String>.
                        JSONArray array = JsonHelper.getArrayAt(jsonArray, i);
                        List<Object> item = parseList(array, getListElementType(type));
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the first type argument, such as String for List<String>, or null when the type is
     * raw or not parameterized.
     */
    private static Type getListElementType(Type listType) {
        Type elementType = null;
        if (listType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) listType;
            Type[] actualTypeArguments = pt.getActualTypeArguments();
            if (actualTypeArguments != null && actualTypeArguments.length > 0) {
                elementType = actualTypeArguments[0];
            }
        }
        return elementType;
    }

    /**
     * Element classes here are always reference types, since generic arguments cannot be
     * primitives. An unsupported class yields null, which parseList still adds.
     */
    private static Object parseArrayItem(JSONArray jsonArray, int index, Class<?> clazz) {
        Object item = null;
        if (AttachObject.class.isAssignableFrom(clazz)) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            if (jsonObject != null) {
                // A failed instantiation leaves the item null instead of dropping it, so list
                // indexes stay aligned with the JSON array.
                try {
                    Object instance = clazz.newInstance();
                    populateFields(instance, jsonObject);
                    item = instance;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (clazz == String.class) {
            item = jsonArray.optString(index);
        } else if (clazz == Integer.class) {
            item = jsonArray.optInt(index);
        } else if (clazz == Long.class) {
            item = jsonArray.optLong(index);
        } else if (clazz == Float.class) {
            item = (float) jsonArray.optDouble(index);
        } else if (clazz == Double.class) {
            item = jsonArray.optDouble(index);
        } else if (clazz == Boolean.class) {
            item = jsonArray.optBoolean(index);
        } else if (clazz == JSONObject.class) {
            item = jsonArray.optJSONObject(index);
        } else if (clazz == JSONArray.class) {
            item = jsonArray.optJSONArray(index);
        } else if (clazz == Object.class) {
            item = jsonArray.opt(index);
        }
        return item;
    }
}
