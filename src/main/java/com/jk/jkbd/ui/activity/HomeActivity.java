/*
 * Home screen that keeps two fragments in one container. Both are added once in initData and kept
 * alive. showTab switches between them by showing one and hiding the other, so neither page is
 * rebuilt when the tab changes.
 */
package com.jk.jkbd.ui.activity;

import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.ui.fragment.MainFragment;
import com.jk.jkbd.ui.fragment.MyFragment;

/**
 * The home screen: the subject page (MainFragment) and the user page (MyFragment) under two tabs.
 */
public class HomeActivity extends BaseActivity {
    private TextView tab_main, tab_my;
    private final MainFragment mainFragment = new MainFragment();
    private final MyFragment myFragment = new MyFragment();

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        tab_main = findViewById(R.id.tab_main);
        tab_my = findViewById(R.id.tab_my);
    }

    @Override
    protected void initData() {
        // commitNow applies both adds at once, so the show and hide in showTab find the fragments
        // already attached.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_layout, mainFragment)
                .add(R.id.fragment_layout, myFragment)
                .commitNow();
        showTab(mainFragment);
    }

    @Override
    protected void setListener() {
        tab_main.setOnClickListener(v -> showTab(mainFragment));
        tab_my.setOnClickListener(v -> showTab(myFragment));
    }

    /**
     * Any fragment other than mainFragment hides mainFragment; the active tab's text turns #2FA9F8
     * and the other tab's turns #999999.
     */
    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .show(fragment)
                .hide(fragment == mainFragment ? myFragment : mainFragment)
                .commitNow();
        tab_main.setTextColor(fragment == mainFragment ? Color.parseColor("#2FA9F8") : Color.parseColor("#999999"));
        tab_my.setTextColor(fragment == myFragment ? Color.parseColor("#2FA9F8") : Color.parseColor("#999999"));
    }
}
