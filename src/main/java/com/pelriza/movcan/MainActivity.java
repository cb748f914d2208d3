package com.pelriza.movcan;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pelriza.movcan.vehicle.VehicleFragment;

/**
 * 主界面：the vehicle tab above the bottom tab bar.
 */
public class MainActivity extends AppCompatActivity implements VehicleFragment.ShowTabLayout {

    /** The vehicle is moving; VehicleFragment sets it from the vehicle's frames. */
    public static boolean isRunning;
    private View tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = findViewById(R.id.main_tab_bar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, VehicleFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void showTab(boolean isShow) {
        tabBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
