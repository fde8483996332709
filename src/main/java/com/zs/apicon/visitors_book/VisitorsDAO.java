/*
 * Records visits in tb_visitors_book and reads attendee details from tb_attendees, all through the
 * inherited database. addVisitorEntry stores a visit after the caller has used isExistVisitor to
 * rule out a duplicate reg. no. getAllUnSyncedData returns the rows whose sync_status is 0 in _id
 * order, and changeSyncStatusSuccess sets that flag to 1 for the reg. nos. it is given.
 * getAllVisitors lists every stored visit.
 */
package com.zs.apicon.visitors_book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zs.apicon.attendees.AttendeesDAO;
import com.zs.apicon.database.DbDao;
import com.zs.apicon.splash.feature_models.AttendeesPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * The exhibitor's visitors book (tb_visitors_book) and its look-ups in tb_attendees.
 */
public class VisitorsDAO extends DbDao {

    public VisitorsDAO(Context context) {
        super(context);
    }

    public boolean isExistVisitor(String regNo) {
        try (Cursor cursor = database.query("tb_visitors_book", new String[]{"_id"}, "reg_no = ?",
                new String[]{regNo}, null, null, null)) {
            // Only the count matters, so any matching row, synced or not, counts as existing.
            return cursor.getCount() > 0;
        }
    }

    /**
     * Stores one visit, not yet synced; gives the new row id, or -1 when it could not be stored.
     */
    public long addVisitorEntry(AttendeesPOJO pojo) {
        // Category and photo are not stored. sync_status is not set here either, so the row takes
        // whatever value the table gives it.
        ContentValues values = new ContentValues();
        values.put("reg_no", pojo.getRegister_number());
        values.put("name", pojo.getName());
        values.put("state", pojo.getState());
        values.put("mobile_number", pojo.getMobile_number());
        values.put("email", pojo.getEmail());
        values.put("remark", pojo.getRemarks());
        values.put("visited_date", pojo.getVisitedDate());
        // SQLiteDatabase.insert returns -1 on failure, which VisitorsManualFormActivity checks by
        // testing the result for > 0.
        return database.insert("tb_visitors_book", null, values);
    }

    /**
     * The attendee with that reg. no.; one with null fields when there is none.
     */
    public AttendeesPOJO getAttendeeDetails(String regNo) {
        // Uses AttendeesDAO.COLUMNS so that readAttendee's positional reads line up.
        try (Cursor cursor = database.query("tb_attendees", AttendeesDAO.COLUMNS, "reg_no = ?",
                new String[]{regNo}, null, null, null)) {
            // An unknown reg. no. gives an empty POJO with every field null rather than null
            // itself.
            return cursor.moveToFirst() ? AttendeesDAO.readAttendee(cursor) : new AttendeesPOJO();
        }
    }

    public List<VisitorsPOJO> getAllUnSyncedData() {
        List<VisitorsPOJO> visitors = new ArrayList<>();
        try (Cursor cursor = database.query("tb_visitors_book", new String[]{"reg_no", "remark", "visited_date"},
                "sync_status = 0", null, null, null, "_id")) {
            while (cursor.moveToNext())
                visitors.add(new VisitorsPOJO(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        return visitors;
    }

    public void changeSyncStatusSuccess(List<AttendeesPOJO> syncedList) {
        ContentValues values = new ContentValues();
        values.put("sync_status", 1);
        // One update per POJO, matched by reg_no, so every row with that number is marked. An
        // empty list changes nothing.
        for (AttendeesPOJO pojo : syncedList)
            database.update("tb_visitors_book", values, "reg_no = ?", new String[]{pojo.getRegister_number()});
    }

    public List<AttendeesPOJO> getAllVisitors() {
        List<AttendeesPOJO> visitors = new ArrayList<>();
        try (Cursor cursor = database.query("tb_visitors_book", new String[]{"reg_no", "name", "state",
                "mobile_number", "email", "remark", "visited_date", "sync_status"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                AttendeesPOJO pojo = new AttendeesPOJO();
                pojo.setRegister_number(cursor.getString(0));
                pojo.setName(cursor.getString(1));
                pojo.setState(cursor.getString(2));
                pojo.setMobile_number(cursor.getString(3));
                pojo.setEmail(cursor.getString(4));
                pojo.setRemarks(cursor.getString(5));
                pojo.setVisitedDate(cursor.getString(6));
                pojo.setSyncStatus(cursor.getString(7));
                visitors.add(pojo);
            }
        }
        return visitors;
    }
}
