/*
 * Lets a logged-in user ask the server to email the gear password for the connected device. On
 * creation it reports the current Bluetooth device's address through the app's network link, an Rx
 * call whose result is only logged. It then shows any stored email as the input's hint and sets
 * the title. Tapping send picks an address, checks it and posts a Volley form request. Both
 * request listeners post a code to a main-thread handler, which hides the form and shows either
 * the success or the failure panel.
 */
package com.pelriza.movcan.vehicle;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelriza.movcan.R;
import com.pelriza.movcan.bean.ResultResponse;
import com.pelriza.movcan.bluetooth.LFBluetootService;
import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.DensityUtils;
import com.pelriza.movcan.utils.MyApplication;
import com.pelriza.movcan.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindGearPwdActivity extends Activity {
    private static final String TAG = "FindGearPwdActivity";
    /**
     * Message codes for mHandler, which matches only the success code; the failure code, like any
     * other value, falls into its default branch.
     */
    private static final int GEARPS_SEND_CODE_SUC = 101;
    private static final int GEARPS_SEND_CODE_FAL = 102;

    @ViewInject(R.id.forgot_email_et)
    EditText emailEt;
    @ViewInject(R.id.forgot_send_btn)
    Button forgotSendBtn;
    @ViewInject(R.id.find_ll)
    LinearLayout find_ll;
    @ViewInject(R.id.no_result)
    LinearLayout no_result;
    @ViewInject(R.id.yes_result)
    LinearLayout yes_result;
    @ViewInject(R.id.email_text)
    TextView email_text;

    /**
     * Form fields for the email request, rebuilt on each send and handed to Volley through
     * getParams.
     */
    private Map<String, String> mapForgot;
    private String email;
    /**
     * Set when a send starts and reset only when the address is empty or invalid, so once a
     * request has gone out, further taps on send do nothing.
     */
    private boolean  isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_gear_pwd);
        MyApplication.addActivity(this);
        DensityUtils.changeStatusBar(this);
        // Injection must run after setContentView and before initData, because initData reads
        // emailEt and the injected fields are null until now.
        ViewUtils.inject(this);

        initData();
    }

    private void initData() {
        saveGearPswd();
        if(!MyApplication.preferences.getString(Constants.PREFERENCES_USER_EMAIL, "").equals(null)) {
            // The stored email goes into the hint, not the text; the send handler reads the hint
            // first, so it takes priority over anything typed.
            emailEt.setHint(MyApplication.preferences.getString(Constants.PREFERENCES_USER_EMAIL, ""));
        }

        TextView topTitle = findViewById(R.id.top_back_title);
        topTitle.setText(getText(R.string.find_gear_password));
    }

    @OnClick({R.id.top_back_btn, R.id.forgot_send_btn, R.id.main_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;

            case R.id.forgot_send_btn:
                //判断用户是否登录
                if (MyApplication.preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
                    if (!isClick) {
                        isClick = true;
                        if (emailEt.getHint().toString().equals("")) {
                            email = emailEt.getText().toString().trim();
                        } else {
                            email = emailEt.getHint().toString().trim();
                        }

                        // An empty address clears the guard silently, while a malformed one clears
                        // it and shows a toast.
                        if (!TextUtils.isEmpty(email)) {
                            if (DensityUtils.isEmail(email)) {
                                GearPswdSendEmail(email);
                            } else {
                                isClick = false;
                                Toast.makeText(this, getText(R.string.email_error_entered), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            isClick = false;
                        }
                    }
                }else{
                    //未登录 提示登录
                    Toast.makeText(this,getString(R.string.log_hint_text), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.main_view:
                DensityUtils.hideInputMethod(this, view);
                break;
        }
    }

    private void saveGearPswd() {
        // Runs on a new thread and delivers on the main thread; errors are logged and swallowed,
        // so this upload never changes the screen.
        MyApplication
                .getNetLink()
                .saveGearPswd(
                        "saveGearPswd",
                        MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN,""),
                        MyApplication.preferences.getString(Constants.PREFERENCES_USER_ID,""),
                        LFBluetootService.getInstent().getCurrentDevice().getAddress()
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG + "uploadTTest", "上传执行结束");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG + "uploadTTest", "上传失败");
                    }

                    @Override
                    public void onNext(ResultResponse resultResponse) {
                        Log.i(TAG + "uploadTTest", "上传结束" + " getStatus==" + resultResponse.getStatus() + " // getResult==" + resultResponse.getResult());
                    }
                });

    }

    //发邮件
    private void GearPswdSendEmail(final String email) {
        mapForgot = new HashMap<>();
        mapForgot.put("method", "GearPswdSendEmail");
        mapForgot.put("token", MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN,""));
        mapForgot.put("email",email);
        mapForgot.put("uid", MyApplication.preferences.getString(Constants.PREFERENCES_USER_ID,""));
        // The mac field comes from stored preferences, not from the live Bluetooth device that
        // saveGearPswd reads.
        mapForgot.put("mac", MyApplication.preferences.getString(Constants.PREFERENCES_MAC,""));

        String url = Constants.USER_URL;

        // The listeners touch no views themselves; they only send SUC or FAL to mHandler, so all
        // panel switching lives in handleMessage.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    Log.d(TAG, "onResponse: " + jsonObject.toString());
                    // Only status "0" counts as success; any other value, a JSON parse error or a
                    // network error shows the failure panel.
                    if (status.equals("0")) {
                        mHandler.sendEmptyMessage(GEARPS_SEND_CODE_SUC);
                    } else {
                        mHandler.sendEmptyMessage(GEARPS_SEND_CODE_FAL);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(GEARPS_SEND_CODE_FAL);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //请求失败的回调
                mHandler.sendEmptyMessage(GEARPS_SEND_CODE_FAL);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley encodes this map as the form-encoded POST body.
                return mapForgot;
            }
        };

        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Bound to the main looper, so the view changes in handleMessage run on the UI thread
     * whichever thread posts the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case GEARPS_SEND_CODE_SUC:
                    // Success hides the form and the send button and shows yes_result; neither
                    // branch makes find_ll visible again, so the screen offers no second attempt.
                    find_ll.setVisibility(View.GONE);
                    yes_result.setVisibility(View.VISIBLE);
                    no_result.setVisibility(View.GONE);
                    forgotSendBtn.setVisibility(View.GONE);
                    break;

                default:
                    find_ll.setVisibility(View.GONE);
                    yes_result.setVisibility(View.GONE);
                    no_result.setVisibility(View.VISIBLE);
                    forgotSendBtn.setVisibility(View.GONE);
                    break;
            }

        }
    };

    //点击确定关闭窗口
    private void checkEmailDialog() {
        // Besides closing the dialog, OK also finishes the activity; a touch outside the dialog
        // does not cancel it.
        final Dialog dialog = new Dialog(FindGearPwdActivity.this, R.style.dialog_warn);
        dialog.setContentView(LayoutInflater.from(FindGearPwdActivity.this).inflate(R.layout.dialog_check_email, null));
        View btnok = dialog.findViewById(R.id.log_ok);
        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
