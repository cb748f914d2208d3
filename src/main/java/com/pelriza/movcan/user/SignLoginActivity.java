/*
 * Signs a user in. The form's email and password go to the user endpoint as a Volley POST, and on
 * success the returned account is written to the shared preferences and the screen closes. The
 * screen that opens it decides, through the showBackBtn and showSkipBtn extras, whether those
 * buttons appear; either one just closes the screen without signing in. TrackRecordActivity and
 * HomePageActivity later read the saved token, name and profile fields from the preferences.
 */
package com.pelriza.movcan.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelriza.movcan.R;
import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.DensityUtils;
import com.pelriza.movcan.utils.MyApplication;
import com.pelriza.movcan.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：signs in with email and password and keeps the account in the preferences.
 */
public class SignLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText emailEt;
    private EditText pwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_login);
        DensityUtils.changeStatusBar(this);
        emailEt = findViewById(R.id.sign_email_et);
        pwdEt = findViewById(R.id.sign_pwd_et);
        View backBtn = findViewById(R.id.sign_back_btn);
        View skipBtn = findViewById(R.id.sign_skip_btn);
        // Both extras default to false, so a plain start hides the back and skip buttons.
        backBtn.setVisibility(getIntent().getBooleanExtra("showBackBtn", false) ? View.VISIBLE : View.GONE);
        skipBtn.setVisibility(getIntent().getBooleanExtra("showSkipBtn", false) ? View.VISIBLE : View.GONE);
        backBtn.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        findViewById(R.id.sign_login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back and skip share one case: both simply close the screen.
        switch (view.getId()) {
            case R.id.sign_back_btn:
            case R.id.sign_skip_btn:
                finish();
                break;
            case R.id.sign_login_btn:
                // The email is trimmed, but the password is sent exactly as typed, spaces
                // included.
                String email = emailEt.getText().toString().trim();
                String password = pwdEt.getText().toString();
                // Both fields must be non-empty before any request is sent.
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this, R.string.label_is_empty, Toast.LENGTH_SHORT).show();
                } else {
                    login(email, password);
                }
                break;
        }
    }

    private void login(String email, String password) {
        final Map<String, String> params = new HashMap<>();
        params.put("method", "login");
        params.put("email", email);
        params.put("password", password);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject answer = new JSONObject(response);
                            // Any status other than "0" counts as a failed sign-in and leaves the
                            // form open for another try.
                            if (!answer.getString("status").equals("0")) {
                                Toast.makeText(SignLoginActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONObject user = answer.getJSONObject("result");
                            // All fields go into one editor and are applied together. If result
                            // lacks any of them, getString throws before apply, so nothing is
                            // saved and the screen stays open.
                            MyApplication.preferences.edit()
                                    .putBoolean(Constants.PREFERENCES_ISLOGIN, true)
                                    .putString(Constants.PREFERENCES_USER_TOKEN, user.getString("token"))
                                    .putString(Constants.PREFERENCES_USER_ID, user.getString("uid"))
                                    .putString(Constants.PREFERENCES_USERNAME, user.getString("username"))
                                    .putString(Constants.PREFERENCES_USER_EMAIL, user.getString("email"))
                                    .putString(Constants.PREFERENCES_USER_PROFILE, user.getString("profile"))
                                    .putString(Constants.PREFERENCES_USER_PORTRAIT, user.getString("portrait"))
                                    .apply();
                            // The screen closes only after the account has been saved.
                            finish();
                        } catch (JSONException e) {
                            // A reply that is not the expected JSON is only logged; the user sees
                            // no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors show the check-network toast, and the form keeps its
                // input.
                Toast.makeText(SignLoginActivity.this, R.string.homefragment_check_network, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(request);
    }
}
