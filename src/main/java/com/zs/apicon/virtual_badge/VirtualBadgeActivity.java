/*
 * Reads an AttendeesPOJO from the launching Intent and fills the badge layout with its name, reg.
 * no., category and photo.
 */
package com.zs.apicon.virtual_badge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zs.apicon.R;
import com.zs.apicon.splash.feature_models.AttendeesPOJO;

/**
 * Shows the verified attendee's badge from the "BadgeDetailsParcel" extra.
 */
public class VirtualBadgeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_badge);
        // The launching screen must put an AttendeesPOJO under this key; the POJO's CREATOR
        // rebuilds it here.
        AttendeesPOJO badge = getIntent().getParcelableExtra("BadgeDetailsParcel");
        ((TextView) findViewById(R.id.txt_badge_name)).setText(badge.getName());
        ((TextView) findViewById(R.id.txt_badge_reg_no)).setText(badge.getRegister_number());
        ((TextView) findViewById(R.id.txt_badge_category)).setText(badge.getCategory_name());
        // Glide.with(this) ties the load to this activity's lifecycle, and the photo string is
        // handed to Glide as it is.
        Glide.with(this).load(badge.getPhoto()).into((ImageView) findViewById(R.id.img_badge_photo));
    }
}
