/*
 * Shows a profile page filled from the saved preferences, together with a horizontal list of
 * vehicles fetched from the server. The name, profile text and avatar come from what sign-in
 * stored. The vehicle request is made for the uid passed in the intent extra. The vehicles list is
 * shared with VehicleListAdapter and is refreshed in place when the reply arrives.
 */
package com.pelriza.movcan.social;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelriza.movcan.R;
import com.pelriza.movcan.bean.HomepageInfoData;
import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.DensityUtils;
import com.pelriza.movcan.utils.MyApplication;
import com.pelriza.movcan.utils.Utils;
import com.pelriza.movcan.vehicle.adapter.VehicleListAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人主页：the user's name, avatar, profile and vehicles.
 */
public class HomePageActivity extends AppCompatActivity {

    /**
     * Passed to VehicleListAdapter; loadVehicles changes its contents in place instead of
     * replacing the reference, then notifies the adapter.
     */
    private final List<HomepageInfoData.ResultList> vehicles = new ArrayList<>();
    private VehicleListAdapter vehicleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        DensityUtils.changeStatusBar(this);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The same stored name fills both the title bar and the name field on the page.
        String userName = MyApplication.preferences.getString(Constants.PREFERENCES_USERNAME, "");
        ((TextView) findViewById(R.id.top_back_title)).setText(userName);
        ((TextView) findViewById(R.id.home_name)).setText(userName);
        ((TextView) findViewById(R.id.home_profile)).setText(
                MyApplication.preferences.getString(Constants.PREFERENCES_USER_PROFILE, ""));
        // The stored portrait is appended to ABSOLUTE_URL. When none is stored, nothing is loaded
        // into the avatar view.
        String portrait = MyApplication.preferences.getString(Constants.PREFERENCES_USER_PORTRAIT, "");
        if (!TextUtils.isEmpty(portrait)) {
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + portrait,
                    (ImageView) findViewById(R.id.home_avatar), Utils.getPortraitImageOptions());
        }

        RecyclerView vehicleList = findViewById(R.id.home_vehicle_list);
        vehicleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vehicleAdapter = new VehicleListAdapter(vehicles, this, getSupportFragmentManager());
        vehicleList.setAdapter(vehicleAdapter);
        // If the intent lacks the extra, null is passed as the uid.
        loadVehicles(getIntent().getStringExtra(Constants.HOME_PAGE_ID));
    }

    private void loadVehicles(String uid) {
        String token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        // On Android, Retrofit delivers onResponse on the main thread, so the list and the adapter
        // can be changed directly.
        MyApplication.getNetLink().getPageInfoData(token, uid, "getinfo").enqueue(new Callback<HomepageInfoData>() {
            @Override
            public void onResponse(Call<HomepageInfoData> call, Response<HomepageInfoData> response) {
                HomepageInfoData infoData = response.body();
                // Only a body with status "0" and a non-null result replaces the list. Anything
                // else, including an error reply whose body is null, keeps what is already shown.
                if (infoData != null && "0".equals(infoData.getStatus()) && infoData.getResult() != null) {
                    vehicles.clear();
                    vehicles.addAll(infoData.getResult());
                    vehicleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<HomepageInfoData> call, Throwable t) {
            }
        });
    }
}
