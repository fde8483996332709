/*
 * Base data-access class. The context constructor opens the shared writable database through the
 * singleton helper, and subclasses run their queries on the protected database field.
 */
package com.zs.apicon.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DbDao {
    private Context mContext;
    protected SQLiteDatabase database;
    private DataBaseHelper dbHelper;

    // constructor
    public DbDao(Context context) {
        this.mContext = context;
        open();
    }

    public DbDao() {
    }

    public void open() throws SQLException {

        if (dbHelper == null)
            dbHelper = DataBaseHelper.getHelper(mContext);
        database = dbHelper.getWritableDatabase();
    }

}
