package com.sqlite.core.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's SQLite library: one table per entity class, one column per field, the field Id as
 * its key; booleans are stored as "true"/"false", values go in as parameters.
 */
public class BaseDao<T> {
    private SQLiteDatabase database;
    private String table;
    private final List<Field> fields = new ArrayList<>();

    void init(SQLiteDatabase database, Class<T> entityClass) {
        this.database = database;
        table = entityClass.getSimpleName();
        List<String> columns = new ArrayList<>();
        for (Field field : entityClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
            Class<?> type = field.getType();
            columns.add(field.getName() + (type == long.class || type == int.class ? " integer" : " text")
                    + ("Id".equals(field.getName()) ? " primary key" : ""));
        }
        database.execSQL("create table if not exists " + table + " (" + TextUtils.join(",", columns) + ")");
    }

    /**
     * The rows whose columns keys hold values (all rows when keys is null), as entities of entity's class.
     */
    public List<T> query(T entity, String[] keys, String[] values, String groupBy, String orderBy, String limit) {
        String selection = keys == null ? null : TextUtils.join("=? and ", keys) + "=?";
        List<T> list = new ArrayList<>();
        Cursor cursor = database.query(table, null, selection, values, groupBy, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                T item = (T) entity.getClass().getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndex(field.getName());
                    Class<?> type = field.getType();
                    if (type == long.class) {
                        field.setLong(item, cursor.getLong(column));
                    } else if (type == int.class) {
                        field.setInt(item, cursor.getInt(column));
                    } else if (type == boolean.class) {
                        field.setBoolean(item, "true".equals(cursor.getString(column)));
                    } else {
                        field.set(item, cursor.getString(column));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Inserts the entity, or replaces the row with its Id.
     */
    public void save(T entity) {
        database.insertWithOnConflict(table, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insert(T entity) {
        database.insert(table, null, toValues(entity));
    }

    private ContentValues toValues(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(entity);
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
