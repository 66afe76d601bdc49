/*
 * Stand-in for ActiveAndroid, which Maven Central does not serve (snapshot repository only):
 * the Application that FoodApplication extends.
 */
package com.activeandroid.app;

import com.activeandroid.Database;

/**
 * An Application that opens the database named in the manifest (AA_DB_NAME, AA_DB_VERSION) on create.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Database.open(this);
    }
}
