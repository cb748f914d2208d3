/*
 * Lets a logged-in user change the account email. The field starts with the stored email; tapping
 * tv_right trims and checks the text, then posts it in a Volley form request. Only when the server
 * answers status "0" is the email saved in MyApplication.preferences and the screen closed, so the
 * local copy changes only after the server accepts it. Every failure shows a toast except a reply
 * that cannot be parsed, which is only printed.
 */
package com.pelriza.movcan.vehicle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.DensityUtils;
import com.pelriza.movcan.utils.MyApplication;
import com.pelriza.movcan.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改邮箱：saves the account email on the server, then keeps it in the preferences.
 */
public class ChangeEmailActivity extends AppCompatActivity {

    @BindView(R.id.img_top_back)
    ImageView imgTopBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgMore;
    @BindView(R.id.name_et)
    EditText nameEt;
    /**
     * The shared instance from MyApplication, so the Application must be created before this
     * screen.
     */
    private SharedPreferences preferences;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        // Binding must happen before any bound view is touched below.
        unbinder = ButterKnife.bind(this);
        DensityUtils.changeStatusBar(this);
        preferences = MyApplication.preferences;
        txtTitle.setText(R.string.change_email);
        // An empty field when no email has been stored.
        nameEt.setText(preferences.getString(Constants.PREFERENCES_USER_EMAIL, ""));
    }

    @OnClick({R.id.img_top_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_right:
                // Trimming keeps surrounding spaces from failing the pattern or being saved.
                String email = nameEt.getText().toString().trim();
                // The login check comes first, so a user who is not logged in sees the login hint
                // even for a valid address.
                if (!preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
                    Toast.makeText(this, R.string.log_hint_text, Toast.LENGTH_SHORT).show();
                } else if (DensityUtils.isEmail(email)) {
                    changeEmail(email);
                } else {
                    Toast.makeText(this, R.string.email_error_entered, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void changeEmail(final String email) {
        // Final so the anonymous request can return it from getParams as the form body.
        final Map<String, String> params = new HashMap<>();
        params.put("method", "changeEmail");
        // A missing token or id is sent as an empty string, and the server decides the outcome.
        params.put("token", preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        params.put("uid", preferences.getString(Constants.PREFERENCES_USER_ID, ""));
        params.put("email", email);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Status is compared as text; any other value shows the failure toast,
                            // and a missing status throws into the catch below.
                            if (new JSONObject(response).getString("status").equals("0")) {
                                // apply writes in the background, so finish can follow at once.
                                preferences.edit().putString(Constants.PREFERENCES_USER_EMAIL, email).apply();
                                Toast.makeText(ChangeEmailActivity.this, R.string.email_change_success, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(ChangeEmailActivity.this, R.string.email_change_fail, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, HTTP errors and lost connections all get this same toast.
                Toast.makeText(ChangeEmailActivity.this, R.string.homefragment_check_network, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Passing the application context keeps the shared queue from being rebuilt.
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    protected void onDestroy() {
        // Views are unbound before super, so nothing refers to them once the activity is
        // destroyed.
        unbinder.unbind();
        super.onDestroy();
    }
}
