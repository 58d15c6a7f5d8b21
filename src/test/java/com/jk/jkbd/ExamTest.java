/*
 * Runs the mock exam screens under Robolectric with the Host server, opening them with the type,
 * subject and car extras that exam builds. Tests drive the paper through page, which finds a
 * question fragment by its pager tag, and through answer, which taps right or wrong options from
 * the answer shown on the page. They then read the counters, the saved score and wrong list, and
 * the hand-in dialogs. The scoring rules are checked on the two result dialogs directly.
 */
package com.jk.jkbd;

import static com.jk.jkbd.PracticeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jk.jkbd.ui.activity.MoniTestOnlineActivity;
import com.jk.jkbd.ui.activity.MoniTestStartActivity;
import com.jk.jkbd.ui.activity.WrongAndCollectionActivity;
import com.jk.jkbd.ui.dialog.TestEarlyTimeDialog;
import com.jk.jkbd.ui.dialog.TestOutDialog;
import com.jk.jkbd.ui.dialog.TestResultDialog;
import com.jk.jkbd.utils.Save;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mock exam, opened with the intent the home tile sends, and its pass rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void server() throws Exception {
        Host.server();
    }

    /**
     * Subject 2 shows the subject four title and 50 questions, subject 1 shows 100; starting
     * passes the same subject and type moni on and finishes the intro.
     */
    @Test
    public void theIntroShowsTheRulesOfItsSubjectAndStartsThePaper() {
        MoniTestStartActivity four = Robolectric.buildActivity(MoniTestStartActivity.class, exam("2")).setup().get();
        assertEquals("科目四模拟考试", text(four.getWindow().getDecorView(), R.id.title));
        assertEquals("45分钟，50道题", text(four.getWindow().getDecorView(), R.id.tv_2));

        MoniTestStartActivity one = Robolectric.buildActivity(MoniTestStartActivity.class, exam("1")).setup().get();
        assertEquals("45分钟，100道题", text(one.getWindow().getDecorView(), R.id.tv_2));
        one.findViewById(R.id.btn_start_test).performClick();
        Intent paper = shadowOf(one).getNextStartedActivity();
        assertEquals(MoniTestOnlineActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("1", paper.getStringExtra("subject_num"));
        assertEquals("moni", paper.getStringExtra("type"));
        assertTrue(one.isFinishing());
    }

    @Test
    public void thePaperCountsDownTalliesAndHandsInToTheResultAndTheWrongBook() {
        MoniTestOnlineActivity activity = Robolectric.buildActivity(MoniTestOnlineActivity.class, exam("1")).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The paper is ready once the total reads /13, this server's question count; the clock
        // starts one second below 45:00 and drops one second per 1000 ms passed.
        Host.waitFor(() -> text(screen, R.id.tv_all_t).equals("/13"));
        assertEquals("倒计时: 44:59", text(screen, R.id.title));
        Host.pass(1000);
        assertEquals("倒计时: 44:58", text(screen, R.id.title));

        answer(page(activity, 0), true);
        assertEquals("1", text(screen, R.id.tv_zq_num));
        // One right answer on this 13-question paper is worth 2 points, since papers of 70 or
        // fewer questions score two per question.
        assertEquals(2, Save.instance.getInt("last_score", 0));
        // The 300 ms passes let the paper move on after each answer; after two answers the current
        // number reads 3.
        Host.pass(300);
        View second = page(activity, 1);
        answer(second, false);
        assertEquals("1", text(screen, R.id.tv_ct_num));
        Host.pass(300);
        assertEquals("3", text(screen, R.id.tv_now_t));
        // The saved wrong list must hold more than two characters once a wrong answer has been
        // recorded.
        assertTrue(Save.instance.getString("all_wrong_list", "").length() > 2);

        // The first hand-in prompt's left button keeps the exam going, so the clock must still
        // change a second later.
        screen.findViewById(R.id.tv_jiaojuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        String clock = text(screen, R.id.title);
        Host.pass(1000);
        assertNotEquals(clock, text(screen, R.id.title));

        screen.findViewById(R.id.tv_jiaojuan).performClick();
        Dialog early = ShadowDialog.getLatestDialog();
        assertTrue(early instanceof TestEarlyTimeDialog);
        // With 13 questions, 1 right and 1 wrong, 11 are unanswered, and 2 points is far below a
        // pass.
        assertEquals("11", text(early.getWindow().getDecorView(), R.id.tv_wd));
        assertEquals("考试不合格", text(early.getWindow().getDecorView(), R.id.tv_status));
        early.findViewById(R.id.btn_right).performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof TestResultDialog);
        assertEquals("2", text(result.getWindow().getDecorView(), R.id.tv_df));
        // From the result dialog, the left button opens the wrong book.
        result.findViewById(R.id.btn_left).performClick();
        assertEquals(WrongAndCollectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Every option of a multiple-choice page is selected, so at least one is extra, and submit is
     * pressed twice; only one wrong answer and no right one may be counted.
     */
    @Test
    public void aMultipleChoiceWithAnExtraOptionIsWrongAndTakesOneSubmit() {
        MoniTestOnlineActivity activity = Robolectric.buildActivity(MoniTestOnlineActivity.class, exam("1")).setup().get();
        View screen = activity.getWindow().getDecorView();
        Host.waitFor(() -> text(screen, R.id.tv_all_t).equals("/13"));
        View multi = null;
        // The pager is moved to each index so its fragment exists before page looks it up; a page
        // is multiple choice when its answer holds a comma.
        for (int index = 0; multi == null; index++) {
            ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(index);
            if (text(page(activity, index), R.id.tv_true_answer).contains(","))
                multi = page(activity, index);
        }
        RecyclerView options = multi.findViewById(R.id.rv);
        for (int option = 0; option < options.getAdapter().getItemCount(); option++)
            Host.tapRow(options, option);
        multi.findViewById(R.id.tv_duoxuan_btn).performClick();
        multi.findViewById(R.id.tv_duoxuan_btn).performClick();
        assertEquals("1", text(screen, R.id.tv_ct_num));
        assertEquals("0", text(screen, R.id.tv_zq_num));
    }

    @Test
    public void aRebuiltPaperStillShowsItsQuestions() {
        // Recreating the activity must rebuild question pages that still show text, here for
        // subject 2's paper of 7 questions.
        ActivityController<MoniTestOnlineActivity> controller = Robolectric.buildActivity(MoniTestOnlineActivity.class, exam("2")).setup();
        Host.waitFor(() -> text(controller.get().getWindow().getDecorView(), R.id.tv_all_t).equals("/7"));
        page(controller.get(), 0);
        controller.recreate();
        assertTrue(text(page(controller.get(), 0), R.id.tv_content).length() > 1);
    }

    @Test
    public void timeRunningOutHandsInAndBackAsksBeforeLeaving() {
        MoniTestOnlineActivity activity = Robolectric.buildActivity(MoniTestOnlineActivity.class, exam("2")).setup().get();
        Host.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_all_t).equals("/7"));
        // Passing the full 45 minutes hands in by itself and shows the early hand-in dialog; back
        // then asks with TestOutDialog, and its right button leaves.
        Host.pass(45 * 60 * 1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TestEarlyTimeDialog);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog out = ShadowDialog.getLatestDialog();
        assertTrue(out instanceof TestOutDialog);
        out.findViewById(R.id.btn_right).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Worked cases: 100 questions score one point each, so 90 right passes with 90 and 89 fails;
     * 70 questions score two each, so 45 right gives 90 and passes; 50 questions with 44 right
     * give 88 and fail.
     */
    @Test
    public void over70QuestionsOnePointEachAndPassFrom90OtherwiseTwoAndPassFrom45Right() {
        assertResult(100, 10, 90, "考试合格", "90");
        assertResult(100, 11, 89, "考试不合格", "89");
        assertResult(70, 25, 45, "考试合格", "90");
        assertResult(50, 6, 44, "考试不合格", "88");
    }

    /**
     * Both dialogs get the same counts and empty callbacks on the application context and must
     * agree on status and score; the early one also shows size minus wrong minus right as
     * unanswered, 0 in every case here.
     */
    private static void assertResult(int size, int wrong, int right, String status, String score) {
        TestResultDialog result = new TestResultDialog(RuntimeEnvironment.getApplication(), size, wrong, right, o -> {
        });
        result.show();
        assertEquals(status, ((TextView) result.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(score, ((TextView) result.findViewById(R.id.tv_df)).getText().toString());
        TestEarlyTimeDialog early = new TestEarlyTimeDialog(RuntimeEnvironment.getApplication(), size, wrong, right, o -> {
        });
        early.show();
        assertEquals(status, ((TextView) early.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(score, ((TextView) early.findViewById(R.id.tv_df)).getText().toString());
        assertEquals(String.valueOf(size - wrong - right), ((TextView) early.findViewById(R.id.tv_wd)).getText().toString());
    }

    /**
     * The exam's question page at this index, as FragmentPagerAdapter tags it.
     */
    private static View page(MoniTestOnlineActivity activity, int index) {
        String tag = "android:switcher:" + R.id.viewpager + ":" + index;
        // Each check first passes 16 ms so pending layout and fragment work can run; a page counts
        // only once its fragment exists and has created its view.
        Host.waitFor(() -> {
            Host.pass(16);
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return page != null && page.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static Intent exam(String subject) {
        return new Intent().putExtra("type", "moni").putExtra("subject_num", subject).putExtra("car_type", "1");
    }

    /**
     * Answers the page right or wrong by the answer it holds (tv_true_answer, e.g. "A, C").
     */
    private static void answer(View page, boolean right) {
        // Letters come from text such as "A, C"; A maps to option 0.
        String[] letters = text(page, R.id.tv_true_answer).split(", ");
        RecyclerView options = page.findViewById(R.id.rv);
        if (right) {
            for (String letter : letters)
                Host.tapRow(options, letter.charAt(0) - 'A');
        } else {
            // The first letter missing from the answer is the wrong pick: for "A, C" that is B,
            // index 1.
            int wrong = 0;
            while (text(page, R.id.tv_true_answer).contains(String.valueOf((char) ('A' + wrong))))
                wrong++;
            Host.tapRow(options, wrong);
            // On a multiple-choice page a correct letter is added as well, so the pick mixes right
            // and wrong; multiple choice is judged only after its submit button.
            if (letters.length > 1)
                Host.tapRow(options, letters[0].charAt(0) - 'A');
        }
        if (letters.length > 1)
            page.findViewById(R.id.tv_duoxuan_btn).performClick();
    }
}
