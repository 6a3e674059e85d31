/*
 * Receives the WeChat SDK's payment answer, delivered to onResp once onCreate hands the SDK the
 * launching intent, stores its outcome through HyperManager.setPayManager and closes.
 */
package com.cyvovo.hyper.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.cyvovo.hyper.application.HyperManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay answer: sets the pay flag that checkout and the pay center read on resume.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false result means the intent carries no SDK answer, so no callback follows and the
        // activity closes.
        if (!WXAPIFactory.createWXAPI(this, APP_ID, false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay answers touch the flag; any error other than a user cancel counts as failed.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0 paid, 1 failed, 2 cancelled
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                HyperManager.setPayManager(0);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                HyperManager.setPayManager(2);
            } else {
                HyperManager.setPayManager(1);
            }
        }
        // Every answer, pay or not, ends with the activity closing.
        finish();
    }
}
