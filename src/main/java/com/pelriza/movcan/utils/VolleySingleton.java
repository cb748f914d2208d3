/*
 * Keeps one Volley RequestQueue for the process, created on first request with a disk cache under
 * cache/volley and a HttpURLConnection stack. Callers pass any context; only its application
 * context is kept, so no activity is held.
 */
package com.pelriza.movcan.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley RequestQueue.
 */
public class VolleySingleton {

    private static VolleySingleton volleySingleton;
    private final Context appContext;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context appContext) {
        this.appContext = appContext;
        requestQueue = new RequestQueue(new DiskBasedCache(new File(appContext.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // Starts the dispatcher threads; until this runs, added requests would sit unprocessed.
        requestQueue.start();
    }

    public static synchronized VolleySingleton getVolleySingleton(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance, and the old queue's dispatchers
        // are stopped first.
        if (volleySingleton == null || volleySingleton.appContext != appContext) {
            if (volleySingleton != null) {
                volleySingleton.requestQueue.stop();
            }
            volleySingleton = new VolleySingleton(appContext);
        }
        return volleySingleton;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Replies are delivered on the main thread, which the listeners in RouteUtils and
        // ChangeEmailActivity rely on.
        requestQueue.add(request);
    }
}
