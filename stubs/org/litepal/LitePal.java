package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for LitePal (not served by any registry): keeps the application context and opens one
 * SQLite database, "litepal.db", in the app's databases folder. Tables are made by DataSupport,
 * one per entity class, when the class is first used.
 */
public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;

    /** Also called again by each new Application (as under Robolectric): the next access reopens the database. */
    public static synchronized void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /** The writable database; initialize must have run first. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
