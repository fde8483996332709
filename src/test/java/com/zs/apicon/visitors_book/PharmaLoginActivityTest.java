/*
 * Drives the pharma login screen under Robolectric through its two stages. A first submit checks
 * company name, e-mail and unique ID; the accepted pair reveals the phone and name fields and
 * turns the button into Register. A second submit validates those fields, writes the registration
 * into prefs, starts the dashboard and finishes. Each test builds a fresh activity with open(), so
 * the helpers that read login only work after it has run.
 */
package com.zs.apicon.visitors_book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.auth.api.credentials.Credential;
import com.zs.apicon.AppTestCase;
import com.zs.apicon.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PharmaLoginActivityTest extends AppTestCase {

    private PharmaLoginActivity login;

    private void open() {
        // setup() takes the activity through create, start and resume, so a redirect made during
        // start-up can already be seen when this returns.
        login = Robolectric.buildActivity(PharmaLoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private CharSequence error(int layoutId) {
        return ((TextInputLayout) login.findViewById(layoutId)).getError();
    }

    private Button button() {
        return login.findViewById(R.id.btn_register);
    }

    /**
     * Fills the first stage with the company and ID the screen accepts and submits once, which
     * leaves login on the second stage.
     */
    private void submitRightCompany() {
        type(R.id.edt_company_name, "Medico Labs");
        type(R.id.edt_unique_id, "fdd5c8");
        type(R.id.edt_email, "hr@medico.com");
        button().performClick();
    }

    @Test
    public void rightUniqueIdRegistersAndOpensDashboard() {
        open();
        submitRightCompany();
        // The ID is typed in lowercase and read back in uppercase, so the screen changes its case
        // before checking it. Prefs later hold this uppercase form.
        assertEquals("FDD5C8", ((EditText) login.findViewById(R.id.edt_unique_id)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.lay_ph_no).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.lay_name).getVisibility());
        assertEquals("Register", button().getText().toString());

        // The second stage checks phone, then name, and each click stops at the first failure: an
        // empty phone and then a five-digit one are both rejected before the name is looked at.
        button().performClick();
        assertEquals("Field Required !", error(R.id.lay_ph_no));
        type(R.id.edt_ph_no, "98765");
        button().performClick();
        assertEquals("Please Enter Valid Phone Number !", error(R.id.lay_ph_no));
        type(R.id.edt_ph_no, "9876543210");
        button().performClick();
        assertEquals("Field Required !", error(R.id.lay_name));
        // Nothing is saved until every second-stage field passes.
        assertFalse(prefs.getBoolean("vb_is_register", false));

        type(R.id.edt_name, "Ravi Kumar");
        button().performClick();
        assertTrue(prefs.getBoolean("vb_is_register", false));
        assertEquals("Medico Labs", prefs.getString("vb_pharmacy_name", null));
        assertEquals("FDD5C8", prefs.getString("vb_unique_id", null));
        assertEquals("hr@medico.com", prefs.getString("vb_company_email", null));
        assertEquals("9876543210", prefs.getString("vb_phone_no", null));
        assertEquals("Ravi Kumar", prefs.getString("vb_user_name", null));
        assertEquals(PharmaDashboardActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void submitChecksEachFieldAndTheUniqueId() {
        open();
        // The first stage checks company, then e-mail, then unique ID, and reports one field error
        // per click.
        button().performClick();
        assertEquals("Field Required !", error(R.id.lay_company_name));
        type(R.id.edt_company_name, "Medico Labs");
        button().performClick();
        assertEquals("Field Required !", error(R.id.lay_email));
        type(R.id.edt_email, "desk@medico");
        button().performClick();
        assertEquals("Invalid Email !", error(R.id.lay_email));
        type(R.id.edt_email, "hr@medico.com");
        button().performClick();
        assertEquals("Field Required !", error(R.id.lay_unique_id));

        type(R.id.edt_unique_id, "FDD5C9");
        button().performClick();
        // A wrong ID is reported in a dialog rather than as a field error, and the screen stays on
        // the first stage.
        assertEquals("Invalid Company Name or Unique ID !", shownDialogMessage());
        assertEquals("Submit", button().getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.lay_ph_no).getVisibility());
    }

    @Test
    public void registeredExhibitorGoesStraightToDashboard() {
        // The flag is set before the activity is created, so the redirect happens at start-up
        // without any input.
        prefs.edit().putBoolean("vb_is_register", true).apply();
        open();
        assertEquals(PharmaDashboardActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyPhoneFieldAsksForThePhoneNumberHint() {
        open();
        submitRightCompany();
        // Focusing the empty phone field starts an intent-sender request with code 1001.
        // Delivering a Credential back under that same code fills the field with its id, leading
        // plus included.
        login.findViewById(R.id.edt_ph_no).requestFocus();
        assertEquals(1001, shadowOf(login).getLastIntentSenderRequest().requestCode);

        Intent hint = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("+919876543210").build());
        shadowOf(login).callOnActivityResult(1001, Activity.RESULT_OK, hint);
        assertEquals("+919876543210", ((EditText) login.findViewById(R.id.edt_ph_no)).getText().toString());
    }
}
