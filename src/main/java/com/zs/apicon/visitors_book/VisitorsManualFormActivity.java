/*
 * A form that builds an AttendeesPOJO from six text fields and stores it through
 * VisitorsDAO.addVisitorEntry. When the screen is launched from a barcode scan, the scanned reg.
 * no. fills the first field and is locked. On save, reg. no. and name are required, and a reg. no.
 * already in the visitors book brings up an alert. The screen closes only once the insert returns
 * a positive row id.
 */
package com.zs.apicon.visitors_book;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;

import com.zs.apicon.R;
import com.zs.apicon.common.GlobalClass;
import com.zs.apicon.splash.feature_models.AttendeesPOJO;

/**
 * Enters a visitor by hand, from the dashboard or with the reg. no. of a scan that found no attendee,
 * and stores the visit the way a scan does.
 */
public class VisitorsManualFormActivity extends AppCompatActivity {

    private EditText edtRegNo;
    private EditText edtName;
    private EditText edtState;
    private EditText edtMobile;
    private EditText edtEmail;
    private EditText edtRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors_manual_form);
        edtRegNo = findViewById(R.id.edt_vb_reg_no);
        edtName = findViewById(R.id.edt_vb_name);
        edtState = findViewById(R.id.edt_vb_state);
        edtMobile = findViewById(R.id.edt_vb_mobile);
        edtEmail = findViewById(R.id.edt_vb_email);
        edtRemark = findViewById(R.id.edt_vb_remark);
        if (getIntent().getBooleanExtra("parcel_from_barcode_scan", false)) {
            edtRegNo.setText(getIntent().getStringExtra("vb_barcode_string"));
            // Disabled so that the scanned number is stored exactly as scanned.
            edtRegNo.setEnabled(false);
        }
        VisitorsDAO visitorsDAO = new VisitorsDAO(this);

        findViewById(R.id.btn_vb_save).setOnClickListener(view -> {
            // The checks stop at the first empty field, so when both are empty only the reg. no.
            // shows the error.
            if (!isFilled(edtRegNo) || !isFilled(edtName))
                return;
            // A reg. no. that is already stored stops the save with an alert whose title is empty.
            if (visitorsDAO.isExistVisitor(text(edtRegNo))) {
                GlobalClass.showAlertFragment("", "Register Number Already Exists !", getFragmentManager());
                return;
            }
            AttendeesPOJO attendeesPOJO = new AttendeesPOJO();
            attendeesPOJO.setRegister_number(text(edtRegNo));
            attendeesPOJO.setName(text(edtName));
            attendeesPOJO.setState(text(edtState));
            attendeesPOJO.setMobile_number(text(edtMobile));
            attendeesPOJO.setEmail(text(edtEmail));
            attendeesPOJO.setRemarks(text(edtRemark));
            // hh is the 12-hour clock and the format has no AM/PM marker, so a save at 14:05:09
            // stores 02:05:09.
            attendeesPOJO.setVisitedDate(GlobalClass.getCurrentDateAndTime("dd/MM/yyyy hh:mm:ss"));
            // addVisitorEntry gives -1 when the insert fails, and the form then stays open with
            // its input.
            if (visitorsDAO.addVisitorEntry(attendeesPOJO) > 0)
                finish();
        });
    }

    /**
     * Marks the field and moves focus to it so the user sees which one is missing.
     */
    private boolean isFilled(EditText editText) {
        if (TextUtils.isEmpty(text(editText))) {
            editText.setError("Field Required !");
            editText.requestFocus();
            return false;
        }
        return true;
    }

    private static String text(EditText editText) {
        // The text is trimmed, so a field of only spaces counts as empty, and blank optional
        // fields are stored as empty strings.
        return editText.getText().toString().trim();
    }
}
