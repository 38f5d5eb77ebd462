/*
 * Base class for the table helpers. Each helper takes the single DatabaseHandler when constructed,
 * and open() refreshes the database field, which subclasses call before every query.
 */
package com.taltetor.datasource.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataSource {

    protected DatabaseHandler dbHelper;
    protected SQLiteDatabase database;

    protected boolean hasChanged = false;

    public DataSource(Context context) {
        dbHelper = DatabaseHandler.getInstance(context);
    }

    public void open() {
        database = dbHelper.getMyWritableDatabase();
    }
}
