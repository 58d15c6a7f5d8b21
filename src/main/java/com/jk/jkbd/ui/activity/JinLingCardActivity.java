/*
 * Shows the sub-list of one TuBiaoSujiBean as pages in a banner pager and opens on the page given
 * by the "position" extra. The back button closes the screen.
 */
package com.jk.jkbd.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.bean.TuBiaoSujiBean;
import com.jk.jkbd.ui.adapter.BannerAdapter;
import com.zhpan.bannerview.BannerViewPager;

public class JinLingCardActivity extends BaseActivity {
    private String url = "https://img2.baidu.com/it/u=310034451,1082111823&fm=26&fmt=auto";
    private BannerViewPager banner_view;
    private BannerAdapter bannerAdapter;
    private ImageView btn_back;
    private TuBiaoSujiBean bean;
    private int positon;
    @Override
    protected void initView() {
        banner_view = (BannerViewPager) findViewById(R.id.banner_view);
        btn_back = (ImageView) findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        // A missing "bean" extra leaves bean null, and the call to getList below would then throw.
        bean = (TuBiaoSujiBean) getIntent().getSerializableExtra("bean");
        // Defaults to the first page when no "position" is supplied.
        positon = getIntent().getIntExtra("position",0);
        bannerAdapter = new BannerAdapter(this);
        banner_view.setAdapter(bannerAdapter);
        banner_view.create(bean.getList());
        // Runs after create has supplied the pages that this index selects among.
        banner_view.setCurrentItem(positon);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_jin_ling_card;
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
