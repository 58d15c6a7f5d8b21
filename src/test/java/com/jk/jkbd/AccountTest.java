/*
 * Drives the account and payment screens under Robolectric, with Host.server() called first, and
 * checks what each screen shows, which activity it starts and what request reaches the server.
 * Before each test the user is reset to an empty UserInfo and the device is activated, so requests
 * carry a uid header. Helpers sign in, fetch the user, open the pay page through PayManager and
 * read the next started activity. Tests hand built WeChat responses to WXEntryActivity.onResp,
 * then wait on app state for the asynchronous result.
 */
package com.jk.jkbd;

import static com.jk.jkbd.PracticeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jk.jkbd.base.AppConfig;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.base.HttpManager;
import com.jk.jkbd.http.base.UserManager;
import com.jk.jkbd.http.bean.CreateApp;
import com.jk.jkbd.http.bean.PayPage;
import com.jk.jkbd.http.bean.UserInfo;
import com.jk.jkbd.manager.PayManager;
import com.jk.jkbd.ui.activity.HomeActivity;
import com.jk.jkbd.ui.activity.LoginActivity;
import com.jk.jkbd.ui.activity.PayActivity;
import com.jk.jkbd.ui.activity.PayBeforeActivity;
import com.jk.jkbd.ui.activity.TestActivity;
import com.jk.jkbd.ui.activity.WebActivity;
import com.jk.jkbd.ui.activity.WrongAndCollectionActivity;
import com.jk.jkbd.ui.dialog.BkDialog;
import com.jk.jkbd.ui.dialog.Kqmj1Dialog;
import com.jk.jkbd.ui.dialog.KqmjDialog;
import com.jk.jkbd.ui.dialog.LoadingDialog;
import com.jk.jkbd.ui.dialog.MnKcDialog;
import com.jk.jkbd.ui.dialog.ServiceDialog;
import com.jk.jkbd.ui.dialog.SjkjDialog;
import com.jk.jkbd.ui.dialog.VipExitDialog;
import com.jk.jkbd.ui.dialog.ZsmnkcDialog;
import com.jk.jkbd.ui.fragment.MyFragment;
import com.jk.jkbd.utils.Save;
import com.jk.jkbd.wxapi.WXEntryActivity;
import com.jk.jkbd.wxapi.WeChat;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

