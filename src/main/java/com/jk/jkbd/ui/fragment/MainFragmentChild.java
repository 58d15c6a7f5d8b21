/*
 * Renders one subject page of the home screen: two columns of feature tiles, a VIP banner, two
 * quick-entry buttons and two auto-playing banners filled from remote configuration. Tile and
 * button taps check the user's VIP flag and send a non-VIP user to PayManager.goPay instead; the
 * large VIP banner always opens payment. Allowed taps start an activity with extras taken from
 * this page's title, which selects subject 1 or 2, and from the saved car type, which is mapped to
 * a numeric code. initData creates the adapters that setListener attaches handlers to, so it has
 * to run first.
 */
package com.jk.jkbd.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseFragment;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.base.UserManager;
import com.jk.jkbd.http.bean.JsonConfig;
import com.jk.jkbd.manager.PayManager;
import com.jk.jkbd.ui.activity.HomeNanDianShiPinActivity;
import com.jk.jkbd.ui.activity.HomeSuJiActivity;
import com.jk.jkbd.ui.activity.HomeTuBiaoSujiActivity;
import com.jk.jkbd.ui.activity.MoniTestStartActivity;
import com.jk.jkbd.ui.activity.TestAnswerActivity;
import com.jk.jkbd.ui.activity.WrongAndCollectionActivity;
import com.jk.jkbd.ui.adapter.MainChildPageAdapter;
import com.jk.jkbd.utils.Save;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.entity.BaseBannerInfo;
import com.stx.xhb.androidx.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentChild extends BaseFragment {
    private LinearLayout next_answer, model_answer;
    private RecyclerView list_left, list_right;
    private MainChildPageAdapter mainChildPageLeftAdapter, mainChildPageRightAdapter;
    private String selfTitle;
    private XBanner xBanner, xBanner2;

    /**
     * A no-argument constructor is required for the system to re-create this fragment; the title
     * then comes from the saved arguments.
     */
    public MainFragmentChild() {
    }

    /**
     * The title is kept in the arguments, so a page that the system rebuilds keeps it.
     */
    public MainFragmentChild(String selfTitle) {
        Bundle arguments = new Bundle();
        arguments.putString("selfTitle", selfTitle);
        setArguments(arguments);
    }


    @Override
    protected void initView() {
        // Reads the title stored by the titled constructor; the tap handlers compare it with 科目一
        // to pick the subject number.
        selfTitle = getArguments().getString("selfTitle");
        next_answer = (LinearLayout) findViewById(R.id.next_answer);
        model_answer = (LinearLayout) findViewById(R.id.model_answer);
        list_left = (RecyclerView) findViewById(R.id.list_left);
        list_right = (RecyclerView) findViewById(R.id.list_right);
        xBanner = (XBanner) findViewById(R.id.xBanner);
        xBanner2 = (XBanner) findViewById(R.id.xBanner2);
    }

    @Override
    protected void initData() {

        mainChildPageLeftAdapter = new MainChildPageAdapter();
        mainChildPageRightAdapter = new MainChildPageAdapter();
        list_left.setLayoutManager(new LinearLayoutManager(getContext()));
        list_left.setAdapter(mainChildPageLeftAdapter);
        list_right.setLayoutManager(new LinearLayoutManager(getContext()));
        list_right.setAdapter(mainChildPageRightAdapter);

        // Items alternate between the two lists, so the six features form two columns of three.
        // The tile titles also serve as the keys that jump switches on.
        List<MainChildPageAdapter.MainChildPageModel> left_list = new ArrayList<>();
        List<MainChildPageAdapter.MainChildPageModel> right_list = new ArrayList<>();

        left_list.add(new MainChildPageAdapter.MainChildPageModel("真实考场模拟", R.mipmap.main_item_icon_1));
        right_list.add(new MainChildPageAdapter.MainChildPageModel("必考500题", R.mipmap.main_item_icon_2));
        left_list.add(new MainChildPageAdapter.MainChildPageModel("图标技巧", R.mipmap.main_item_icon_3));
        right_list.add(new MainChildPageAdapter.MainChildPageModel("金牌讲解视频", R.mipmap.main_item_icon_4));
        left_list.add(new MainChildPageAdapter.MainChildPageModel("半小时速记口诀", R.mipmap.main_item_icon_5));
        right_list.add(new MainChildPageAdapter.MainChildPageModel("错题收藏", R.mipmap.main_item_icon_6));
        mainChildPageLeftAdapter.setNewData(left_list);
        mainChildPageRightAdapter.setNewData(right_list);

        xBanner.setPointsIsVisible(false);
        xBanner.setPageTransformer(Transformer.Default);
        // Each banner advances every 4000 ms; its data arrives later from getConfigs.
        xBanner.setAutoPalyTime(4000);
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The cast holds because xBanner is given the config's list of ListBean entries in
                // success.
                JsonConfig.AppBean.KvBean.ListBean listBean = (JsonConfig.AppBean.KvBean.ListBean) model;
                TextView name = (TextView) view.findViewById(R.id.name);
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                name.setText(listBean.getNickname());
                // Each avatar is loaded from its URL and cropped to a circle.
                Glide.with(MainFragmentChild.this.getContext()).load(listBean.getHeadimgurl()).apply(RequestOptions.circleCropTransform()).into(imageView);
            }
        });

        xBanner2.setPointsIsVisible(false);
        xBanner2.setPageTransformer(Transformer.Default);
        xBanner2.setAutoPalyTime(4000);
        xBanner2.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Models here are the config's comment entries, matching the data set on xBanner2
                // in success.
                JsonConfig.AppBean.KvBean.CommentBean commentBean = (JsonConfig.AppBean.KvBean.CommentBean) model;
                TextView username = (TextView) view.findViewById(R.id.name);
                TextView tips = (TextView) view.findViewById(R.id.tips_right);
                TextView content = (TextView) view.findViewById(R.id.content);
                username.setText(commentBean.getName());
                tips.setText(commentBean.getGrade());
                content.setText(commentBean.getContent());
            }
        });

        // Fetches the remote configuration each time this page builds its data; until success
        // runs, both banners have no data to show.
        Http.get().getConfigs(new HttpLibResult<JsonConfig>() {
            @Override
            public void success(JsonConfig jsonConfig) {
                // Also kept in the static UserManager.jsonConfig, where other code can read it.
                UserManager.jsonConfig=jsonConfig;
                xBanner.setBannerData(R.layout.top_banner_layout,jsonConfig.getApp().getKv().getList());
                xBanner2.setBannerData(R.layout.pay_banner_layout,jsonConfig.getApp().getKv().getComment());
            }

            @Override
            public void over() {

            }
        });

    }

    @Override
    protected void setListener() {
        // Both columns route through jump by tile title, so the title text, not the position,
        // decides the destination.
        mainChildPageLeftAdapter.setOnItemClickListener((adapter, view, position) -> {
            MainChildPageAdapter.MainChildPageModel model = (MainChildPageAdapter.MainChildPageModel) adapter.getData().get(position);
            jump(model.getTitle());
        });
        mainChildPageRightAdapter.setOnItemClickListener((adapter, view, position) -> {
            MainChildPageAdapter.MainChildPageModel model = (MainChildPageAdapter.MainChildPageModel) adapter.getData().get(position);
            jump(model.getTitle());
        });
        // The big VIP banner goes straight to payment with no VIP check.
        findViewById(R.id.main_vip_max_banner).setOnClickListener(v -> {
            PayManager.goPay(getActivity());
        });

        next_answer.setOnClickListener(v -> {
            // Only the exact string "1" counts as VIP; any other value sends the user to payment
            // and nothing else happens.
            if (!UserManager.userInfo.getIs_vip().equals("1")) {
                PayManager.goPay(getActivity());
                return;
            }
            Intent intent = new Intent(getContext(), TestAnswerActivity.class);
            intent.putExtra("type", "shunxu");
            // Any title other than 科目一 maps to "2", so the 科目四 page sends subject 2.
            intent.putExtra("subject_num", this.selfTitle.equals("科目一") ? "1" : "2");
            String carType = Save.instance.getString("car_type", "小车");
            // Unknown car types are passed through unchanged
            String type = carType;
            // Example: a saved 货车 becomes "2", and with nothing saved the default 小车 becomes "1".
            switch (carType) {
                case "小车":
                    type = "1";
                    break;
                case "货车":
                    type = "2";
                    break;
                case "摩托车":
                    type = "3";
                    break;
                case "客车":
                    type = "4";
                    break;
            }
            intent.putExtra("car_type", type);
            startActivity(intent);
        });
        // Same VIP check and extras as next_answer, but opens MoniTestStartActivity with type
        // "moni".
        model_answer.setOnClickListener(v -> {
            if (!UserManager.userInfo.getIs_vip().equals("1")) {
                PayManager.goPay(getActivity());
                return;
            }
            Intent intent = new Intent(getContext(), MoniTestStartActivity.class);
            intent.putExtra("type", "moni");
            intent.putExtra("subject_num", this.selfTitle.equals("科目一") ? "1" : "2");
            String carType = Save.instance.getString("car_type", "小车");
            String type = carType;
            switch (carType) {
                case "小车":
                    type = "1";
                    break;
                case "货车":
                    type = "2";
                    break;
                case "摩托车":
                    type = "3";
                    break;
                case "客车":
                    type = "4";
                    break;
            }
            intent.putExtra("car_type", type);
            startActivity(intent);
        });

    }

    /**
     * Dispatches a tile title to its screen. Each case repeats the VIP check and returns early
     * after sending a non-VIP user to payment; a title with no matching case does nothing.
     */
    private void jump(String title) {
        switch (title) {
            case "真实考场模拟":
                if (!UserManager.userInfo.getIs_vip().equals("1")) {
                    PayManager.goPay(getActivity());
                    return;
                }
                // Mirrors the model_answer button: same activity, same type and the same subject
                // and car extras.
                Intent intent = new Intent(getContext(), MoniTestStartActivity.class);
                intent.putExtra("type", "moni");
                intent.putExtra("subject_num", this.selfTitle.equals("科目一") ? "1" : "2");
                String carType = Save.instance.getString("car_type", "小车");
                String type = carType;
                switch (carType) {
                    case "小车":
                        type = "1";
                        break;
                    case "货车":
                        type = "2";
                        break;
                    case "摩托车":
                        type = "3";
                        break;
                    case "客车":
                        type = "4";
                        break;
                }
                intent.putExtra("car_type", type);
                startActivity(intent);
                break;
            case "必考500题":
                if (!UserManager.userInfo.getIs_vip().equals("1")) {
                    PayManager.goPay(getActivity());
                    return;
                }
                // Like the next_answer button but with type "500", reusing TestAnswerActivity.
                Intent intent1 = new Intent(getContext(), TestAnswerActivity.class);
                intent1.putExtra("type", "500");
                intent1.putExtra("subject_num", this.selfTitle.equals("科目一") ? "1" : "2");
                String carType1 = Save.instance.getString("car_type", "小车");
                String type1 = carType1;
                switch (carType1) {
                    case "小车":
                        type1 = "1";
                        break;
                    case "货车":
                        type1 = "2";
                        break;
                    case "摩托车":
                        type1 = "3";
                        break;
                    case "客车":
                        type1 = "4";
                        break;
                }
                intent1.putExtra("car_type", type1);
                startActivity(intent1);
                break;
            // The last four cases start their screens with no extras, so they do not depend on
            // subject or car type.
            case "图标技巧":
                if (!UserManager.userInfo.getIs_vip().equals("1")) {
                    PayManager.goPay(getActivity());
                    return;
                }
                startActivity(new Intent(getContext(), HomeTuBiaoSujiActivity.class));
                break;
            case "金牌讲解视频":
                if (!UserManager.userInfo.getIs_vip().equals("1")) {
                    PayManager.goPay(getActivity());
                    return;
                }
                startActivity(new Intent(getContext(), HomeNanDianShiPinActivity.class));
                break;
            case "半小时速记口诀":
                if (!UserManager.userInfo.getIs_vip().equals("1")) {
                    PayManager.goPay(getActivity());
                    return;
                }
                startActivity(new Intent(getContext(), HomeSuJiActivity.class));
                break;
            case "错题收藏":
                if (!UserManager.userInfo.getIs_vip().equals("1")) {
                    PayManager.goPay(getActivity());
                    return;
                }
                startActivity(new Intent(getContext(), WrongAndCollectionActivity.class));
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_main_child;
    }

    /**
     * Holds only a name; both BaseBannerInfo methods return null, so it supplies no image or title
     * to a banner.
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

}
