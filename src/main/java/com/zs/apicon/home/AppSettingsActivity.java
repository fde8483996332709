package com.zs.apicon.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

/**
 * App settings: changing the event returns RESULT_OK, and the home screen then opens event selection.
 */
public class AppSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btnChangeEvent = new Button(this);
        btnChangeEvent.setText("Change Event");
        btnChangeEvent.setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });
        setContentView(btnChangeEvent);
    }
}
