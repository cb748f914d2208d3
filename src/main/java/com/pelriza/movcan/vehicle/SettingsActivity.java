/*
 * Shows the settings menu: one click listener serves the back button and four rows, and each row
 * opens its own screen. Adding a row means adding its id to the array and a case to the switch.
 */
package com.pelriza.movcan.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelriza.movcan.R;
import com.pelriza.movcan.utils.DensityUtils;

/**
 * 设置：opens the password and email screens.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        DensityUtils.changeStatusBar(this);
        ((TextView) findViewById(R.id.top_back_title)).setText(R.string.settings);
        // Each id must exist in activity_settings, or findViewById returns null and setting the
        // listener throws.
        int[] ids = {R.id.top_back_btn, R.id.settings_gear_pwd, R.id.settings_lock_pwd, R.id.settings_find_gear_pwd,
                R.id.settings_email};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // A view with an id not listed here does nothing when clicked.
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.settings_gear_pwd:
                startActivity(new Intent(this, ChangeGearPwdActivity.class));
                break;
            case R.id.settings_lock_pwd:
                startActivity(new Intent(this, ChangeLockPwdActivity.class));
                break;
            case R.id.settings_find_gear_pwd:
                startActivity(new Intent(this, FindGearPwdActivity.class));
                break;
            case R.id.settings_email:
                startActivity(new Intent(this, ChangeEmailActivity.class));
                break;
        }
    }
}
