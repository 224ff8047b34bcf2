/*
 * Finds the first type argument a callback class was declared with, as a TypeInfo that
 * ReqJsonUtils.parseHttpResult accepts as its target.
 */
package com.prirenia.fivephone.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReqClassUtils {

    public static TypeInfo getCallbackGenericType(Class<?> clazz) {
        // The superclass is tried first. For a class that only implements a generic interface,
        // such as one declared as implementing X<UpdateBean>, the superclass is not parameterized,
        // so the first generic interface supplies UpdateBean. The result is null when neither is
        // parameterized.
        TypeInfo getnericType = getGetnericType(clazz.getGenericSuperclass());
        if (getnericType == null) {
            Type[] genericInterfaces = clazz.getGenericInterfaces();
            if (genericInterfaces != null && genericInterfaces.length > 0) {
                getnericType = getGetnericType(genericInterfaces[0]);
            }
        }
        return getnericType;
    }

    private static TypeInfo getGetnericType(Type type) {
        if (type != null && type instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) type)
                    .getActualTypeArguments();
            if (typeArguments != null && typeArguments.length > 0) {
                return new TypeInfo(typeArguments[0]);
            }
        }
        return null;
    }



}
