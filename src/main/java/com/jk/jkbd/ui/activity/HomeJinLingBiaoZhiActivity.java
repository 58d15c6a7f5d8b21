/*
 * Shows the items of a TuBiaoSujiBean, passed in the "bean" extra, in a two-column grid under the
 * title "禁令标志". Pull refresh and load more are turned off. Tapping an item opens
 * JinLingCardActivity with the whole bean and the tapped position. The adapter is built in
 * initView and filled in initData.
 */
package com.jk.jkbd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.bean.TuBiaoSujiBean;
import com.jk.jkbd.ui.adapter.JinLingBiaoZhiAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeJinLingBiaoZhiActivity extends BaseActivity {

    /**
     * Kept so that the click handler can pass on the full bean, not only the tapped item.
     */
    private TuBiaoSujiBean bean;
    private TextView title;
    private ImageView btn_back;
    private RecyclerView rv;
    private SmartRefreshLayout smartrefresh;
    private JinLingBiaoZhiAdapter adapter;

    @Override
    protected int getLayout() {
        // Shares its layout with HomeNanDianShiPinActivity, which relies on the same title,
        // btn_back, rv and smartrefresh ids.
        return R.layout.activity_home_nandian_shipin;
    }

    @Override
    protected void initView() {
        title=findViewById(R.id.title);
        btn_back=findViewById(R.id.btn_back);
        rv=findViewById(R.id.rv);
        smartrefresh=findViewById(R.id.smartrefresh);
        smartrefresh.setEnableRefresh(false);
        smartrefresh.setEnableLoadMore(false);
        title.setText("禁令标志");
        adapter=new JinLingBiaoZhiAdapter(R.layout.item_jinling_biaozhi);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The "bean" extra is required. Without it, bean is null and getList() fails.
        bean = (TuBiaoSujiBean) getIntent().getSerializableExtra("bean");
        adapter.setNewData(bean.getList());
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(HomeJinLingBiaoZhiActivity.this,JinLingCardActivity.class);
                // The whole bean travels with the position, so the card screen receives every item
                // plus the index of the tapped one. For example, a tap on the third cell sends
                // position 2.
                Bundle bundle=new Bundle();
                bundle.putSerializable("bean",bean);
                bundle.putInt("position",position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
