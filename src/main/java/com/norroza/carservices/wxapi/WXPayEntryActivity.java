/*
 * Receives WeChat's payment result. Only a successful payment opens PaySuccessAct, with the pay
 * key read from preferences. The activity shows no screen of its own.
 */
package com.norroza.carservices.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.norroza.carservices.aftersale.PaySuccessAct;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's pay result comes here: a successful payment opens PaySuccessAct with the stored pay key;
 * any other result leaves the order unpaid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent passes the incoming intent to this handler's onReq or onResp, and the
        // activity then finishes at once.
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only ERR_OK reaches this line; a cancel or an error code starts nothing.
            IntentUtils.startActivityWithExtra(this, PaySuccessAct.class, "paykey", PreferenceUtils.getString(this, "paykey"));
        }
    }
}
