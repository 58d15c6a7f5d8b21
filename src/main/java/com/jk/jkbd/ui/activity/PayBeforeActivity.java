/*
 * A single-offer purchase screen: it takes the first plan of the PayPage in the intent and starts
 * a WeChat payment for it when tv_lijitiyan is tapped. It listens on DataChangeManager from
 * initView until onDestroy. A VIP_SUCCESS event refreshes the cached user info, opens HomeActivity
 * and closes this screen. The close icon also opens HomeActivity but leaves this activity in
 * place.
 */
package com.jk.jkbd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.base.UserManager;
import com.jk.jkbd.http.bean.PayPage;
import com.jk.jkbd.http.bean.UserInfo;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeCallBack;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.wxapi.WeChat;

public class PayBeforeActivity extends BaseActivity implements DataChangeCallBack {
    private TextView tv_lijitiyan;
    private ImageView iv_close;
    private PayPage payPage;
    private PayPage.PayInfoBean thisPayInfo;

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_before;
    }

    @Override
    protected void initView() {
        iv_close = findViewById(R.id.iv_close);
        tv_lijitiyan = findViewById(R.id.tv_lijitiyan);
        DataChangeManager.get().registerChangCallBack(this);

    }

    @Override
    protected void initData() {
        payPage = (PayPage) getIntent().getSerializableExtra("PayIntentInfo");
        // Only the first plan is ever offered; an empty plan list throws here.
        thisPayInfo=payPage.getPayInfo().get(0);
    }

    @Override
    protected void setListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_SINGLE_TOP reuses HomeActivity if it is already on top instead of
                // stacking a new one; this activity is not finished.
                startActivity(new Intent(PayBeforeActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        tv_lijitiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataChangeManager.get().unregisterChangCallBack(this);
    }

    /**
     * Same dispatch as in PayActivity: method "1" goes through WeChat.pay with this activity, and
     * any other method goes through payNative.
     */
    public void pay() {
        if (thisPayInfo != null && payPage != null) {
            if (payPage.getMethod().equals("1")) {
                WeChat.getInstance().pay(thisPayInfo.getId(), payPage.getMethod(), "", this);
            } else {
                WeChat.getInstance().payNative(thisPayInfo.getId(), payPage.getMethod(), "");
            }
        }
    }

    @Override
    public void change(Constant key, Object value) {
        switch (key) {
            case VIP_SUCCESS:
                Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                    @Override
                    public void success(UserInfo data) {
                        // The refreshed user info is cached before HomeActivity opens, so the home
                        // screen reads the new state.
                        UserManager.userInfo = data;
                        startActivity(new Intent(PayBeforeActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }

                    @Override
                    public void over() {

                    }
                });
                break;
        }
    }
}
