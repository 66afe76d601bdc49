/*
 * Stand-in for ActiveAndroid, which Maven Central does not serve (snapshot repository only):
 * the query over one model's table, with an optional where clause (called a(where, args)).
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Database;

import java.util.List;

/**
 * A query on one model's table; execute() reads the matching rows as models.
 */
public final class From {

    private final Class<? extends Model> table;
    private String where;
    private Object[] args = new Object[0];

    From(Class<? extends Model> table) {
        this.table = table;
    }

    /**
     * Where clause with ? placeholders, and their values.
     */
    public From a(String where, Object... args) {
        this.where = where;
        this.args = args;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return Database.query(table, where, args);
    }
}
