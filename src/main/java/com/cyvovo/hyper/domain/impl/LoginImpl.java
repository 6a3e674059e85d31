/*
 * Logs a user in through RadarProxy in two requests and delivers each parsed result to a BaseCall
 * through an Android Handler. loginAsync posts the credentials built by writeHttpParams and saves
 * any returned token into HttpConstant and SharePreCacheHelper. On a SUCCESS status it also caches
 * the profile fields and calls radarLogin, which sends a second request carrying that token. Both
 * requests fill the same ServerRequestParams held in params, so each one overwrites what the
 * previous one set. A successful login can therefore reach the callback twice: first with the
 * login response, then with the radarLogin response.
 */
package com.cyvovo.hyper.domain.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.domain.BaseCall;
import com.cyvovo.hyper.domain.Login;
import com.cyvovo.hyper.server.ClientCallbackImpl;
import com.cyvovo.hyper.server.RadarProxy;
import com.cyvovo.hyper.server.ServerRequestParams;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.util.Slog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginImpl extends Login {

    private final String TAG = "LoginImpl";

    /**
     * Single request object per instance, created lazily by getServerRequest and refilled by
     * writeHttpParams and writeRadarRegParam; concurrent logins on one instance share it.
     */
    private ServerRequestParams params;

    private Context context;

    private Handler handler;

    public LoginImpl(Context context) {
        this.context = context;
    }

    /**
     * Results travel as Message objects whose obj is a LoginResp; each callback path below posts
     * one message, and a SUCCESS status adds a second request in radarLogin.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void loginAsync(LoginReq req, final BaseCall<LoginResp> call) {

        // A Handler built without a Looper binds to the calling thread's Looper, so loginAsync
        // must run on a thread that has one, and the callback runs there. Each call keeps its own
        // handler, so a request still pending from an earlier call answers its own callback.
        final Handler handler = this.handler = new Handler() {
            public void handleMessage(Message msg) {
                // The cancel flag is read when the message is handled, not when the request
                // starts, so cancelCallBack(true) after loginAsync still suppresses replies not
                // yet delivered; a null call just drops them.
                if (call != null && !call.cancel) {
                    call.call((LoginResp) msg.obj);
                }
            }
        };

        // writeHttpParams runs before the request starts, so the shared params already hold the
        // login URL and credentials when RadarProxy receives them.
        RadarProxy.getInstance(context).startServerData(
                writeHttpParams(req), new ClientCallbackImpl() {

                    @Override
                    public void onSuccess(String result) {
                        // Created before parsing so the catch block can still post it; fields set
                        // before a parse error stay in it.
                        LoginResp resp = new LoginResp();
                        Log.d("Radar", "loginAsync: " + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // The message field holds JSON encoded as a string, hence optString
                            // and then a second parse; a missing field gives an empty string,
                            // which JSONObject rejects with a JSONException, so control lands in
                            // the catch.
                            JSONObject messageJson = new JSONObject(
                                    json.optString("message"));

                            // getBoolean and getInt throw when success or statusCode is missing or
                            // has the wrong type, so such a reply is delivered with status FAILED
                            // instead of defaults.
                            resp.setSuccess(json.getBoolean("success"));
                            resp.setStatusCode(json.getInt("statusCode"));
                            resp.setMessage(messageJson.optString("msg"));
                            resp.setStatus(messageJson.optString("status"));

                            // values is parsed before the status check, so a reply whose message
                            // lacks values goes to the catch whatever its status.
                            JSONObject values = new JSONObject(
                                    messageJson.optString("values"));
                            String token = values.optString("token");
                            // optString yields an empty string for a missing token, so only a
                            // non-empty token replaces the stored one; this runs before
                            // radarLogin, so that request carries the new token.
                            if (token != null && !token.equals("")) {
                                writeLocalContent(token);
                            }

                            // Exact, case-sensitive match, unlike the equalsIgnoreCase in
                            // radarLogin: a status of "success" skips the profile cache and the
                            // second request.
                            if ("SUCCESS".equals(messageJson.optString("status"))) {
                                // customer is another string-encoded object inside message, while
                                // level comes from values; a missing customer throws into the
                                // catch after the token has already been saved.
                                JSONObject customer = new JSONObject(
                                        messageJson.optString("customer"));
                                String userId = customer.optString("userId");
                                String nickname = customer.optString("nickname");
                                String userImg = customer.optString("user_img");
                                String userEmail = customer.optString("user_email");
                                String msNum = customer.optString("ms_num");
                                String age = customer.optString("age");
                                String gender = customer.optString("gender");
                                // optInt gives 0 when level is absent, so the cached level becomes
                                // 0 in that case.
                                SharePreCacheHelper
                                        .setLevel(context, values.optInt("level"));
                                // Each field is written only when non-empty, so a reply that omits
                                // one keeps the value cached by an earlier login.
                                if (!TextUtils.isEmpty(userId))
                                    SharePreCacheHelper.setUserID(context,
                                            userId);
                                if (!TextUtils.isEmpty(nickname))
                                    SharePreCacheHelper.setNickname(
                                            context, nickname);
                                if (!TextUtils.isEmpty(userImg))
                                    SharePreCacheHelper.setUserIconUrl(
                                            context, userImg);
                                if (!TextUtils.isEmpty(userEmail))
                                    SharePreCacheHelper.setBindedEmail(
                                            context, userEmail);
                                if (!TextUtils.isEmpty(msNum))
                                    SharePreCacheHelper.setUserMsNum(
                                            context, msNum);
                                if (!TextUtils.isEmpty(age))
                                    SharePreCacheHelper.setUserAge(context,
                                            age);
                                if (!TextUtils.isEmpty(gender))
                                    SharePreCacheHelper.setUserGender(
                                            context, gender);
                                // Starts the second request with this call's handler; its answer
                                // is posted separately from the message below, so the callback can
                                // receive a second LoginResp.
                                radarLogin(handler);
                            } else {

                                Log.d("Radar", "loginAsync: failed");
                            }
                            // Posted for every parsed reply, whether or not the status was
                            // SUCCESS.
                            Message msg = Message.obtain();
                            msg.obj = resp;
                            handler.sendMessage(msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The partly filled resp is still delivered with status forced to
                            // FAILED, and a token saved before the error stays saved.
                            resp.setStatus("FAILED");
                            Log.d("Radar", "JSONException: " + e);

                            Message msg = Message.obtain();
                            msg.obj = resp;
                            handler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        // Only success is set to false here; message, status and statusCode stay
                        // unset, and the error text goes only to standard output.
                        LoginResp resp = new LoginResp();
                        resp.setSuccess(false);
                        Message msg = new Message();
                        msg.obj = resp;
                        handler.sendMessage(msg);
                        System.out.println(error);
                    }

                });

    }

    private void writeLocalContent(String value) {

        // Later requests read this static when they build their parameters, including
        // writeRadarRegParam in the second login step.
        HttpConstant.TOKEN = value;

        SharePreCacheHelper.setUserToken(context, value);

        Slog.f("Filelog: writeLocalContent mytoken saved");

    }

    /**
     * Fills the shared params for the first request: the login URL, a fresh map of username,
     * password, the current HttpConstant.TOKEN and FKEY, and no entity.
     */
    private ServerRequestParams writeHttpParams(LoginReq req) {
        params = getServerRequest();
        params.setRequestUrl(HttpConstant
                .getLoginUrl(null));
        Map<String, Object> radarParam = new HashMap<String, Object>();
        radarParam.put("DELIVERID", req.getUsername());
        radarParam.put("PASSWORD", req.getPwd());
        radarParam.put("TOKEN", HttpConstant.TOKEN);
        radarParam.put("FKEY", HttpConstant.getFKEY());

        params.setRequestParam(radarParam);
        params.setRequestEntity(null);
        return params;

    }

    /**
     * Returns the one ServerRequestParams of this instance, so the request builders change it in
     * place rather than replace it.
     */
    private ServerRequestParams getServerRequest() {
        if (params == null) {
            params = new ServerRequestParams();
        }
        return params;
    }

    /**
     * Second step of a successful login: sends a request built from the saved token and posts its
     * parsed result through the handler of the loginAsync call that started it.
     */
    private void radarLogin(final Handler handler) {

        RadarProxy.getInstance(context).startServerData(
                writeRadarRegParam(), new ClientCallbackImpl() {

                    @Override
                    public void onSuccess(String result) {
                        LoginResp resp;
                        try {
                            Log.d("Radar", "radarLogin: " + result);
                            resp = new LoginResp();
                            JSONObject json = new JSONObject(result);
                            // Unlike loginAsync, the opt getters default a missing success to
                            // false and statusCode to 0 instead of throwing.
                            resp.setSuccess(json.optBoolean("success"));
                            resp.setStatusCode(json
                                    .optInt("statusCode"));
                            JSONObject messageJson = new JSONObject(
                                    json.optString("message"));
                            resp.setMessage(messageJson.optString("msg"));
                            resp.setStatus(messageJson.optString("status"));
                            // Case-insensitive, so "success" and "SUCCESS" both take this branch;
                            // any other status posts the response with only the top-level fields
                            // set.
                            if ("SUCCESS".equalsIgnoreCase(messageJson
                                    .optString("status"))) {
                                // Here userId, level and the profile fields all come from values,
                                // not from a customer object; a missing values throws into the
                                // catch.
                                JSONObject valuesJson = new JSONObject(
                                        messageJson.optString("values"));
                                resp.setUserId(valuesJson
                                        .optString("userId"));
                                resp.setLevel(valuesJson.optInt("level"));
                                // Absent level gives 0 both in the response and in the cache.
                                SharePreCacheHelper.setLevel(context,
                                        valuesJson.optInt("level"));

                                String userId = valuesJson.optString("userId");
                                String nickname = valuesJson.optString("nickname");
                                String userImg = valuesJson.optString("user_img");
                                String userEmail = valuesJson.optString("user_email");
                                String msNum = valuesJson.optString("ms_num");
                                String age = valuesJson.optString("age");
                                String gender = valuesJson.optString("gender");
                                if (!TextUtils.isEmpty(userId))
                                    SharePreCacheHelper.setUserID(context, userId);
                                if (!TextUtils.isEmpty(nickname))
                                    SharePreCacheHelper.setNickname(context, nickname);
                                if (!TextUtils.isEmpty(userImg))
                                    SharePreCacheHelper.setUserIconUrl(context, userImg);
                                if (!TextUtils.isEmpty(userEmail))
                                    SharePreCacheHelper.setBindedEmail(context, userEmail);
                                if (!TextUtils.isEmpty(msNum))
                                    SharePreCacheHelper.setUserMsNum(context, msNum);
                                if (!TextUtils.isEmpty(age))
                                    SharePreCacheHelper.setUserAge(context, age);
                                if (!TextUtils.isEmpty(gender))
                                    SharePreCacheHelper.setUserGender(context, gender);
                                if (!TextUtils.isEmpty(gender))
                                    SharePreCacheHelper.setUserGender(context, gender);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A fresh response replaces the partly filled one, so fields parsed
                            // before the error are dropped and only status FAILED and success
                            // false remain.
                            resp = new LoginResp();
                            resp.setStatus("FAILED");
                            resp.setSuccess(false);
                        }

                        // This goes through the handler of its loginAsync call, so it reaches the
                        // callback passed to that call.
                        Message msg = Message.obtain();
                        msg.obj = resp;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String error) {
                        // Sets status FAILED but not success, the reverse of the failure path in
                        // loginAsync.
                        LoginResp resp = new LoginResp();
                        resp.setStatus("FAILED");
                        Message msg = Message.obtain();
                        msg.obj = resp;
                        handler.sendMessage(msg);
                        System.out.println(error);
                    }

                });

    }

    /**
     * Sets no URL, so the request keeps the URL that writeHttpParams last put into the shared
     * object, now with the saved token attached and the parameter map and entity cleared.
     */
    private ServerRequestParams writeRadarRegParam() {
        params = getServerRequest();
        params.setToken(HttpConstant.TOKEN);
        params.setRequestParam(null);
        params.setRequestEntity(null);
        return params;
    }

}
