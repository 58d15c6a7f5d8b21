/*
 * Hosts two exam-subject pages, each a MainFragmentChild, in a ViewPager tied to a
 * SlidingTabLayout, and shows the saved city and car name above them. initData builds the pages
 * and wires the pager to the tabs. It also registers this fragment with DataChangeManager, so car
 * or city changes refresh the label, and onDestroyView unregisters it. The page list mFragments is
 * shared with the inner adapter, which hands out those same instances instead of creating new
 * ones. A tab title grows to 18 when its page is selected and drops to 16 otherwise.
 */
package com.jk.jkbd.ui.fragment;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseFragment;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeCallBack;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.ui.activity.SelectCarActivity;
import com.jk.jkbd.utils.Save;

import java.util.ArrayList;

public class MainFragment extends BaseFragment implements DataChangeCallBack {
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTab;
    private MyPagerAdapter mAdapter;
    /**
     * Titles line up by index with mFragments and with the two positions handled in
     * onPageSelected, so adding a page means updating all three.
     */
    String[] mTitles = new String[] {"科目一", "科目四" };
    ArrayList<Fragment> mFragments = new ArrayList<>();
    private TextView car_info;
    private LinearLayout  select_car_btn;
    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mSlidingTab = (SlidingTabLayout) findViewById(R.id.mSlidingTab);
        car_info = (TextView) findViewById(R.id.car_info);
        select_car_btn = (LinearLayout) findViewById(R.id.select_car_btn);
    }

    @Override
    protected void initData() {
        DataChangeManager.get().registerChangCallBack(this);

        mFragments.add(new MainFragmentChild("科目一"));
        mFragments.add(new MainFragmentChild("科目四"));

        mAdapter = new MyPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager.setAdapter(mAdapter);
        mSlidingTab.setViewPager(mViewPager, mTitles, getActivity(), mFragments);
        // With only two pages, a limit of 2 keeps both attached whichever one is showing.
        mViewPager.setOffscreenPageLimit(2);

        // The defaults apply when nothing was saved, so a fresh install shows 北京-小车.
        String car_name = Save.instance.getString("car_name", "小车");
        String city = Save.instance.getString("city", "北京");
        car_info.setText(city + "-" + car_name);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled, matching the two titles; a third page would
                // get no size change.
                if (position == 0) {
                    mSlidingTab.getTitleView(0).setTextSize(18);
                    mSlidingTab.getTitleView(1).setTextSize(16);
                } else if (position == 1) {
                    mSlidingTab.getTitleView(1).setTextSize(18);
                    mSlidingTab.getTitleView(0).setTextSize(16);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener added above only reacts to later selections, so the first tab gets its
        // selected styling here by hand. The bold setting is applied only to tab 0 and is never
        // moved.
        mSlidingTab.getTitleView(0).getPaint().setFakeBoldText(true);
        mSlidingTab.getTitleView(0).setTextSize(18);
    }

    @Override
    protected void setListener() {
        select_car_btn.setOnClickListener(v -> {
            // Opens car selection with type set to "main". Nothing here waits for a result; the
            // label is refreshed only through change.
            startActivity(new Intent(getContext(), SelectCarActivity.class).putExtra("type", "main"));
        });
    }

    @Override
    public void change(Constant constant, Object data) {
        // Both constants reread the same saved keys with the same defaults as initData, and every
        // other constant is ignored.
        switch (constant) {
            case UPDATE_CAR_INFO:
            case SELECT_CITY:
                String car_name = Save.instance.getString("car_name", "小车");
                String city = Save.instance.getString("city", "北京");
                car_info.setText(city + "-" + car_name);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in initData, so a dead view gets no more changes.
        DataChangeManager.get().unregisterChangCallBack(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_main;
    }


    /**
     * Serves the prebuilt fragments from mFragments and the titles from mTitles, both indexed by
     * page position.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance, so each page keeps the title arguments set when
            // initData created it.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed whenever the
            // adapter is notified, so pages are rebuilt from mFragments.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept alive instead of being destroyed
        }


    }
}
