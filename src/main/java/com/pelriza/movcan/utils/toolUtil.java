/*
 * Builds the JSON form of track points and converts sp sizes to pixels. The point objects are
 * gathered by callers into a JSONArray that changeJsonToData turns into compact text.
 */
package com.pelriza.movcan.utils;

import android.content.Context;
import android.util.TypedValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class toolUtil {

    /** One track point as the server stores it. */
    public static JSONObject changeDataToJson(double altitude, double longitude, double latitude) {
        JSONObject point = new JSONObject();
        try {
            point.put("altitude", altitude);
            point.put("longitude", longitude);
            point.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return point;
    }

    /** The points as the JSON text the server takes. */
    public static String changeJsonToData(JSONArray points) {
        // Compact JSON with no whitespace, for example
        // [{"altitude":0,"longitude":1.5,"latitude":2.5}].
        return points.toString();
    }

    public static int sp2px(float sp, Context context) {
        // Scales by screen density and the user's font size, then truncates: 14.3 sp at factor 3
        // gives 42.9, which becomes 42.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
