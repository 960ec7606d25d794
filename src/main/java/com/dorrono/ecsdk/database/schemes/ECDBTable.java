package com.dorrono.ecsdk.database.schemes;

import com.google.gson.annotations.Expose;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrono.ecsdk.api.model.ECDBExpose;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.Logger2;

/**
 * A table of the local database. Its columns are the stored fields of its model class: fields
 * with a serialized Gson Expose or an ECDBExpose, of a plain type (numbers, booleans, strings,
 * dates). Booleans are stored as 0/1 and dates as epoch milliseconds, so SQL can compare them.
 */
public abstract class ECDBTable {

    /**
     * The table name used in SQL.
     */
    public abstract String getTableName();

    /**
     * The class whose stored fields make the columns.
     */
    public abstract Class<?> getModelClass();

    /**
     * Column definition of the row key, for example "id INTEGER PRIMARY KEY AUTOINCREMENT".
     */
    protected String getKeyColumn() {
        return null;
    }

    /**
     * Extra column definitions and constraints that are not fields of the model.
     */
    protected String[] getExtraColumns() {
        return new String[0];
    }

    public static void onCreate(SQLiteDatabase db, ECDBTable table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getTableName()).append(" (");
        List<String> columns = new ArrayList<>();
        String key = table.getKeyColumn();
        if (key != null) {
            columns.add(key);
        }
        String keyName = key != null ? key.split(" ")[0] : null;
        for (Field field : storedFields(table.getModelClass())) {
            if (field.getName().equals(keyName)) {
                continue;
            }
            columns.add(field.getName() + " " + sqlType(field.getType()));
        }
        for (String extra : table.getExtraColumns()) {
            columns.add(extra);
        }
        sql.append(String.join(", ", columns)).append(")");
        Logger2.debug("Create table: %s", sql.toString());
        db.execSQL(sql.toString());
    }

    /**
     * Local data is a cache of the API, so an upgrade drops the table and creates it again.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, ECDBTable table) {
        Logger2.debug("Upgrade table %s from %d to %d", table.getTableName(), oldVersion, newVersion);
        db.execSQL("DROP TABLE IF EXISTS " + table.getTableName());
        onCreate(db, table);
    }

    /**
     * The stored fields of an object as ContentValues for insert.
     */
    public static ContentValues getDataForDB(Object object) {
        ContentValues values = new ContentValues();
        if (object == null) {
            return values;
        }
        for (Field field : storedFields(object.getClass())) {
            try {
                field.setAccessible(true);
                Object value = field.get(object);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    values.put(name, value.toString());
                }
            } catch (IllegalAccessException e) {
                Logger2.error("DB value for %s: %s", field.getName(), e.getLocalizedMessage());
            }
        }
        return values;
    }

    /**
     * Fills the stored fields of target from the current row of the cursor; columns the cursor
     * lacks are left as they are.
     */
    public static <T> T fillFromCursor(Cursor cursor, T target) {
        for (Field field : storedFields(target.getClass())) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0) {
                continue;
            }
            Class<?> type = field.getType();
            try {
                field.setAccessible(true);
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(target, null);
                    }
                } else if (type == int.class || type == Integer.class) {
                    field.set(target, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(target, cursor.getLong(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(target, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(target, cursor.getFloat(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(target, cursor.getInt(index) != 0);
                } else if (type == Date.class) {
                    long time = cursor.getLong(index);
                    field.set(target, time == 0 ? null : new Date(time));
                } else if (type == String.class) {
                    field.set(target, cursor.getString(index));
                }
            } catch (IllegalAccessException e) {
                Logger2.error("DB column %s: %s", field.getName(), e.getLocalizedMessage());
            }
        }
        return target;
    }

    private static boolean isStoredType(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Date.class || type == Integer.class
                || type == Long.class || type == Double.class || type == Float.class || type == Boolean.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    static List<Field> storedFields(Class<?> clazz) {
        List<Field> result = new ArrayList<>();
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || !isStoredType(field.getType())) {
                    continue;
                }
                Expose expose = field.getAnnotation(Expose.class);
                if (field.getAnnotation(ECDBExpose.class) != null || (expose != null && expose.serialize())) {
                    result.add(field);
                }
            }
        }
        return result;
    }
}
