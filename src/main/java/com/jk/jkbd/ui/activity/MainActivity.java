/*
 * Main screen that looks up the home RecyclerView and, in initData, fills a list with three
 * HomeSmallBean rows. Each row pairs two titles with their image resources.
 */
package com.jk.jkbd.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.bean.HomeSmallBean;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private List<HomeSmallBean> list = new ArrayList<>();
    private RecyclerView home_rv;
    @Override
    protected void initView() {
        home_rv = (RecyclerView) findViewById(R.id.home_rv);
    }

    @Override
    protected void initData() {
        // Argument order is first title, its image, second title, its image.
        list.add(new HomeSmallBean("真实考场模拟",R.mipmap.img_home_zsmnks,"必考500题",R.mipmap.img_home_bk500));
        list.add(new HomeSmallBean("图标技巧",R.mipmap.img_home_tbjq,"金牌讲解视频",R.mipmap.img_home_jpjjsp));
        list.add(new HomeSmallBean("半小时速记口诀",R.mipmap.img_home_bxssj,"错题收藏",R.mipmap.img_home_ctsc));
    }



    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setListener() {

    }
}
