/*
 * Start screen that shows a two-page intro pager on the first launch and otherwise goes straight
 * to an account step. That step registers the app with the server, stores the returned uid in Save
 * and in the request headers, and then loads user info. When that chain ends, jumpMain opens
 * HomeActivity or SelectCarActivity, depending on the saved select_car_on flag, and closes this
 * screen. The isJump flag makes sure that handoff happens once, although several callbacks may
 * trigger it.
 */
package com.jk.jkbd.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.base.HttpManager;
import com.jk.jkbd.http.base.UserManager;
import com.jk.jkbd.http.bean.CreateApp;
import com.jk.jkbd.http.bean.UserInfo;
import com.jk.jkbd.ui.fragment.StartStoreFragment;
import com.jk.jkbd.utils.Save;

import java.util.ArrayList;

public class StartForStoreActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Set once jumpMain has navigated, so later callbacks cannot start a second activity.
     */
    private boolean isJump = false;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private boolean isFirstOpenApp;
    private PageAdapter pageAdapter;

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        fragments.add(new StartStoreFragment(1));
        fragments.add(new StartStoreFragment(2));
        // With this behavior only the visible intro page reaches the resumed state; the other page
        // stays started.
        pageAdapter = new PageAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(pageAdapter);
        // Defaults to true when the key was never written, so a fresh install sees the intro
        // pages.
        isFirstOpenApp = Save.instance.getBoolean("isFirstOpenApp", true);
        if (isFirstOpenApp) {
            viewPager.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
            jumpPermission();
        }

    }


    @Override
    protected void setListener() {
    }


    /**
     * Pages are indexes 0 and 1, matching the two fragments added in initData.
     */
    public void showPage(int page) {
        viewPager.setCurrentItem(page);
    }


    public void gotoSelectCarPage() {
        // Leads to HomeActivity or SelectCarActivity through jumpPermission and jumpMain, not to a
        // page in this pager.
        jumpPermission();
    }

    private void jumpPermission() {
        // Cleared before the network call, so the intro is skipped on the next launch even if this
        // request fails.
        Save.instance.put("isFirstOpenApp", false);
        getUserInfoFake();
    }

    private void getUserInfoFake() {
        Handler handler = new Handler(Looper.getMainLooper());
        //使用固定的设备标识创建应用用户
        handler.post(() -> Http.get().createApp("869598042190481", "e7fb6eef-7f7f-9833-bfa7-345fefdbf2fd", "B486554E12FE", "a5b2f6bd8cd3a2aa", new HttpLibResult<CreateApp>() {
            // Marks that registration succeeded and the user-info request is in flight. The outer
            // over must then leave navigation to that inner request.
            private boolean created;

            @Override
            public void success(CreateApp createApp) {
                created = true;
                Save.instance.put("uid", createApp.getUid());
                // The header is updated before getUserInfo, so that request goes out with the new
                // uid.
                HttpManager.get().updateHeader("uid", createApp.getUid());
                Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                    @Override
                    public void success(UserInfo userInfo) {
                        UserManager.userInfo = userInfo;
                        jumpMain();
                    }

                    // A failed request still opens the next screen, with the default user info;
                    // after success jumpMain has run already.
                    @Override
                    public void over() {
                        jumpMain();
                    }
                });
            }

            @Override
            public void over() {
                // Navigates here only when registration did not succeed; otherwise the inner
                // callbacks navigate.
                if (!created) {
                    jumpMain();
                }
            }
        }));

    }


    /**
     * 跳转主界面
     */
    final void jumpMain() {
        if (!isJump) {
            // Defaults to false, so a user with no saved car choice is sent to SelectCarActivity.
            boolean isSelectCar = Save.instance.getBoolean("select_car_on", false);
            if (isSelectCar) {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SelectCarActivity.class);
                startActivity(intent);
            }
            // Finishing removes the start screen from the back stack, so Back from the next screen
            // does not return here.
            finish();
            isJump = true;
        }
    }

    class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_start;
    }
}
