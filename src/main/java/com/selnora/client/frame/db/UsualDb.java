/*
 * Maps plain objects to SQLite rows through the fields Table finds: saveOrUpdate and findAll each
 * create the class's table first when it is absent; values go in as text and come back through
 * setField, which parses them into each field's type.
 */
package com.selnora.client.frame.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnora.client.frame.db.table.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores objects in SQLite as described by Table: each class gets its table when first saved.
 */
public class UsualDb extends SQLiteOpenHelper {

    public UsualDb(Context context, String name) {
        super(context, name, null, 1);
    }

    /**
     * Nothing to create here: tables are made per class on first save or query, at schema version
     * 1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createTable(SQLiteDatabase db, Table table) {
        // Columns are untyped, so SQLite keeps the text as given; fields name and km of class Run
        // give CREATE TABLE IF NOT EXISTS Run (id INTEGER PRIMARY KEY AUTOINCREMENT, name, km).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getTableName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : table.getColumns()) {
            sql.append(", ").append(f.getName());
        }
        db.execSQL(sql.append(')').toString());
    }

    /** Inserts the object, or updates its row when its id is set; a new row's id is put back. */
    public synchronized void saveOrUpdate(Object obj) {
        Table table = Table.get(obj.getClass());
        SQLiteDatabase db = getWritableDatabase();
        createTable(db, table);
        try {
            ContentValues values = new ContentValues();
            for (Field f : table.getColumns()) {
                Object v = f.get(obj);
                // A null field is stored as SQL NULL, everything else as its toString text.
                values.put(f.getName(), v == null ? null : v.toString());
            }
            Field idField = table.getId();
            Object id = idField == null ? null : idField.get(obj);
            // A missing or zero id inserts; id 7 replaces row 7 whole, or inserts it when absent.
            if (id != null && !id.toString().equals("0")) {
                values.put("id", id.toString());
                db.insertWithOnConflict(table.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                long rowId = db.insert(table.getTableName(), null, values);
                if (idField != null) {
                    // The new row id is written back, so saving the same object again updates it.
                    setField(idField, obj, String.valueOf(rowId));
                }
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The rows of the query as objects of cls (no-argument constructor), columns by field name. */
    public synchronized <T> List<T> findAll(String sql, Class<T> cls) {
        Table table = Table.get(cls);
        SQLiteDatabase db = getWritableDatabase();
        // Creating the table first means a query on a never-saved class finds no rows instead of
        // failing.
        createTable(db, table);
        List<T> list = new ArrayList<T>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                T obj = cls.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String name = cursor.getColumnName(i);
                    // Column "id" goes to the key field, others to the stored field of that name;
                    // unknown columns and NULL cells leave the field as constructed.
                    Field f = name.equals("id") ? table.getId() : null;
                    for (Field c : table.getColumns()) {
                        if (c.getName().equals(name)) f = c;
                    }
                    if (f != null && !cursor.isNull(i)) {
                        setField(f, obj, cursor.getString(i));
                    }
                }
                list.add(obj);
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        return list;
    }

    private static void setField(Field f, Object obj, String s) throws IllegalAccessException {
        Class<?> t = f.getType();
        Object v;
        // Boolean.valueOf gives true only for "true", in any case; a type not listed here leaves
        // the field untouched.
        if (t == String.class) v = s;
        else if (t == int.class || t == Integer.class) v = Integer.valueOf(s);
        else if (t == long.class || t == Long.class) v = Long.valueOf(s);
        else if (t == double.class || t == Double.class) v = Double.valueOf(s);
        else if (t == float.class || t == Float.class) v = Float.valueOf(s);
        else if (t == boolean.class || t == Boolean.class) v = Boolean.valueOf(s);
        else return;
        f.set(obj, v);
    }
}
