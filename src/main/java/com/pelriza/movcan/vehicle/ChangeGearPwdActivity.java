/*
 * Lets a logged-in user change the gear-lock password, which must be four characters long. On
 * create, it registers a Bluetooth receiver through LFBluetootService. For two vehicle types it
 * then asks the device for the current password with "+FCPWRD=?". A reply is cached in shared
 * preferences and reported to the server by setGearPwd. On submit, onClick validates the input
 * against that cached value, which defaults to "1111". updateGearPwd posts the new password to the
 * server and, only on status "0", sends "+FCPWMD=" to the device, while mHandler shows the outcome
 * on the main thread.
 */
package com.pelriza.movcan.vehicle;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelriza.movcan.R;
import com.pelriza.movcan.bluetooth.LFBluetootService;
import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.DensityUtils;
import com.pelriza.movcan.utils.MyApplication;
import com.pelriza.movcan.utils.VolleySingleton;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改档位锁密码，默认密码为1111
 */
public class ChangeGearPwdActivity extends AppCompatActivity {

    /**
     * Read only by setGearPwd's success log.
     */
    private static final String TAG = "ChangeGearPwdActivity";
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and set back to null by unbind
     * in onDestroy.
     */
    @BindView(R.id.top_back_title)
    TextView topBartitle;
    @BindView(R.id.old_pwd_et)
    EditText oldPwdEt;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.confirm_pwd_et)
    EditText confirmPwdEt;
    @BindView(R.id.change_pwd_layout)
    LinearLayout changePwdLayout;
    /**
     * Created once from the shared preferences; writes go through apply, so they are stored
     * without blocking the caller.
     */
    private SharedPreferences.Editor editor;

    /**
     * Tied to the main looper so request callbacks can report results to the UI: 101 shows the
     * success toast and closes the screen, and any other code (102 is the one sent) shows the
     * failure toast.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101){
                Toast.makeText(ChangeGearPwdActivity.this, R.string.password_change_success, Toast.LENGTH_SHORT).show();
                finish();
            }else {
                Toast.makeText(ChangeGearPwdActivity.this, R.string.password_change_fail, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * The application-wide preferences, holding the token, user id, MAC, login flag and the cached
     * lock password.
     */
    private SharedPreferences preferences;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_gear_pwd);
        // Binding has to come before initView, which writes to the bound title view.
        unbinder = ButterKnife.bind(this);
        DensityUtils.changeStatusBar(this);
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        initView();
        // The receiver is registered before the query is sent, so the device's reply has a
        // listener waiting for it.
        initBroadcast();

        // Only these two vehicle types query the device; for others, the submit check uses
        // whatever password is cached, or "1111".
        if (VehicleFragment.vehicleType.equals("qwhs11") || VehicleFragment.vehicleType.equals("mvcn01")){
            LFBluetootService.getInstent().sendString("+FCPWRD=?");
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        topBartitle.setText(R.string.change_gear_password);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles device replies. Only a reply starting with "+FCPWRD=" is acted on, and any other data
     * is ignored.
     */
    private void parseStrData(String code_ok) {
        try {
            // The UTF-8 bytes are reread as GBK; an ASCII-only reply such as "+FCPWRD=1234" comes
            // out unchanged.
            String tmp = new String(code_ok.getBytes("utf-8"), "gbk");
            // 查询旧的连接密码
            Log.i("ChangeGearPwdActivityparseStrData(String code_ok)", "code_ok length==" + tmp.length());

            // Requiring at least 12 characters keeps substring(8, 12) in range; shorter or other
            // replies are ignored.
            if (tmp.startsWith("+FCPWRD=") && tmp.length() >= 12){
                // Takes the four characters after the 8-character prefix, so "+FCPWRD=1234" gives
                // "1234".
                String substring = tmp.substring(8, 12);
                // Caching the device's value makes the old-password check in onClick compare
                // against what the device reported.
                editor.putString(Constants.PREFERENCES_BLUETOOTH_LOCK_PASSWORD, substring).apply();
                setGearPwd(substring);

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播接收器
     */
    private void initBroadcast() {
        // ACTION_BLE_CODE_OK is not added here, so only these five actions can reach mReceiver.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        LFBluetootService.registerReceiver(this, mReceiver, intentFilter);


    }

    /**
     * Only ACTION_DATA_AVAILABLE leads to any work; the other branches take no action.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                // The payload bytes are decoded with the platform default charset before
                // parseStrData re-encodes them.
                final byte[] txValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                String tmp = new String(txValue);
                parseStrData(tmp);
            }
        }
    };

    /**
     * 更改档位锁密码
     */
    private void updateGearPwd(final String pswd) {
         // The token, user id and MAC come from preferences and default to an empty string when
         // missing.
         Map<String, String> params = new HashMap<>();
        params.put("method", "updateGearPswd");
        params.put("token", preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        params.put("uid", preferences.getString(Constants.PREFERENCES_USER_ID, ""));
        params.put("mac", preferences.getString(Constants.PREFERENCES_MAC, ""));
        params.put("pswd", pswd);

        String url = Constants.USER_URL;

        // Volley sends the map from getParams as form fields of the POST and delivers both
        // callbacks on the main thread.
        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing "status" key throws JSONException, which the catch below
                            // turns into the failure message.
                            String status = object.getString("status");
                            if (status.equals("0")){
                                // The device command is sent only after the server accepts the
                                // change, and the new password is cached as the old one to check.
                                // Message 101 then closes the screen.
                                LFBluetootService.getInstent().sendString("+FCPWMD="+pswd);
                                editor.putString(Constants.PREFERENCES_BLUETOOTH_LOCK_PASSWORD, pswd).apply();
                                mHandler.sendEmptyMessage(101);
                            }else {
                                // A status other than "0", a JSON parse error or a network error
                                // shows the failure toast.
                                mHandler.sendEmptyMessage(102);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(102);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(102);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the map built above, which the anonymous subclass captures from the
                // enclosing method.
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * 将设备返回的档位锁密码同步到服务器
     */
    private void setGearPwd(final String pswd) {
        // Sends the same request as updateGearPwd, but the result is only logged: nothing is sent
        // to the device, no toast appears and errors are ignored.
        Map<String, String> params = new HashMap<>();
        params.put("method", "updateGearPswd");
        params.put("token", preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        params.put("uid", preferences.getString(Constants.PREFERENCES_USER_ID, ""));
        params.put("mac", preferences.getString(Constants.PREFERENCES_MAC, ""));
        params.put("pswd", pswd);

        String url = Constants.USER_URL;

        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            // Any status other than "0" is silently dropped.
                            if (status.equals("0")){
                                Log.d(TAG, "onResponse: updateGearPwd succeed");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(request);
    }


    @OnClick({R.id.top_back_btn, R.id.summit_btn})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.top_back_btn:
                finish();
                break;

            case R.id.summit_btn:
                // Falls back to "1111" when no password has been cached from the device or from an
                // earlier change.
                String lockPassword = preferences.getString(Constants.PREFERENCES_BLUETOOTH_LOCK_PASSWORD, "1111");
                // Input is trimmed, so spaces around a password are not counted in the length
                // check.
                String oldPwd = oldPwdEt.getText().toString().trim();
                String newPwd = newPwdEt.getText().toString().trim();
                String confirmPwd = confirmPwdEt.getText().toString().trim();
                //前提为登录状态，未登录时提示登录
                if(preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)){
                    if(!oldPwd.isEmpty() && !confirmPwd.isEmpty() && !newPwd.isEmpty()){
                        if(oldPwd.equals(lockPassword)){
                            if(newPwd.equals(confirmPwd)){
                                // Counts characters only; letters pass as well as digits.
                                if(newPwd.length() == 4){
                                    // Nothing is changed locally until the server answers.
                                    updateGearPwd(newPwd);
                                }else{
                                    Toast.makeText(this, R.string.four_chars_pwd_tips, Toast.LENGTH_LONG).show();
                                }
                            }else{
                                Toast.makeText(this, R.string.new_password_not_match, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(this, R.string.old_password_error, Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this, R.string.label_is_empty, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this, getString(R.string.log_hint_text), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding clears the view fields; a second unbind would throw an IllegalStateException.
        unbinder.unbind();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
