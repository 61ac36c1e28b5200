package com.selnora.client.frame.reflect;

/**
 * Converts a value returned by a reflective call to the type the caller needs.
 */
public final class ReflectDyna {

    private ReflectDyna() {
    }

    /** The value as type; for boolean, anything but true or "true" is false. */
    @SuppressWarnings("unchecked")
    public static <T> T to(Object value, Class<T> type) {
        if (type == Boolean.TYPE || type == Boolean.class) {
            return (T) Boolean.valueOf(value != null && Boolean.parseBoolean(value.toString()));
        }
        return type.isInstance(value) ? (T) value : null;
    }
}
