package com.prirenia.fivephone.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * The type a callback declares, as ReqJsonUtils reads it.
 */
public class TypeInfo {

    private Type type;

    public TypeInfo(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /**
     * The raw class of a Class or ParameterizedType, else null.
     */
    public Class<?> getRawType() {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return null;
    }

    /**
     * The class itself; for a parameterized collection its element class (List<Foo> -> Foo),
     * for another parameterized type its raw class.
     */
    public Class<?> getComponentType() {
        Class<?> raw = getRawType();
        if (type instanceof ParameterizedType && Collection.class.isAssignableFrom(raw)) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            return new TypeInfo(arg).getRawType();
        }
        return raw;
    }
}
