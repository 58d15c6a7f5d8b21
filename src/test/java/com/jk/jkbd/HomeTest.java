/*
 * Checks the home screen under Robolectric with the Host server: MainFragment's subject tabs and
 * car label, each MainFragmentChild page's banners and tiles, and switching to MyFragment. Tiles
 * go to the pay page for the empty user set in setup, and to their screens for a user built from
 * JSON as VIP. The find helper collects fragments of a type through nested fragment managers, and
 * AccountTest uses it too.
 */
package com.jk.jkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.jk.jkbd.http.base.UserManager;
import com.jk.jkbd.http.bean.UserInfo;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.ui.activity.HomeActivity;
import com.jk.jkbd.ui.activity.HomeNanDianShiPinActivity;
import com.jk.jkbd.ui.activity.HomeSuJiActivity;
import com.jk.jkbd.ui.activity.HomeTuBiaoSujiActivity;
import com.jk.jkbd.ui.activity.MoniTestStartActivity;
import com.jk.jkbd.ui.activity.PayActivity;
import com.jk.jkbd.ui.activity.SelectCarActivity;
import com.jk.jkbd.ui.activity.TestAnswerActivity;
import com.jk.jkbd.ui.activity.WrongAndCollectionActivity;
import com.jk.jkbd.ui.fragment.MainFragment;
import com.jk.jkbd.ui.fragment.MainFragmentChild;
import com.jk.jkbd.ui.fragment.MyFragment;
import com.jk.jkbd.utils.Save;
import com.stx.xhb.androidx.XBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's subject tabs and the tiles behind the VIP check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Each test starts with the server up and an empty UserInfo, which the tiles treat as not
     * paid.
     */
    @Before
    public void fresh() throws Exception {
        Host.server();
        UserManager.userInfo = new UserInfo();
    }

    @Test
    public void homeShowsBothSubjectsAndTheCarFollowsTheChoice() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MainFragment main = find(activity, MainFragment.class).get(0);
        SlidingTabLayout tabs = main.getView().findViewById(R.id.mSlidingTab);
        assertEquals("科目一", tabs.getTitleView(0).getText().toString());
        assertEquals("科目四", tabs.getTitleView(1).getText().toString());
        assertEquals(2, ((ViewPager) main.getView().findViewById(R.id.mViewPager)).getAdapter().getCount());
        TextView carInfo = main.getView().findViewById(R.id.car_info);
        // The label reads city-car and is refreshed on the DataChangeManager events below, so each
        // Save write is followed by the matching change call.
        assertEquals("北京-小车", carInfo.getText().toString());

        Save.instance.put("car_name", "客车");
        DataChangeManager.get().change(Constant.UPDATE_CAR_INFO, "");
        assertEquals("北京-客车", carInfo.getText().toString());
        Save.instance.put("city", "深圳");
        DataChangeManager.get().change(Constant.SELECT_CITY, null);
        assertEquals("深圳-客车", carInfo.getText().toString());

        main.getView().findViewById(R.id.select_car_btn).performClick();
        Intent choice = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCarActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals("main", choice.getStringExtra("type"));

        // Both tab fragments exist from the start; the tab only toggles which one is hidden.
        MyFragment my = find(activity, MyFragment.class).get(0);
        assertTrue(my.isHidden());
        activity.findViewById(R.id.tab_my).performClick();
        assertFalse(my.isHidden());
        assertTrue(main.isHidden());
    }

    @Test
    public void theConfigFillsBothBannersAndATileTakesANonVipToThePayPage() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MainFragmentChild first = find(activity, MainFragmentChild.class).get(0);
        XBanner users = first.getView().findViewById(R.id.xBanner);
        XBanner comments = first.getView().findViewById(R.id.xBanner2);
        // The banners fill when the config arrives, so the test waits for both before comparing
        // page counts with the config's list and comment sizes.
        Host.waitFor(() -> pages(users) > 0 && pages(comments) > 0);
        assertEquals(UserManager.jsonConfig.getApp().getKv().getList().size(), pages(users));
        assertEquals(UserManager.jsonConfig.getApp().getKv().getComment().size(), pages(comments));

        // For the non-VIP user, the first left tile goes through the pay flow, whose start arrives
        // later, hence the wait.
        Host.tapRow(first.getView().findViewById(R.id.list_left), 0);
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    public void forAVipEveryTileOpensItsScreenWithSubjectAndCarCode() {
        // Only test code may make a user paid.
        UserManager.userInfo = new Gson().fromJson("{\"is_vip\":\"1\"}", UserInfo.class);
        // The car type is saved as a name, yet every intent below carries car_type 2, so the tiles
        // send a code rather than the saved text.
        Save.instance.put("car_type", "货车");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<MainFragmentChild> pages = find(activity, MainFragmentChild.class);
        View first = pages.get(0).getView();

        RecyclerView left = first.findViewById(R.id.list_left);
        RecyclerView right = first.findViewById(R.id.list_right);
        // Left and right tiles are checked in pairs by row; each check takes its intent from the
        // queue, so the next check sees the next start.
        Host.tapRow(left, 0);
        assertOpened(activity, MoniTestStartActivity.class, "moni", "1", "2");
        Host.tapRow(right, 0);
        assertOpened(activity, TestAnswerActivity.class, "500", "1", "2");
        Host.tapRow(left, 1);
        assertOpened(activity, HomeTuBiaoSujiActivity.class, null, null, null);
        Host.tapRow(right, 1);
        assertOpened(activity, HomeNanDianShiPinActivity.class, null, null, null);
        Host.tapRow(left, 2);
        assertOpened(activity, HomeSuJiActivity.class, null, null, null);
        Host.tapRow(right, 2);
        assertOpened(activity, WrongAndCollectionActivity.class, null, null, null);
        first.findViewById(R.id.next_answer).performClick();
        assertOpened(activity, TestAnswerActivity.class, "shunxu", "1", "2");
        first.findViewById(R.id.model_answer).performClick();
        assertOpened(activity, MoniTestStartActivity.class, "moni", "1", "2");

        // The second page opens the same sequential practice with subject 2.
        pages.get(1).getView().findViewById(R.id.next_answer).performClick();
        assertOpened(activity, TestAnswerActivity.class, "shunxu", "2", "2");
    }

    @Test
    public void aRebuiltHomeKeepsTheSubjectOfEachPage() {
        UserManager.userInfo = new Gson().fromJson("{\"is_vip\":\"1\"}", UserInfo.class);
        // After recreate, restored pages with no view are skipped; each page with a view must
        // still start practice for its own subject, and together they must cover 1 and 2.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.recreate();
        HomeActivity activity = controller.get();
        List<String> subjects = new ArrayList<>();
        for (MainFragmentChild page : find(activity, MainFragmentChild.class)) {
            if (page.getView() == null)
                continue;
            page.getView().findViewById(R.id.next_answer).performClick();
            subjects.add(shadowOf(activity).getNextStartedActivity().getStringExtra("subject_num"));
        }
        assertTrue(subjects.contains("1"));
        assertTrue(subjects.contains("2"));
    }

    private static void assertOpened(HomeActivity activity, Class<?> screen, String type, String subject, String car) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        assertEquals(subject, intent.getStringExtra("subject_num"));
        assertEquals(car, intent.getStringExtra("car_type"));
    }

    private static int pages(XBanner banner) {
        // The banner's first child is its ViewPager, whose adapter is null until data arrive,
        // which counts as 0 pages.
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    static <T extends Fragment> List<T> find(HomeActivity activity, Class<T> type) {
        // Host.waitFor is given a condition that already holds, so whatever it runs before
        // checking is done before the fragments are read.
        Host.waitFor(() -> true);
        List<T> found = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), type, found);
        return found;
    }

    /**
     * Walks depth first through each fragment's child manager, because MainFragmentChild pages sit
     * inside MainFragment; a parent is added before its children.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> void collect(List<Fragment> fragments, Class<T> type, List<T> found) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment))
                found.add((T) fragment);
            collect(fragment.getChildFragmentManager().getFragments(), type, found);
        }
    }
}
