package com.velnotix.framework.base.utils;

import com.google.common.primitives.Primitives;

import java.beans.PropertyDescriptor;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class BeanMapUtils {

    /**
     * Maps the readable properties of the bean, without class, to their values; with ignoreNull,
     * properties whose value is null are left out.
     */
    public static Map<String, Object> beanToMap(Object bean, boolean ignoreNull) throws ReflectiveOperationException {
        // HashMap, so property order is not kept.
        Map<String, Object> map = new HashMap<>();
        for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(bean)) {
            if (descriptor.getReadMethod() == null || "class".equals(descriptor.getName())) {
                continue;
            }
            // A throwing getter surfaces as InvocationTargetException; nothing is caught here.
            Object value = descriptor.getReadMethod().invoke(bean);
            if (!ignoreNull || value != null) {
                map.put(descriptor.getName(), value);
            }
        }
        return map;
    }

    /**
     * Primitives and their wrappers, enums, strings, numbers and dates.
     */
    public static boolean isSimpleValueType(Class<?> clazz) {
        // wrap leaves non-primitive classes unchanged, so this covers primitives and wrappers
        // alike, including boolean and char.
        return Primitives.isWrapperType(Primitives.wrap(clazz)) || Enum.class.isAssignableFrom(clazz)
                || CharSequence.class.isAssignableFrom(clazz) || Number.class.isAssignableFrom(clazz)
                || Date.class.isAssignableFrom(clazz);
    }
}
