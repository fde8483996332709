/*
 * Checks the app's database schema in two cases. The first is a fresh install at version 5 with 29
 * tb_ tables and deletes that carry over from categories to persons. The second is an upgrade from
 * each of versions 1–4, built by hand. Each round first closes and forgets the helper singleton
 * and deletes the file, so the next open starts from the old file.
 */
package com.zs.apicon.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zs.apicon.AppTestCase;

import org.junit.Test;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class DataBaseHelperTest extends AppTestCase {

    private static Set<String> columns(SQLiteDatabase database, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext())
                names.add(cursor.getString(1));
        }
        return names;
    }

    @Test
    public void newInstallHasTheVersion5SchemaWithCascadingDeletes() {
        assertEquals(5, db.getVersion());
        assertEquals(29, DatabaseUtils.longForQuery(db,
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name LIKE 'tb_%'", null));
        assertTrue(columns(db, "tb_visitors_book").contains("sync_status"));

        insert("tb_dir_category", "main_cat_id", "1", "main_cat_name", "Faculty");
        insert("tb_dir_person", "name", "Dr. Rao", "category_id", "1");
        db.delete("tb_dir_category", "main_cat_id = 1", null);
        // Passes only if deleting the category also removed the person whose category_id pointed
        // at it.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "tb_dir_person"));
    }

    /** Each old version gets the changes its own onUpgrade case lists. */
    @Test
    public void upgradesEachOlderVersion() throws Exception {
        for (int version = 1; version <= 4; version++) {
            // Without closing and clearing the singleton, the next getHelper would return the open
            // version 5 database and no upgrade would run.
            DataBaseHelper.getHelper(app).close();
            clearStatic(DataBaseHelper.class.getName(), "instance");
            app.deleteDatabase("CWEventsDB");
            File file = app.getDatabasePath("CWEventsDB");
            try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
                // Only the version 4 file starts with HID, yet every version must have it after
                // the upgrade.
                old.execSQL("CREATE TABLE tb_program (_id INTEGER PRIMARY KEY, topic_name TEXT"
                        + (version == 4 ? ", HID INTEGER)" : ")"));
                // Versions 3 and 4 already have map_id and location, while versions 1 and 2 must
                // gain them in the upgrade.
                old.execSQL("CREATE TABLE tb_attraction (_id INTEGER PRIMARY KEY, title TEXT"
                        + (version >= 3 ? ", map_id TEXT, location TEXT)" : ")"));
                old.execSQL("CREATE TABLE tb_dir_category (main_cat_id INTEGER PRIMARY KEY, main_cat_name TEXT)");
                old.setVersion(version);
            }

            // Building DbDao opens the file through the helper, which sees the older user version
            // and upgrades it to 5.
            SQLiteDatabase upgraded = new DbDao(app).database;
            assertEquals(5, upgraded.getVersion());
            assertTrue(columns(upgraded, "tb_program").contains("HID"));
            assertTrue(columns(upgraded, "tb_visitors_book").contains("sync_status"));
            // login_status and tb_dir_person appear only when starting from version 1, and the
            // files built here for versions 2–4 never get them.
            assertEquals(version == 1, columns(upgraded, "tb_dir_category").contains("login_status"));
            assertEquals(version == 1, !columns(upgraded, "tb_dir_person").isEmpty());
            assertTrue(columns(upgraded, "tb_attraction").containsAll(Set.of("map_id", "location")));
        }
    }
}
