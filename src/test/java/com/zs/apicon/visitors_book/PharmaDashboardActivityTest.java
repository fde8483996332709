/*
 * Runs the dashboard against a local EventApiServer whose base URL is written to preferences, and
 * e-mails land as files in a temporary outbox. The preferences set before the activity starts
 * supply the event id and the company and agent details for the requests. One attendee is seeded
 * so that visits can be matched. answerTo dismisses any earlier dialog, clicks a button and waits
 * for the new alert, so calls can follow one another within a test.
 */
package com.zs.apicon.visitors_book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;

import com.zs.apicon.AppTestCase;
import com.zs.apicon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import eventapi.EventApiServer;

public class PharmaDashboardActivityTest extends AppTestCase {

    @Rule
    public TemporaryFolder outbox = new TemporaryFolder();
    private EventApiServer server;
    private PharmaDashboardActivity dashboard;

    @Before
    public void startServerAndDashboard() throws Exception {
        // The server writes each e-mail into the rule's folder, which is removed after each test.
        server = new EventApiServer(outbox.getRoot().toPath());
        prefs.edit().putString("api_base_url", server.baseUrl()).putString("event_id", "E7")
                .putString("vb_pharmacy_name", "Medico Labs").putString("vb_company_email", "hr@medico.com")
                .putString("vb_user_name", "Ravi Kumar").putString("vb_phone_no", "9876543210").apply();
        insert("tb_attendees", "reg_no", "AB123456", "name", "Asha Nair", "email", "asha@clinic.com");
        dashboard = Robolectric.buildActivity(PharmaDashboardActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void visit(String regNo, String remark) {
        // No sync_status is given, so the column default applies, and unsynced() expects it to
        // count as 0. The fixed date lets the mailed line be matched exactly.
        insert("tb_visitors_book", "reg_no", regNo, "remark", remark, "visited_date", "17/12/2026 09:05:00");
    }

    private String answerTo(int buttonId) throws InterruptedException {
        // The dismiss is needed because shownDialogMessage reads the latest dialog and would
        // otherwise return the previous answer at once.
        if (ShadowDialog.getLatestDialog() != null)
            ShadowDialog.getLatestDialog().dismiss();
        dashboard.findViewById(buttonId).performClick();
        // Replies arrive off the main thread, so the looper runs until an alert shows, for at most
        // about ten seconds.
        idleUntil(() -> shownDialogMessage() != null);
        return shownDialogMessage();
    }

    private long unsynced() {
        return DatabaseUtils.queryNumEntries(db, "tb_visitors_book", "sync_status = 0");
    }

    @Test
    public void buttonsOpenScanViewAndManualEntry() {
        dashboard.findViewById(R.id.btn_scan_barcode).performClick();
        assertEquals(BarcodeScanActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.btn_view_data).performClick();
        assertEquals(VisitorsBookViewActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.btn_manual_entry).performClick();
        Intent manual = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VisitorsManualFormActivity.class.getName(), manual.getComponent().getClassName());
        // The default passed here is true, so false proves the extra was set to false.
        assertFalse(manual.getBooleanExtra("parcel_from_barcode_scan", true));
    }

    @Test
    public void syncedVisitsAreMarkedAndEmailedToTheCompany() throws Exception {
        visit("AB123456", "Wants samples");
        // E-mail before any sync finds nothing to send.
        assertEquals("Till No Data Available to Send. Kindly Sync Data to Server !", answerTo(R.id.btn_email_data));

        assertEquals("Visitors Details Successfully Synced !", answerTo(R.id.btn_sync));
        // A successful sync marks every matched visit, so no row is left at 0.
        assertEquals(0, unsynced());

        assertEquals("Data Successfully E-mailed to Your Company !", answerTo(R.id.btn_email_data));
        // The file is named after the company, and the mail starts with a To line for the company
        // e-mail.
        String mail = new String(Files.readAllBytes(new File(outbox.getRoot(), "Medico Labs.eml").toPath()), StandardCharsets.UTF_8);
        assertTrue(mail.startsWith("To: hr@medico.com\n"));
        // Each visit is written as register number, attendee name, date and remark joined by a
        // comma and a space.
        assertTrue(mail.contains("AB123456, Asha Nair, 17/12/2026 09:05:00, Wants samples"));

        dashboard.findViewById(R.id.btn_sync).performClick();
        // With nothing left to sync, only a toast answers.
        assertEquals("No Pending Data for Sync !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitsWithoutAttendeeAreLeftOutAfterAWarning() throws Exception {
        // A visit whose register number is missing from tb_attendees, when it is the only visit,
        // blocks the sync and stays unsynced.
        visit("ZZ000001", "");
        assertEquals("Attendees feature need to be updated ! Kindly update now.", answerTo(R.id.btn_sync));
        assertEquals(1, unsynced());

        visit("AB123456", "Wants samples");
        // With matched and unmatched visits mixed, the dashboard asks before going on.
        assertEquals("Some Visitor info not available in Attendees. Kindly update Attendees or Do you want to proceed?",
                answerTo(R.id.btn_sync));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation, only the matched visit is synced and ZZ000001 stays at 0.
        idleUntil(() -> "Visitors Details Successfully Synced !".equals(shownDialogMessage()));
        assertEquals("Visitors Details Successfully Synced !", shownDialogMessage());
        assertEquals(1, unsynced());
    }

    @Test
    public void serverAndNetworkFailuresAreReported() throws Exception {
        visit("AB123456", "");
        // With an empty company name, both requests are answered with Invalid User.
        prefs.edit().putString("vb_pharmacy_name", "").apply();
        assertEquals("Invalid User !", answerTo(R.id.btn_sync));
        assertEquals("Invalid User !", answerTo(R.id.btn_email_data));

        // With the server stopped, both buttons report the connection failure.
        server.stop();
        assertEquals("Can't Connect To Server ! Try Again Later", answerTo(R.id.btn_sync));
        assertEquals("Can't Connect To Server ! Try Again Later", answerTo(R.id.btn_email_data));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both buttons report it, and the single visit is never marked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("No Internet Connection !", answerTo(R.id.btn_sync));
        assertEquals("No Internet Connection !", answerTo(R.id.btn_email_data));
        assertEquals(1, unsynced());
    }
}
