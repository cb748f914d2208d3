/*
 * Fetches the signed-in user's ride list with a Volley POST to the route endpoint and shows each
 * ride as a two-line row. onCreate attaches a SimpleAdapter to the rows list, then loadRecords
 * sends the token. When the reply arrives, it rebuilds rows and refreshes the adapter. The empty
 * label also serves as the error message when the request fails.
 */
package com.pelriza.movcan.more;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelriza.movcan.R;
import com.pelriza.movcan.utils.ChangeToHour;
import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.DensityUtils;
import com.pelriza.movcan.utils.MyApplication;
import com.pelriza.movcan.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑行记录：the signed-in user's saved rides, newest first.
 */
public class TrackRecordActivity extends AppCompatActivity {

    private static final String TAG = "TrackRecordActivity";
    /**
     * In each row, "places" fills the first line and "numbers" the second, matching the from and
     * to arrays given to the SimpleAdapter.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter rowAdapter;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_record);
        DensityUtils.changeStatusBar(this);
        ((TextView) findViewById(R.id.top_back_title)).setText(R.string.track_records);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyTv = findViewById(R.id.track_record_empty);
        rowAdapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"places", "numbers"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) findViewById(R.id.track_record_list)).setAdapter(rowAdapter);
        loadRecords();
    }

    private void loadRecords() {
        final Map<String, String> params = new HashMap<>();
        params.put("method", "list");
        // An empty token is sent when no token is stored; the server's status then decides whether
        // any rides are listed.
        params.put("token", MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        StringRequest request = new StringRequest(Request.Method.POST, Constants.UPDATE_ACTIVITY_ROUTE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject answer = new JSONObject(response);
                            // Any status other than "0" is shown as an empty list, not as an
                            // error. A missing status field, or a missing result on "0", throws
                            // JSONException.
                            JSONArray rides = answer.getString("status").equals("0") ? answer.getJSONArray("result")
                                    : new JSONArray();
                            // Cleared only after the reply has parsed as JSON, so a reply that is
                            // not JSON leaves the earlier rows in place.
                            rows.clear();
                            for (int i = 0; i < rides.length(); i++) {
                                JSONObject ride = rides.getJSONObject(i);
                                Map<String, String> row = new HashMap<>();
                                // optString returns an empty string for a missing start or end, so
                                // the row reads " → " instead of failing.
                                row.put("places", ride.optString("start") + " → " + ride.optString("end"));
                                // time is in seconds, so it is multiplied by 1000 for DateFormat.
                                // distance is divided by 1000, so 12345 shows as "12.3" km.
                                // timeLong 3725 shows as 01:02:05. A ride missing any of these
                                // three fields throws, ending the loop before the adapter is
                                // refreshed.
                                row.put("numbers", DateFormat.format("yyyy-MM-dd HH:mm", ride.getLong("time") * 1000)
                                        + "   " + String.format(Locale.ROOT, "%.1f", ride.getDouble("distance") / 1000)
                                        + " " + getString(R.string.txt_km)
                                        + "   " + ChangeToHour.SecondToMin(ride.getLong("timeLong")));
                                rows.add(row);
                            }
                            rowAdapter.notifyDataSetChanged();
                            // The label is shown only when the reply held no rides.
                            emptyTv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the empty label is reused to show the
                // check-network message.
                emptyTv.setText(R.string.homefragment_check_network);
                emptyTv.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as a form-encoded request body.
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(request);
    }
}
