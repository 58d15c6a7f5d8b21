/*
 * Robolectric tests for the setup screens: the consent and permission screen, the car type and
 * city choice, the city picker and the driving school list. Host.server() starts the server before
 * each test. Each test builds one activity with setup(), clicks or taps its views, then checks
 * what the shadows recorded: toasts, requested permissions, started intents, dialogs, result codes
 * and finishing. State passes between screens through the Save.instance values and
 * DataChangeManager.get() broadcasts, which the tests both set and read. listen() records the
 * broadcasts.
 */
package com.jk.jkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.jkbd.http.bean.CarSchoolBean;
import com.jk.jkbd.pos.DataChanger.Constant;
import com.jk.jkbd.pos.DataChanger.DataChangeCallBack;
import com.jk.jkbd.pos.DataChanger.DataChangeManager;
import com.jk.jkbd.ui.activity.CitySearchActivity;
import com.jk.jkbd.ui.activity.PayBeforeActivity;
import com.jk.jkbd.ui.activity.PermissionActivity;
import com.jk.jkbd.ui.activity.SelectCarActivity;
import com.jk.jkbd.ui.activity.SelectCarSchoolActivity;
import com.jk.jkbd.ui.activity.WebActivity;
import com.jk.jkbd.ui.dialog.PermissionDialog;
import com.jk.jkbd.ui.layout.saerch.SideLetterBar;
import com.jk.jkbd.utils.Save;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Consent, car type and city, the city picker and the driving school.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /**
     * Runs before every test, so each screen that loads data finds the server already running.
     */
    @Before
    public void server() throws Exception {
        Host.server();
    }

    @Test
    public void consentNeedsTheTickThenAsksForThePermissionAndAnswers200() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and their listeners set before any click.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Holds the test until store_model reads false. Because the default passed is true, an
        // unset key keeps the wait going rather than passing early.
        Host.waitFor(() -> Save.instance.getBoolean("store_model", true) == false);
        // Outside store mode the box comes ticked; untick it to make the mistake.
        activity.findViewById(R.id.check).performClick();
        // With the box unticked, Yes only shows the toast and asks for nothing, which the null
        // permission check below confirms.
        activity.findViewById(R.id.yes).performClick();
        assertEquals("请勾选并同意《使用条款》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // A second click ticks the box again, so this time Yes requests READ_PHONE_STATE.
        activity.findViewById(R.id.check).performClick();
        activity.findViewById(R.id.yes).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric only records the request, so the grant is delivered by calling the result
        // callback directly.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant ends the screen with result 200.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentRefusedAnswers201() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Refusing needs no tick: No answers 201 and finishes at once.
        activity.findViewById(R.id.no).performClick();
        assertEquals(201, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permanentDenialOffersTheSettingsOrClose() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog);
        assertEquals("1.获取设备信息、IMEI号\n", ((TextView) dialog.findViewById(R.id.permissions)).getText().toString());

        // Going to settings opens this app's details page by its package URI and leaves the
        // activity running.
        dialog.findViewById(R.id.goto_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.jk.jkbd", settings.getData().toString());
        assertFalse(activity.isFinishing());

        // A second denial raises a new dialog. Its close button ends the screen with 200, the same
        // code as a grant.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentTermsLinksOpenTheirPages() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        TextView tips = activity.findViewById(R.id.tips_text);
        Spanned text = (Spanned) tips.getText();
        // The test expects two clickable spans in this order, the terms first and the privacy
        // policy second.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《使用条款》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        for (ClickableSpan link : links) {
            link.onClick(tips);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            // The title extra is the span text with one char cut from each end, so 《使用条款》 gives
            // the title 使用条款.
            assertEquals(text.subSequence(text.getSpanStart(link) + 1, text.getSpanEnd(link) - 1).toString(), page.getStringExtra("title"));
        }
    }

    @Test
    public void carTypeAndCityLeadToTheSchoolsOfThatCity() {
        // Registered before the activity is built, so broadcasts sent at any point in the flow are
        // captured.
        List<Constant> changes = listen();
        SelectCarActivity activity = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        // Row 1 is the truck type. Choosing it writes the same label to car_type, to car_name and
        // to the header text.
        Host.tapRow(activity.findViewById(R.id.car_list), 1);
        assertEquals("货车", Save.instance.getString("car_type", ""));
        assertEquals("货车", Save.instance.getString("car_name", ""));
        assertEquals("当前选择：货车", ((TextView) activity.findViewById(R.id.car_type)).getText().toString());

        // The location button opens CitySearchActivity, but the choice comes back through
        // DataChangeManager, so the test sends SELECT_CITY itself instead of running the picker.
        activity.findViewById(R.id.select_location).performClick();
        assertEquals(CitySearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CitySearchActivity.City.InfoBean.CityListBean shanghai = new CitySearchActivity.City.InfoBean.CityListBean();
        shanghai.setName("上海");
        shanghai.setCode("310000");
        DataChangeManager.get().change(Constant.SELECT_CITY, shanghai);
        assertEquals("上海", ((TextView) activity.findViewById(R.id.location)).getText().toString());

        // Submit passes the picked code 310000 as city_id and broadcasts UPDATE_CAR_INFO. Without
        // type=main the car screen stays open.
        activity.findViewById(R.id.select_car_submit).performClick();
        Intent schools = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCarSchoolActivity.class.getName(), schools.getComponent().getClassName());
        assertEquals("310000", schools.getStringExtra("city_id"));
        assertTrue(changes.contains(Constant.UPDATE_CAR_INFO));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutACityPickedHereTheSchoolsOfBeijingElseOfTheSavedCityOpen() {
        SelectCarActivity activity = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        activity.findViewById(R.id.select_car_submit).performClick();
        // With no city picked, submit sends 110000, and car_name already holds 小车 without any tap.
        assertEquals("110000", shadowOf(activity).getNextStartedActivity().getStringExtra("city_id"));
        assertEquals("小车", Save.instance.getString("car_name", ""));

        // The saved city and city_code are read when the activity is created, so only a freshly
        // built one shows 深圳 and sends 440300.
        Save.instance.put("city", "深圳");
        Save.instance.put("city_code", "440300");
        SelectCarActivity again = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        assertEquals("深圳", ((TextView) again.findViewById(R.id.location)).getText().toString());
        again.findViewById(R.id.select_car_submit).performClick();
        assertEquals("440300", shadowOf(again).getNextStartedActivity().getStringExtra("city_id"));
    }

    @Test
    public void openedFromHomeTheCarChoiceAsksForTheSavedCityAndCloses() {
        Save.instance.put("city_code", "440300");
        // type=main changes what submit does: the school list is started for a result, the type is
        // passed on to it, and this screen finishes.
        SelectCarActivity activity = Robolectric.buildActivity(SelectCarActivity.class,
                new Intent().putExtra("type", "main")).setup().get();
        activity.findViewById(R.id.select_car_submit).performClick();
        Intent schools = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("440300", schools.getStringExtra("city_id"));
        assertEquals("main", schools.getStringExtra("type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityPickerJumpsByLetterFiltersNothingAndReturnsTheTappedCity() {
        List<Constant> changes = listen();
        // The controller is kept so the activity can be reached after touch events have been
        // dispatched.
        ActivityController<CitySearchActivity> controller = Robolectric.buildActivity(CitySearchActivity.class).setup();
        CitySearchActivity activity = controller.get();
        RecyclerView groups = activity.findViewById(R.id.cityMainList);
        Host.tapRow(groups, 0);
        assertEquals(5, groups.getAdapter().getItemCount());

        SideLetterBar bar = activity.findViewById(R.id.sideLetterBar);
        TextView overlay = activity.findViewById(R.id.tv_letter_overlay);
        // The bar is split into 26 equal letter cells. A y of 6.5 cells is the middle of cell
        // index 6, so A=0 … G=6 puts the touch on G.
        float cell = bar.getHeight() / 26f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, cell * 6.5f, 0));
        assertEquals("G", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Lets the jump run before the first visible position is read. The G group then sits at
        // adapter position 2.
        Host.pass(16);
        assertEquals(2, ((LinearLayoutManager) groups.getLayoutManager()).findFirstVisibleItemPosition());
        // Lifting the finger hides the overlay again.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, cell * 6.5f, 0));
        assertEquals(View.GONE, overlay.getVisibility());

        EditText search = activity.findViewById(R.id.search_edit);
        View clear = activity.findViewById(R.id.clear_edit);
        // Any text shows the clear button. Clicking it empties the field and hides the button
        // again.
        search.setText("深");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // Adapter position 3 is the group holding 上海, and each group row nests its own
        // RecyclerView of cities. Row 0 of that inner list is tapped.
        RecyclerView shanghaiGroup = groups.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.child_city);
        Host.tapRow(shanghaiGroup, 0);
        // One tap saves the city and its code, broadcasts SELECT_CITY, and answers 200 with
        // city_id and city_name before finishing.
        assertEquals("上海", Save.instance.getString("city", ""));
        assertEquals("310000", Save.instance.getString("city_code", ""));
        assertTrue(changes.contains(Constant.SELECT_CITY));
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("310000", shadowOf(activity).getResultIntent().getStringExtra("city_id"));
        assertEquals("上海", shadowOf(activity).getResultIntent().getStringExtra("city_name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void schoolsOfTheCityFirstMarkedTapMarksAnotherSubmitOffersTheTrial() {
        // city_id 110000 decides which schools the list loads from the server.
        SelectCarSchoolActivity activity = Robolectric.buildActivity(SelectCarSchoolActivity.class,
                new Intent().putExtra("city_id", "110000")).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Rows arrive after the reply, so the test waits for the first one before reading the
        // adapter's data.
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0);
        @SuppressWarnings("unchecked")
        List<CarSchoolBean> schools = ((com.chad.library.adapter.base.BaseQuickAdapter<CarSchoolBean, ?>) list.getAdapter()).getData();
        // The first school comes pre-marked. Tapping row 1 moves the mark, leaving row 0 unmarked.
        assertTrue(schools.get(0).isSelect);

        Host.tapRow(list, 1);
        assertFalse(schools.get(0).isSelect);
        assertTrue(schools.get(1).isSelect);

        activity.findViewById(R.id.submit).performClick();
        // The start is recorded some time after the click, so the test waits for it before taking
        // it.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent trial = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayBeforeActivity.class.getName(), trial.getComponent().getClassName());
        assertNotNull(trial.getSerializableExtra("PayIntentInfo"));
    }

    @Test
    public void aCityWithoutSchoolsLeavesTheListEmptyAndSubmitWithTypeAnswers201() {
        // 999999 is a code with no schools on the server, and type=main sets how submit answers.
        SelectCarSchoolActivity activity = Robolectric.buildActivity(SelectCarSchoolActivity.class,
                new Intent().putExtra("city_id", "999999").putExtra("type", "main")).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // An empty list gives no row to wait for, so the test waits on the byDriverSchool reply
        // itself.
        Host.awaitReply("byDriverSchool");
        assertEquals(0, list.getAdapter().getItemCount());
        // With no schools and type=main, submit finishes with 201 instead of opening the trial.
        activity.findViewById(R.id.submit).performClick();
        assertEquals(201, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * Collects, in arrival order, the Constant of each change delivered to this callback. The
     * object sent with each change is ignored.
     */
    private static List<Constant> listen() {
        List<Constant> changes = new ArrayList<>();
        DataChangeManager.get().registerChangCallBack((DataChangeCallBack) (constant, object) -> changes.add(constant));
        return changes;
    }
}
