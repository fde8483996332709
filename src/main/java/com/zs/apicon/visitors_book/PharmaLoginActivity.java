/*
 * Runs a two-step pharmacy registration, and skips it when a saved flag says registration already
 * happened. Step one takes the company name, unique ID and email. It accepts the ID only if it
 * equals the last six hex characters of an HMAC-MD5 of the name (whitespace removed, lowercased)
 * keyed with the email. Step two reveals the phone and name fields; on success all five values and
 * the flag go into the "event_wizard_pref" preferences and the dashboard opens. The register
 * button's label ("Submit" or "Register") tells the click handler which step is active. Focusing
 * an empty phone field opens the phone-number hint picker, whose choice comes back through
 * onActivityResult.
 */
package com.zs.apicon.visitors_book;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.zs.apicon.R;
import com.zs.apicon.common.GlobalClass;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PharmaLoginActivity extends AppCompatActivity {

  private static final String TAG = "PharmaLoginActivity";
  /**
   * Request code that ties the hint picker launch to its result in onActivityResult.
   */
  private static final int PHONE_NUM_HINT = 1001;
  private TextInputLayout layCompanyName;
  private TextInputLayout layUniqueId;
  private TextInputLayout layCompanyEmail;
  private TextInputLayout layPhoneNumber;
  private TextInputLayout layName;
  private TextInputEditText edtCompanyName;
  private TextInputEditText edtUniqueId;
  private TextInputEditText edtCompanyEmail;
  private TextInputEditText edtPhoneNumber;
  private TextInputEditText edtName;
  private Button btnRegister;
  /**
   * Holds the registration values and the vb_is_register flag read at start-up; it is opened in
   * onCreate before any other use.
   */
  private SharedPreferences preferences;
  // Phone number hint fields
  private CredentialsClient mCredentialsClient;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    preferences=getSharedPreferences("event_wizard_pref",MODE_PRIVATE);
    // Defaults to false, so on first use the form is shown.
    boolean isRegister=preferences.getBoolean("vb_is_register",false);
    Log.d(TAG,String.valueOf(isRegister));
    // A completed earlier registration skips the form and goes straight to the dashboard.
    if (isRegister){
      jumpToDashboardActivity();
    }
    setContentView(R.layout.activity_pharma_login);
    Toolbar toolbar= findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("");
    setToolbarBg(toolbar);
    initViews();

    mCredentialsClient = Credentials.getClient(this);

    edtUniqueId.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Forces the unique ID to upper case, which matches the upper-case hex built by
        // bytesToHex. Writing the text back re-enters this method, but the second pass finds the
        // string already upper case and stops, so there is no loop. The cursor is moved to the end
        // because setText resets it.
        String upper_str=editable.toString();
        if (!upper_str.equals(upper_str.toUpperCase())){
          upper_str= upper_str.toUpperCase();
          edtUniqueId.setText(upper_str);
          edtUniqueId.setSelection(edtUniqueId.getText().length());
        }
      }
    });

    edtPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        // Only an empty field triggers the picker, so refocusing a number already filled in leaves
        // it alone.
        if (hasFocus && edtPhoneNumber.getText().toString().isEmpty()){
          phoneNumberGetHint();
        }
      }
    });

    btnRegister.setOnClickListener(v -> {
      // The button label selects the step: "Submit" checks the company data, and "Register" (set
      // by doVisibleDetailForm) saves the details.
      if (btnRegister.getText().toString().equals("Submit")) {
        if (validateForm()) {
          // The email is the HMAC key and the company name, stripped of all whitespace and
          // lowercased, is the message, so "Acme Pharma" and "acmepharma" give the same ID.
          String baseID = generateUniqueId(edtCompanyEmail.getText().toString().trim(), edtCompanyName.getText().toString().replaceAll("\\s","").toLowerCase());
          Log.d(TAG, "UniqueID::::" + baseID);
          // HMAC-MD5 gives 16 bytes, that is 32 hex characters, and only the last 6 are compared
          // with what the user typed.
          String unique_id_str = baseID.substring(baseID.length() - 6);
          if (unique_id_str.equals(edtUniqueId.getText().toString().trim())) {
            doVisibleDetailForm();
          } else {
            GlobalClass.showAlertFragment("", "Invalid Company Name or Unique ID !", getFragmentManager());
          }
        }
      }else if (btnRegister.getText().toString().equals("Register")){
        if (validateDetails()){
         // Values are stored trimmed, and apply() writes them asynchronously before the dashboard
         // is started.
         SharedPreferences.Editor editor=preferences.edit();
         editor.putString("vb_pharmacy_name",edtCompanyName.getText().toString().trim());
         editor.putString("vb_unique_id",edtUniqueId.getText().toString().trim());
         editor.putString("vb_company_email",edtCompanyEmail.getText().toString().trim());
         editor.putString("vb_phone_no",edtPhoneNumber.getText().toString().trim());
         editor.putString("vb_user_name",edtName.getText().toString().trim());
         editor.putBoolean("vb_is_register",true);
         editor.apply();
         jumpToDashboardActivity();
        }
      }
    });

  }

  /**
   * finish() removes this screen from the back stack, so Back from the dashboard does not return
   * to the form.
   */
  private void jumpToDashboardActivity(){
    Intent intent=new Intent(PharmaLoginActivity.this,PharmaDashboardActivity.class);
    startActivity(intent);
    finish();
  }

  private void initViews() {
    layCompanyName = findViewById(R.id.lay_company_name);
    layUniqueId = findViewById(R.id.lay_unique_id);
    layCompanyEmail = findViewById(R.id.lay_email);
    layPhoneNumber = findViewById(R.id.lay_ph_no);
    layName = findViewById(R.id.lay_name);
    edtCompanyName = findViewById(R.id.edt_company_name);
    edtUniqueId = findViewById(R.id.edt_unique_id);
    edtCompanyEmail = findViewById(R.id.edt_email);
    edtPhoneNumber = findViewById(R.id.edt_ph_no);
    edtName = findViewById(R.id.edt_name);
    btnRegister = findViewById(R.id.btn_register);
  }

  /**
   * Checks run in the order name, email, unique ID and stop at the first failure, so only one
   * field shows an error and takes focus at a time.
   */
  private boolean validateForm() {
    if (!isValidCompanyName()) {
      return false;
    }
    if (!isValidCompanyEmail()) {
      return false;
    }
    if (!isValidUniqueId()) {
      return false;
    }
    return true;
  }

  /**
   * Second-step check: phone first, then name, stopping at the first failure.
   */
  private boolean validateDetails() {
    if (!isValidPhoneNumber()) {
      return false;
    }
    if (!isValidName()) {
      return false;
    }
    return true;
  }

  /**
   * Switches to step two and relabels the button so the next click registers. Name and ID are
   * locked so the values just checked cannot be edited before they are saved.
   */
  private void doVisibleDetailForm() {
    layCompanyEmail.setVisibility(View.VISIBLE);
    layPhoneNumber.setVisibility(View.VISIBLE);
    layName.setVisibility(View.VISIBLE);
    btnRegister.setText("Register");
    edtCompanyName.setEnabled(false);
    edtUniqueId.setEnabled(false);
  }

  private boolean isValidName(){
    if (TextUtils.isEmpty(edtName.getText().toString().trim())){
      layName.setError("Field Required !");
      requestFocus(edtName);
      return false;
    }else{
      layName.setErrorEnabled(false);
    }
    return true;
  }

  /**
   * Only length is checked: after trimming, 10 or more characters pass, so "12345 67890" (11
   * characters, with a space) is accepted.
   */
  private boolean isValidPhoneNumber() {
    if (TextUtils.isEmpty(edtPhoneNumber.getText().toString().trim())) {
      layPhoneNumber.setError("Field Required !");
      requestFocus(edtPhoneNumber);
      return false;
    } else {
      if (edtPhoneNumber.getText().toString().trim().length() < 10) {
        layPhoneNumber.setError("Please Enter Valid Phone Number !");
        requestFocus(edtPhoneNumber);
        return false;
      }
      else {
        layPhoneNumber.setErrorEnabled(false);
      }
    }
    return true;
  }

  private boolean isValidCompanyEmail() {
    if (TextUtils.isEmpty(edtCompanyEmail.getText().toString().trim())) {
      layCompanyEmail.setError("Field Required !");
      requestFocus(edtCompanyEmail);
      return false;
    } else {
      if (!isValidEmal(edtCompanyEmail.getText().toString().trim())) {
        layCompanyEmail.setError("Invalid Email !");
        requestFocus(edtCompanyEmail);
        return false;
      } else {
        layCompanyEmail.setErrorEnabled(false);
      }
    }
    return true;
  }

  private boolean isValidUniqueId() {
    if (TextUtils.isEmpty(edtUniqueId.getText().toString().trim())) {
      layUniqueId.setError("Field Required !");
      requestFocus(edtUniqueId);
      return false;
    } else {
      layUniqueId.setErrorEnabled(false);
    }
    return true;
  }

  private boolean isValidCompanyName() {
    if (TextUtils.isEmpty(edtCompanyName.getText().toString().trim())) {
      layCompanyName.setError("Field Required !");
      requestFocus(edtCompanyName);
      return false;
    } else {
      layCompanyName.setErrorEnabled(false);
    }
    return true;
  }

  private boolean isValidEmal(String email) {
    final String EMAIL_REGEX="^[\\w!#$%&'*+/=?`{|}~^-]+(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$";
    Pattern pattern =Pattern.compile(EMAIL_REGEX);
    return pattern.matcher(email).matches();
  }

  //get Hint for contact number
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or empty results are ignored, leaving the phone field as it was.
    if (resultCode == RESULT_OK) {
      if (data != null) {
        Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);

        //Process the result.
        if (requestCode == PHONE_NUM_HINT) {
          // For a phone-number hint the credential ID holds the chosen number, and the cursor is
          // placed after it.
          edtPhoneNumber.setText(credential.getId());
          edtPhoneNumber.setSelection(edtPhoneNumber.getText().length());
        }
      }
    }
  }

  /**
   * Asks only for phone-number identifiers and shows a cancel button in the picker; the choice
   * returns with request code PHONE_NUM_HINT. If the intent cannot be sent the error is only
   * logged, and the user types the number by hand.
   */
  private void phoneNumberGetHint(){
    HintRequest hintRequest = new HintRequest.Builder()
        .setHintPickerConfig(new CredentialPickerConfig.Builder()
            .setShowCancelButton(true)
            .build())
        .setPhoneNumberIdentifierSupported(true)
        .build();

    PendingIntent intent = mCredentialsClient.getHintPickerIntent(hintRequest);
    try {
      startIntentSenderForResult(intent.getIntentSender(),
          PHONE_NUM_HINT, null, 0, 0, 0);
    } catch (IntentSender.SendIntentException e) {
      Log.e(TAG, "Could not start hint picker Intent", e);
    }
  }

  /**
   * Passes the screen width in pixels and GlobalClass's toolbar height to GlobalClass.loadImages
   * together with the toolbar background drawable.
   */
  private void setToolbarBg(Toolbar toolbar) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int width=displayMetrics.widthPixels;
    GlobalClass.loadImages(this,GlobalClass.getToolbarHeight(this),width,toolbar,R.drawable.toolbar_bg);
  }

  /**
   * Computes HMAC-MD5 over the bytes of content, with the bytes of keyword as the key, and returns
   * it as upper-case hex. If no HmacMD5 provider exists, mac stays null and an empty array is
   * encoded, giving "".
   */
  private String generateUniqueId(String keyword, String content){
    SecretKeySpec key = new SecretKeySpec((keyword).getBytes(), "HmacMD5");
    Mac mac=null;
    try {
      mac = Mac.getInstance("HmacMD5");
      mac.init(key);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (InvalidKeyException e) {
      e.printStackTrace();
    }
    byte[] bytes =new byte[0];
    if (mac != null) {
      bytes = mac.doFinal(content.getBytes());
    }
    return bytesToHex(bytes);
  }

  /**
   * Produces two upper-case hex digits per byte, with negative bytes taken as unsigned: bytes {10,
   * -1} give "0AFF".
   */
  public static String bytesToHex(byte[] bytes) {
    StringBuilder hex = new StringBuilder();
    for (byte b : bytes)
      hex.append(String.format("%02X", b));
    return hex.toString();
  }

  /**
   * The soft keyboard is forced visible only when the view actually accepted focus.
   */
  private void requestFocus(View view){
    if (view.requestFocus()){
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Respond to the action bar's Up/Home button
    if (item.getItemId() == android.R.id.home) {
      // Up closes this screen; the item is still passed on to super.
      finish();
    }

    return super.onOptionsItemSelected(item);
  }
}
