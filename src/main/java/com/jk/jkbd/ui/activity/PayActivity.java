/*
 * Shows VIP purchase plans passed in through the intent, lets the user pick one and starts a
 * WeChat payment for it. initData reads the PayPage, fills a three-column plan grid and a rotating
 * banner of user comments, then setPayInfo moves a fourth plan, if there is one, out of the grid
 * into a separate super-VIP card. The card and the grid share one selection, held in thisPayInfo,
 * and tapping either clears the other's highlight. The activity listens on DataChangeManager from
 * initData until onDestroy: a VIP_SUCCESS event refreshes the user info and closes the screen,
 * while a non-VIP user leaving any other way goes through an exit dialog.
 */
package com.jk.jkbd.ui.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.base.UserManager;
import com.jk.jkbd.http.bean.JsonConfig;
import com.jk.jkbd.http.bean.PayPage;
import com.jk.jkbd.http.bean.UserInfo;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeCallBack;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.ui.adapter.PayAdapter;
import com.jk.jkbd.ui.dialog.VipExitDialog;
import com.jk.jkbd.wxapi.WeChat;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.entity.BaseBannerInfo;
import com.stx.xhb.androidx.transformers.Transformer;

import java.util.List;

public class PayActivity extends BaseActivity implements DataChangeCallBack {
    private PayAdapter payAdapter;
    private RecyclerView list;
    private XBanner xBanner;
    /**
     * Plan list from the intent; setPayInfo removes its fourth entry, so after that it holds only
     * the plans shown in the grid.
     */
    private PayPage payPage;
    /**
     * thisPayInfo is the plan pay() will charge, either a grid item or the super card, while
     * thisSuperPayInfo keeps the card's plan so a later tap on the card can select it again.
     */
    private PayPage.PayInfoBean thisPayInfo, thisSuperPayInfo;
    private RelativeLayout super_vip_layout;

    private Button pay_btn;
    private TextView super_title,super_left_tips,super_money, super_tips_1, super_tips_2, super_tips_3;


