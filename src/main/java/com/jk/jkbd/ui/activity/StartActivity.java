/*
 * Runs the app's launch sequence and ends by opening either HomeActivity or SelectCarActivity.
 * initData shows a two-page guide on first launch. Otherwise, after a store_model switch check
 * made only for the default channel, it shows a splash ad, and each way out of the ad leads to
 * loadStartAdOver. From there jumpPermission may detour through PermissionActivity. getUserInfo
 * then gathers device identifiers on a worker thread, registers them with createApp and fetches
 * the user before calling jumpMain. isJump makes jumpMain open a screen only once, however many
 * callbacks reach it.
 */
package com.jk.jkbd.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jk.jkbd.R;
import com.jk.jkbd.base.Super;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.base.HttpManager;
import com.jk.jkbd.http.base.UserManager;
import com.jk.jkbd.http.bean.CreateApp;
import com.jk.jkbd.http.bean.SwitchBean;
import com.jk.jkbd.http.bean.UserInfo;
import com.jk.jkbd.ui.fragment.StartFragment;
import com.jk.jkbd.utils.LogUtils;
import com.jk.jkbd.utils.Save;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;

public class StartActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Read once in initData; it stays true until gotoSelectCarPage stores false.
     */
    private boolean isFirstOpenApp;
    private PageAdapter pageAdapter;
    /**
     * Guards jumpMain, which both success and over callbacks can reach.
     */
    private boolean isJump = false;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        fragments.add(new StartFragment(1));
        fragments.add(new StartFragment(2));
        // Only the page on screen is resumed; the other page is held at a lower lifecycle state.
        pageAdapter = new PageAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(pageAdapter);

        isFirstOpenApp = Save.instance.getBoolean("isFirstOpenApp", true);

        // Only the default channel asks the server for the store_model switch; other channels go
        // straight to the guide or the ad.
        if (Super.getApplicationMeta("UMENG_CHANNEL").equals("default")) {
            Http.get().getSwitch("store_model", new HttpLibResult<SwitchBean>() {
                // Set only in success, so over starts the guide or the ad only when no answer
                // arrived.
                private boolean answered;

                @Override
                public void success(SwitchBean data) {
                    answered = true;
                    // An open switch replaces this screen with StartForStoreActivity, with no
                    // transition animation, before any guide or ad shows.
                    if (data.isOpen()) {
                        // 应用商店模式审核
                        viewPager.setVisibility(View.GONE);
                        Intent intent = new Intent(StartActivity.this, StartForStoreActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        if (isFirstOpenApp) {
                            viewPager.setVisibility(View.VISIBLE);
                        } else {
                            loadStartAd();
                        }
                    }
                    // Saved whichever branch ran.
                    Save.instance.put("store_model", data.isOpen());
                }

                @Override
                public void over() {
                    // With no answer, for example with no network, start-up goes on as with the
                    // switch closed.
                    if (!answered) {
                        if (isFirstOpenApp) {
                            viewPager.setVisibility(View.VISIBLE);
                        } else {
                            loadStartAd();
                        }
                    }
                }
            });
        }else {
            if (isFirstOpenApp) {
                viewPager.setVisibility(View.VISIBLE);
            } else {
                viewPager.setVisibility(View.GONE);
                // Other channels record the switch as closed here.
                Save.instance.put("store_model", false);
                loadStartAd();
            }
        }
    }

    /**
     * Loads one splash ad into ad_layout. An error, a timeout, a skip, the end of the countdown
     * and a null ad each continue through loadStartAdOver, so start-up goes on whether or not an
     * ad shows.
     */
    private void loadStartAd() {
        FrameLayout ad_layout = findViewById(R.id.ad_layout);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setExpressViewAcceptedSize(1080, 1920)
                .build();

        // The third argument, 100 * 500 = 50000, is passed to the SDK as the load time limit.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.e("StartAd onError:" + code + ":" + message);
                ad_layout.setVisibility(View.GONE);
                loadStartAdOver();
            }

            @Override
            public void onTimeout() {
                ad_layout.setVisibility(View.GONE);
                loadStartAdOver();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {

                if (ad == null) {
                    loadStartAdOver();
                    return;
                }

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        ad_layout.setVisibility(View.GONE);
                        loadStartAdOver();
                    }

                    @Override
                    public void onAdTimeOver() {
                        ad_layout.setVisibility(View.GONE);
                        loadStartAdOver();
                    }
                });
                View splashView = ad.getSplashView();
                // The view is attached only while the activity is still open; clearing first
                // leaves just this splash view in the container.
                if (ad_layout != null && !StartActivity.this.isFinishing()) {
                    ad_layout.removeAllViews();
                    ad_layout.addView(splashView);
                }
            }
        }, 100 * 500);
    }

    private void loadStartAdOver() {
        //跳转到主页面，开始用户逻辑
        jumpPermission();

    }

    /**
     * On Android 6.0 and later, the phone-state permission decides the route. If it is granted,
     * control goes straight to getUserInfo; otherwise PermissionActivity runs first with request
     * code 123. Older versions grant it at install, so they skip the check.
     */
    private void jumpPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
                getUserInfo();
            } else {
                startActivityForResult(new Intent(this, PermissionActivity.class), 123);
            }
        } else {
            getUserInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Called for any request and result, so start-up continues whether or not the permission
        // was granted.
        getUserInfo();
    }

    private void getUserInfo() {

        // A throwaway WebView supplies the default browser user agent for the HTTP header. It is
        // built here, before the worker thread starts, because a WebView must be created on the
        // main thread.
        WebView webView = new WebView(this);
        String ua = webView.getSettings().getUserAgentString();
        webView.destroy();
        HttpManager.get().updateHeader("User-Agent", ua);

        // Analytics setup and the identifier reads run off the main thread.
        new Thread() {
            @Override
            public void run() {
                UMConfigure.setLogEnabled(true);
                UMConfigure.init(StartActivity.this, UMConfigure.DEVICE_TYPE_PHONE, "");
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

                // The OAID arrives through a callback; null becomes an empty string before it is
                // saved and sent as a header.
                UMConfigure.getOaid(StartActivity.this, oaid -> {
                    if (oaid == null) {
                        oaid = "";
                    }

                    String mac = Super.getMacAddress(StartActivity.this);
                    String imei = Super.getIMEI(StartActivity.this);
                    String androidId = Super.getAndroidID(StartActivity.this);


                    // Either spelling of this fixed address is saved and sent as empty.
                    if (mac.equals("02:00:00:00:00:00") || mac.equals("020000000000")) {
                        mac = "";
                    }

                    // A null IMEI or Android ID is saved as an empty string, and these saved
                    // values are what createApp sends below.
                    Save.instance.put("imei", imei == null ? "" : imei);
                    Save.instance.put("oaid", "" + oaid);
                    Save.instance.put("mac", mac);
                    Save.instance.put("androidId", androidId == null ? "" : androidId);

                    HttpManager.get().updateHeader("oaid", oaid);
                    HttpManager.get().updateHeader("imei", imei);
                    HttpManager.get().updateHeader("mac", mac);
                    HttpManager.get().updateHeader("androidId", androidId);


                    // createApp and its chained requests are started from the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // createApp returns the uid. It is saved and set as a header before
                        // getUserInfo is called, so that request already carries it.
                        Http.get().createApp(Save.instance.getString("imei", ""), Save.instance.getString("oaid", ""), Save.instance.getString("mac", ""), Save.instance.getString("androidId", ""), new HttpLibResult<CreateApp>() {
                            // Set in success, so over skips its fallback jump once the user-info
                            // request is under way.
                            private boolean created;

                            @Override
                            public void success(CreateApp data) {
                                created = true;
                                Save.instance.put("uid", data.getUid());
                                HttpManager.get().updateHeader("uid", data.getUid());

                                Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                                    @Override
                                    public void success(UserInfo data) {
                                        // Stores the fetched user in UserManager before moving on.
                                        UserManager.userInfo = data;
                                        jumpMain();
                                    }

                                    // A failed request still opens the next screen, with the
                                    // default user info; after success jumpMain has run already.
                                    @Override
                                    public void over() {
                                        jumpMain();
                                    }
                                });
                            }

                            @Override
                            public void over() {
                                // Without a uid, start-up still proceeds to the next screen.
                                if (!created) {
                                    jumpMain();
                                }
                            }
                        });

                    });

                });
            }
        }.start();
    }

    // 轮播图跳转
    public void showPage(int index) {
        // Moves the guide pager; index 0 and 1 are the two StartFragment pages built in initData.
        viewPager.setCurrentItem(index);
    }

    public void gotoSelectCarPage() {
        // Stored before moving on, so later launches skip the guide and go to the ad; on this run
        // the ad is not shown.
        Save.instance.put("isFirstOpenApp", false);

        jumpPermission();
    }

    final void jumpMain() {
        if (!isJump) {
            // select_car_on is set by SelectCarActivity.initData, so the car picker is shown until
            // it has been opened once.
            if (Save.instance.getBoolean("select_car_on", false)) {
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                startActivity(new Intent(this, SelectCarActivity.class));
            }
            finish();
            isJump = true;
        }
    }

    @Override
    protected void setListener() {

    }

    class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(@NonNull FragmentManager fm, int behavior) {

            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Pages come straight from the fragments list built in initData.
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
