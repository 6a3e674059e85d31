/*
 * Sends a gender update through RadarProxy and hands the parsed BaseResp to a BaseCall through an
 * Android Handler. updateGenderAsync fills the shared params through writeGenderParams and starts
 * the request, and each of its two callbacks posts one message to the handler of that call. The
 * request takes its user ID from the SharePreCacheHelper cache and its token from
 * HttpConstant.TOKEN, both of which LoginImpl fills on login.
 */
package com.cyvovo.hyper.domain.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.domain.BaseCall;
import com.cyvovo.hyper.domain.BaseResp;
import com.cyvovo.hyper.domain.PersonalInfoManage;
import com.cyvovo.hyper.server.ClientCallbackImpl;
import com.cyvovo.hyper.server.RadarProxy;
import com.cyvovo.hyper.server.ServerRequestParams;
import com.cyvovo.hyper.util.HttpConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoManageImpl extends PersonalInfoManage {

    private Handler genderHandler;

    private Context context;

    private ServerRequestParams params;

    private Handler handler1;

    private Handler handler2;

    public PersonalInfoManageImpl(Context context) {
        this.context = context;
    }

    @Override
    public void updateGenderAsync(String gender, final BaseCall<BaseResp> call) {
        // Same Looper rule as in LoginImpl: it must run on a thread with a Looper. Each call keeps
        // its own handler, so each result goes to the callback of its own call.
        final Handler genderHandler = this.genderHandler = new Handler() {
            public void handleMessage(Message msg) {
                // cancel is checked on delivery, so cancelling before the reply is handled
                // suppresses it; a null call drops it.
                if (call != null && !call.cancel) {
                    call.call((BaseResp) msg.obj);
                }
            }
        };

        RadarProxy.getInstance(context).startServerData(
                writeGenderParams(gender), new ClientCallbackImpl() {

                    @Override
                    public void onSuccess(String result) {
                        BaseResp resp = new BaseResp();
                        Log.d("Radar", "updateGenderAsync: " + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            JSONObject messageJson = new JSONObject(
                                    json.optString("message"));

                            // Here success and statusCode sit inside the string-encoded message
                            // object, and msg and status one level deeper in its own message
                            // string; the opt getters default them to false, 0 and empty.
                            resp.setSuccess(messageJson.optBoolean("success"));
                            resp.setStatusCode(messageJson.optInt("statusCode"));

                            JSONObject innerMessageJson = new JSONObject(
                                    messageJson.optString("message"));
                            resp.setMessage(innerMessageJson.optString("msg"));
                            resp.setStatus(innerMessageJson.optString("status"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // resp keeps the fields set before the error, so success and
                            // statusCode may be filled while status reads FAILED.
                            resp.setStatus("FAILED");
                            Log.d("Radar", "JSONException: " + e);
                        }

                        Message msg = Message.obtain();
                        msg.obj = resp;
                        genderHandler.sendMessage(msg);

                    }

                    @Override
                    public void onFailure(String error) {
                        BaseResp resp = new BaseResp();
                        // Only status is set to FAILED; the error text goes to standard output.
                        resp.setStatus("FAILED");
                        Message msg = Message.obtain();
                        msg.obj = resp;
                        genderHandler.sendMessage(msg);
                        System.out.println(error);
                    }

                });

    }

    private ServerRequestParams writeGenderParams(String gender) {
        // Changes the shared params in place: sets the gender URL and a new parameter map, but
        // leaves whatever entity the object already holds.
        params = getServerRequest();
        params.setRequestUrl(HttpConstant.updateGender(null));

        Map<String, Object> radarParam = new HashMap<String, Object>();
        SharePreCacheHelper.getUserName(context);
        // The user ID comes from the SharePreCacheHelper cache, which LoginImpl fills on a
        // successful login.
        radarParam.put("USER_ID",
                SharePreCacheHelper.getUserID(context));

        radarParam.put("GENDER", gender);
        radarParam.put("TOKEN", HttpConstant.TOKEN);
        radarParam.put("FKEY", HttpConstant.getFKEY());

        params.setRequestParam(radarParam);

        return params;

    }

    /**
     * Creates one ServerRequestParams per instance on first use and returns it on every later
     * call.
     */
    private ServerRequestParams getServerRequest() {
        if (params == null) {
            params = new ServerRequestParams();
        }
        return params;
    }

}