    @Override
    protected int getLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        xBanner = findViewById(R.id.xBanner);
        super_vip_layout = findViewById(R.id.super_vip_layout);
        pay_btn = findViewById(R.id.pay_btn);
        super_title = findViewById(R.id.super_title);
        super_left_tips = findViewById(R.id.super_left_tips);
        super_money = findViewById(R.id.super_money);
        super_tips_1 = findViewById(R.id.super_tips_1);
        super_tips_2 = findViewById(R.id.super_tips_2);
        super_tips_3 = findViewById(R.id.super_tips_3);

    }

    @Override
    protected void initData() {
        DataChangeManager.get().registerChangCallBack(this);

        payPage = (PayPage) getIntent().getSerializableExtra("PayIntentInfo");
        payAdapter = new PayAdapter();
        list.setLayoutManager(new GridLayoutManager(PayActivity.this, 3));
        list.setAdapter(payAdapter);
        // Nested scrolling is turned off so the grid does not scroll on its own inside the page.
        list.setNestedScrollingEnabled(false);
        {
            xBanner.setPointsIsVisible(false);
            xBanner.setPageTransformer(Transformer.Default);
            //设置自动轮播间隔
            xBanner.setAutoPalyTime(4000);
            //绑定用户评论内容
            xBanner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    // Each model is a comment from the app config list given to setBannerData
                    // below; its name, grade and content fill one pay_banner_layout item.
                    JsonConfig.AppBean.KvBean.CommentBean commentBean =(JsonConfig.AppBean.KvBean.CommentBean) model;
                    TextView name=view.findViewById(R.id.name);
                    TextView tips_right=view.findViewById(R.id.tips_right);
                    TextView content=view.findViewById(R.id.content);
                    name.setText(commentBean.getName());
                    tips_right.setText(commentBean.getGrade());
                    content.setText(commentBean.getContent());
                }
            });
            // The comments come from the globally cached UserManager.jsonConfig, which must
            // already be loaded when this screen opens.
            xBanner.setBannerData(R.layout.pay_banner_layout, UserManager.jsonConfig.getApp().getKv().getComment());

        }


        // On the first run thisPayInfo is still null, so the plan at index is_select becomes the
        // default and is flagged for the adapter. is_select is a numeric string, so "1" picks the
        // second plan. The index counts the full list, before setPayInfo removes the fourth plan.
        if (thisPayInfo == null) {
            thisPayInfo = payPage.getPayInfo().get(Integer.parseInt(payPage.getIs_select()));
            payPage.getPayInfo().get(Integer.parseInt(payPage.getIs_select())).isSelect = true;
        }
        setPayInfo();

    }

    /**
     * Splits the plans between the super card and the grid and sets the pay button label. Because
     * it removes index 3 from the shared list, it must run only once per PayPage: a second call
     * would pull another plan out of the grid.
     */
    private void setPayInfo() {
        if (payPage.getPayInfo().size() > 3) {
            //第4项作为超级会员单独展示
            thisPayInfo = thisSuperPayInfo = payPage.getPayInfo().get(3);
            // Removing the plan keeps it from also appearing in the grid, and assigning it to
            // thisPayInfo replaces the is_select default, so the card starts selected.
            payPage.getPayInfo().remove(3);
            super_vip_layout.setVisibility(View.VISIBLE);
            super_money.setText(thisSuperPayInfo.getPrice());
            super_tips_1.setText(thisSuperPayInfo.getTip1());
            super_tips_2.setText(thisSuperPayInfo.getTip1());
            super_tips_3.setText(thisSuperPayInfo.getTip1());
            super_title.setText(thisSuperPayInfo.getTip1());
            selectSuper(true);
            // Content may carry two "ss" separators that split it into three tip lines, so
            // "AssBssC" gives tip 1 "A", tip 2 "B" and tip 3 "C", with the middle part drawn
            // struck through. Without a separator the whole content goes to tip 2 and the other
            // two are cleared, replacing the getTip1 text set above.
            if (thisSuperPayInfo.getContent().contains("ss")) {
                super_tips_1.setText(thisSuperPayInfo.getContent().substring(0, thisSuperPayInfo.getContent().indexOf("ss")));
                super_tips_2.setText(thisSuperPayInfo.getContent().substring(thisSuperPayInfo.getContent().indexOf("ss") + 2, thisSuperPayInfo.getContent().lastIndexOf("ss")));
                super_tips_3.setText(thisSuperPayInfo.getContent().substring(thisSuperPayInfo.getContent().lastIndexOf("ss") + 2));
                super_tips_2.getPaint().setAntiAlias(true);
                super_tips_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                super_tips_1.setText("");
                super_tips_2.setText(thisSuperPayInfo.getContent());
                super_tips_3.setText("");
            }
        } else {
            super_vip_layout.setVisibility(View.GONE);
        }

        // The label follows thisPayInfo as it stands now, which is the super plan if one exists
        // and otherwise the is_select plan; selection changes made later do not update it.
        pay_btn.setText(thisPayInfo.getButton());
        payAdapter.setNewData(payPage.getPayInfo());

    }

    /**
     * Applies one text colour and background resource to every part of the super card for the
     * selected state and another pair for the unselected state.
     */
    private void selectSuper(boolean isSelect) {
        if (isSelect) {
            super_title.setTextColor(Color.parseColor("#741508"));
            super_left_tips.setTextColor(Color.parseColor("#741508"));
            super_money.setTextColor(Color.parseColor("#741508"));
            super_tips_1.setTextColor(Color.parseColor("#741508"));
            super_tips_2.setTextColor(Color.parseColor("#741508"));
            super_tips_3.setTextColor(Color.parseColor("#741508"));
            super_vip_layout.setBackgroundResource(R.mipmap.super_vip_back_1);
        } else {
            super_title.setTextColor(Color.parseColor("#FFBB89"));
            super_left_tips.setTextColor(Color.parseColor("#FFBB89"));
            super_money.setTextColor(Color.parseColor("#FFBB89"));
            super_tips_1.setTextColor(Color.parseColor("#FFBB89"));
            super_tips_2.setTextColor(Color.parseColor("#FFBB89"));
            super_tips_3.setTextColor(Color.parseColor("#FFBB89"));
            super_vip_layout.setBackgroundResource(R.mipmap.super_vip_back_2);
        }
    }


    @Override
    protected void setListener() {
        // Choosing the card clears isSelect on every grid plan and reloads the adapter, so no grid
        // item stays highlighted.
        super_vip_layout.setOnClickListener(v -> {
            thisPayInfo = thisSuperPayInfo;
            for (PayPage.PayInfoBean payInfoBean : payPage.getPayInfo()) {
                payInfoBean.isSelect = false;
            }
            payAdapter.setNewData(payPage.getPayInfo());
            selectSuper(true);
        });

        findViewById(R.id.return_btn).setOnClickListener(v -> finish());
        // A grid tap makes the tapped plan the one to pay, marks only it as selected and switches
        // the card to its unselected look. thisSuperPayInfo is kept, so tapping the card switches
        // back.
        payAdapter.setOnItemClickListener((adapter, view, position) -> {
            thisPayInfo = ((PayPage.PayInfoBean) (adapter.getData().get(position)));
            List<PayPage.PayInfoBean> payInfoBeans = adapter.getData();
            for (PayPage.PayInfoBean payInfoBean : payInfoBeans) {
                payInfoBean.isSelect = false;
            }
            payInfoBeans.get(position).isSelect = true;
            payAdapter.setNewData(payInfoBeans);
            selectSuper(false);
        });
        findViewById(R.id.pay_btn).setOnClickListener(v -> pay());
    }


    /**
     * Method "1" passes this activity to WeChat.pay, and any other method uses payNative without
     * it. Nothing happens without a chosen plan and a PayPage. The screen closes only when a
     * VIP_SUCCESS change reaches change().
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

    /**
     * Banner model that only carries a name; both XBanner accessors return null.
     */
    static class TopBanner implements BaseBannerInfo {
        public String name;

        public TopBanner(String name) {
            this.name = name;
        }

        @Override
        public Object getXBannerUrl() {
            return null;
        }

        @Override
        public String getXBannerTitle() {
            return null;
        }
    }

    /**
     * A user who is not VIP sees VipExitDialog, and the screen closes only when the dialog answers
     * "exit"; a VIP user leaves at once. The return button also goes through here, and
     * UserManager.userInfo must be set.
     */
    @Override
    public void finish() {
        if (!UserManager.userInfo.getIs_vip().equals("1")) {
            new VipExitDialog(this, result -> {
                if (result.equals("exit"))
                    super.finish();
            }).show();
        } else
            super.finish();
    }

    /**
     * On VIP_SUCCESS the user info is fetched again and cached in UserManager before closing.
     * PayActivity.super.finish() bypasses the finish override above, so the exit dialog is not
     * shown after a payment.
     */
    @Override
    public void change(Constant key, Object value) {
        switch (key) {
            case VIP_SUCCESS:
                Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                    @Override
                    public void success(UserInfo data) {
                        UserManager.userInfo = data;
                        PayActivity.super.finish();
                    }

                    @Override
                    public void over() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in initData, so the manager stops calling into
        // this activity once it is destroyed.
        super.onDestroy();
        DataChangeManager.get().unregisterChangCallBack(this);
    }
}
