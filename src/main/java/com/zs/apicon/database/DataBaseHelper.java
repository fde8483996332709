/*
 * Owns the app's single SQLite database. A lazily built, synchronized singleton hands out one
 * helper bound to the application context. SQLiteOpenHelper calls onConfigure on each open, then
 * onCreate for a new file, or onUpgrade when the stored version is below DATABASE_VERSION.
 * onCreate runs the CREATE statements kept as constants at the end of the class. onUpgrade applies
 * version-specific ALTER, DROP and CREATE steps, then calls reCreate, which restores the directory
 * tables that the version-1 path dropped. The foreign-key cascades in the schema only take effect
 * because onConfigure turns on enforcement.
 */
package com.zs.apicon.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * File name on disk; changing it opens a new empty database instead of migrating the existing
     * one.
     */
    private static final String DATABASE_NAME = "CWEventsDB";
    // helper instance
    private static DataBaseHelper instance;

    // Database Version
    private static final int DATABASE_VERSION = 5;

    /**
     * Returns the one shared helper, creating it on the first call; synchronized so two threads
     * calling at once cannot each build a helper. Only the first caller's context is used, and
     * only its application context is kept, because the static instance lives as long as the
     * process and would otherwise hold an Activity alive.
     */
    public static synchronized DataBaseHelper getHelper(Context context) {
        if (instance == null)
            instance = new DataBaseHelper(context.getApplicationContext());

        return instance;
    }

    /**
     * Private so getHelper is the only way to obtain a helper. A null CursorFactory selects the
     * default cursor, and DATABASE_VERSION is compared with the version stored in the file to
     * choose between onCreate and onUpgrade.
     */
    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase sqLiteDatabase) {
        // SQLite leaves foreign-key enforcement off for each new connection, so it is switched on
        // here, before onCreate or onUpgrade run; without it the ON DELETE CASCADE clauses on
        // tb_gallery, tb_dir_person and tb_chat_counter would not remove child rows.
        sqLiteDatabase.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Runs only when the database file does not exist yet, and builds every table in one pass.
     * Existing installs never run it again, so a table or column added here for a new version also
     * needs a step in onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FEATURE_TABLE);
        db.execSQL(CREATE_PROGRAM_TABLE);
        db.execSQL(CREATE_MEMO_TABLE);
        db.execSQL(CREATE_GALLERY_TABLE);
        db.execSQL(CREATE_POSTERS_TABLE);
        db.execSQL(CREATE_SPEAKERS_TABLE_N);
        db.execSQL(CREATE_SPEAKERS_TABLE_I);
        db.execSQL(CREATE_ATTENDEES_TABLE);
        db.execSQL(CREATE_DIR_CATEGORY_TABLE);
        db.execSQL(CREATE_DIR_PERSON_TABLE);
        db.execSQL(CREATE_PARKING_TABLE);
        db.execSQL(CREATE_PICKUP_TABLE);
        db.execSQL(CREATE_FLIGHT_TABLE);
        db.execSQL(CREATE_ACCOMMODATION_TABLE);
        db.execSQL(CREATE_VENUE_TABLE);
        db.execSQL(CREATE_STALL_LAYOUT_TABLE);
        db.execSQL(CREATE_ATTRACTION_TABLE);
        db.execSQL(CREATE_SIGHT_SEEING_TABLE);
        db.execSQL(CREATE_ABOUT_TABLE);
        db.execSQL(CREATE_HELP_TABLE);
        db.execSQL(CREATE_EXHIBITORS_TABLE);
        db.execSQL(CREATE_SPONSORS_TABLE);
        db.execSQL(CREATE_INFO_CENTER_TABLE);
        db.execSQL(CREATE_REMAINDER_TABLE);
        db.execSQL(CREATE_FEATURE_UPDATE_TABLE);
        db.execSQL(CREATE_MESSAGE_TABLE);
        db.execSQL(CREATE_NOTIFICATION_TABLE);
        db.execSQL(CREATE_CHAT_COUNTER_TABLE);
        // tb_visitors_book is also the one table that every onUpgrade case creates.
        db.execSQL(CREATE_VISITORS_BOOK_TABLE);

    }

    /**
     * Called only when the stored version is lower than 5, so oldVersion is 1 to 4 here. Each case
     * performs the whole jump from that version to 5 and ends in break, with no fall-through. For
     * example, a version-3 database gets the HID column on tb_program plus tb_visitors_book, and a
     * version-4 database gets only tb_visitors_book.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                // Version 1 drops both directory tables here, and reCreate builds them again after
                // the switch, so any rows they held are lost.
                db.execSQL("DROP TABLE IF EXISTS tb_dir_category");
                db.execSQL("DROP TABLE IF EXISTS tb_dir_person");

                // ADD COLUMN keeps the existing rows, and each of them reads 0 in the new column.
                db.execSQL("ALTER TABLE tb_attraction ADD COLUMN map_id TEXT DEFAULT 0");
                db.execSQL("ALTER TABLE tb_attraction ADD COLUMN location TEXT DEFAULT 0");
                db.execSQL("ALTER TABLE tb_program ADD COLUMN HID TEXT DEFAULT 0");
                db.execSQL(CREATE_VISITORS_BOOK_TABLE);

                break;
            case 2:
                db.execSQL("ALTER TABLE tb_attraction ADD COLUMN map_id TEXT DEFAULT 0");
                db.execSQL("ALTER TABLE tb_attraction ADD COLUMN location TEXT DEFAULT 0");
                db.execSQL("ALTER TABLE tb_program ADD COLUMN HID TEXT DEFAULT 0");

                db.execSQL(CREATE_VISITORS_BOOK_TABLE);

                break;
            case 3:
                db.execSQL("ALTER TABLE tb_program ADD COLUMN HID TEXT DEFAULT 0");
                db.execSQL(CREATE_VISITORS_BOOK_TABLE);
                break;

            case 4:
                db.execSQL(CREATE_VISITORS_BOOK_TABLE);
                break;
        }
        // Runs after the switch for every old version, but only acts when the old version is 1.
        reCreate(db, oldVersion);
    }

    /**
     * Rebuilds tb_dir_category and tb_dir_person, which onUpgrade's version-1 case dropped; for
     * any other old version it does nothing.
     */
    private void reCreate(SQLiteDatabase db, int oldVersion) {
        switch (oldVersion) {
            case 1:
                db.execSQL(CREATE_DIR_CATEGORY_TABLE);
                db.execSQL(CREATE_DIR_PERSON_TABLE);
                break;
        }

    }

    /**
     * Feature list; download_status and select_status read 0 for rows inserted without a value.
     */
    private static final String CREATE_FEATURE_TABLE =
            "CREATE TABLE tb_feature"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "feature_order INTEGER, "
                    + "feature_code TEXT,"
                    + "feature_name TEXT,"
                    + "download_status INTEGER DEFAULT 0,"
                    + "select_status INTEGER DEFAULT 0,"
                    + "req_type INTEGER,"
                    + "url_from_status INTEGER,"
                    + "main_group_name TEXT, "
                    + "main_group_code TEXT, "
                    + "main_group_order INTEGER, "
                    + "feature_url TEXT )";

    private static final String CREATE_FEATURE_UPDATE_TABLE =
            "CREATE TABLE tb_update"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "feature_name TEXT, "
                    + "date DATETIME, "
                    + "feature_code TEXT )";

    /**
     * Program topics; tb_gallery.topic_id references this table's _id.
     */
    private static final String CREATE_PROGRAM_TABLE =
            "CREATE TABLE tb_program"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "TID INTEGER, "
                    + "HID INTEGER, "
                    + "parent_cat_id INTEGER, "
                    + "topic_name TEXT,"
                    + "topic_description TEXT,"
                    + "session_date TEXT,"
                    + "hall_name TEXT,"
                    + "session_time_from TEXT,"
                    + "session_time_to TEXT,"
                    + "panel_members TEXT,"
                    + "faculties TEXT,"
                    + "FID TEXT,"
                    + "chair_person TEXT )";

    private static final String CREATE_REMAINDER_TABLE =
            "CREATE TABLE tb_remainder"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "topic_id TEXT, "
                    + "date TEXT, "
                    + "time TEXT, "
                    + "notify_by TEXT, "
                    + "cancel_id TEXT, "
                    + "expire_status TEXT )";

    private static final String CREATE_MEMO_TABLE =
            "CREATE TABLE tb_memo"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "title TEXT, "
                    + "created_date TEXT,"
                    + "content TEXT )";

    /**
     * topic_id points at tb_program._id, so with foreign keys enabled in onConfigure, deleting a
     * program row also deletes its gallery rows.
     */
    private static final String CREATE_GALLERY_TABLE =
            "CREATE TABLE tb_gallery"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "topic_id INTEGER, "
                    + "topic_name TEXT,"
                    + "image_paths TEXT,"
                    + "video_paths TEXT,"
                    + "FOREIGN KEY(topic_id) REFERENCES tb_program(_id)  ON DELETE CASCADE )";

    private static final String CREATE_POSTERS_TABLE =
            "CREATE TABLE tb_posters"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "name TEXT, "
                    + "file TEXT )";



    /**
     * Same columns as tb_speakers_i; the two are separate tables with no key linking them.
     */
    private static final String CREATE_SPEAKERS_TABLE_N =
            "CREATE TABLE tb_speakers_n"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "FID TEXT, "
                    + "qualification TEXT, "
                    + "designation TEXT, "
                    + "faculty_name TEXT, "
                    + "profile TEXT, "
                    + "nationality TEXT, "
                    + "country TEXT, "
                    + "image TEXT )";

    private static final String CREATE_SPEAKERS_TABLE_I =
            "CREATE TABLE tb_speakers_i"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "FID TEXT, "
                    + "qualification TEXT, "
                    + "designation TEXT, "
                    + "faculty_name TEXT, "
                    + "profile TEXT, "
                    + "nationality TEXT, "
                    + "country TEXT, "
                    + "image TEXT )";

    private static final String CREATE_ATTENDEES_TABLE =
            "CREATE TABLE tb_attendees"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "reg_no TEXT, "
                    + "name TEXT, "
                    + "category_name TEXT, "
                    + "address TEXT, "
                    + "country TEXT, "
                    + "state TEXT, "
                    + "mobile_number TEXT, "
                    + "email TEXT, "
                    + "photo TEXT, "
                    + "barcode TEXT )";

    /**
     * The key column is main_cat_id rather than _id. Both tb_dir_person.category_id and
     * tb_chat_counter.cat_id reference it, so deleting a category also deletes the matching rows
     * in both tables.
     */
    private static final String CREATE_DIR_CATEGORY_TABLE =
            "CREATE TABLE tb_dir_category"
                    + "(main_cat_id INTEGER PRIMARY KEY, "
                    + "main_cat_name TEXT, "
                    + "login_status INTEGER DEFAULT 0, "
                    + "download_status INTEGER DEFAULT 0 )";

    private static final String CREATE_DIR_PERSON_TABLE =
            "CREATE TABLE tb_dir_person"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "name TEXT, "
                    + "mobile_no TEXT,"
                   + "designation TEXT,"
                    + "category_name TEXT,"
                    + "category_id INTEGER,"
                    + "FOREIGN KEY(category_id) REFERENCES tb_dir_category(main_cat_id)  ON DELETE CASCADE )";


    private static final String CREATE_PARKING_TABLE =
            "CREATE TABLE tb_parking"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "name TEXT, "
                    + "file TEXT )";

    private static final String CREATE_PICKUP_TABLE =
            "CREATE TABLE tb_pickup"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "name TEXT, "
                    + "file TEXT )";

    private static final String CREATE_FLIGHT_TABLE =
            "CREATE TABLE tb_flight"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "name TEXT, "
                    + "file TEXT )";

    private static final String CREATE_ACCOMMODATION_TABLE =
            "CREATE TABLE tb_accommodation"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "hotelName TEXT, "
                    + "location TEXT, "
                    + "address TEXT, "
                    + "telephone TEXT, "
                    + "email TEXT, "
                    + "distance TEXT, "
                    + "loc_coordinates TEXT, "
                    + "manually_added INTEGER, "
                    + "website_url TEXT )";

    private static final String CREATE_VENUE_TABLE =
            "CREATE TABLE tb_venue"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "name TEXT, "
                    + "file TEXT )";

    private static final String CREATE_STALL_LAYOUT_TABLE =
            "CREATE TABLE tb_stall_Layout"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "name TEXT, "
                    + "file TEXT )";

    /**
     * map_id and location are the two columns that upgrades from versions 1 and 2 add with ALTER
     * TABLE.
     */
    private static final String CREATE_ATTRACTION_TABLE =
            "CREATE TABLE tb_attraction"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "category TEXT, "
                    + "title TEXT, "
                    + "description TEXT, "
                    + "map_id TEXT, "
                    + "location TEXT, "
                    + "icon TEXT )";

    private static final String CREATE_SIGHT_SEEING_TABLE =
            "CREATE TABLE tb_sight_seeing"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "name TEXT, "
                    + "file TEXT )";

    private static final String CREATE_ABOUT_TABLE =
            "CREATE TABLE tb_about"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "content TEXT )";

    private static final String CREATE_HELP_TABLE =
            "CREATE TABLE tb_help"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "description TEXT, "
                    + "title TEXT )";

    private static final String CREATE_EXHIBITORS_TABLE =
            "CREATE TABLE tb_exhibitors"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "name TEXT, "
                    + "category TEXT, "
                    + "cat_logo TEXT, "
                    + "stall_no TEXT )";

    private static final String CREATE_SPONSORS_TABLE =
            "CREATE TABLE tb_sponsors"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "title TEXT, "
                   + "url TEXT, "
                    + "image TEXT, "
                    + "download_status INTEGER DEFAULT 0 )";

    private static final String CREATE_INFO_CENTER_TABLE =
            "CREATE TABLE tb_info_center"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "title TEXT, "
                    + "description TEXT )";

    private static final String CREATE_MESSAGE_TABLE =
            "CREATE TABLE tb_message"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "date TEXT, "
                    + "message TEXT )";

    private static final String CREATE_NOTIFICATION_TABLE =
            "CREATE TABLE tb_notification"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "title TEXT, "
                    + "message TEXT, "
                    + "date TEXT, "
                    + "time TEXT )";

    /**
     * cat_id references tb_dir_category.main_cat_id, so counter rows are removed along with their
     * category.
     */
    private static final String CREATE_CHAT_COUNTER_TABLE =
            "CREATE TABLE tb_chat_counter"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "cat_id INTEGER, "
                    + "cat_name TEXT, "
                    + "pre_count INTEGER, "
                    + "new_count INTEGER, "
                    + "FOREIGN KEY(cat_id) REFERENCES tb_dir_category(main_cat_id)  ON DELETE CASCADE )";

    /**
     * Created by onCreate and by every onUpgrade case; sync_status reads 0 for rows inserted
     * without a value.
     */
    private static final String CREATE_VISITORS_BOOK_TABLE =
            "CREATE TABLE tb_visitors_book"
                    + "(_id INTEGER PRIMARY KEY, "
                    + "reg_no TEXT, "
                    + "name TEXT, "
                    + "state TEXT, "
                    + "mobile_number TEXT, "
                    + "email TEXT, "
                    + "remark TEXT, "
                    + "visited_date TEXT, "
                    + "sync_status INTEGER DEFAULT 0 )";
}
