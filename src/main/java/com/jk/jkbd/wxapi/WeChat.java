/*
 * Wraps the WeChat SDK for login, sharing and payment behind one lazily created singleton. The
 * first getInstance call registers APP_ID with an IWXAPI built on Super.getContext(), and that API
 * is kept in a static field for later calls and for WXEntryActivity. login records the caller's
 * Type before sending an auth request. sendToShare, pay and payNative each start with an
 * asynchronous Http request and act only inside its success callback. Both payment paths store the
 * server's order id in AppConfig.orderId before handing off to WeChat. The results return through
 * WXEntryActivity rather than to these methods.
 */
package com.jk.jkbd.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.jk.jkbd.R;
import com.jk.jkbd.base.AppConfig;
import com.jk.jkbd.base.Super;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.bean.ShareModel;
import com.jk.jkbd.http.bean.WeChatOrder;
import com.jk.jkbd.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChat {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static WeChat weChat;
    private static Context mContext;
    private static IWXAPI api;
    private static Type type;

    /**
     * The first call creates the instance and registers the app, and every later call returns that
     * same instance. The check-then-create step has no locking.
     */
    public static WeChat getInstance() {
        if (weChat == null) {
            weChat = new WeChat();
            initWeiXin(Super.getContext(), APP_ID);
        }
        return weChat;
    }

    // 微信
    private static void initWeiXin(Context context, String appId) {
        mContext = context;
        // An empty id only shows a toast, and creation and registration still go ahead with it.
        if (TextUtils.isEmpty(appId)) {
            Toast.makeText(context.getApplicationContext(), "微信组件异常", Toast.LENGTH_SHORT).show();
        }
        // The third argument asks the SDK to check the installed WeChat client's signature.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    IWXAPI getApi() {
        return api;
    }

    /**
     * Returns the Type recorded by the most recent login call, or null if login has not run.
     */
    Type getType() {
        return type;
    }

    public void login(Type t) {
        type = t;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes state back unchanged in the auth response. scope snsapi_userinfo requests
        // permission for the user's profile, not just a silent login.
        req.state = "jiakao";
        if (getApi() != null) {
            getApi().sendReq(req);
        } else {
            Toast.makeText(mContext, "微信组件异常 （api = null）", Toast.LENGTH_SHORT).show();
        }
    }

    public void checkLogin(CheckLoginCallBack loginCallBack) {
    }

    public interface CheckLoginCallBack {
        void ok();

        void no();
    }

    /**
     * The share is sent only from success. over() is left empty, so a failed request produces no
     * message.
     */
    public void sendToShare(String channel) {
        Http.get().getShareUrl(new HttpLibResult<ShareModel>() {
            @Override
            public void success(ShareModel shareModel) {
                shareToChat(shareModel.getLink(), shareModel.getTitle(), shareModel.getIcon(), shareModel.getContent());
            }

            @Override
            public void over() {
            }
        });
    }

    /**
     * Returns silently when WeChat is not installed. The thumbnail always comes from the bundled
     * icon resource.
     */
    private void shareToChat(String url, String title, String imgUrl, String content) {
        if (!WeChat.getInstance().getApi().isWXAppInstalled()) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        msg.description = content;

        Bitmap thumb = BitmapFactory.decodeResource(Super.getContext().getResources(), R.mipmap.icon); // 加载一张本地图片文件

        msg.setThumbImage(thumb); // 设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WXSceneSession sends the page to a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        // Uses the current time in milliseconds as a per-request id, which WeChat returns in its
        // response.
        req.transaction = String.valueOf(System.currentTimeMillis());
        getApi().sendReq(req);
    }


    public void pay(String itemId, String payType, String couponId, Activity activity) {
        Http.get().getOrder(itemId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder weChatOrder) {
                // Stored before the launch so WXEntryActivity can attach it to VIP_SUCCESS once
                // the mini program reports success.
                AppConfig.orderId = weChatOrder.getOrderid();
                String sendMsg = weChatOrder.getInfo();

                IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = weChatOrder.getGh_id();
                // The server's info string is appended as the query value. For example, info "abc"
                // gives "/pages/pay/index?sendMsg=abc".
                req.path = "/pages/pay/index?sendMsg=" + sendMsg;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }

            @Override
            public void over() {

            }
        });
    }

    public void payNative(String itemId,String payType,String couponId) {
        Http.get().getOrder(itemId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder weChatOrder) {
                // With no wxinfo block, the user sees a toast and AppConfig.orderId keeps its
                // previous value.
                if (weChatOrder.getWxinfo() == null) {
                    ToastUtils.show(Super.getContext(), "参数有误，请稍后再试");
                    return;
                }
                AppConfig.orderId = weChatOrder.getOrderid();
                PayReq request = new PayReq();
                request.appId = APP_ID;
                // This assignment replaces the constant set on the line above, so the request
                // carries the appid returned by the server.
                request.appId = weChatOrder.getWxinfo().getAppid();
                request.partnerId = weChatOrder.getWxinfo().getPartnerid();
                request.prepayId = weChatOrder.getWxinfo().getPrepayid();
                request.nonceStr = weChatOrder.getWxinfo().getNoncestr();
                request.timeStamp = weChatOrder.getWxinfo().getTimestamp();
                request.packageValue = weChatOrder.getWxinfo().getPackageX();
                request.sign = weChatOrder.getWxinfo().getSign();
                // extData is passed back unchanged in the pay response that WXEntryActivity
                // receives.
                request.extData = "appdata";
                // Uses the static API registered by getInstance, not a freshly created one as pay
                // does.
                api.sendReq(request);
            }

            @Override
            public void over() {

            }
        });

    }

    /**
     * Recorded by login and readable through getType.
     */
    public enum Type {
        LOGIN_DEFAULT,
        LOGIN_MINE,
        SHARE, // 分享
        CASH
    }
}
