/*
 * Turns a reply string into the type a callback expects, choosing the fastjson call from the
 * TypeInfo's raw and component types. It also offers checks for primitive and wrapper classes,
 * backed by a table that maps each of the eight wrappers to its primitive.
 */
package com.prirenia.fivephone.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ReqJsonUtils {

    private static final Map primitiveWrapperTypeMap = new HashMap(8);
    static {
        primitiveWrapperTypeMap.put(Boolean.class, boolean.class);
        primitiveWrapperTypeMap.put(Byte.class, byte.class);
        primitiveWrapperTypeMap.put(Character.class, char.class);
        primitiveWrapperTypeMap.put(Double.class, double.class);
        primitiveWrapperTypeMap.put(Float.class, float.class);
        primitiveWrapperTypeMap.put(Integer.class, int.class);
        primitiveWrapperTypeMap.put(Long.class, long.class);
        primitiveWrapperTypeMap.put(Short.class, short.class);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseHttpResult(TypeInfo type, String jsonStr) throws JSONException {
        // A Void target skips parsing and yields null, whatever the text.
        if (Void.class.isAssignableFrom(type.getComponentType())) {
            return null;
        }
        T object = null;
        Class<?> clazz = type.getRawType();
        boolean isArray = false, isCollection = false, isMap = false;
        // Without a raw type all three flags stay false, and the component type alone decides.
        if (clazz != null) {
            isArray = Array.class.isAssignableFrom(clazz);
            isCollection = Collection.class.isAssignableFrom(clazz);
            isMap = Map.class.isAssignableFrom(clazz);
        }

        Class<?> componentType = type.getComponentType();
        if (isCollection) {
            // Collections are parsed element by element into a list of the component type; for
            // example, a JSON array of two objects with component GoodsBean gives a two-item list.
            object = (T)JSON.parseArray(jsonStr, componentType);
        } else if (isArray) {
            object = (T)JSON.parseArray(jsonStr, componentType).toArray();
        } else if (isMap) {
            // Maps are parsed with the full generic type, so their key and value types are kept.
            object = (T)JSON.parseObject(jsonStr, type.getType());
        } else if (componentType.isAssignableFrom(String.class)) {
            object = (T)jsonStr;
        } else {
            // Any other target, wrappers included, is parsed as its class, e.g. "5" as an Integer.
            object = (T)JSON.parseObject(jsonStr, componentType);
        }

        return object;
    }
    /**
     * 判断是否是 原始或包装类
     *
     * @param type
     *            Class对象
     * @return 是 ：true ；否 ：false
     */
    public static boolean isPrimitiveOrWrapper(Class type) {
        // True for int.class and Integer.class alike, false for String.class.
        return type.isPrimitive() || isPrimitiveWrapper(type);
    }

    /**
     * 判断是否是 包装类
     *
     * @param type
     *            Class对象
     * @return 是 ：true ；否 ：false
     */
    public static boolean isPrimitiveWrapper(Class type) {
        return primitiveWrapperTypeMap.containsKey(type);
    }

}
