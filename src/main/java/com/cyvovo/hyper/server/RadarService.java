/*
 * Runs the radar HTTP calls for RadarProxy: the binder's startServerData builds a GET URL from the
 * request's URL plus either its parameter map or its token, and sends it asynchronously on one
 * OkHttp client kept by the service. Results reach the ClientCallback from OkHttp's worker
 * threads, not the main thread.
 */
package com.cyvovo.hyper.server;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.cyvovo.hyper.db.DBFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Bound service that runs the radar requests: a GET with the params as query, the body goes back
 * to the caller's ClientCallback.
 */
public class RadarService extends Service {

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final RadarBinder mBinder = new RadarBinder();

    public class RadarBinder extends Binder {
        public void startServerData(ServerRequestParams params, ClientCallback callback) {
            request(params, callback);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void request(ServerRequestParams params, final ClientCallback callback) {
        // the callers pass full URLs
        String url = params.getRequestUrl() == null ? "" : params.getRequestUrl();
        HttpUrl httpUrl = HttpUrl.parse(url);
        // parse returns null for anything that is not an absolute http or https URL, e.g. a bare
        // path.
        if (httpUrl == null) {
            callback.onFailure("bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        Map<String, Object> param = params.getRequestParam();
        if (param != null) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                // Values are turned into text with String.valueOf, so a null value is sent as the
                // text null.
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } else if (!TextUtils.isEmpty(params.getToken())) {
            // The token-only call (LoginImpl.radarLogin); the token also goes to the database.
            builder.addQueryParameter("TOKEN", params.getToken());
            DBFactory.buildManager(params.getRequestUrl(), params.getToken(), null, 0);
        }

        Request request = new Request.Builder().url(builder.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection and timeout errors arrive here as the exception's text.
                callback.onFailure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully and passed on for any HTTP status; status codes are not
                // checked here.
                callback.onSuccess(response.body().string());
            }
        });
    }
}
