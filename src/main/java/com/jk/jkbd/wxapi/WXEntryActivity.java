/*
 * Receives the callbacks that the WeChat SDK delivers to the app and turns them into app events.
 * The activity borrows the shared IWXAPI from the WeChat singleton and passes its intent to
 * handleIntent, which calls back onReq or onResp. In onResp, a mini-program payment result is read
 * from the JSON in extMsg and reported under VIP_SUCCESS together with AppConfig.orderId, which
 * WeChat.pay stores before the launch. A login response has its code forwarded under
 * GET_WE_CHAT_CODE. Every branch of onResp ends with finish(), so the activity never stays on
 * screen.
 */
package com.jk.jkbd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.jk.jkbd.base.AppConfig;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.utils.LogUtils;
import com.jk.jkbd.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WeChat.getInstance().getApi();
        try {
            // handleIntent returns false for an intent the SDK cannot parse, and the empty
            // activity is then closed. If it throws, the trace is printed and the activity stays
            // open.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so a later getIntent() returns this newest intent rather
        // than the one the activity was started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        LogUtils.e("错误状态码：" + resp.errCode);

        // Denied and cancelled results only log and close. No DataChangeManager event is posted,
        // so a waiting login or payment screen gets no signal.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogUtils.e("onResp ERR_AUTH_DENIED");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogUtils.e("onResp ERR_USER_CANCEL ");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                        // Payment result returned by the mini program
                        String str = ((WXLaunchMiniProgram.Resp) resp).extMsg;
                        LogUtils.e(str);
                        Gson gson = new Gson();
                        // Gson returns null for a null or empty extMsg, and the null check below
                        // then skips straight to finish().
                        Map stringStringMap = gson.fromJson(str, Map.class);
                        if (stringStringMap != null) {
                            String rspMsg = (String) stringStringMap.get("rspMsg");
                            if (rspMsg != null) {
                                // Only the exact text shown counts as success. For example,
                                // {"rspMsg":"支付成功"} shows the completion toast and posts the
                                // stored order id, any other rspMsg shows the failure toast, and a
                                // missing rspMsg shows nothing.
                                if (rspMsg.equals("支付成功")) {
                                    ToastUtils.show(this, "支付完成");
                                    DataChangeManager.get().change(Constant.VIP_SUCCESS, AppConfig.orderId);
                                } else {
                                    ToastUtils.show(this, "支付失败");

                                }
                            }
                        }
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_PAY_BY_WX:
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    default:
                        finish();
                        break;
                }

                // This check runs after the inner switch has already called finish(). finish()
                // only schedules closing, so a login response, which reaches the default branch,
                // still has its code forwarded here.
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    start(code);
                    LogUtils.e("微信code: " + code);
                }
                break;
            case BaseResp.ErrCode.ERR_COMM:
            default:
                LogUtils.e("onResp default errCode " + resp.errCode);
                finish();
                break;
        }
    }


    /**
     * Publishes the authorization code to any listener registered for GET_WE_CHAT_CODE, then
     * closes the activity.
     */
    private void start(String code) {
        LogUtils.e("code:" + code);
        DataChangeManager.get().change(Constant.GET_WE_CHAT_CODE, code);
        finish();
    }

}
