package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for LitePal (org.litepal, 1.x), which no registry serves: the app's SQLite database,
 * "litepal.db", whose tables DataSupport makes from the model classes.
 */
public class LitePal {
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize was not called");
        }
        return helper.getWritableDatabase();
    }
}
