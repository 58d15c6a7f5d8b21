/*
 * Robolectric tests of the practice screen in its order, core, wrong-book and collection modes,
 * and of the books screen that lists saved questions, all against the stub server. Answers and
 * collections are written to the Save preferences under the keys all_wrong_list,
 * all_collction_list, had_answer_num and true_delete. The tests read those keys to check each
 * action. The books screen builds its lists from the same store, and tapping its rows produces the
 * intents that reopen the practice screen, so state flows from one screen to the other through
 * Save. open, page, find and findAll poll the looper until fragments and question pages exist, and
 * bank fetches the question list straight from Http. The other test class uses the text helper.
 */
package com.jk.jkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.bean.TestAnswerBean;
import com.jk.jkbd.ui.activity.TestActivity;
import com.jk.jkbd.ui.activity.TestAnswerActivity;
import com.jk.jkbd.ui.activity.WrongAndCollectionActivity;
import com.jk.jkbd.ui.dialog.TestBottomDialog;
import com.jk.jkbd.ui.fragment.TestAnswerLeftFragment;
import com.jk.jkbd.ui.fragment.TestAnswerRightFragment;
import com.jk.jkbd.ui.fragment.WrongNoteFragment;
import com.jk.jkbd.ui.layout.customview.OnOffView;
import com.jk.jkbd.utils.CollectSaveOrDelete;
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
 * Practice in order, the core questions, and the wrong and collection books,
 * opened with the intents the home tiles and the books send. Questions: subject 1, car 1 of the
 * stub server's bank (1001 true/false "A", 1002 single "C", 1003 true/false "B", 1006 multiple "ABC").
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @Before
    public void server() throws Exception {
        // Restarts the stub server without options when an earlier test stopped it or gave it
        // other options.
        Host.server();
    }

    @Test
    public void sequentialPracticeJudgesMovesCollectsAndJumpsByTheAnswerCard() {
        TestAnswerActivity activity = open("shunxu", 0, 2);
        Fragment left = find(activity, TestAnswerLeftFragment.class);
        View controls = left.getView();
        ViewPager pager = controls.findViewById(R.id.viewpager);
        // The total reads "/" plus the count, 13 questions for subject 1 and car 1.
        assertEquals("/13", text(controls, R.id.tv_all_t));

        // Page 1 is question 1001 with answer A, so tapping row 0 is right and the right-answer
        // count becomes 1.
        Host.tapRow(page(left, 1).findViewById(R.id.rv), 0);
        assertEquals("1", text(controls, R.id.tv_zq_num));
        // The move to the next question is posted 300 ms later, so the pager is still on index 0
        // until that delay passes; then the index is 1 and the shown number is 2.
        Host.pass(300);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2", text(controls, R.id.tv_now_t));

        // Page 2 is question 1002 with answer C. Row 0 is wrong, so the wrong count rises, the
        // answer card appears and the id is stored as a quoted string in all_wrong_list.
        View second = page(left, 2);
        Host.tapRow(second.findViewById(R.id.rv), 0);
        assertEquals("1", text(controls, R.id.tv_ct_num));
        assertEquals(View.VISIBLE, second.findViewById(R.id.cardview_type_show).getVisibility());
        assertTrue(Save.instance.getString("all_wrong_list", "").contains("\"1002\""));
        // Tapping C after the question has been judged leaves the right count at 1, and
        // had_answer_num counts the two answered questions once each.
        Host.tapRow(second.findViewById(R.id.rv), 2);
        assertEquals("1", text(controls, R.id.tv_zq_num));
        assertEquals(2, Save.instance.getInt("had_answer_num", 0));

        // Next moves at once, without the 300 ms delay that follows an answer.
        controls.findViewById(R.id.tv_next).performClick();
        assertEquals("3", text(controls, R.id.tv_now_t));
        controls.findViewById(R.id.tv_before).performClick();
        controls.findViewById(R.id.tv_before).performClick();
        assertEquals(0, pager.getCurrentItem());
        // A third tap while on index 0 stays put and shows a toast instead.
        controls.findViewById(R.id.tv_before).performClick();
        assertEquals("已经是第一题", ShadowToast.getTextOfLatestToast());

        // Collecting acts on the current question, 1001; collecting again empties the stored JSON
        // array to "[]" rather than removing the key.
        controls.findViewById(R.id.ll_collection).performClick();
        assertEquals("已收藏", text(controls, R.id.tv_iscollection));
        assertTrue(Save.instance.getString("all_collction_list", "").contains("\"1001\""));
        controls.findViewById(R.id.ll_collection).performClick();
        assertEquals("收藏", text(controls, R.id.tv_iscollection));
        assertEquals("[]", Save.instance.getString("all_collction_list", ""));

        // The answer card dialog holds one cell per question, 13 here.
        controls.findViewById(R.id.ll_all_t).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof TestBottomDialog);
        RecyclerView numbers = card.findViewById(R.id.rv);
        assertEquals(13, numbers.getAdapter().getItemCount());
        // Tapping cell 5 closes the dialog and jumps the pager to index 5; the jump is polled
        // because it may be posted.
        Host.tapRow(numbers, 5);
        Host.waitFor(() -> pager.getCurrentItem() == 5);
        assertFalse(card.isShowing());

        // Page 6 is question 1006 with answer ABC. The confirm button stays hidden after one pick
        // and appears after two.
        View multi = page(left, 6);
        RecyclerView options = multi.findViewById(R.id.rv);
        View confirm = multi.findViewById(R.id.tv_duoxuan_btn);
        Host.tapRow(options, 0);
        assertEquals(View.GONE, confirm.getVisibility());
        Host.tapRow(options, 1);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        Host.tapRow(options, 2);
        // Confirming A, B and C matches, so the right count becomes 2. After the 300 ms delay the
        // pager moves from index 5 to index 6.
        confirm.performClick();
        assertEquals("2", text(controls, R.id.tv_zq_num));
        Host.pass(300);
        assertEquals(6, pager.getCurrentItem());

        // tv_right switches the outer pager to the right-hand fragment. There page 1, question
        // 1001, shows its answer card with true answer A.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        View shown = page(find(activity, TestAnswerRightFragment.class), 1);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.cardview_type_show).getVisibility());
        assertEquals("A", text(shown, R.id.tv_true_answer));
    }

    @Test
    public void aMultipleChoiceWithAnExtraOptionIsWrong() {
        // Index 5 shows question 1006. Picking all four options adds one that ABC lacks, so the
        // question counts as wrong and is stored in the wrong list.
        TestAnswerActivity activity = open("shunxu", 5, 2);
        Fragment left = find(activity, TestAnswerLeftFragment.class);
        View multi = page(left, 6);
        for (int option = 0; option < 4; option++)
            Host.tapRow(multi.findViewById(R.id.rv), option);
        multi.findViewById(R.id.tv_duoxuan_btn).performClick();
        assertEquals("1", text(left.getView(), R.id.tv_ct_num));
        assertEquals("0", text(left.getView(), R.id.tv_zq_num));
        assertTrue(Save.instance.getString("all_wrong_list", "").contains("\"1006\""));
        // A second confirm on a question already judged leaves the wrong count at 1.
        multi.findViewById(R.id.tv_duoxuan_btn).performClick();
        assertEquals("1", text(left.getView(), R.id.tv_ct_num));
    }

    @Test
    public void theCoreQuestionsFeedTheSameScreen() {
        // Type "500" loads the core list instead of the bank, six questions here, into the same
        // screen.
        TestAnswerActivity activity = open("500", 0, 2);
        Fragment left = find(activity, TestAnswerLeftFragment.class);
        assertEquals("/6", text(left.getView(), R.id.tv_all_t));
        assertTrue(text(page(left, 1), R.id.tv_content).contains("随身携带机动车驾驶证"));
    }

    @Test
    public void aPracticeClosedBeforeItsQuestionsArriveBuildsNoPages() {
        Robolectric.buildActivity(TestActivity.class).setup();
        Intent intent = new Intent().putExtra("type", "500").putExtra("subject_num", "1").putExtra("car_type", "1");
        // The activity is only created, then destroyed before the reply can arrive. awaitReply
        // waits until OkHttp has logged the reply for the path and then runs the looper 300 ms
        // more, so any late callback has had its chance.
        ActivityController<TestAnswerActivity> practice = Robolectric.buildActivity(TestAnswerActivity.class, intent).create();
        practice.destroy();
        Host.awaitReply("api/home/byQuestionCore");
        // A null adapter shows the late reply built no pages on the destroyed screen.
        assertNull(((ViewPager) practice.get().findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void anEmptyBookOpensWithNoQuestions() {
        // No wrong question has been saved in this test, so both sides open with a count of 0 and
        // a disabled collect button.
        Intent intent = new Intent().putExtra("type", "wrong").putExtra("subject_num", "1").putExtra("car_type", "1");
        TestAnswerActivity activity = Robolectric.buildActivity(TestAnswerActivity.class, intent).setup().get();
        for (Fragment side : new Fragment[]{find(activity, TestAnswerLeftFragment.class), find(activity, TestAnswerRightFragment.class)}) {
            assertEquals("/0", text(side.getView(), R.id.tv_all_t));
            assertFalse(side.getView().findViewById(R.id.ll_collection).isEnabled());
        }
    }

    @Test
    public void rebuiltBooksAndABookQuestionKeepTheirPages() {
        // bank().get(2) is question 1003, saved as wrong so the wrong book has one row.
        CollectSaveOrDelete.onSaveWrong(bank().get(2));
        ActivityController<WrongAndCollectionActivity> books = Robolectric.buildActivity(WrongAndCollectionActivity.class).setup();
        // After recreate the wrong book is picked out by its visible delete bar rather than by its
        // place in the fragment list.
        books.recreate();
        WrongNoteFragment wrongBook = null;
        for (WrongNoteFragment note : findAll(books.get(), WrongNoteFragment.class))
            if (note.getView().findViewById(R.id.ll_delete_wrong).getVisibility() == View.VISIBLE)
                wrongBook = note;
        RecyclerView wrong = wrongBook.getView().findViewById(R.id.rv);
        assertEquals(1, wrong.getAdapter().getItemCount());

        Host.tapRow(wrong, 0);
        ActivityController<TestAnswerActivity> review = Robolectric.buildActivity(TestAnswerActivity.class, shadowOf(books.get()).getNextStartedActivity()).setup();
        // The review screen is recreated as well. Page 1 is 1003 with answer B, so row 1 must
        // still be judged right on the rebuilt pages.
        review.recreate();
        Fragment left = find(review.get(), TestAnswerLeftFragment.class);
        Host.tapRow(page(left, 1).findViewById(R.id.rv), 1);
        assertEquals("1", text(left.getView(), R.id.tv_zq_num));
    }

    @Test
    public void bookQuestionsOpenUnansweredAtTheRowAndARightAnswerRemovesItWhileTheSwitchIsOn() {
        // At index 1, question 1002, row 0 is wrong and is then collected. At index 5, 1006 gets
        // only A and B, which is also wrong. The wrong book therefore holds two rows and the
        // collection one.
        TestAnswerActivity practice = open("shunxu", 1, 2);
        Fragment left = find(practice, TestAnswerLeftFragment.class);
        Host.tapRow(page(left, 2).findViewById(R.id.rv), 0);
        left.getView().findViewById(R.id.ll_collection).performClick();
        ((ViewPager) left.getView().findViewById(R.id.viewpager)).setCurrentItem(5);
        View multi = page(left, 6);
        Host.tapRow(multi.findViewById(R.id.rv), 0);
        Host.tapRow(multi.findViewById(R.id.rv), 1);
        multi.findViewById(R.id.tv_duoxuan_btn).performClick();

        WrongAndCollectionActivity books = Robolectric.buildActivity(WrongAndCollectionActivity.class).setup().get();
        List<WrongNoteFragment> notes = findAll(books, WrongNoteFragment.class);
        RecyclerView wrong = notes.get(0).getView().findViewById(R.id.rv);
        RecyclerView collected = notes.get(1).getView().findViewById(R.id.rv);
        assertEquals(2, wrong.getAdapter().getItemCount());
        assertEquals(1, collected.getAdapter().getItemCount());
        // The remove-when-right switch is on when nothing has turned it off.
        assertTrue(((OnOffView) notes.get(0).getView().findViewById(R.id.onOffView)).getStatus());

        // Row 1 is 1006. The intent carries the book type, the row index and true_delete 1 from
        // the switch.
        Host.tapRow(wrong, 1);
        Intent review = shadowOf(books).getNextStartedActivity();
        assertEquals("wrong", review.getStringExtra("type"));
        assertEquals(1, review.getIntExtra("which", -1));
        assertEquals(1, review.getIntExtra("true_delete", -1));
        TestAnswerActivity activity = Robolectric.buildActivity(TestAnswerActivity.class, review).setup().get();
        View again = page(find(activity, TestAnswerLeftFragment.class), 2);
        for (int option = 0; option < 3; option++)
            Host.tapRow(again.findViewById(R.id.rv), option);
        // Answering 1006 right with A, B and C while the switch is on removes it from the saved
        // list. The books screen, still open, drops to one row.
        again.findViewById(R.id.tv_duoxuan_btn).performClick();
        assertFalse(Save.instance.getString("all_wrong_list", "").contains("\"1006\""));
        assertEquals(1, wrong.getAdapter().getItemCount());

        Host.tapRow(wrong, 0);
        activity = Robolectric.buildActivity(TestAnswerActivity.class, shadowOf(books).getNextStartedActivity()).setup().get();
        RecyclerView single = page(find(activity, TestAnswerLeftFragment.class), 1).findViewById(R.id.rv);
        // Row 0 is 1002. Its first option has no status mark, so a book question opens unanswered
        // even though it was answered wrong before.
        assertEquals(View.GONE, single.getChildAt(0).findViewById(R.id.iv_status).getVisibility());

        Host.tapRow(collected, 0);
        Intent collection = shadowOf(books).getNextStartedActivity();
        assertEquals("shoucang", collection.getStringExtra("type"));
        assertEquals(0, collection.getIntExtra("which", -1));
        activity = Robolectric.buildActivity(TestAnswerActivity.class, collection).setup().get();
        left = find(activity, TestAnswerLeftFragment.class);
        // The collection row opens in "shoucang" mode at index 0. Page 1 is 1002, and row 2, C, is
        // judged right.
        Host.tapRow(page(left, 1).findViewById(R.id.rv), 2);
        assertEquals("1", text(left.getView(), R.id.tv_zq_num));
    }

    @Test
    public void withTheSwitchOffARightAnswerKeepsTheQuestionAndTheSwitchStaysOff() {
        CollectSaveOrDelete.onSaveWrong(bank().get(2));
        WrongAndCollectionActivity books = Robolectric.buildActivity(WrongAndCollectionActivity.class).setup().get();
        WrongNoteFragment note = findAll(books, WrongNoteFragment.class).get(0);
        OnOffView onOff = note.getView().findViewById(R.id.onOffView);
        // Turning the switch off stores true_delete 0, which a new books screen reads back and
        // passes on in the intent.
        onOff.performClick();
        assertFalse(onOff.getStatus());
        assertEquals(0, Save.instance.getInt("true_delete", 1));

        WrongAndCollectionActivity again = Robolectric.buildActivity(WrongAndCollectionActivity.class).setup().get();
        WrongNoteFragment later = findAll(again, WrongNoteFragment.class).get(0);
        assertFalse(((OnOffView) later.getView().findViewById(R.id.onOffView)).getStatus());
        Host.tapRow(later.getView().findViewById(R.id.rv), 0);
        Intent review = shadowOf(again).getNextStartedActivity();
        assertEquals(0, review.getIntExtra("true_delete", -1));

        TestAnswerActivity activity = Robolectric.buildActivity(TestAnswerActivity.class, review).setup().get();
        Host.tapRow(page(find(activity, TestAnswerLeftFragment.class), 1).findViewById(R.id.rv), 1);
        // Answering 1003 right with B while true_delete is 0 keeps it in the wrong list.
        assertTrue(Save.instance.getString("all_wrong_list", "").contains("\"1003\""));
    }

    private static TestAnswerActivity open(String type, int which, int trueDelete) {
        Intent intent = new Intent().putExtra("type", type).putExtra("subject_num", "1").putExtra("car_type", "1");
        TestAnswerActivity activity = Robolectric.buildActivity(TestAnswerActivity.class, intent).setup().get();
        Fragment left = find(activity, TestAnswerLeftFragment.class);
        // Index 0 is the pager's start, so it is set only for later indexes.
        if (which > 0)
            ((ViewPager) left.getView().findViewById(R.id.viewpager)).setCurrentItem(which);
        return activity;
    }

    /**
     * Subject 1, car 1, in the order the practice screen gets it.
     */
    static List<TestAnswerBean> bank() {
        List<TestAnswerBean> bank = new ArrayList<>();
        // Asks the same Http call the practice screen uses for subject 1 and car 1; over() needs
        // no action here.
        Http.get().getQuestionList("1", "1", new HttpLibResult<List<TestAnswerBean>>() {
            @Override
            public void success(List<TestAnswerBean> data) {
                bank.addAll(data);
            }

            @Override
            public void over() {
            }
        });
        // The reply arrives through the main looper, so waitFor runs it. A failed request leaves
        // the list empty and ends in Host.waitFor's timeout error.
        Host.waitFor(() -> !bank.isEmpty());
        return bank;
    }

    /**
     * The question page numbered so ("number. question"), once it is built.
     */
    static View page(Fragment host, int number) {
        return page(host.getChildFragmentManager(), number);
    }

    static View page(FragmentManager pages, int number) {
        View[] found = new View[1];
        // Polls the pager's child fragments, moving looper time 16 ms each pass so posted layout
        // and paging can run.
        Host.waitFor(() -> {
            Host.pass(16);
            for (Fragment child : pages.getFragments()) {
                // Matching on the number plus ". " keeps page 1 apart from page 11, since "11.
                // ..." does not start with "1. ". If several pages match, the last one checked
                // wins.
                if (child.getView() != null && text(child.getView(), R.id.tv_content).startsWith(number + ". "))
                    found[0] = child.getView();
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String text(View root, int id) {
        // Casts to TextView, so the id must name a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Waits until at least one fragment of the type has a view and returns the first in the
        // manager's order.
        return findAll(activity, type).get(0);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> List<T> findAll(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        Host.waitFor(() -> {
            // Cleared on each poll so the result holds only what the latest pass found. Fragments
            // without a view are left out until they are built.
            found.clear();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(fragment) && fragment.getView() != null)
                    found.add((T) fragment);
            return !found.isEmpty();
        });
        return found;
    }
}
