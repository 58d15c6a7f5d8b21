/*
 * Shows a vertical list of entries fetched by getIconSkillList. Tapping an entry's item_view opens
 * HomeJinLingBiaoZhiActivity with that entry passed as the Serializable extra "bean". The list
 * field is shared: the adapter displays it, the fetch callback appends to it, and the click
 * handler reads from it. setListener uses btn_back and adapter, so it only works after initView
 * has assigned them.
 */
package com.jk.jkbd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.bean.TuBiaoSujiBean;
import com.jk.jkbd.ui.adapter.TuBiaoSuJiAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeTuBiaoSujiActivity extends BaseActivity {
    /**
     * The same instance is handed to the adapter and read by the click handler, so an adapter
     * position indexes this list directly.
     */
    private List<TuBiaoSujiBean> list = new ArrayList<>();
    private TuBiaoSuJiAdapter adapter;
    private ImageView btn_back;
    private RecyclerView rv;
    private SmartRefreshLayout smartrefresh;
    private TextView title;
    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.title);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        rv = (RecyclerView) findViewById(R.id.rv);
        smartrefresh = (SmartRefreshLayout) findViewById(R.id.smartrefresh);
        // Both refresh and load-more are turned off, so the layout never starts a refresh or
        // paging gesture itself.
        smartrefresh.setEnableLoadMore(false);
        smartrefresh.setEnableRefresh(false);
        title.setText("图标速记");
        adapter = new TuBiaoSuJiAdapter(R.layout.item_tubiaosuji,list);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
    }
    @Override
    protected void initData() {
        loadList();
    }
    private void loadList(){
        Http.get().getIconSkillList(new HttpLibResult<List<TuBiaoSujiBean>>() {
            @Override
            public void success(List<TuBiaoSujiBean> datas) {
                // Results are appended. A second call to loadList would add the fetched entries again
                // after the existing ones.
                list.addAll(datas);
                // The adapter is given the list it already holds, so it redraws with the appended
                // entries.
                adapter.setNewData(list);
            }

            @Override
            public void over() {

            }
        });
        // Runs as soon as the request is issued, without waiting for its callbacks.
        smartrefresh.finishRefresh();
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_home_tubiao_suji;
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the item_view child navigate; other child clicks are ignored.
                if(view.getId()==R.id.item_view){
                    Intent intent = new Intent(HomeTuBiaoSujiActivity.this, HomeJinLingBiaoZhiActivity.class);
                    Bundle bundle = new Bundle();
                    // The position comes from the adapter and points into the same list, so the
                    // entry sent matches the tapped row.
                    bundle.putSerializable("bean",list.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
}
