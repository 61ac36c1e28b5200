package com.selnora.client.frame.db.table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How a class is stored: a table named after the class (its simple name), one column per instance field of a
 * plain type, and the field "id" as the key.
 */
public class Table {

    private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

    private final String tableName;
    private final List<Field> columns = new ArrayList<Field>();
    private Field id;

    private Table(Class<?> cls) {
        tableName = cls.getSimpleName();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !isColumnType(f.getType())) continue;
                f.setAccessible(true);
                if (f.getName().equals("id")) {
                    id = f;
                } else {
                    columns.add(f);
                }
            }
        }
    }

    public static synchronized Table get(Class<?> cls) {
        Table table = TABLES.get(cls);
        if (table == null) {
            table = new Table(cls);
            TABLES.put(cls, table);
        }
        return table;
    }

    private static boolean isColumnType(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
    }

    public String getTableName() {
        return tableName;
    }

    /** The key field, or null when the class has none. */
    public Field getId() {
        return id;
    }

    /** The fields stored besides the key. */
    public List<Field> getColumns() {
        return columns;
    }
}
