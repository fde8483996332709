/*
 * Scans a barcode, takes its first eight characters as a register number and looks the attendee up
 * through VisitorsDAO. When the attendee is known, the bottom sheet slides up with the number and
 * name so the user can add a remark and save a visit entry. Otherwise scanning pauses and
 * VisitorsManualFormActivity opens with the scanned value. While the sheet is open, scanning stays
 * paused; Cancel hides the sheet, resumes scanning and clears the fields, so scans are handled one
 * at a time. Saving refuses a register number already recorded and closes the screen once the
 * entry is stored.
 */
package com.zs.apicon.visitors_book;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.zs.apicon.R;
import com.zs.apicon.common.GlobalClass;
import com.zs.apicon.splash.feature_models.AttendeesPOJO;

import info.androidhive.barcode.BarcodeReader;

import java.util.List;

public class BarcodeScanActivity extends AppCompatActivity implements BarcodeReader.BarcodeReaderListener {

    private static final String TAG = BarcodeScanActivity.class.getSimpleName();
    /**
     * Camera fragment from the layout. It is paused while the sheet or the manual form is shown,
     * and resumed by Cancel.
     */
    private BarcodeReader barcodeReader;
    private BottomSheetBehavior behavior;
    private TextView txtRegNo;
    private TextView txtName;
    private TextInputEditText edtRemarks;
    private TextInputLayout txtLayRemarks;
    private Button btnCancel;
    private Button btnSave;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Register number from the last scan, set on the main thread in onScanned and passed on to the
     * manual form.
     */
    private String strBarcodeValue;
    private VisitorsDAO visitorsDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scan);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarBg(toolbar);
        initViews();
        visitorsDAO = new VisitorsDAO(this);
        // The reader is the fragment declared in the layout, so it can only be looked up after
        // setContentView has inflated it.
        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_fragment);
        setBottomSheet();

        // Cancel undoes a scan: it hides the sheet, lets the camera read again and blanks the
        // fields so that stale values are not shown with the next scan.
        btnCancel.setOnClickListener((view) -> {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            barcodeReader.resumeScanning();
            txtRegNo.setText(null);
            txtName.setText(null);
            edtRemarks.setText(null);
        });

        btnSave.setOnClickListener((view) -> {

            // The duplicate check uses the register number shown in the sheet, which is the value
            // from the last matched scan.
            boolean isDetailsExist = visitorsDAO.isExistVisitor(txtRegNo.getText().toString());
            Log.d(TAG, "Exist:::" + isDetailsExist);

            if (isDetailsExist) {
                // A number already in the visitors book is not stored again, and the alert's Ok
                // button closes this screen.
                alreadyExistAlert();
            } else {
                // The visit is stamped with the device's current time as day/month/year followed
                // by hours, minutes and seconds.
                String dateNTime = GlobalClass.getCurrentDateAndTime("dd/MM/yyyy hh:mm:ss");
                AttendeesPOJO attendeesPOJO = new AttendeesPOJO();
                attendeesPOJO.setRegister_number(txtRegNo.getText().toString());
                attendeesPOJO.setName(txtName.getText().toString().trim());
                attendeesPOJO.setRemarks(edtRemarks.getText().toString().trim());
                attendeesPOJO.setVisitedDate(dateNTime);
                long id = visitorsDAO.addVisitorEntry(attendeesPOJO);
                // Only a positive row id counts as stored. Otherwise the screen stays open with
                // the sheet still showing.
                if (id > 0)
                    finish();
            }

        });

    }

    private void initViews() {
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        txtRegNo = findViewById(R.id.txt_reg_no);
        txtName = findViewById(R.id.txt_doc_name);
        edtRemarks = findViewById(R.id.edt_remark);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);
    }

    /**
     * With a zero peek height and hiding allowed, the sheet is fully out of view until onScanned
     * expands it, and Cancel hides it again.
     */
    private void setBottomSheet() {
        behavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        behavior.setPeekHeight(0);
        behavior.setHideable(true);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public void onScanned(final Barcode barcode) {
        Log.e(TAG, "onScanned: " + barcode.displayValue);
        // playing barcode reader beep sound
        barcodeReader.playBeep();
        // View changes must run on the main thread, so the lookup and the sheet updates are posted
        // there.
        runOnUiThread(new Runnable() {
            public void run() {
                // the register number is the first 8 characters of the barcode
                strBarcodeValue = barcode.displayValue.length() > 8
                        ? barcode.displayValue.substring(0, 8) : barcode.displayValue;
                // For example, a scan of "AB12345678XY" becomes "AB123456", while a 6-character
                // scan such as "AB1234" is used unchanged.
                Log.e(TAG, "onScanned: " + strBarcodeValue);
                AttendeesPOJO attendeesPOJO = visitorsDAO.getAttendeeDetails(strBarcodeValue);
                // A non-null name means the number matched an attendee. Only then is the sheet
                // filled and expanded for saving.
                if (attendeesPOJO.getName() != null) {
                    txtRegNo.setText(strBarcodeValue);
                    txtName.setText(attendeesPOJO.getName());
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    // Unknown numbers go to the manual form with the scanned value, and scanning
                    // stays paused behind it.
                    barcodeReader.pauseScanning();
                    Intent intent = new Intent(BarcodeScanActivity.this, VisitorsManualFormActivity.class);
                    intent.putExtra("vb_barcode_string", strBarcodeValue);
                    intent.putExtra("parcel_from_barcode_scan", true);
                    startActivity(intent);
                }

                // Expanding is animated, so right after setState the state can read SETTLING as
                // well as EXPANDED. In either case the camera is paused so that no further scan
                // overwrites the sheet.
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                        || behavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    barcodeReader.pauseScanning();
                }

            }
        });
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {
        Log.e(TAG, "onScannedMultiple: ");
    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
        Log.e(TAG, "onBitmapScanned::");
    }

    @Override
    public void onScanError(String errorMessage) {
        Log.e(TAG, "onScanError::");
    }

    /**
     * Without the camera nothing can be scanned, so the screen closes after the message.
     */
    @Override
    public void onCameraPermissionDenied() {
        Toast.makeText(getApplicationContext(), "Camera permission denied!", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Offers the manual form for the current value ("Update Later", which also closes this screen)
     * or another scan ("Retry").
     */
    private void showBarcodeNotFoundAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Reg.No. not found in Attendees !");
        builder.setMessage("Attendees feature need to be updated ! Kindly update now or Will update later");
        builder.setCancelable(false);
        builder.setPositiveButton("Update Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(BarcodeScanActivity.this, VisitorsManualFormActivity.class);
                intent.putExtra("vb_barcode_string", strBarcodeValue);
                intent.putExtra("parcel_from_barcode_scan", true);
                startActivity(intent);
                finish();
            }
        });

        builder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                barcodeReader.resumeScanning();
            }
        });
        builder.show();
    }

    /**
     * Sizes the toolbar background to the full screen width and the toolbar height before loading
     * the drawable into it.
     */
    private void setToolbarBg(Toolbar toolbar) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width_of_screen = displaymetrics.widthPixels;
        GlobalClass.loadImages(this, GlobalClass.getToolbarHeight(this), width_of_screen, toolbar, R.drawable.toolbar_bg);
    }

    private void alreadyExistAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Register Number Already Exists !").setCancelable(false);
        builder.setNegativeButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, and the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
