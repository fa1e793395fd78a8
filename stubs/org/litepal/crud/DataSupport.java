/*
 * Each model class becomes a table on its first use, and save, findAll and delete go straight to
 * SQLite through reflection on the model's fields.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport (org.litepal.crud, 1.x), which no registry serves: a model
 * class is a table named after it, its fields of int, long, double, float, boolean and String are
 * columns, and its "id" field is the key. Values are always bound as parameters.
 */
public class DataSupport {
    private static final Set<Class<?>> CREATED = new HashSet<>();

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()) && sqlType(field) != null
                        && !field.getName().equals("id")) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Field field) {
        Class<?> t = field.getType();
        if (t == int.class || t == long.class || t == boolean.class || t == Integer.class || t == Long.class || t == Boolean.class) {
            return "INTEGER";
        } else if (t == double.class || t == float.class || t == Double.class || t == Float.class) {
            return "REAL";
        } else if (t == String.class) {
            return "TEXT";
        }
        return null;
    }

    private static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    private static Field idField(Class<?> type) {
        for (Class<?> c = type; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static synchronized SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = LitePal.getDatabase();
        // A table is made the first time its class is used in the process, and an existing table
        // never gains columns for fields added later. LitePal instead creates and alters the
        // tables listed in litepal.xml when that file's version rises.
        if (CREATED.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /**
     * Inserts this row, or updates it when it was saved before; its id is then set.
     */
    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            SQLiteDatabase db = db(getClass());
            Field id = idField(getClass());
            long current = id == null ? 0 : ((Number) id.get(this)).longValue();
            if (current > 0 && db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(current)}) > 0) {
                return true;
            }
            long row = db.insert(table(getClass()), null, values);
            if (row > 0 && id != null) {
                if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(this, (int) row);
                } else {
                    id.set(this, row);
                }
            }
            return row > 0;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends DataSupport> void saveAll(Collection<T> rows) {
        for (T row : rows) {
            row.save();
        }
    }

    public static <T> List<T> findAll(Class<T> type) {
        List<T> rows = new ArrayList<>();
        List<Field> fields = columns(type);
        Field id = idField(type);
        try (Cursor cursor = db(type).query(table(type), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T row = type.newInstance();
                if (id != null) {
                    long value = cursor.getLong(cursor.getColumnIndex("id"));
                    id.set(row, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) value : (Object) value);
                }
                for (Field field : fields) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column < 0 || cursor.isNull(column)) {
                        continue;
                    }
                    Class<?> t = field.getType();
                    if (t == int.class || t == Integer.class) {
                        field.set(row, cursor.getInt(column));
                    } else if (t == long.class || t == Long.class) {
                        field.set(row, cursor.getLong(column));
                    } else if (t == boolean.class || t == Boolean.class) {
                        field.set(row, cursor.getInt(column) != 0);
                    } else if (t == double.class || t == Double.class) {
                        field.set(row, cursor.getDouble(column));
                    } else if (t == float.class || t == Float.class) {
                        field.set(row, cursor.getFloat(column));
                    } else {
                        field.set(row, cursor.getString(column));
                    }
                }
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public static int delete(Class<?> type, long id) {
        return db(type).delete(table(type), "id = ?", new String[]{String.valueOf(id)});
    }
}
