/*
 * Wraps every server request the app makes behind one lazily built Retrofit client. getInstance
 * creates the client once, and ApiService turns each endpoint into a cold Observable that sends
 * nothing until it is subscribed. onMain runs each request on the io scheduler and delivers its
 * callbacks on the Android main thread. Three methods subscribe the caller's Subscriber at once,
 * while getRechargingPileDetail and recharge return the Observable for the caller to subscribe.
 */
package com.example.administrator.qindianshequ.Api;

import com.example.administrator.qindianshequ.Model.HttpResult;
import com.example.administrator.qindianshequ.Model.history_model;
import com.example.administrator.qindianshequ.Model.userInfoModel;
import com.example.administrator.qindianshequ.store.model.IndexModel;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's calls to its server. Replies arrive on the main thread.
 */
public class HttpMethods {

    /** The server's address: this machine, where the stand-in in stubs/server listens. */
    public static String BASE_URL = "http://localhost:8090/";

    /**
     * Endpoints relative to BASE_URL. The HttpResult types are parsed from JSON, and the String
     * types receive the raw body.
     */
    interface ApiService {
        @GET("index/info")
        Observable<HttpResult<IndexModel>> getIndexInfo();

        @GET("user/info")
        Observable<HttpResult<userInfoModel>> getUserInfo();

        @GET("user/history")
        Observable<HttpResult<List<history_model>>> getHistory();

        @GET("pile/detail")
        Observable<String> getRechargingPileDetail(@Query("pileNo") String pileNo);

        /**
         * Each map entry becomes one form field; Retrofit refuses a null key or value in a
         * FieldMap and fails the call.
         */
        @FormUrlEncoded
        @POST("pile/recharge")
        Observable<String> recharge(@FieldMap Map<String, Object> map);
    }

    private static HttpMethods sInstance;

    /**
     * Package-private so RetrofitHelper can build extra services on the same client, converters
     * and base URL.
     */
    final Retrofit retrofit;
    private final ApiService mService;

    /**
     * Runs once, so a BASE_URL change made after the first getInstance has no effect.
     */
    private HttpMethods() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mService = retrofit.create(ApiService.class);
    }

    /**
     * Synchronized so two threads calling this first cannot build two clients.
     */
    public static synchronized HttpMethods getInstance() {
        if (sInstance == null) {
            sInstance = new HttpMethods();
        }
        return sInstance;
    }

    /**
     * Request work goes to the io scheduler, and onNext, onError and onCompleted run on the main
     * thread, where views may be touched.
     */
    private static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void getIndexInfo(Subscriber<HttpResult<IndexModel>> subscriber) {
        onMain(mService.getIndexInfo()).subscribe(subscriber);
    }

    public void GetUserInfo(Subscriber<HttpResult<userInfoModel>> subscriber) {
        onMain(mService.getUserInfo()).subscribe(subscriber);
    }

    public void getHistory(Subscriber<HttpResult<List<history_model>>> subscriber) {
        onMain(mService.getHistory()).subscribe(subscriber);
    }

    public Observable<String> getRechargingPileDetail(String pileNo) {
        return onMain(mService.getRechargingPileDetail(pileNo));
    }

    public Observable<String> recharge(Map<String, Object> map) {
        return onMain(mService.recharge(map));
    }
}
