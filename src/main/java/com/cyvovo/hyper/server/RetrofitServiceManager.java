/*
 * Holds one lazily built Retrofit, configured with the user host as base URL, its own OkHttp
 * timeouts and the RxJava call adapter, and creates API interfaces from it.
 */
package com.cyvovo.hyper.server;

import com.cyvovo.hyper.util.HttpConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The one Retrofit instance, on the user host, returning RxJava Observables.
 */
public class RetrofitServiceManager {

    private static RetrofitServiceManager sInstance;

    private Retrofit mRetrofit;

    private RetrofitServiceManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(HttpConstant.OFFICIAL_USER_HOST_IP)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitServiceManager();
        }
        return sInstance;
    }

    public <T> T create(Class<T> service) {
        // Each call builds a new proxy for the interface; all of them use the client above.
        return mRetrofit.create(service);
    }
}
