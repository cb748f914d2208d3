/*
 * Sets up process-wide state when the application starts: the "movcan" preferences and the context
 * are put in static fields that other classes read directly, Hawk and the image loader are
 * initialised, and a Retrofit client for NetLink is built on first request. Static readers such as
 * ChangeEmailActivity and RouteUtils depend on onCreate having run before them. Activities can be
 * registered in a weakly held set, so that set never keeps a finished activity alive.
 */
package com.pelriza.movcan.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.hawk.Hawk;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    public static SharedPreferences preferences;
    public static Context mContext;
    private static NetLink netLink;
    /** The open activities; an activity that is gone drops out by itself. */
    private static final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Private mode: only this app can read this preferences file.
        preferences = getSharedPreferences("movcan", MODE_PRIVATE);
        Hawk.init(this).build();
        // The loader is a process singleton, so it is initialised once and a second init is
        // skipped.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    /**
     * Synchronized, so two threads calling it first still get one shared client. Gson turns
     * replies into the bean types, and the RxJava adapter lets NetLink methods return Observable.
     */
    public static synchronized NetLink getNetLink() {
        if (netLink == null) {
            netLink = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .callbackExecutor(new Executor() {
                        // Call.enqueue answers on the main thread, on any host.
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build()
                    .create(NetLink.class);
        }
        return netLink;
    }

    /**
     * The set is backed by a WeakHashMap, so adding the same activity twice keeps one entry.
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}
