/*
 * Builds the tips service on HttpMethods' shared client, so tips replies come back as raw strings
 * from the same server.
 */
package com.example.administrator.qindianshequ.Api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

public class RetrofitHelper {

    public interface TipsService {
        @GET("tips/list")
        Observable<String> getTipsList(@QueryMap Map<String, Object> map);
    }

    public static TipsService createTipsService() {
        return HttpMethods.getInstance().retrofit.create(TipsService.class);
    }
}
