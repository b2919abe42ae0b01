/*
 * Strips from a map each key that matches a field declared directly on the given class, keeping
 * the keys named as exceptions; inherited fields are not considered.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ExtrasCleanHelper {
    /**
     * 从map中移除与srcClz声明字段同名的键，names中的字段名除外
     * */
    public static void cleanUp(Map<String, Object> src, Class<?> srcClz, String... names) {
        // Null or empty maps, and classes with no declared fields, return at once.
        if(src == null || src.size() <= 0) {
            return;
        }

        Field[] fields = srcClz.getDeclaredFields();
        if(fields == null || fields.length <= 0) {
            return;
        }

        List<String> lstNames = null;
        // With no exceptions given, every matching key is removed.
        if(names == null) {
            lstNames = new ArrayList<>();
        } else {
            lstNames = Arrays.asList(names);
        }

        for(Field field : fields) {
            if(!field.isAccessible()) {
                field.setAccessible(true);
            }

            String name = field.getName();
            if(!lstNames.contains(name)) {
                src.remove(name);
            }
        }
    }
}
