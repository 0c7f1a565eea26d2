/*
 * Exercises the exam screens. Before each test the question banks are copied into preferences and
 * the wrong-answer table is emptied. ExamActivity is opened with examType (1 or 4) and
 * examCollection (exam, error or random) extras. Helpers find the shown ExamView through the
 * pager's current item, tap an option, and read wrong answers back from the xUtils database by
 * type and isWrong. The traffic-sign tests follow each screen's intent and start the next activity
 * by hand from it.
 */
package com.melritix.ds;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.melritix.ds.acitivity.ExamActivity;
import com.melritix.ds.acitivity.ExamHomeActivity;
import com.melritix.ds.acitivity.TrafficSignSecondActivity;
import com.melritix.ds.acitivity.TrafficSignThirdActivity;
import com.melritix.ds.acitivity.TrafficSignTopActivity;
import com.melritix.ds.acitivity.TrafficSignfourthActivity;
import com.melritix.ds.manager.SharePreKey;
import com.melritix.ds.manager.SharePreMange;
import com.melritix.ds.model.ExamEntity;
import com.melritix.ds.utils.FileUtils;
import com.melritix.ds.view.ExamChooseDialog;
import com.melritix.ds.view.ExamView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.DbManager;
import org.xutils.x;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-21: the exam home, answering questions and the traffic signs. */
public class ExamJobsTest extends AppTest {

    private static DbManager db() throws Exception {
        // The database comes from the application's own daoConfig, so this is the same store the
        // activity writes to.
        return x.getDb(((MainApplication) RuntimeEnvironment.getApplication()).daoConfig);
    }

    /** The question banks as MainActivity copies them on the first start. */
    @Before
    public void copyBanks() throws Exception {
        SharePreMange prefs = SharePreMange.getInstace(RuntimeEnvironment.getApplication());
        // The banks are stored under the same keys MainActivity uses. The random-order test later
        // blanks one of them to imitate a bank that was never copied.
        prefs.putString(SharePreKey.EXAM1_C1, FileUtils.getAssetsZip("exam1_c1.json.zip", RuntimeEnvironment.getApplication()));
        prefs.putString(SharePreKey.EXAM4_C1, FileUtils.getAssetsZip("exam4_c1.json.zip", RuntimeEnvironment.getApplication()));
        // Wrong answers saved by an earlier test would otherwise change the counts checked here.
        db().delete(ExamEntity.class);
    }