/**
 * Pay pages and prompts, the user page, WeChat login and share. WeChat itself is not on
 * this machine: where it would answer, the test hands WXEntryActivity.onResp its response.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Uid returned when setup activated the device; tests expect it in the nickname, in the
     * service dialog toast and back in Save after a WeChat logout.
     */
    private String deviceUid;

    /**
     * The server must be up before signIn issues the activation request; resetting
     * UserManager.userInfo keeps one test's user from leaking into the next.
     */
    @Before
    public void activated() throws Exception {
        Host.server();
        UserManager.userInfo = new UserInfo();
        deviceUid = signIn(null);
    }

    /**
     * Opens the pay page through PayManager, checks the plan list and the separate super VIP panel
     * priced 98, selects the first plan, pays, then backs out through the exit prompt.
     */
    @Test
    public void thePayPageListsThePlansMovesTheFourthToSuperVipPaysAndAsksBeforeLeaving() {
        Intent intent = payPage(Robolectric.buildActivity(TestActivity.class).setup().get());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        RecyclerView plans = pay.findViewById(R.id.list);
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.super_vip_layout).getVisibility());
        assertEquals("98", text(pay.getWindow().getDecorView(), R.id.super_money));
        assertEquals("开通超级会员 ¥98", text(pay.getWindow().getDecorView(), R.id.pay_btn));
        View plan = plans.getChildAt(0);
        View price = plan.findViewById(R.id.last_money_2);
        // getLocationOnScreen fills at with x and y; the check requires the top of last_money_3 to
        // be at or below the bottom of last_money_2, so a plan's two price lines stack instead of
        // overlapping.
        int[] at = new int[2];
        price.getLocationOnScreen(at);
        int below = at[1] + price.getHeight();
        plan.findViewById(R.id.last_money_3).getLocationOnScreen(at);
        assertTrue(at[1] >= below);

        Host.tapRow(plans, 0);
        PayPage page = (PayPage) intent.getSerializableExtra("PayIntentInfo");
        // The adapter's data are the beans whose isSelect flag the tap sets, so selection is read
        // from the model rather than from the views.
        @SuppressWarnings("unchecked")
        java.util.List<PayPage.PayInfoBean> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<PayPage.PayInfoBean, ?>) plans.getAdapter()).getData();
        assertTrue(shown.get(0).isSelect);
        assertFalse(shown.get(1).isSelect);
        // The order id is snapshotted so its change marks that the pay request answered; the wire
        // must then show the selected plan's id and the page's own method as pay_type.
        String before = AppConfig.orderId;
        pay.findViewById(R.id.pay_btn).performClick();
        Host.waitFor(() -> !AppConfig.orderId.equals(before));
        assertTrue(Host.wire().contains("PayMessage?pay_id=" + shown.get(0).getId() + "&pay_type=" + page.getMethod()));

        // Back does not leave at once: a VipExitDialog appears, and only its exit button finishes
        // the activity.
        pay.findViewById(R.id.return_btn).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof VipExitDialog);
        assertFalse(pay.isFinishing());
        exit.findViewById(R.id.exit).performClick();
        assertTrue(pay.isFinishing());
    }

    /**
     * The page is round-tripped through Gson so one plan's text can be edited down to a single ss
     * marker; the rebuilt PayPage replaces the extra before the activity is built.
     */
    @Test
    public void aPlanWithOneMarkerShowsItsContentWholeAndPlain() {
        Intent intent = payPage(Robolectric.buildActivity(TestActivity.class).setup().get());
        Gson gson = new Gson();
        String page = gson.toJson(intent.getSerializableExtra("PayIntentInfo")).replace("原价ss¥58ss30天有效", "原价ss¥58");
        intent.putExtra("PayIntentInfo", gson.fromJson(page, PayPage.class));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        TextView content = ((RecyclerView) pay.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.last_money_2);
        assertEquals("原价ss¥58", content.getText().toString());
        // Masking with STRIKE_THRU_TEXT_FLAG gives 0 only when the text is not struck through.
        assertEquals(0, content.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * A mini-program response whose extMsg JSON reports success makes WXEntryActivity toast and
     * close the open pay page; the reloaded user's is_vip is then read back.
     */
    @Test
    public void aPaymentReportedByWeChatReloadsTheUserAndClosesThePayPage() {
        Intent intent = payPage(Robolectric.buildActivity(TestActivity.class).setup().get());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        WXLaunchMiniProgram.Resp paid = new WXLaunchMiniProgram.Resp();
        paid.extMsg = "{\"rspMsg\":\"支付成功\"}";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(paid);
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
        Host.waitFor(pay::isFinishing);
        assertEquals("0", UserManager.userInfo.getIs_vip());
    }

    @Test
    public void anUnknownPayPageOnlyShowsTheErrorToastAndAMissingOneTakesTheLoadingAway() throws Exception {
        // Restarting the server on another data folder makes the pay page lookups fail; goPay must
        // start nothing and only toast the error.
        Host.server("--data", "src/test/resources/unknown-pay-page");
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        PayManager.goPay(host);
        Host.waitFor(() -> "支付页面信息异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        // goPayOne shows a LoadingDialog at once; after the GetPayPage reply for location 1 the
        // dialog is gone and still nothing has been started.
        PayManager.goPayOne(host);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        Host.awaitReply("GetPayPage?location=1");
        assertFalse(loading.isShowing());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    /**
     * With store_model saved as true and no signed-in user, goPay goes to LoginActivity with a
     * toast instead of loading a pay page.
     */
    @Test
    public void inStoreModeAUserNotSignedInIsSentToLogin() {
        Save.instance.put("store_model", true);
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        PayManager.goPay(host);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * goPayOne leads to PayBeforeActivity; its try-now button pays the first plan with pay_type 1,
     * and its close button starts HomeActivity.
     */
    @Test
    public void theTrialOffersTheFirstPlanThroughTheMiniProgramAndCloseGoesHome() {
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        PayManager.goPayOne(host);
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity can still take it.
        Host.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PayBeforeActivity.class.getName(), intent.getComponent().getClassName());
        PayPage page = (PayPage) intent.getSerializableExtra("PayIntentInfo");

        PayBeforeActivity trial = Robolectric.buildActivity(PayBeforeActivity.class, intent).setup().get();
        String before = AppConfig.orderId;
        trial.findViewById(R.id.tv_lijitiyan).performClick();
        Host.waitFor(() -> !AppConfig.orderId.equals(before));
        assertTrue(Host.wire().contains("PayMessage?pay_id=" + page.getPayInfo().get(0).getId() + "&pay_type=1"));

        trial.findViewById(R.id.iv_close).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(trial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyPayPromptClosesOrLeadsToThePayPage() throws Exception {
        // Each prompt class needs a public constructor taking one Context, since getConstructor
        // looks it up by that parameter type.
        Class<?>[] prompts = {BkDialog.class, KqmjDialog.class, Kqmj1Dialog.class, MnKcDialog.class, SjkjDialog.class, ZsmnkcDialog.class};
        for (Class<?> prompt : prompts) {
            // A fresh host per prompt keeps intents started by one prompt out of the next prompt's
            // check.
            TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
            Constructor<?> make = prompt.getConstructor(Context.class);
            // Two instances per prompt: this one is closed with iv_close and must simply
            // disappear, the next is taken with submit and must lead to PayActivity.
            Dialog closed = (Dialog) make.newInstance(host);
            closed.show();
            closed.findViewById(R.id.iv_close).performClick();
            assertFalse(closed.isShowing());

            Dialog taken = (Dialog) make.newInstance(host);
            taken.show();
            taken.findViewById(R.id.submit).performClick();
            assertFalse(taken.isShowing());
            Host.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            // The prompt's simple name is the assertion message, so a failure names the prompt
            // that went elsewhere.
            assertEquals(prompt.getSimpleName(), PayActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * With the server's user for this device, the my page shows the device nickname, a buy button
     * and four rows; each row and the profile header start their own screen.
     */
    @Test
    public void myPageShowsTheUserAndItsRowsOpenTheirScreens() {
        UserManager.userInfo = user();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_my).performClick();
        View my = HomeTest.find(home, MyFragment.class).get(0).getView();
        assertEquals("学员" + deviceUid, text(my, R.id.nickname));
        assertEquals("购买VIP不过包赔", text(my, R.id.vip_status));
        assertEquals("立即购买", text(my, R.id.pay_btn));
        assertEquals(View.GONE, my.findViewById(R.id.vip_time).getVisibility());
        RecyclerView rows = my.findViewById(R.id.setting_list);
        assertEquals(4, rows.getAdapter().getItemCount());

        Host.tapRow(rows, 0);
        assertEquals("服务条款", opened(home, WebActivity.class).getStringExtra("title"));
        Host.tapRow(rows, 1);
        assertEquals("隐私政策", opened(home, WebActivity.class).getStringExtra("title"));
        Host.tapRow(rows, 2);
        opened(home, WrongAndCollectionActivity.class);
        my.findViewById(R.id.userinfo_layout).performClick();
        opened(home, LoginActivity.class);

        // Row 3 opens ServiceDialog: its icon toasts the uid, and submit, after a 200 ms wait,
        // copies the support account to the clipboard and toasts.
        Host.tapRow(rows, 3);
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(service instanceof ServiceDialog);
        service.findViewById(R.id.icon).performClick();
        assertEquals(deviceUid, ShadowToast.getTextOfLatestToast());
        service.findViewById(R.id.submit).performClick();
        Host.pass(200);
        assertEquals("复制成功, 前往微信添加吧", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        my.findViewById(R.id.pay_btn).performClick();
        // The buy button goes through PayManager, whose start arrives only after the pay page
        // loads, hence the wait before reading it.
        Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        opened(home, PayActivity.class);
    }

    /**
     * Signing in with a WeChat code gives the my page a fifth row; tapping it logs out, the saved
     * uid returns to the one activated in setup, and the list shrinks back to four rows.
     */
    @Test
    public void aWeChatUserLogsOutToANewUidAndThePageRefreshes() {
        String weChatUid = signIn("code-logout");
        UserManager.userInfo = user();
        assertEquals("0", UserManager.userInfo.getIs_weixin());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_my).performClick();
        View my = HomeTest.find(home, MyFragment.class).get(0).getView();
        RecyclerView rows = my.findViewById(R.id.setting_list);
        assertEquals(5, rows.getAdapter().getItemCount());

        Host.tapRow(rows, 4);
        Host.waitFor(() -> "1".equals(UserManager.userInfo.getIs_weixin()));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(deviceUid, Save.instance.getString("uid", ""));
        assertNotEquals(weChatUid, deviceUid);
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("学员" + deviceUid, text(my, R.id.nickname));
    }

    /**
     * Without the terms box checked, login only toasts; after checking it, a second tap adds no
     * toast, so the count stays at one.
     */
    @Test
    public void loginNeedsTheTermsThenWeChatsCodeSignsInAndCloses() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请先勾选同意协议和条款", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.checkbox).performClick();
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请先勾选同意协议和条款", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // WeChat's answer is handed in directly: its code signs in, the saved uid changes from the
        // device one, and the login screen closes about 200 ms after the success toast.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "code-login";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
        Host.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", UserManager.userInfo.getIs_weixin());
        assertNotEquals(deviceUid, Save.instance.getString("uid", ""));
        Host.pass(200);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRefusedSignInTakesTheLoadingAwayAndStaysOnLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The uid header is overwritten before the refused code is handed in.
        HttpManager.get().updateHeader("uid", "1");
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "code-refused";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // The LoadingDialog shown for the sign-in must be dismissed once the WxSignIn reply
        // arrives, and the login screen must stay open.
        Host.awaitReply("api/user/WxSignIn");
        assertFalse(loading.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void shareAsksTheServerForTheLink() {
        // An empty share text still asks GetFxLink, and the request carries a link field.
        WeChat.getInstance().sendToShare("");
        Host.awaitReply("api/user/GetFxLink");
        assertTrue(Host.wire().contains("\"link\""));
    }

    /**
     * Activates this device, or signs in with WeChat when a code is given, as the app does.
     */
    private static String signIn(String code) {
        // One-element arrays let the anonymous callbacks store results, because captured locals
        // must be effectively final.
        String[] uid = new String[1];
        HttpLibResult<CreateApp> result = new HttpLibResult<CreateApp>() {
            @Override
            public void success(CreateApp data) {
                uid[0] = data.getUid();
                // The uid is saved and put into the request header, so later requests in the test
                // are made as this user.
                Save.instance.put("uid", uid[0]);
                HttpManager.get().updateHeader("uid", uid[0]);
            }

            // over is left empty; the wait below ends only once success has stored a uid.
            @Override
            public void over() {
            }
        };
        if (code == null)
            Http.get().createApp("account-test", "", "", "", result);
        else
            Http.get().weChatLogin(code, result);
        Host.waitFor(() -> uid[0] != null);
        return uid[0];
    }

    /**
     * Fetches the user for the uid now in the request header, so after signIn the user matches
     * that sign-in.
     */
    private static UserInfo user() {
        UserInfo[] user = new UserInfo[1];
        Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
            @Override
            public void success(UserInfo data) {
                user[0] = data;
            }

            @Override
            public void over() {
            }
        });
        Host.waitFor(() -> user[0] != null);
        return user[0];
    }

    /**
     * Starts the normal pay flow and requires a LoadingDialog while the page loads that is
     * dismissed by the time PayActivity starts; the returned intent carries the PayIntentInfo
     * extra the tests read.
     */
    private static Intent payPage(Activity host) {
        PayManager.goPay(host);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        Host.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertFalse(loading.isShowing());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * getNextStartedActivity removes the intent from Robolectric's queue, so successive calls
     * check successive starts in order.
     */
    private static Intent opened(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
