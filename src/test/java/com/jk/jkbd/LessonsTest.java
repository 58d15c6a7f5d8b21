/*
 * Robolectric tests that walk the sign, video, mnemonic, web and debug screens against the stub
 * server that Host starts before each test. Each screen is built with Robolectric and left to load
 * over the main looper. Host.waitFor and Host.tapRow poll until the server's data has reached the
 * lists. The intent the screen then starts is read from its shadow and used to build the next
 * screen, so one test follows a whole chain of screens. Every intent is produced by the app
 * itself, so the chain checks what each screen hands to the next.
 */
package com.jk.jkbd;

import static com.jk.jkbd.PracticeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jk.jkbd.http.bean.TuBiaoSujiBean;
import com.jk.jkbd.ui.activity.HomeJinLingBiaoZhiActivity;
import com.jk.jkbd.ui.activity.HomeNanDianShiPinActivity;
import com.jk.jkbd.ui.activity.HomeSuJiActivity;
import com.jk.jkbd.ui.activity.HomeTuBiaoSujiActivity;
import com.jk.jkbd.ui.activity.JinLingCardActivity;
import com.jk.jkbd.ui.activity.MoniTestStartActivity;
import com.jk.jkbd.ui.activity.SelectCarActivity;
import com.jk.jkbd.ui.activity.TestActivity;
import com.jk.jkbd.ui.activity.TestAnswerActivity;
import com.jk.jkbd.ui.activity.VideoPlayerActivity;
import com.jk.jkbd.ui.activity.WebActivity;
import com.jk.jkbd.ui.activity.WrongAndCollectionActivity;
import com.jk.jkbd.ui.dialog.BkDialog;
import com.jk.jkbd.ui.dialog.Kqmj1Dialog;
import com.jk.jkbd.ui.dialog.KqmjDialog;
import com.jk.jkbd.ui.dialog.MnKcDialog;
import com.jk.jkbd.ui.dialog.SjkjDialog;
import com.jk.jkbd.ui.dialog.ZsmnkcDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign and video lessons, mnemonics, the web page and the debug hub.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    @Before
    public void server() throws Exception {
        // With no options this keeps a server already running without options, or one started by
        // hand on the port, and restarts one that an earlier test stopped or gave other options.
        Host.server();
    }

    @Test
    public void signGroupsPreviewFourIconsAndOpenTheirSignsAndTheCardAtTheTappedSign() {
        HomeTuBiaoSujiActivity groups = Robolectric.buildActivity(HomeTuBiaoSujiActivity.class).setup().get();
        RecyclerView list = groups.findViewById(R.id.rv);
        // The list fills from the server's reply after setup, so its count is polled while the
        // looper runs; the test expects exactly three groups.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Tapping row 0 also scrolls it into place and waits for it to be laid out, so its view
        // holder exists for the checks that follow.
        Host.tapRow(list, 0);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The row's count reads 7, matching the seven cells of the grid below, while its nested
        // preview list holds only four icons.
        assertEquals("7", text(first, R.id.tv_num));
        assertEquals(4, ((RecyclerView) first.findViewById(R.id.rv)).getAdapter().getItemCount());

        // The click goes to item_view inside the row, and the started intent carries the whole
        // group as the serializable extra "bean".
        first.findViewById(R.id.item_view).performClick();
        Intent signs = shadowOf(groups).getNextStartedActivity();
        assertEquals(HomeJinLingBiaoZhiActivity.class.getName(), signs.getComponent().getClassName());
        TuBiaoSujiBean group = (TuBiaoSujiBean) signs.getSerializableExtra("bean");
        assertEquals(text(first, R.id.tv_title), group.getTitle());

        // The grid's count is checked at once, without waiting, so it is filled from the bean in
        // the intent during setup.
        HomeJinLingBiaoZhiActivity grid = Robolectric.buildActivity(HomeJinLingBiaoZhiActivity.class, signs).setup().get();
        RecyclerView cells = grid.findViewById(R.id.rv);
        assertEquals(7, cells.getAdapter().getItemCount());
        // Tapping the sixth cell (index 5) must send that index as the "position" extra, and the
        // card screen opens its pager at it.
        Host.tapRow(cells, 5);
        Intent card = shadowOf(grid).getNextStartedActivity();
        assertEquals(JinLingCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(5, card.getIntExtra("position", -1));

        JinLingCardActivity cards = Robolectric.buildActivity(JinLingCardActivity.class, card).setup().get();
        // The pager is read as the first child of the banner_view container.
        ViewPager pager = (ViewPager) ((ViewGroup) cards.findViewById(R.id.banner_view)).getChildAt(0);
        assertEquals(5, pager.getCurrentItem());
        // Pages are built only near the current one, so the test polls until a built page shows
        // the icon_name of sign 5 as its title.
        Host.waitFor(() -> titles(pager).contains(group.getList().get(5).getIcon_name()));
        cards.findViewById(R.id.btn_back).performClick();
        assertTrue(cards.isFinishing());
    }

    @Test
    public void aVideoTileHandsItsUrlAndTitleToThePlayerWhichPlaysIt() {
        HomeNanDianShiPinActivity videos = Robolectric.buildActivity(HomeNanDianShiPinActivity.class).setup().get();
        RecyclerView grid = videos.findViewById(R.id.rv);
        Host.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        Host.tapRow(grid, 1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The tile's url must point at the stub server on Host.PORT, so the player gets an address
        // the test machine can serve.
        assertTrue(play.getStringExtra("url").startsWith("http://127.0.0.1:18765/"));

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals(play.getStringExtra("title"), text(player.getWindow().getDecorView(), R.id.title));
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(play.getStringExtra("url"), video.getVideoURIString());
        // ShadowVideoView reports START only after start() has been called, so the player begins
        // playing during setup.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void mnemonicsShowTheirTitleAndBackCloses() {
        HomeSuJiActivity activity = Robolectric.buildActivity(HomeSuJiActivity.class).setup().get();
        // The title is fixed and needs no reply, so it is read right after setup.
        assertEquals("速记口诀", text(activity.getWindow().getDecorView(), R.id.title));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWebPageLoadsItsUrlAndCloseStepsBackBeforeClosing() {
        // The url is never fetched; the shadow WebView only records what it was asked to load.
        Intent intent = new Intent().putExtra("title", "隐私政策").putExtra("url", "http://docs.example/privacy");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("隐私政策", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals("http://docs.example/privacy", shadowOf(web).getLastLoadedUrl());

        // The engine's part: the page was shown, then a link in it was followed.
        shadowOf(web).pushEntryToHistory("http://docs.example/privacy");
        // Two history entries let the page go back, so the first close tap must call goBack and
        // keep the screen open.
        shadowOf(web).pushEntryToHistory("http://docs.example/privacy#part-2");
        activity.findViewById(R.id.back_btn).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // Once that goBack is recorded the second tap closes the screen, as the asserts show.
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyDebugButtonOpensItsScreenAndTheSixPayPrompts() {
        TestActivity hub = Robolectric.buildActivity(TestActivity.class).setup().get();
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn7, R.id.btn8, R.id.btn10};
        // The two arrays are paired by index: the button at each index must start the screen at
        // the same index.
        Class<?>[] screens = {SelectCarActivity.class, HomeSuJiActivity.class, HomeNanDianShiPinActivity.class,
                HomeTuBiaoSujiActivity.class, MoniTestStartActivity.class, WrongAndCollectionActivity.class, TestAnswerActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only its own click's intent.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }

        hub.findViewById(R.id.btn6).performClick();
        List<Class<?>> shown = new ArrayList<>();
        // getShownDialogs also lists dialogs shown earlier that may since have closed, so only
        // those still showing are kept, in the order they were shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                shown.add(dialog.getClass());
        assertEquals(List.of(BkDialog.class, Kqmj1Dialog.class, KqmjDialog.class, MnKcDialog.class, SjkjDialog.class, ZsmnkcDialog.class), shown);
    }

    /**
     * Only the pages the pager holds as children at this moment are read, so the result changes as
     * the pager builds and drops pages.
     */
    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++)
            titles.add(text(pager.getChildAt(i), R.id.tv_title));
        return titles;
    }
}
