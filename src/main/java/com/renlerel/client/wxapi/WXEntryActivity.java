/*
 * Receives WeChat's reply intent, has the OpenSDK parse it and call onResp, then closes. onResp
 * puts the error fields into a map and, for a login reply, adds code and state. It then takes and
 * clears WechatModule's stored callback of that kind, so a second reply finds null and is dropped.
 */
package com.renlerel.client.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.renlerel.client.WechatModule;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat answers the app: a pay or login answer goes once to the callback WechatModule kept.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WritableMap result = Arguments.createMap();
        result.putInt("errCode", resp.errCode);
        result.putString("errStr", resp.errStr);

        // A reply of any other type leaves callback null and reaches no one.
        Callback callback = null;
        if (resp instanceof PayResp) {
            callback = WechatModule.lastPayCallback;
            WechatModule.lastPayCallback = null;
        } else if (resp instanceof SendAuth.Resp) {
            result.putString("code", ((SendAuth.Resp) resp).code);
            result.putString("state", ((SendAuth.Resp) resp).state);
            callback = WechatModule.lastAuthCallback;
            WechatModule.lastAuthCallback = null;
        }
        if (callback != null) {
            // A null first argument means no bridge error; WeChat's own errCode, such as -2 for a
            // cancelled payment, travels in the map.
            callback.invoke(null, result);
        }
    }
}
