/*
 * Stand-in for ActiveAndroid, which Maven Central does not serve (snapshot repository only):
 * the one SQLite database of the app, opened by app.Application, with a table per Model class.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the database named by the manifest meta-data AA_DB_NAME (version AA_DB_VERSION) and
 * creates each model's table on its first use.
 */
public final class Database {

    private static SQLiteDatabase db;
    private static final Set<Class<?>> created = new HashSet<>();

    private Database() {
    }

    public static void open(Context context) {
        Bundle meta;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        if (db != null) {
            // A new Application (each Robolectric test makes one) replaces the old database.
            db.close();
        }
        db = new SQLiteOpenHelper(context, meta.getString("AA_DB_NAME"), null,
                meta.getInt("AA_DB_VERSION")) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        created.clear();
    }

    /**
     * The database, with the table of the given model class created if it was not there.
     */
    static synchronized SQLiteDatabase get(Class<?> type) {
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ')
                        .append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /**
     * The rows of the model's table matching the where clause (all rows when it is null), as models.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> query(Class<? extends Model> type, String where,
            Object[] args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        List<T> list = new ArrayList<>();
        Cursor cursor = get(type).query(table(type), null, where, values, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T model = (T) type.getDeclaredConstructor().newInstance();
                model.load(cursor);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    static String table(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    /**
     * The @Column fields of the class and of its superclasses, made accessible.
     */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
