/*
 * Two-tab screen that shows the 错题本 and 收藏本 lists. It reuses the layout of the answer screen and
 * swaps in its own tab texts. Both WrongNoteFragment pages are built and the adapter is attached
 * in initView, so setTab(1) can select page 0 straight away. The two text views then switch tabs
 * through setTab.
 */
package com.jk.jkbd.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseFragment;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.ui.fragment.WrongNoteFragment;
import com.jk.jkbd.ui.layout.customview.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class WrongAndCollectionActivity extends BaseActivity {
    private List<BaseFragment> fragmentList=new ArrayList<>();
    private MyFragmentPagerAdapter adapter;
    private NoScrollViewPager viewpager;
    private ImageView btn_back;
    private TextView tv_left,tv_right;
    @Override
    protected int getLayout() {
        // Shares TestAnswerActivity's layout, so it relies on the same viewpager, tv_left,
        // tv_right and btn_back ids.
        return R.layout.activity_test_answer;
    }

    @Override
    protected void initView() {
        viewpager=findViewById(R.id.viewpager);
        tv_left=findViewById(R.id.tv_left);
        tv_right=findViewById(R.id.tv_right);
        btn_back=findViewById(R.id.btn_back);
        tv_left.setText("错题本");
        tv_right.setText("收藏本");
        // The left 错题本 tab gets argument 2 and the right 收藏本 tab gets 1; swapping them swaps what
        // each tab shows.
        fragmentList.add(new WrongNoteFragment(2));
        fragmentList.add(new WrongNoteFragment(1));
        adapter=new MyFragmentPagerAdapter(getSupportFragmentManager());
        // The adapter is attached only after both fragments are in the list, because getItem
        // indexes fragmentList directly.
        viewpager.setAdapter(adapter);
        setTab(1);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(1);
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(2);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //自定义适配器
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private String[] mTitles = {"错题本", "收藏本"};
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            // The count comes from the titles array (2), so fragmentList must hold the same number
            // of pages.
            return mTitles.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
    /**
     * Value 1 highlights the left tab and shows page 0; any other value highlights the right tab
     * and shows page 1.
     */
    private void setTab(int which){
        if (which==1){
            tv_left.setBackground(getResources().getDrawable(R.drawable.circle_blue_30));
            tv_right.setBackground(getResources().getDrawable(R.drawable.circle_touming_30));
            tv_left.setTextColor(getResources().getColor(R.color.white));
            tv_right.setTextColor(getResources().getColor(R.color.black));
            viewpager.setCurrentItem(0);
        }else {
            tv_right.setBackground(getResources().getDrawable(R.drawable.circle_blue_30));
            tv_left.setBackground(getResources().getDrawable(R.drawable.circle_touming_30));

            tv_left.setTextColor(getResources().getColor(R.color.black));
            tv_right.setTextColor(getResources().getColor(R.color.white));
            viewpager.setCurrentItem(1);
        }
    }
}
