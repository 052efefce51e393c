// A small stand-in for LitePal's DataSupport (not the library): one table per model class, columns from its fields.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DataSupport {

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery(null).find(modelClass);
    }

    public static ClusterQuery select(String... columns) {
        return new ClusterQuery(columns);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(null).where(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return db(modelClass).update(table(modelClass), values, clause(conditions), args(conditions));
    }

    /** Writes every field to the rows matching the conditions, or inserts a row when none match. */
    public boolean saveOrUpdate(String... conditions) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(column(f));
                } else if (v instanceof Boolean) {
                    values.put(column(f), (Boolean) v);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(column(f), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(column(f), ((Number) v).longValue());
                } else {
                    values.put(column(f), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        SQLiteDatabase db = db(getClass());
        // The id of a newly inserted row is never copied back to the model here, whereas LitePal
        // sets the model's id after a save.
        return db.update(table(getClass()), values, clause(conditions), args(conditions)) > 0
                || db.insert(table(getClass()), null, values) != -1;
    }

    static SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        // Each data call runs create table if not exists here, whereas LitePal creates and
        // upgrades tables from the classes listed in litepal.xml.
        StringBuilder sql = new StringBuilder("create table if not exists " + table(modelClass) + " (id integer primary key autoincrement");
        for (Field f : fields(modelClass)) {
            Class<?> t = f.getType();
            sql.append(", ").append(column(f)).append(t == String.class ? " text"
                    : t == double.class || t == float.class || t == Double.class || t == Float.class ? " real" : " integer");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    static String column(Field f) {
        return f.getName().toLowerCase(Locale.US);
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The persisted fields: instance fields of the basic types, from the model class up to DataSupport. */
    static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                // char, byte and short fields are not stored here, and annotations are not read;
                // LitePal also persists those types and skips fields marked @Column(ignore =
                // true).
                boolean basic = t.isPrimitive() && t != char.class && t != byte.class && t != short.class
                        || t == String.class || t == Integer.class || t == Long.class || t == Boolean.class
                        || t == Double.class || t == Float.class;
                if (basic && !f.isSynthetic() && (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static void read(Object model, Field f, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(model, cursor.getString(index));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(model, cursor.getInt(index) != 0);
        } else if (t == int.class || t == Integer.class) {
            f.set(model, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            f.set(model, cursor.getLong(index));
        } else if (t == double.class || t == Double.class) {
            f.set(model, cursor.getDouble(index));
        } else {
            f.set(model, cursor.getFloat(index));
        }
    }
}