    private static ExamActivity exam(int type, String collection) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class)
                .putExtra("examType", type).putExtra("examCollection", collection);
        return start(ExamActivity.class, intent);
    }

    private static ViewPager pager(ExamActivity activity) {
        return (ViewPager) activity.findViewById(R.id.viewPager);
    }

    /** Taps option 1-4 of the shown question. */
    private static void answer(ExamActivity activity, int option) {
        // The shown page is looked up by the pager's current item as a view id, so each ExamView
        // is expected to carry its position as its id.
        ExamView page = (ExamView) pager(activity).findViewById(pager(activity).getCurrentItem());
        ((ViewGroup) page.getChildAt(0)).getChildAt(option).performClick();
    }

    private static List<ExamEntity> wrong(int type) throws Exception {
        // A subject's wrong answers are the ExamEntity rows with its type and isWrong set.
        return db().selector(ExamEntity.class).where("type", "=", type).and("isWrong", "=", true).findAll();
    }

    @Test
    public void job19_examHomeOpensPracticeHelpPagesAndSigns() {
        ExamHomeActivity activity = start(ExamHomeActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        assertEquals("科目四", pager.getAdapter().getPageTitle(1));
        View four = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        // The error button must open ExamActivity for subject four's wrong answers. nextStarted
        // pops intents in order, so each check below reads the intent its own tap just fired.
        click(four.findViewById(R.id.error));
        Intent exam = nextStarted(activity);
        assertEquals(4, exam.getIntExtra("examType", 0));
        assertEquals("error", exam.getStringExtra("examCollection"));
        for (int help : new int[]{R.id.exam_help_1, R.id.exam_help_2, R.id.exam_help_4}) {
            click(four.findViewById(help));
            String url = nextStarted(activity).getStringExtra("finestwebview.url");
            String page = FileUtils.getStringFromAssets(activity, url.substring("file:///android_asset/".length()));
            assertTrue(url, page.contains("<h1>"));
        }
        click(four.findViewById(R.id.exam_help_3));
        assertEquals(TrafficSignTopActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void job20_answersAreJudgedWrongOnesKeptAndRemovedRightOnesMoveOn() throws Exception {
        ExamActivity activity = exam(1, "exam");
        assertEquals("1/8", text(activity, R.id.question_position));
        // Option 1 on the first question is the wrong answer, so question 1001 is saved.
        answer(activity, 1);
        assertEquals(1001, wrong(1).get(0).getExamid());
        click(activity, R.id.show_explain);
        ViewGroup content = (ViewGroup) ((ExamView) pager(activity).findViewById(0)).getChildAt(0);
        assertEquals(View.VISIBLE, content.getChildAt(content.getChildCount() - 1).getVisibility());
        pager(activity).setCurrentItem(1);
        answer(activity, 1);
        // A right answer moves on after a delay. Idling one second of app time runs that delayed
        // move, taking the counter from question 2 to 3/8.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3/8", text(activity, R.id.question_position));

        click(activity, R.id.question_position);
        ExamChooseDialog dialog = (ExamChooseDialog) ShadowDialog.getLatestDialog();
        // Picking row 5 in the chooser dialog jumps the pager to item 5.
        shadowOf(find(dialog.getWindow().getDecorView(), ListView.class)).performItemClick(5);
        assertEquals(5, pager(activity).getCurrentItem());

        ExamActivity wrongList = exam(1, "error");
        assertEquals("1/1", text(wrongList, R.id.question_position));
        // Removing the only wrong answer leaves 0/0. The second tap on the now empty list must
        // keep 0/0 without failing.
        click(wrongList, R.id.remove_error);
        assertEquals("0/0", text(wrongList, R.id.question_position));
        // Accepts either null or an empty list when no rows match.
        assertTrue(wrong(1) == null || wrong(1).isEmpty());
        click(wrongList, R.id.remove_error);
        assertEquals("0/0", text(wrongList, R.id.question_position));
    }

    @Test
    public void randomOrderBeforeTheBankIsCopiedOpensEmpty() {
        SharePreMange.getInstace(RuntimeEnvironment.getApplication()).putString(SharePreKey.EXAM4_C1, "");
        assertEquals("0/0", text(exam(4, "random"), R.id.question_position));
    }

    @Test
    public void wrongAnswersAreKeptOncePerSubjectAndTheSavedPositionIsRestoredClamped() throws Exception {
        // Each exam() call starts a fresh activity on the first question. Two wrong answers to the
        // same subject-one question leave one row, while subject four keeps its own.
        answer(exam(1, "exam"), 1);
        answer(exam(1, "exam"), 3);
        answer(exam(4, "exam"), 1);
        assertEquals(1, wrong(1).size());
        assertEquals(4001, wrong(4).get(0).getExamid());
        assertEquals("1/1", text(exam(4, "error"), R.id.question_position));

        SharePreMange prefs = SharePreMange.getInstace(RuntimeEnvironment.getApplication());
        // A saved position of 3 opens item 3, shown as 4/8. Turning to item 5 writes 5 back, and a
        // saved 99 is clamped to the last of the 8 questions.
        prefs.putInt(SharePreKey.EXAM1_C1_POSITION, 3);
        ExamActivity resumed = exam(1, "exam");
        assertEquals(3, pager(resumed).getCurrentItem());
        assertEquals("4/8", text(resumed, R.id.question_position));
        pager(resumed).setCurrentItem(5);
        assertEquals(5, prefs.getInt(SharePreKey.EXAM1_C1_POSITION));
        prefs.putInt(SharePreKey.EXAM1_C1_POSITION, 99);
        assertEquals("8/8", text(exam(1, "exam"), R.id.question_position));
    }

    private static RecyclerView list(android.app.Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // frames() lays out the list so its rows exist before the caller taps getChildAt.
        frames();
        return list;
    }

    @Test
    public void job21_signCategoriesLeadToSignsAndBackToTheLastSeen() {
        TrafficSignTopActivity top = start(TrafficSignTopActivity.class);
        RecyclerView categories = list(top);
        assertEquals(3, categories.getAdapter().getItemCount());
        // The third category opens the second-level list, while the first category (tapped below)
        // goes straight to the third level.
        categories.getChildAt(2).performClick();
        Intent second = nextStarted(top);
        assertEquals(TrafficSignSecondActivity.class.getName(), second.getComponent().getClassName());
        TrafficSignSecondActivity secondLevel = start(TrafficSignSecondActivity.class, second);
        list(secondLevel).getChildAt(0).performClick();
        assertEquals(TrafficSignThirdActivity.class.getName(), nextStarted(secondLevel).getComponent().getClassName());

        categories.getChildAt(0).performClick();
        TrafficSignThirdActivity third = start(TrafficSignThirdActivity.class, nextStarted(top));
        RecyclerView signs = list(third);
        // Shrinking the list to 60 px leaves only a few rows laid out, so the scroll position
        // restored after Back can be seen through findFirstVisibleItemPosition.
        signs.getLayoutParams().height = 60;
        signs.requestLayout();
        frames();
        // Tapping the second sign opens the detail pager at item 1.
        signs.getChildAt(1).performClick();
        TrafficSignfourthActivity fourth = start(TrafficSignfourthActivity.class, nextStarted(third));
        ViewPager pager = (ViewPager) fourth.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        ImageView picture = find(pager.getChildAt(0), ImageView.class);
        // Waits until the first page's picture has been bound.
        waitFor(() -> picture.getDrawable() != null);
        // After paging to item 3 and pressing Back, the sign list is expected to have scrolled so
        // that position 2 is its first visible row.
        pager.setCurrentItem(3);
        fourth.onBackPressed();
        frames();
        assertEquals(2, ((GridLayoutManager) signs.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
