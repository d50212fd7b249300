package com.dravivan.odr.referee.common.util;

import java.lang.reflect.Field;

import org.springframework.util.ReflectionUtils;

/**
 * 按属性名读写对象的属性（含父类中声明的）
 */
public final class ClassUtil {

    private ClassUtil() {
    }

    public static Object getFieldValueByFieldName(String fieldName, Object object) {
        return ReflectionUtils.getField(field(object, fieldName), object);
    }

    public static void setFieldValueByFieldName(Object object, String fieldName, Object value) {
        ReflectionUtils.setField(field(object, fieldName), object, value);
    }

    private static Field field(Object object, String fieldName) {
        Field field = ReflectionUtils.findField(object.getClass(), fieldName);
        if (field == null) {
            throw new IllegalArgumentException(object.getClass().getName() + " has no field " + fieldName);
        }
        ReflectionUtils.makeAccessible(field);
        return field;
    }
}
