package com.zs.apicon.info_center;

import android.support.v7.app.AppCompatActivity;

/**
 * Plain screen: its content is not part of this code, so it opens with its name (the manifest label)
 * in the action bar.
 */
public class InfoCenterActivity extends AppCompatActivity {
}
