/*
 * Hub screen of the visitors book: five image buttons open the scanner, the stored-entries view
 * and the manual form, or send data to the server. Sync gathers visitor rows not yet synced, joins
 * each one with its attendee record by register number, and posts the matched rows to the
 * insertVisitorDetails endpoint. It marks them as synced only on a success status. Email posts
 * company details to emailVisitorDetails. Both requests read the "event_wizard_pref" preferences
 * for their body fields and base URL, show a blocking progress dialog, and map the server's
 * two-character status code to a message.
 */
package com.zs.apicon.visitors_book;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zs.apicon.R;
import com.zs.apicon.attendees.AttendeesActivity;
import com.zs.apicon.attendees.AttendeesDAO;
import com.zs.apicon.common.GlobalClass;
import com.zs.apicon.common.VolleySingleton;
import com.zs.apicon.home.AppSettingsActivity;
import com.zs.apicon.splash.feature_models.AttendeesPOJO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PharmaDashboardActivity extends AppCompatActivity {
    private static final String TAG = PharmaDashboardActivity.class.getSimpleName();
    /**
     * Local visitors store. It supplies the unsynced rows and the attendee lookups, and it records
     * the synced flag.
     */
    private VisitorsDAO visitorsDAO;
    /**
     * Volley queue tags, one per request kind, passed along with each request to VolleySingleton.
     */
    private static final String VB_DATA_SYNC_REQ_TAG = "data_sync_req";
    private static final String VB_EMAIL_DATA_TO_COMPANY_REQ_TAG = "email_req";
    // The API base is the "api_base_url" preference, so that a run can point it at another host.
    private static final String DEFAULT_API_BASE_URL = "http://203.0.113.10:8095/clubwizard-event/api/";
    /**
     * Settings "event_wizard_pref": company, event, agent and email fields, plus the optional API
     * base URL.
     */
    private SharedPreferences preferences;
    /**
     * Used only to decide where "Update Now" sends the user when no visitor row matched an
     * attendee.
     */
    private AttendeesDAO attendeesDAO;
    private ImageView btnScan;
    private ImageView btnViewData;
    private ImageView btnSync;
    private ImageView btnEmail;
    private ImageView btnManualEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharma_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarBg(toolbar);
        visitorsDAO = new VisitorsDAO(this);
        attendeesDAO = new AttendeesDAO(this);
        preferences = this.getSharedPreferences("event_wizard_pref", MODE_PRIVATE);
        initView();

        btnScan.setOnClickListener((view) -> {
            Intent intent = new Intent(PharmaDashboardActivity.this, BarcodeScanActivity.class);
            startActivity(intent);
        });

        btnViewData.setOnClickListener((view) -> {
            Intent intent = new Intent(PharmaDashboardActivity.this, VisitorsBookViewActivity.class);
            startActivity(intent);
        });

        // Sync runs only with a network. The unsynced rows are first joined with attendee data,
        // and the result of that join decides between sending, warning or asking for an attendee
        // update.
        btnSync.setOnClickListener((view -> {
            if (GlobalClass.isNetworkAvailable(PharmaDashboardActivity.this)) {
                List<VisitorsPOJO> unSyncList = visitorsDAO.getAllUnSyncedData();
                if (!unSyncList.isEmpty()) {
                    Log.d(TAG, "unsync:::" + unSyncList.toString());
                    List<AttendeesPOJO> listForSync = new ArrayList<>();
                    for (int i = 0; i < unSyncList.size(); i++) {
                        // Attendee record for the row's register number. The row's own remark and
                        // visit time are copied onto it, so the request carries the attendee's
                        // details together with this visit's data.
                        AttendeesPOJO attendeesPOJO = visitorsDAO.getAttendeeDetails(unSyncList.get(i).getRegisterNumber());
                        attendeesPOJO.setRemarks(unSyncList.get(i).getRemark());
                        attendeesPOJO.setVisitedDate(unSyncList.get(i).getVisittedDate());
                        // A null register number means no attendee matched, so that row is left
                        // out of the request.
                        if (attendeesPOJO.getRegister_number() != null) {
                            listForSync.add(attendeesPOJO);
                        }
                    }
                    // For example, 5 unsynced rows with 5 matches are sent at once. 3 matches out
                    // of 5 bring a warning that lets the user send those 3. 0 matches bring the
                    // alert asking to update attendees.
                    if (!listForSync.isEmpty()) {
                        if (unSyncList.size() != listForSync.size()) {
                            showNoDataNotMatchAlert(listForSync);
                        } else {
                            makeSyncRequest(listForSync);
                        }
                    } else {
                        showNoDataFoundAlert();
                    }
                    Log.d(TAG, "listForSync:::" + listForSync.toString());
                } else {
                    Toast.makeText(PharmaDashboardActivity.this, "No Pending Data for Sync !", Toast.LENGTH_SHORT).show();
                }
            } else {
                GlobalClass.showAlertFragment("", "No Internet Connection !", getFragmentManager());

            }
        }));

        // The email request carries no visitor rows, only company and event fields.
        btnEmail.setOnClickListener((view) -> makeEmailRequest());

        // The false extra marks the form as opened without a scanned value, unlike the scanner's
        // path, which sends true plus the barcode string.
        btnManualEntry.setOnClickListener((view) -> {
            Intent intent = new Intent(PharmaDashboardActivity.this, VisitorsManualFormActivity.class);
            intent.putExtra("parcel_from_barcode_scan", false);
            startActivity(intent);
        });
    }

    private void initView() {
        btnScan = findViewById(R.id.btn_scan_barcode);
        btnViewData = findViewById(R.id.btn_view_data);
        btnSync = findViewById(R.id.btn_sync);
        btnEmail = findViewById(R.id.btn_email_data);
        btnManualEntry = findViewById(R.id.btn_manual_entry);
    }

    private void showNoDataFoundAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Reg.No. not found in Attendees !");
        builder.setMessage("Attendees feature need to be updated ! Kindly update now.");
        builder.setCancelable(false);
        builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // An attendee list that is present but empty leads to the attendees screen. A null
                // list, or one that has entries, leads to the app settings instead.
                if (attendeesDAO.getAllAttendees() != null && attendeesDAO.getAllAttendees().isEmpty()) {
                    Intent intent = new Intent(PharmaDashboardActivity.this, AttendeesActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PharmaDashboardActivity.this, AppSettingsActivity.class);
                    startActivity(intent);
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shown when only some rows matched. Proceed sends just the matched list, so the unmatched
     * rows are not marked as synced.
     */
    private void showNoDataNotMatchAlert(List<AttendeesPOJO> listForSync) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning !");
        builder.setMessage("Some Visitor info not available in Attendees. Kindly update Attendees or Do you want to proceed?");
        builder.setCancelable(false);
        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                makeSyncRequest(listForSync);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds the email request from preferences, with each missing key becoming an empty string,
     * and sends it only when a network is available.
     */
    private void makeEmailRequest() {
        if (GlobalClass.isNetworkAvailable(PharmaDashboardActivity.this)) {
            VisitorsSubmitPOJO visitorsSubmitPOJO = new VisitorsSubmitPOJO();
            visitorsSubmitPOJO.setCompanyName(preferences.getString("vb_pharmacy_name", ""));
            visitorsSubmitPOJO.setEventId(preferences.getString("event_id", ""));
            visitorsSubmitPOJO.setCompanyEmail(preferences.getString("vb_company_email", ""));
            doEmailDataToCompany(visitorsSubmitPOJO);
        } else {
            GlobalClass.showAlertFragment("", "No Internet Connection !", getFragmentManager());

        }
    }

    private void doEmailDataToCompany(VisitorsSubmitPOJO visitorsSubmitPOJO) {
        // The endpoint name is appended directly, so the base URL has to end with a slash.
        String emailAPIUrl = preferences.getString("api_base_url", DEFAULT_API_BASE_URL) + "emailVisitorDetails";
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("This may take a few seconds...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The JSON body argument is null because the getBody override below supplies the
        // serialized request instead.
        JsonObjectRequest emailOrderJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, emailAPIUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        Log.d(TAG, "Response " + response.toString());
                        // The reply is parsed into the same POJO type. A reply that cannot be
                        // parsed, or that has no status, ends here without a message, after the
                        // dialog has already been dismissed.
                        VisitorsSubmitPOJO visitorsSubmitPOJO = GlobalClass.deserializeFromJson(response.toString(), VisitorsSubmitPOJO.class);
                        if (visitorsSubmitPOJO == null)
                            return;

                        if (visitorsSubmitPOJO.getStatus() == null)
                            return;

                        // Status codes: 00 means sent, 01 is a server error, 02 is an invalid
                        // user, and 03 means nothing has been synced yet to send. Any other code
                        // shows no message.
                        switch (visitorsSubmitPOJO.getStatus()) {
                            case "00":
                                GlobalClass.showAlertFragment("", "Data Successfully E-mailed to Your Company !", getFragmentManager());
                                break;
                            case "01":
                                GlobalClass.showAlertFragment("", "Something Went Wrong. Try Again Later !", getFragmentManager());
                                break;
                            case "02":
                                GlobalClass.showAlertFragment("", "Invalid User !", getFragmentManager());
                                break;
                            case "03":
                                GlobalClass.showAlertFragment("", "Till No Data Available to Send. Kindly Sync Data to Server !", getFragmentManager());
                                break;
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The dialog cannot be cancelled by the user, so the error path must dismiss it or
                // the screen stays blocked.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (error.getMessage() != null)
                    Log.d(TAG, error.getMessage());

                GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later", getFragmentManager());
            }
        }) {
            @Override
            public byte[] getBody() {
                Gson gson = new Gson();
                String body = gson.toJson(visitorsSubmitPOJO);
                Log.d(TAG, "Request:::" + body);
                return body.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(emailOrderJsonObjectRequest, VB_EMAIL_DATA_TO_COMPANY_REQ_TAG);
    }

    /**
     * Fills the sync body with company, event and agent fields from preferences, each defaulting
     * to an empty string, plus the matched attendee list. The caller has already checked the
     * network.
     */
    private void makeSyncRequest(List<AttendeesPOJO> listForSync) {
        VisitorsSubmitPOJO visitorsSubmitPOJO = new VisitorsSubmitPOJO();
        visitorsSubmitPOJO.setCompanyName(preferences.getString("vb_pharmacy_name", ""));
        visitorsSubmitPOJO.setEventId(preferences.getString("event_id", ""));
        visitorsSubmitPOJO.setAgentName(preferences.getString("vb_user_name", ""));
        visitorsSubmitPOJO.setAgentPhone(preferences.getString("vb_phone_no", ""));
        visitorsSubmitPOJO.setVisitorsList(listForSync);

        doSyncAllDataToBackEnd(visitorsSubmitPOJO);
    }

    /**
     * Posts the sync body to insertVisitorDetails, with the same progress dialog, parsing and
     * error handling as the email request.
     */
    private void doSyncAllDataToBackEnd(VisitorsSubmitPOJO visitorsSubmitPOJO) {
        String syncAPIUrl = preferences.getString("api_base_url", DEFAULT_API_BASE_URL) + "insertVisitorDetails";
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("This may take a few seconds...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        JsonObjectRequest syncJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, syncAPIUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        // The reply gets its own variable so that the request object, captured by
                        // this listener, is still available for marking rows below.
                        VisitorsSubmitPOJO responsePOJO = GlobalClass.deserializeFromJson(response.toString(), VisitorsSubmitPOJO.class);
                        if (responsePOJO == null)
                            return;

                        if (responsePOJO.getStatus() == null)
                            return;

                        switch (responsePOJO.getStatus()) {
                            case "00":
                                // Marks the rows in the sent list as synced. The list comes from
                                // the captured request object, not from the reply.
                                visitorsDAO.changeSyncStatusSuccess(visitorsSubmitPOJO.getVisitorsList());
                                GlobalClass.showAlertFragment("", "Visitors Details Successfully Synced !", getFragmentManager());
                                break;
                            // On 01, on 02 and on any other status, nothing is marked, so the sent
                            // rows keep their unsynced state.
                            case "01":
                                GlobalClass.showAlertFragment("", "Something Went Wrong. Try Again Later !", getFragmentManager());
                                break;
                            case "02":
                                GlobalClass.showAlertFragment("", "Invalid User !", getFragmentManager());
                                break;
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (error.getMessage() != null)
                    Log.d(TAG, error.getMessage());

                // A network or server failure likewise leaves every row unsynced.
                GlobalClass.showAlertFragment("", "Can't Connect To Server ! Try Again Later", getFragmentManager());
            }
        }) {
            @Override
            public byte[] getBody() {
                Gson gson = new Gson();
                String body = gson.toJson(visitorsSubmitPOJO);
                Log.d(TAG, "Request:::" + body);
                return body.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(syncJsonObjectRequest, VB_DATA_SYNC_REQ_TAG);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the dashboard, and the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
