/*
 * Receives the WeChat SDK's login answer, which the SDK delivers to onResp once onCreate hands it
 * the launching intent. A successful auth code goes to the server through ServerMiddleware, a
 * returned user is saved in shared preferences, and the activity closes either way.
 */
package com.cyvovo.hyper.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvovo.hyper.bean.PersonalBean;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.model.MeanModel;
import com.cyvovo.hyper.util.HttpConstant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat login answer: the auth code is exchanged for the user at the server, and the user is
 * stored as after the SMS login.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        // handleIntent returns false when the intent carries no SDK answer, and the activity then
        // closes at once.
        if (!WXAPIFactory.createWXAPI(this, APP_ID, false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other answer types and any error code, such as a cancelled login, close the activity
        // without reaching the server.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        String url = HttpConstant.reqLoginByWechat() + "?code=" + ((SendAuth.Resp) resp).code;
        ServerMiddleware.getInstance().reqWechatUserInfo(url, new MeanModel<PersonalBean>() {
            @Override
            public void onSuccess(PersonalBean bean) {
                // Without a user id nothing is stored; the user name is set to the id as well.
                if (bean != null && !TextUtils.isEmpty(bean.getUserId())) {
                    SharePreCacheHelper.setUserID(mContext, bean.getUserId());
                    SharePreCacheHelper.setUserName(mContext, bean.getUserId());
                    SharePreCacheHelper.setNickname(mContext, bean.getNickname());
                }
                finishOnUi();
            }

            @Override
            public void onError() {
                finishOnUi();
            }
        });
    }

    private void finishOnUi() {
        // finish is posted to the main thread, so it runs there whichever thread delivers the
        // server callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
