/*
 * Runs WeChat login, gated on an agreement checkbox. The login button asks WeChat to sign in only
 * when isSelect is true. The resulting code arrives through the DataChangeManager callback
 * change(), registered in initData and unregistered in onDestroy. change() exchanges the code for
 * a uid, stores it in Save and the HTTP header, then fetches the user info into
 * UserManager.userInfo. It broadcasts UPDATE_USER_INFO and closes the screen. A loading dialog
 * covers both requests. The tips line holds two clickable links that open the terms and privacy
 * pages in WebActivity.
 */
package com.jk.jkbd.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.base.HttpManager;
import com.jk.jkbd.http.base.UserManager;
import com.jk.jkbd.http.bean.CreateApp;
import com.jk.jkbd.http.bean.UserInfo;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeCallBack;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.ui.dialog.LoadingDialog;
import com.jk.jkbd.utils.Save;
import com.jk.jkbd.utils.ToastUtils;
import com.jk.jkbd.wxapi.WeChat;

public class LoginActivity extends BaseActivity implements DataChangeCallBack {


    private ImageView checkbox;
    /**
     * Starts unticked, so login stays blocked until the user taps the checkbox. The checkbox image
     * always mirrors this flag.
     */
    private boolean isSelect = false;
    private TextView tips_text;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        checkbox = (ImageView) findViewById(R.id.checkbox);
        tips_text = (TextView) findViewById(R.id.tips_text);
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy, so this screen only receives events while it
        // exists.
        DataChangeManager.get().registerChangCallBack(this);
        // Sets the first image so the checkbox matches isSelect before any tap.
        checkbox.setImageResource(isSelect ? R.mipmap.select_car_school_on_img : R.mipmap.select_car_school_off_img);
        setTipsListener();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.login_btn).setOnClickListener(v -> {
            if (isSelect) {
                // Completion is not handled here; a GET_WE_CHAT_CODE event in change() carries the
                // code to exchange.
                WeChat.getInstance().login(WeChat.Type.LOGIN_DEFAULT);
            } else {
                ToastUtils.show(this, "请先勾选同意协议和条款");
            }
        });
        checkbox.setOnClickListener(v -> {
            isSelect = !isSelect;
            checkbox.setImageResource(isSelect ? R.mipmap.select_car_school_on_img : R.mipmap.select_car_school_off_img);
        });

        findViewById(R.id.return_btn).setOnClickListener(v -> finish());

    }

    /**
     * Created lazily on the first code event and reused if another code arrives.
     */
    private LoadingDialog loadingDialog;
    @Override
    public void change(Constant type, Object data) {
        // Only GET_WE_CHAT_CODE is handled; any other event type is ignored.
        switch (type) {
            case GET_WE_CHAT_CODE:
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
                // data must be non-null, since toString is called on it to get the code string.
                Http.get().weChatLogin(data.toString(), new HttpLibResult<CreateApp>() {
                    // Once the exchange gives a uid, the user info request ends the loading.
                    private boolean signedIn;

                    @Override
                    public void success(CreateApp datas) {
                        // Set before the nested request starts, so the outer over() leaves the
                        // still-needed dialog showing.
                        signedIn = true;
                        String uid = datas.getUid();
                        Save.instance.put("uid",uid);
                        // The header is changed before getUserInfo is sent, so that request goes
                        // out with the new uid.
                        HttpManager.get().updateHeader("uid",uid);
                        Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                            @Override
                            public void success(UserInfo datas) {
                                UserManager.userInfo = datas;
                                // Tells other registered listeners that login finished, passing
                                // "loginOk" as the data.
                                DataChangeManager.get().change(Constant.UPDATE_USER_INFO,"loginOk");
                                if(loadingDialog!=null){
                                    loadingDialog.dismiss();
                                }
                                ToastUtils.show(LoginActivity.this,"登录成功");
                                // The screen closes 200 ms after the success toast is shown.
                                new Handler().postDelayed(()->finish(),200);
                            }

                            @Override
                            public void over() {
                                // Also reached when the request fails, so the user is not left
                                // behind the dialog.
                                if(loadingDialog!=null){
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void over() {
                        // Dismisses here only when the code exchange did not reach success, for
                        // example when it failed.
                        if(!signedIn&&loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                    }
                });

                break;
        }
    }

    /**
     * Builds the tips sentence from four pieces and marks the two bracketed titles as gray,
     * clickable ranges. Offsets come from the piece lengths: the lead-in has 13 characters, so the
     * terms link covers 13 to 19, "和" sits at 19, and the privacy link covers 20 to 26.
     */
    private void setTipsListener() {
        SpannableString sp1 = new SpannableString("登录即同意并已阅读本产品的");
        SpannableString spXieYi = new SpannableString("《服务条款》");
        SpannableString sphe = new SpannableString("和");
        SpannableString spYinSi = new SpannableString("《隐私政策》");

        SpannableStringBuilder build = new SpannableStringBuilder();
        build.append(sp1);
        build.append(spXieYi);
        build.append(sphe);
        build.append(spYinSi);
        int color = Color.parseColor("#555555");
        ClickableSpan xieyi = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(LoginActivity.this, WebActivity.class).putExtra("title", "服务条款").putExtra("url", "http://docs.example/web/#/p/6516c1f4991d08d12bde6de29633da2e"));
            }
        };

        ClickableSpan yinsi = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(LoginActivity.this, WebActivity.class).putExtra("title", "隐私政策").putExtra("url", "http://docs.example/web/#/p/cf4f2ba15c972da59cfe714464907702"));
            }
        };
        // The click span and the color span below cover the same range, so the link text and the
        // colored text line up.
        build.setSpan(xieyi, sp1.length(), sp1.length() + spXieYi.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        build.setSpan(new ForegroundColorSpan(color), sp1.length(), sp1.length() + spXieYi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        build.setSpan(yinsi, sp1.length() + spXieYi.length() + sphe.length(), sp1.length() + spXieYi.length() + sphe.length() + spYinSi.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        build.setSpan(new ForegroundColorSpan(color), sp1.length() + spXieYi.length() + sphe.length(), sp1.length() + spXieYi.length() + sphe.length() + spYinSi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        tips_text.setMovementMethod(LinkMovementMethod.getInstance());
        tips_text.setText(build);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataChangeManager.get().unregisterChangCallBack(this);
    }
}
