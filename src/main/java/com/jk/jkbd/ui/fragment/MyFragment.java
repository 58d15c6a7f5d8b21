/*
 * Builds the profile page: a header with the user's avatar, nickname and VIP state, buttons that
 * open payment, and a settings list. Taps on the list open web pages, the wrong-answer and
 * collection page or the service dialog, or log out. All user data comes from the shared
 * UserManager.userInfo, which updateUserInfo copies into the views. The page registers for
 * DataChangeManager changes in initData and unregisters in onDestroyView. In between, change()
 * redraws on UPDATE_USER_INFO and reloads the user first on VIP_SUCCESS. Logout gets a new uid,
 * reloads the user and broadcasts UPDATE_USER_INFO, which reaches this page through the same
 * callback.
 */
package com.jk.jkbd.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseFragment;
import com.jk.jkbd.base.Super;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.base.HttpManager;
import com.jk.jkbd.http.base.UserManager;
import com.jk.jkbd.http.bean.CreateApp;
import com.jk.jkbd.http.bean.UserInfo;
import com.jk.jkbd.manager.PayManager;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeCallBack;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.ui.activity.LoginActivity;
import com.jk.jkbd.ui.activity.WebActivity;
import com.jk.jkbd.ui.activity.WrongAndCollectionActivity;
import com.jk.jkbd.ui.dialog.ServiceDialog;
import com.jk.jkbd.utils.Save;
import com.jk.jkbd.utils.ToastUtils;
import com.jk.jkbd.wxapi.WeChat;

import java.util.ArrayList;

public class MyFragment extends BaseFragment implements DataChangeCallBack {

    private LinearLayout my_top_layout;
    private ImageView icon;
    private RelativeLayout userinfo_layout, vip_layout_1, vip_layout_2;
    private TextView nickname, vip_status, vip_time;
    private RecyclerView setting_list;
    private Button pay_btn;

    private Adapter adapter;

    @Override
    protected void initView() {
        my_top_layout = findViewById(R.id.my_top_layout);
        icon = findViewById(R.id.icon);
        userinfo_layout = findViewById(R.id.userinfo_layout);
        vip_layout_1 = findViewById(R.id.vip_layout_1);
        vip_layout_2 = findViewById(R.id.vip_layout_2);
        nickname = findViewById(R.id.nickname);
        pay_btn = findViewById(R.id.pay_btn);
        vip_status = findViewById(R.id.vip_status);
        vip_time = findViewById(R.id.vip_time);
        setting_list = findViewById(R.id.setting_list);
    }

    @Override
    protected void initData() {
        ViewGroup.LayoutParams params = my_top_layout.getLayoutParams();
        // The header height follows the width from Super.getWidth(): a width of 1080 gives 972.
        params.height = (int) (Super.getWidth() * 0.9);
        my_top_layout.setLayoutParams(params);

        adapter = new Adapter(R.layout.item_my_setting);
        setting_list.setLayoutManager(new LinearLayoutManager(getContext()));
        setting_list.setAdapter(adapter);
        // updateUserInfo, called at the end of this method, builds and sets its own list, so its
        // entries replace these.
        ArrayList<SettingModel> settingModels = new ArrayList<>();
        settingModels.add(new SettingModel("服务条款", R.mipmap.my_setting_1, false));
        settingModels.add(new SettingModel("隐私协议", R.mipmap.my_setting_2, false));
        settingModels.add(new SettingModel("错题收藏", R.mipmap.my_setting_3, true));
        settingModels.add(new SettingModel("给个好评", R.mipmap.my_setting_5, true));
        settingModels.add(new SettingModel("联系客服", R.mipmap.my_setting_6, false));
        // The logout entry is added only when is_weixin is not "1"; the user-info tap below opens
        // login only when it is "1".
        if (UserManager.userInfo != null) {
            if (!UserManager.userInfo.getIs_weixin().equals("1")) {
                settingModels.add(new SettingModel("退出登录", R.mipmap.my_setting_7, false));
            }
        }

        adapter.setNewData(settingModels);
        DataChangeManager.get().registerChangCallBack(this);

        updateUserInfo();
    }

