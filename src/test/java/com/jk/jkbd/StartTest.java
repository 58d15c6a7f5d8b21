/*
 * Drives the launcher from a cold start through the guide pages, consent and activation to the car
 * choice, and shows that a later launch goes straight to home, even with no server. It also covers
 * store mode, where StartActivity hands over to StartForStoreActivity. Each test resets
 * UserManager.userInfo, sets Save.instance flags and permissions before building the activity,
 * then follows the intents it records. Those starts come after asynchronous work, so awaitStarted
 * waits for each one. tapNext waits for each guide page's view before clicking Next.
 */
package com.jk.jkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.jk.jkbd.http.base.UserManager;
import com.jk.jkbd.http.bean.UserInfo;
import com.jk.jkbd.ui.activity.HomeActivity;
import com.jk.jkbd.ui.activity.PermissionActivity;
import com.jk.jkbd.ui.activity.SelectCarActivity;
import com.jk.jkbd.ui.activity.StartActivity;
import com.jk.jkbd.ui.activity.StartForStoreActivity;
import com.jk.jkbd.utils.Save;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * From the launcher to the car choice or the home screen, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void fresh() {
        // userInfo is static, so a fresh object stops one test's nickname or flags from reaching
        // the next.
        UserManager.userInfo = new UserInfo();
    }

    @Test
    public void firstLaunchShowsTheFirstGuidePage() throws Exception {
        Host.server();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Guide pages are fragments attached later, so their Next button appears only after a
        // wait.
        Host.waitFor(() -> pager.findViewById(R.id.next) != null);

        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.isShown());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.img).getVisibility());
    }

    @Test
    public void aRebuiltGuideKeepsItsPages() throws Exception {
        Host.server();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        Host.waitFor(() -> controller.get().findViewById(R.id.next) != null);
        // recreate() runs the destroy and re-create of a configuration change. The rebuilt guide
        // must still show its pages and move on to page 1.
        controller.recreate();
        StartActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Host.waitFor(() -> pager.findViewById(R.id.next) != null);
        tapNext(activity.getSupportFragmentManager().getFragments().get(0));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withNoServerALaterLaunchStillGoesOnToHome() throws Exception {
        // With the server stopped every request fails. The granted permission and the two flags
        // set up a later launch with a car already chosen.
        Host.stop();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Save.instance.put("isFirstOpenApp", false);
        Save.instance.put("select_car_on", true);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchGoesThroughGuideAndConsentToActivationAndCarChoice() throws Exception {
        Host.server();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Host.waitFor(() -> pager.findViewById(R.id.next) != null);

        tapNext(activity.getSupportFragmentManager().getFragments().get(0));
        assertEquals(1, pager.getCurrentItem());
        // Next on the last page opens the consent screen for a result.
        tapNext(activity.getSupportFragmentManager().getFragments().get(1));

        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), consent.intent.getComponent().getClassName());
        // Robolectric records a start for result in both of its lists. This removes the consent
        // intent from the plain list, so awaitStarted sees the next screen instead.
        shadowOf(activity).getNextStartedActivity();
        // Answering 200, as PermissionActivity does on consent, is what leads on to activation.
        shadowOf(activity).receiveResult(consent.intent, 200, null);

        Intent next = awaitStarted(activity);
        assertEquals(SelectCarActivity.class.getName(), next.getComponent().getClassName());
        // Activation leaves a uid other than the default 0 and a nickname starting with 学员.
        assertNotEquals("0", Save.instance.getString("uid", "0"));
        assertTrue(UserManager.userInfo.getNickname().startsWith("学员"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchSkipsTheGuideAndGoesHomeOnceACarWasChosen() throws Exception {
        Host.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Save.instance.put("isFirstOpenApp", false);
        Save.instance.put("select_car_on", true);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The guide pager stays hidden both before and after the hand-off. The ad area ends GONE.
        assertFalse(activity.findViewById(R.id.viewPager).isShown());

        Intent next = awaitStarted(activity);
        assertFalse(activity.findViewById(R.id.viewPager).isShown());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void storeModeHandsOverToTheStoreStartWhichActivatesWithItsFixedIds() throws Exception {
        // StartActivity saves store_model as true and hands over to StartForStoreActivity, so its
        // intent is reused to build that activity.
        Host.server("--store-model");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent store = awaitStarted(start);
        assertEquals(StartForStoreActivity.class.getName(), store.getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertTrue(Save.instance.getBoolean("store_model", false));

        // Even after one recreate, the store start shows its guide. Two Next taps reach the car
        // choice with no consent step, then activation sets a uid and an is_weixin of 1.
        ActivityController<StartForStoreActivity> controller = Robolectric.buildActivity(StartForStoreActivity.class, store).setup();
        controller.recreate();
        StartForStoreActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Host.waitFor(() -> pager.findViewById(R.id.next) != null);
        tapNext(activity.getSupportFragmentManager().getFragments().get(0));
        tapNext(activity.getSupportFragmentManager().getFragments().get(1));

        Intent next = awaitStarted(activity);
        assertEquals(SelectCarActivity.class.getName(), next.getComponent().getClassName());
        assertNotEquals("0", Save.instance.getString("uid", "0"));
        assertEquals("1", UserManager.userInfo.getIs_weixin());
    }

    private static void tapNext(Fragment page) {
        // Waits for the view, since a page not yet created has none.
        Host.waitFor(() -> page.getView() != null);
        page.getView().findViewById(R.id.next).performClick();
    }

    private static Intent awaitStarted(android.app.Activity activity) {
        // Peeks first so that waiting does not consume the intent, then takes it off the list.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
