/*
 * Stand-in for ActiveAndroid, which Maven Central does not serve (snapshot repository only):
 * the base class of the stored models (model/BaseModel, model/upload/DraftFood).
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * A row of the table named by the class's @Table: its @Column fields, and the row id once saved.
 * Serializable with its row id, so that a model passed in an Intent (DraftFood) still updates its
 * own row.
 */
public abstract class Model implements Serializable {

    private Long rowId;

    public final Long getId() {
        return rowId;
    }

    /**
     * Inserts the row when it has no id yet, else updates it.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : Database.columns(getClass())) {
                Object value = field.get(this);
                String name = field.getAnnotation(Column.class).name();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = Database.table(getClass());
        if (rowId == null) {
            rowId = Database.get(getClass()).insert(table, null, values);
        } else {
            Database.get(getClass()).update(table, values, "Id = ?", new String[]{rowId.toString()});
        }
    }

    public final void delete() {
        Database.get(getClass()).delete(Database.table(getClass()), "Id = ?",
                new String[]{String.valueOf(rowId)});
    }

    /**
     * Fills this model from the cursor's current row.
     */
    final void load(Cursor cursor) throws IllegalAccessException {
        rowId = cursor.getLong(cursor.getColumnIndex("Id"));
        for (Field field : Database.columns(getClass())) {
            int i = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
            Class<?> type = field.getType();
            if (cursor.isNull(i)) {
                if (!type.isPrimitive()) {
                    field.set(this, null);
                }
            } else if (type == int.class || type == Integer.class) {
                field.set(this, cursor.getInt(i));
            } else if (type == long.class || type == Long.class) {
                field.set(this, cursor.getLong(i));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(this, cursor.getInt(i) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(this, cursor.getFloat(i));
            } else if (type == double.class || type == Double.class) {
                field.set(this, cursor.getDouble(i));
            } else {
                field.set(this, cursor.getString(i));
            }
        }
    }
}
