// Stand-in for the realtime database (not served here): a snapshot of one stored child.
// getValue(indicator) turns the stored map into the indicated type by field names.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.Map;

public final class DataSnapshot {
    public final String key;
    public final Map<String, ?> value;

    public DataSnapshot(String key, Map<String, ?> value) {
        this.key = key;
        this.value = value;
    }

    public <T> T getValue(GenericTypeIndicator<T> indicator) {
        // Only a plain class works here: a generic type argument such as List<Foo> fails this cast
        // in this stub, unlike Firebase, which reads such types.
        Class<?> type = (Class<?>) ((ParameterizedType) indicator.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        try {
            Object result = type.getDeclaredConstructor().newInstance();
            // Fields are filled by declared name alone; this stub ignores setters and the Exclude
            // annotation, unlike Firebase.
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !value.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(result, convert(value.get(field.getName()), field.getType()));
            }
            @SuppressWarnings("unchecked") T typed = (T) result;
            return typed;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + key + " as " + type.getName(), e);
        }
    }

    private static Object convert(Object stored, Class<?> target) {
        if (!(stored instanceof Number)) {
            return stored;
        }
        Number number = (Number) stored;
        if (target == Long.class || target == long.class) {
            return number.longValue();
        }
        if (target == Integer.class || target == int.class) {
            return number.intValue();
        }
        if (target == Double.class || target == double.class) {
            return number.doubleValue();
        }
        return stored;
    }
}
