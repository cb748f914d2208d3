/*
 * Builds Google Maps web service URLs and runs GET requests on the shared Volley queue through the
 * private get helper. Each response listener parses the JSON and hands the result to one of two
 * static listeners. Only the last listener set receives results, and with none set they are
 * dropped. A listener must be registered before a reply arrives, or that reply is lost.
 * getDistance is a separate haversine helper that needs no network.
 */
package com.pelriza.movcan.utils;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;
import com.pelriza.movcan.bean.MapSearchResultItem;
import com.pelriza.movcan.bean.PublishLocBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Google 地图 Web 服务：地点搜索、路线规划、附近地点。
 * Answers reach the listeners on the main thread (Volley delivers there).
 */
public class RouteUtils {

    private static final String TAG = "RouteUtils";
    /**
     * Mean Earth radius in metres, so getDistance returns metres.
     */
    private static final double EARTH_RADIUS = 6371000;

    /**
     * Search replies fill only mapSearchResult; route replies fill the other three callbacks.
     */
    public interface onRouteAnalysisListener {
        void analysisRouteResult(ArrayList<LatLng> pointList);

        void routeDisAndTime(int dis, int time);

        void nextStepNavi(String disValue, String pic);

        void mapSearchResult(ArrayList<MapSearchResultItem> item);
    }

    public interface onNearbyPlaceListener {
        void nearbySearchResult(ArrayList<PublishLocBean> nearByDataList);
    }

    /**
     * Static and shared by every caller; setting a new listener replaces the old one, which stays
     * referenced until then.
     */
    private static onRouteAnalysisListener routeAnalysisListener;
    private static onNearbyPlaceListener nearbyPlaceListener;

    public static void setOnRouteAnalysisListener(onRouteAnalysisListener listener) {
        routeAnalysisListener = listener;
    }

    public static void setOnNearbyPlaceListener(onNearbyPlaceListener listener) {
        nearbyPlaceListener = listener;
    }

    /** Place suggestions for the typed address. */
    public static void getSearchResultAndAnalysis(String url, final String address) {
        get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // optJSONArray gives null when "predictions" is missing, and the loop test
                    // then delivers an empty list.
                    JSONArray predictions = new JSONObject(response).optJSONArray("predictions");
                    ArrayList<MapSearchResultItem> items = new ArrayList<>();
                    for (int i = 0; predictions != null && i < predictions.length(); i++) {
                        JSONObject prediction = predictions.getJSONObject(i);
                        // A prediction lacking description or place_id throws, so the whole batch
                        // is dropped and only logged.
                        items.add(new MapSearchResultItem(prediction.getString("description"),
                                prediction.getString("place_id")));
                    }
                    Log.i(TAG, "suggestions for " + address + ": " + items.size());
                    if (routeAnalysisListener != null) {
                        routeAnalysisListener.mapSearchResult(items);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "getSearchResultAndAnalysis", e);
                }
            }
        });
    }

    /**
     * Directions from origin to dest, or to the place destPlaceId when dest is null, through the
     * optional waypoints ("lat,lng|lat,lng").
     */
    public static String getDirectionsUrl(LatLng origin, LatLng dest, String destPlaceId, String waypoints,
                                          int languageType) {
        // destPlaceId is read only when dest is null; for example, dest (31.2, 121.5) gives
        // "31.2,121.5".
        String destination = dest != null ? dest.latitude + "," + dest.longitude : "place_id:" + destPlaceId;
        // Constants.MAPS_API_URL must end with "/". languageType 0 gives zh-CN, and any other
        // value gives en-US.
        String url = Constants.MAPS_API_URL + "directions/json?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + destination + "&mode=bicycling&language=" + (languageType == 0 ? "zh-CN" : "en-US");
        // A null waypoints leaves the parameter out entirely.
        if (waypoints != null) {
            url += "&waypoints=" + waypoints;
        }
        return url;
    }

    /**
     * The route's points, its distance (m) and time (s), and the next step: the first step's
     * distance, and the turn that ends it (the next step's maneuver).
     */
    public static void getRouteDataAndAnalysis(String url) {
        get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray routes = new JSONObject(response).optJSONArray("routes");
                    // An empty or missing routes array, or no listener, ends the call with no
                    // callback at all.
                    if (routes == null || routes.length() == 0 || routeAnalysisListener == null) {
                        return;
                    }
                    // Only the first route and its first leg are read; with waypoints, that leg
                    // runs only to the first waypoint.
                    JSONObject leg = routes.getJSONObject(0).getJSONArray("legs").getJSONObject(0);
                    JSONArray steps = leg.getJSONArray("steps");
                    ArrayList<LatLng> points = new ArrayList<>();
                    // The path is one point per step start plus the last step's end: 3 steps give
                    // 4 points, not the detailed polyline.
                    for (int i = 0; i < steps.length(); i++) {
                        points.add(latLng(steps.getJSONObject(i).getJSONObject("start_location")));
                    }
                    if (steps.length() > 0) {
                        points.add(latLng(steps.getJSONObject(steps.length() - 1).getJSONObject("end_location")));
                        // Step 1's maneuver is the turn where step 0 ends; a missing maneuver or a
                        // single step gives "".
                        String nextTurn = steps.length() > 1 ? steps.getJSONObject(1).optString("maneuver") : "";
                        // The callbacks run in this order: nextStepNavi (only when there are
                        // steps), routeDisAndTime, analysisRouteResult. A parse error partway
                        // leaves the earlier ones already delivered.
                        routeAnalysisListener.nextStepNavi(
                                steps.getJSONObject(0).getJSONObject("distance").getString("text"), nextTurn);
                    }
                    // The step distance above goes out as display text, while the leg's totals are
                    // numeric values.
                    routeAnalysisListener.routeDisAndTime(leg.getJSONObject("distance").getInt("value"),
                            leg.getJSONObject("duration").getInt("value"));
                    routeAnalysisListener.analysisRouteResult(points);
                } catch (JSONException e) {
                    Log.e(TAG, "getRouteDataAndAnalysis", e);
                }
            }
        });
    }

    /** Places around a point, named in the phone's language. */
    public static void getNearbyPlace(String url, final int languageType) {
        get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A missing "results" array yields an empty list rather than an error.
                    JSONArray results = new JSONObject(response).optJSONArray("results");
                    ArrayList<PublishLocBean> places = new ArrayList<>();
                    for (int i = 0; results != null && i < results.length(); i++) {
                        // Only the name is kept; one result without a name aborts the whole list.
                        places.add(new PublishLocBean(results.getJSONObject(i).getString("name")));
                    }
                    // languageType only reaches the log; the reply's language comes from the url
                    // the caller built.
                    Log.i(TAG, "nearby places (language " + languageType + "): " + places.size());
                    if (nearbyPlaceListener != null) {
                        nearbyPlaceListener.nearbySearchResult(places);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "getNearbyPlace", e);
                }
            }
        });
    }

    /** Great-circle distance in metres. */
    public static double getDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula: two equator points 1 degree of longitude apart give a =
        // sin²(0.0087266) and a distance of about 111195 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    private static LatLng latLng(JSONObject location) throws JSONException {
        // Throws if lat or lng is missing, which the calling listener catches.
        return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
    }

    private static void get(String url, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; listeners are never told, so a waiting screen gets no
                // callback.
                Log.e(TAG, "request failed: " + error);
            }
        });
        // Relies on MyApplication.mContext, so the Application must already have been created.
        VolleySingleton.getVolleySingleton(MyApplication.mContext).addToRequestQueue(request);
    }
}
