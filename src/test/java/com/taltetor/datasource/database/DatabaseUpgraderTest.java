package com.taltetor.datasource.database;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A database of an older version gets today's tables and columns when the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgraderTest {

    @Test
    public void olderDatabaseIsUpgraded() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHandler.getInstance(context).close();
        context.deleteDatabase("talteTor");
        // An old install: version 20, an item table with its first columns, no ingredient table.
        SQLiteDatabase old = context.openOrCreateDatabase("talteTor", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE item(id TEXT PRIMARY KEY, menu_id INTEGER, name TEXT)");
        old.execSQL("INSERT INTO item(id, menu_id, name) VALUES ('1', 7, 'eggs')");
        old.setVersion(20);
        old.close();

        SQLiteDatabase db = DatabaseHandler.getInstance(context).getMyWritableDatabase();
        assertTrue(hasColumn(db, "item", "branded_name"));
        assertTrue(hasColumn(db, "item", "quantity"));
        assertTrue(hasColumn(db, "ingredient", "recipe_id"));
        assertTrue(hasColumn(db, "image", "path"));
        Cursor kept = db.rawQuery("SELECT name FROM item WHERE id = ?", new String[]{"1"});
        assertTrue(kept.moveToFirst() && "eggs".equals(kept.getString(0)));
        kept.close();
    }

    /** The next test in this JVM gets a database of today's version, not this contrived old one. */
    @After
    public void dropTheOldDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHandler.getInstance(context).close();
        context.deleteDatabase("talteTor");
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor cursor = db.query(table, null, null, null, null, null, null, "0")) {
            return cursor.getColumnIndex(column) >= 0;
        }
    }
}