    @Override
    protected void setListener() {

        // Both VIP areas and the pay button open the same payment flow through PayManager.
        vip_layout_1.setOnClickListener(v -> {
            PayManager.goPay(getActivity());
        });

        vip_layout_2.setOnClickListener(v -> {
            PayManager.goPay(getActivity());
        });

        pay_btn.setOnClickListener(v -> {
            PayManager.goPay(getActivity());
        });


        // Reads UserManager.userInfo without a null check, so the user must be loaded before this
        // is tapped.
        userinfo_layout.setOnClickListener(v -> {
            if (UserManager.userInfo.getIs_weixin().equals("1")) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SettingModel data = (SettingModel) adapter.getData().get(position);
                // Taps are matched on the row's title text, so a title changed in the list must
                // also change in its case here.
                switch (data.title) {
                    case "服务条款":
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("title", "服务条款").putExtra("url", "http://legal.example/web/#/p/6516c1f4991d08d12bde6de29633da2e"));
                        break;
                    case "隐私协议":
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("title", "隐私政策").putExtra("url", "http://legal.example/web/#/p/cf4f2ba15c972da59cfe714464907702"));
                        break;

                    case "错题收藏":
                        startActivity(new Intent(getContext(), WrongAndCollectionActivity.class));
                        break;

                    case "分享好友":
                        WeChat.getInstance().sendToShare("");
                        break;

                    case "联系客服":
                        new ServiceDialog(getContext()).show();
                        break;

                    case "退出登录":

                        // On success, the new uid from the response replaces the stored one and
                        // the request header, so the following getUserInfo call loads the user for
                        // that uid. The broadcast then reaches this page's change() and redraws
                        // it.
                        Http.get().logout(new HttpLibResult<CreateApp>() {
                            @Override
                            public void success(CreateApp createApp) {
                                ToastUtils.show(getContext(), "退出成功");
                                String token = createApp.getUid();
                                Save.instance.put("uid", token);
                                HttpManager.get().updateHeader("uid", token);
                                Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                                    @Override
                                    public void success(UserInfo userInfo) {
                                        UserManager.userInfo = userInfo;
                                        DataChangeManager.get().change(Constant.UPDATE_USER_INFO, "");
                                    }

                                    @Override
                                    public void over() {

                                    }
                                });
                            }

                            @Override
                            public void over() {

                            }
                        });

                        break;
                }

            }
        });
    }

    @Override
    public void change(Constant constant, Object value) {
        // UPDATE_USER_INFO redraws from the cached user; VIP_SUCCESS first reloads the user from
        // the server, then redraws. Other constants do nothing here.
        switch (constant) {
            case UPDATE_USER_INFO:
                updateUserInfo();
                break;
            case VIP_SUCCESS:
                Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                    @Override
                    public void success(UserInfo userInfo) {
                        UserManager.userInfo = userInfo;
                        updateUserInfo();
                    }

                    @Override
                    public void over() {

                    }
                });
                break;
        }
    }

    /**
     * Needs UserManager.userInfo to be loaded, since it reads it straight away; it copies the user
     * into the header and rebuilds the settings list.
     */
    private void updateUserInfo() {
        nickname.setText(UserManager.userInfo.getNickname());

        // Glide is called only while the page has a context, so an avatar change that arrives
        // after detaching is skipped.
        if (getContext() != null) {
            Glide.with(getContext()).load(UserManager.userInfo.getAvatar()).centerCrop().into(icon);
        }

        // Only an is_vip of "1" shows the renew text and the VIP time; any other value shows the
        // buy text and hides the time.
        if (UserManager.userInfo.getIs_vip().equals("1")) {
            vip_status.setText("VIP专享权益");
            pay_btn.setText("立即续费");
            vip_time.setText(UserManager.userInfo.getVip_time());
            vip_time.setVisibility(View.VISIBLE);
        } else {
            vip_status.setText("购买VIP不过包赔");
            pay_btn.setText("立即购买");
            vip_time.setVisibility(View.GONE);
        }

        // This is the list the page keeps. It is rebuilt on every call, so the logout entry
        // follows the current is_weixin value.
        ArrayList<SettingModel> settingModels = new ArrayList<>();
        settingModels.add(new SettingModel("服务条款", R.mipmap.my_setting_1, false));
        settingModels.add(new SettingModel("隐私协议", R.mipmap.my_setting_2, false));
        settingModels.add(new SettingModel("错题收藏", R.mipmap.my_setting_3, true));
        settingModels.add(new SettingModel("联系客服", R.mipmap.my_setting_6, false));
        if (UserManager.userInfo != null) {
            if (!UserManager.userInfo.getIs_weixin().equals("1")) {
                settingModels.add(new SettingModel("退出登录", R.mipmap.my_setting_7, false));
            }
        }

        adapter.setNewData(settingModels);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in initData, so a dead view gets no more changes.
        DataChangeManager.get().unregisterChangCallBack(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_my;
    }

    /**
     * Binds one settings row: its icon, its title, and view1, which shows only for entries created
     * with isShow true.
     */
    static class Adapter extends BaseQuickAdapter<SettingModel, BaseViewHolder> {

        public Adapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, SettingModel item) {
            ImageView icon = helper.getView(R.id.icon);
            TextView title = helper.getView(R.id.title);
            View view1 = helper.getView(R.id.view1);

            icon.setImageResource(item.icon);
            title.setText(item.title);
            if (item.isShow) {
                view1.setVisibility(View.VISIBLE);
            } else {
                view1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One settings row; its title is also the key the item click handler switches on.
     */
    static class SettingModel {

        public String title;
        public int icon;
        private boolean isShow;

        public SettingModel(String title, int icon, boolean isShow) {
            this.title = title;
            this.icon = icon;
            this.isShow = isShow;
        }
    }
}
