/*
 * Reuses the parent's intent handling and reports every answer as a payment result, whatever its
 * type.
 */
package com.qile76y.bullcoming.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat starts this with its answer to a payment request. The answer reaches JS as
 * window.WXMain.onPayResp(errCode).
 */
public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        calljs("onPayResp(" + resp.errCode + ")");
    }
}
