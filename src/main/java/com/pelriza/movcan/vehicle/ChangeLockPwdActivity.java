/*
 * Sets a new four-character lock password by sending it straight to the device over Bluetooth.
 * Unlike the gear-lock screen, it makes no server call, does not check login and asks for neither
 * the old password nor a confirmation. The success toast and closing of the screen follow the send
 * immediately, without waiting for any reply from the device.
 */
package com.pelriza.movcan.vehicle;

import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.pelriza.movcan.R;
import com.pelriza.movcan.bluetooth.LFBluetootService;
import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.DensityUtils;
import com.pelriza.movcan.utils.MyApplication;

/**
 * Only the new-password field matters here, because the other two inputs are hidden in initView.
 */
public class ChangeLockPwdActivity extends AppCompatActivity {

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
    String extraData;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Set in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_lock_pwd);
        unbinder = ButterKnife.bind(this);
        DensityUtils.changeStatusBar(this);
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        topBartitle.setText(R.string.change_lock_password);
        // The hidden fields stay bound, so onClick can still read them; they are just empty.
        confirmPwdEt.setVisibility(View.GONE);
        oldPwdEt.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.top_back_btn, R.id.summit_btn})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.top_back_btn:
                finish();
                break;

            case R.id.summit_btn:
                String lockPassword = preferences.getString(Constants.PREFERENCES_BLUETOOTH_PASSWORD, "000000");
                String oldPwd = oldPwdEt.getText().toString().trim();
                String newPwd = newPwdEt.getText().toString().trim();
                String confirmPwd = confirmPwdEt.getText().toString().trim();
                String msg;
                // Empty input gets the empty-field toast; exactly four characters are sent; any
                // other length gets the four-character tip.
                if (newPwd.isEmpty()) {
                    Toast.makeText(this, R.string.label_is_empty, Toast.LENGTH_SHORT).show();
                } else if(newPwd.length() == 4){
                    // For example, "1234" sends "LKSC+1234"; no characters other than four are
                    // accepted, and letters also pass.
                    LFBluetootService.getInstent().sendString("LKSC+" + newPwd);
                    Toast.makeText(this, R.string.password_change_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    msg = getString(R.string.four_chars_pwd_tips);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }
}
