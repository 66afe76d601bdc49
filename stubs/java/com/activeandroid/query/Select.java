/*
 * Stand-in for ActiveAndroid, which Maven Central does not serve (snapshot repository only):
 * the query start of new Select().from(Model class).a(where, args).execute().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query over all columns of a model's table.
 */
public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
