/*
 * Reads tb_attendees rows into AttendeesPOJO objects. getAllAttendees walks every row with the
 * shared readAttendee, and VisitorsDAO also calls readAttendee for its single look-up. Both depend
 * on the query selecting exactly COLUMNS, in that order, because readAttendee reads by position.
 */
package com.zs.apicon.attendees;

import android.content.Context;
import android.database.Cursor;

import com.zs.apicon.database.DbDao;
import com.zs.apicon.splash.feature_models.AttendeesPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the event's attendees from tb_attendees.
 */
public class AttendeesDAO extends DbDao {

    /**
     * Public so other look-ups can select the same columns in the same order that readAttendee's
     * indices expect.
     */
    public static final String[] COLUMNS = {"reg_no", "name", "category_name", "state", "mobile_number", "email", "photo"};

    public AttendeesDAO(Context context) {
        super(context);
    }

    public List<AttendeesPOJO> getAllAttendees() {
        List<AttendeesPOJO> attendees = new ArrayList<>();
        // With no selection and no order, the query returns every row in no set order.
        // Try-with-resources closes the cursor even if reading throws.
        try (Cursor cursor = database.query("tb_attendees", COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext())
                attendees.add(readAttendee(cursor));
        }
        return attendees;
    }

    /**
     * The attendee at the cursor's row, read from the COLUMNS of tb_attendees.
     */
    public static AttendeesPOJO readAttendee(Cursor cursor) {
        AttendeesPOJO pojo = new AttendeesPOJO();
        pojo.setRegister_number(cursor.getString(0));
        pojo.setName(cursor.getString(1));
        pojo.setCategory_name(cursor.getString(2));
        pojo.setState(cursor.getString(3));
        pojo.setMobile_number(cursor.getString(4));
        pojo.setEmail(cursor.getString(5));
        pojo.setPhoto(cursor.getString(6));
        return pojo;
    }
}
