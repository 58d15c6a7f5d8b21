/*
 * Fetches a list of videos from the server and shows them in a two-column grid titled "难点视频讲解",
 * with refresh and load more turned off. Tapping a video opens VideoPlayerActivity with its url
 * and title as extras. The grid starts empty and fills when the request succeeds.
 */
package com.jk.jkbd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.bean.VideoBean;
import com.jk.jkbd.ui.adapter.NanDianShiPinAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeNanDianShiPinActivity extends BaseActivity {
    private TextView title;
    private ImageView btn_back;
    private RecyclerView rv;
    private SmartRefreshLayout smartrefresh;
    /**
     * Only seeds the adapter with an empty list until the request returns.
     */
    private List<VideoBean>list=new ArrayList<>();
    private NanDianShiPinAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_home_nandian_shipin;
    }

    @Override
    protected void initView() {
        title=findViewById(R.id.title);
        btn_back=findViewById(R.id.btn_back);
        rv=findViewById(R.id.rv);
        smartrefresh=findViewById(R.id.smartrefresh);

        title.setText("难点视频讲解");
        smartrefresh.setEnableLoadMore(false);
        smartrefresh.setEnableRefresh(false);
        adapter=new NanDianShiPinAdapter(R.layout.item_nandian_shipin,list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Http.get().getVideoList(new HttpLibResult<List<VideoBean>>() {
            @Override
            public void success(List<VideoBean> videoBeans) {
                // setNewData replaces the adapter's data with the server's list. That is why the
                // click handler reads adapter.getData() rather than the list field.
                adapter.setNewData(videoBeans);
            }

            @Override
            public void over() {

            }
        });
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
               // The position indexes the adapter's current data. This local list hides the field
               // of the same name.
               List<VideoBean>list=adapter.getData();
               VideoBean bean=list.get(position);
               Intent intent=new Intent(HomeNanDianShiPinActivity.this,VideoPlayerActivity.class);
               // The player gets only the url and title strings, not the VideoBean itself.
               intent.putExtra("url",bean.getUrl());
               intent.putExtra("title",bean.getTitle());
               startActivity(intent);
            }
        });
    }
}
