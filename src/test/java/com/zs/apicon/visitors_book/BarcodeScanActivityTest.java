/*
 * Exercises the visitors-book scanner by handing barcodes straight to onScanned, with attendee
 * AB123456 seeded before the activity starts. A known badge fills a bottom sheet and pauses
 * scanning until it is saved or cancelled. An unknown badge opens the manual form with its
 * register number filled in. A duplicate is refused with an alert. The pause state is read by
 * reflection on the reader fragment, and the sheet state is read after the looper has run for a
 * second.
 */
package com.zs.apicon.visitors_book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.vision.barcode.Barcode;
import com.zs.apicon.AppTestCase;
import com.zs.apicon.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import info.androidhive.barcode.BarcodeReader;

import java.lang.reflect.Field;
import java.time.Duration;

public class BarcodeScanActivityTest extends AppTestCase {

    private BarcodeScanActivity scan;

    @Before
    public void openScanner() {
        insert("tb_attendees", "reg_no", "AB123456", "name", "Asha Nair");
        scan = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
    }

    private void scanned(String code) {
        // Only displayValue is set, so the activity's lookup must work from that value alone.
        Barcode barcode = new Barcode();
        barcode.displayValue = code;
        scan.onScanned(barcode);
    }

    private String text(int id) {
        return ((TextView) scan.findViewById(id)).getText().toString();
    }

    /**
     * Reads the library fragment's private paused field on the fragment found by barcode_fragment,
     * so renaming that field breaks this helper.
     */
    private boolean scanningPaused() throws Exception {
        Field paused = BarcodeReader.class.getDeclaredField("paused");
        paused.setAccessible(true);
        return paused.getBoolean(scan.getSupportFragmentManager().findFragmentById(R.id.barcode_fragment));
    }

    private int sheetState() {
        // Sheet changes are posted and animated, so a second of looper time passes before the
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return BottomSheetBehavior.from(scan.findViewById(R.id.bottom_sheet)).getState();
    }

    @Test
    public void knownBadgeIsSavedWithRemarkAndTime() throws Exception {
        // AB123456X9 shows as register number AB123456, and QQ999999Z below becomes QQ999999, so
        // only the first eight characters are used.
        scanned("AB123456X9");
        assertTrue(scanningPaused());
        assertEquals("AB123456", text(R.id.txt_reg_no));
        assertEquals("Asha Nair", text(R.id.txt_doc_name));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState());

        scan.findViewById(R.id.btn_cancel).performClick();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState());
        // Cancel empties the sheet's fields and resumes scanning.
        assertEquals("", text(R.id.txt_reg_no));
        assertFalse(scanningPaused());

        scanned("AB123456X9");
        ((EditText) scan.findViewById(R.id.edt_remark)).setText(" Wants samples ");
        // Saving closes the scanner, and the remark typed with spaces around it is stored trimmed.
        scan.findViewById(R.id.btn_save).performClick();
        assertTrue(scan.isFinishing());
        try (Cursor row = db.rawQuery("SELECT name, remark, visited_date, sync_status FROM tb_visitors_book WHERE reg_no = ?",
                new String[]{"AB123456"})) {
            assertTrue(row.moveToFirst());
            assertEquals("Asha Nair", row.getString(0));
            assertEquals("Wants samples", row.getString(1));
            // The visit time is stored as text: two digits, two digits and four digits separated
            // by slashes, then hh:mm:ss.
            assertTrue(row.getString(2).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
            // New rows start with sync_status 0, which the dashboard counts as unsynced.
            assertEquals(0, row.getInt(3));
        }
    }

    @Test
    public void badgeAlreadyInTheBookIsNotSavedTwice() {
        // The book already holds AB123456, so saving the same scan must be refused and leave one
        // row.
        insert("tb_visitors_book", "reg_no", "AB123456", "name", "Asha Nair");
        scanned("AB123456");
        scan.findViewById(R.id.btn_save).performClick();
        assertEquals("Register Number Already Exists !", shownDialogMessage());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "tb_visitors_book"));
    }

    @Test
    public void unknownBadgeIsEnteredByHand() throws Exception {
        // Hides the sheet left over from setup and lets it settle before the unknown scan.
        scan.findViewById(R.id.btn_cancel).performClick();
        sheetState();
        scanned("QQ999999Z");
        assertTrue(scanningPaused());
        // QQ999999 has no attendee row, so the manual form opens, marked as coming from a scan.
        Intent manual = shadowOf(scan).getNextStartedActivity();
        assertEquals(VisitorsManualFormActivity.class.getName(), manual.getComponent().getClassName());
        assertTrue(manual.getBooleanExtra("parcel_from_barcode_scan", false));

        VisitorsManualFormActivity form = Robolectric.buildActivity(VisitorsManualFormActivity.class, manual).setup().get();
        EditText regNo = form.findViewById(R.id.edt_vb_reg_no);
        // The scanned value arrives cut to eight characters and locked against editing.
        assertEquals("QQ999999", regNo.getText().toString());
        assertFalse(regNo.isEnabled());
        // With an empty name the form flags the field and stays open.
        form.findViewById(R.id.btn_vb_save).performClick();
        assertEquals("Field Required !", ((EditText) form.findViewById(R.id.edt_vb_name)).getError().toString());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.edt_vb_name)).setText("Dr. Mehta");
        ((EditText) form.findViewById(R.id.edt_vb_mobile)).setText("9123456789");
        ((EditText) form.findViewById(R.id.edt_vb_remark)).setText("Call back");
        form.findViewById(R.id.btn_vb_save).performClick();
        assertTrue(form.isFinishing());
        try (Cursor row = db.rawQuery("SELECT name, mobile_number, remark, sync_status FROM tb_visitors_book WHERE reg_no = ?",
                new String[]{"QQ999999"})) {
            assertTrue(row.moveToFirst());
            assertEquals("Dr. Mehta", row.getString(0));
            assertEquals("9123456789", row.getString(1));
            assertEquals("Call back", row.getString(2));
            assertEquals(0, row.getInt(3));
        }

        // A second form built from the same intent meets the row just saved and is refused.
        VisitorsManualFormActivity again = Robolectric.buildActivity(VisitorsManualFormActivity.class, manual).setup().get();
        ((EditText) again.findViewById(R.id.edt_vb_name)).setText("Dr. Mehta");
        again.findViewById(R.id.btn_vb_save).performClick();
        assertEquals("Register Number Already Exists !", shownDialogMessage());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "tb_visitors_book"));
    }
}
