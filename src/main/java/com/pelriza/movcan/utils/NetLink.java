/*
 * Declares the server calls as a Retrofit interface served by MyApplication.getNetLink. Each
 * method is a form-encoded POST to "app/user" relative to Constants.BASE_URL, and the "method"
 * field tells the server which operation to run.
 */
package com.pelriza.movcan.utils;

import com.pelriza.movcan.bean.HomepageInfoData;
import com.pelriza.movcan.bean.ResultListResponse;
import com.pelriza.movcan.bean.ResultResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The app's server calls (form POSTs to Constants.USER_URL).
 */
public interface NetLink {

    /**
     * The request is sent when the Observable is subscribed to and emits the server's
     * ResultResponse.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ResultResponse> saveGearPswd(@Field("method") String method, @Field("token") String token,
                                            @Field("uid") String uid, @Field("mac") String mac);

    /**
     * All ten values go as string form fields, so numbers such as mileage or maxSpeed must be
     * formatted by the caller.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ResultResponse> saveVehicleInfo(@Field("method") String method, @Field("token") String token,
                                               @Field("model") String model, @Field("bluetooth") String bluetooth,
                                               @Field("mileage") String mileage, @Field("timelog") String timelog,
                                               @Field("version") String version, @Field("bleuuid") String bleuuid,
                                               @Field("mac") String mac, @Field("maxSpeed") String maxSpeed);

    /**
     * Same endpoint, but the reply is read as a list response.
     */
    @FormUrlEncoded
    @POST("app/user")
    Observable<ResultListResponse> getCarousel(@Field("method") String method, @Field("type") String type);

    /**
     * Returns a Call instead of an Observable: the caller runs execute or enqueue itself, and
     * enqueue callbacks reach the main thread through the executor set in MyApplication.
     */
    @FormUrlEncoded
    @POST("app/user")
    Call<HomepageInfoData> getPageInfoData(@Field("token") String token, @Field("uid") String uid,
                                           @Field("method") String method);
}
