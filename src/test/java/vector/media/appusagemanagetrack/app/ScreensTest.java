/*
 * Robolectric tests that start four screens and check what they show and do: the FAQ list and its
 * answer dialog, the loading screen's quote and the usage snapshot it leaves in UsageCache, the
 * dashboard's action bar and up navigation, and the goal challenge's kept start time, day rows and
 * tutorial toasts. Each test builds its activity with buildActivity(...).setup(), which runs it
 * through create, start and resume. It then reads views, resources, PrefsUtil values or
 * Robolectric shadows, with TestSupport laying lists out, reading text and idling the main looper.
 * The goal challenge test depends on order: it stores a start on the first visit, then moves it
 * three days back before the second.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vector.media.appusagemanagetrack.app.TestSupport.text;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.UsageCache;
import vector.media.appusagemanagetrack.app.activity.AppDashboardActivity;
import vector.media.appusagemanagetrack.app.activity.GoalChallengeActivity;
import vector.media.appusagemanagetrack.app.activity.LoadingActivity;
import vector.media.appusagemanagetrack.app.activity.MainActivity;
import vector.media.appusagemanagetrack.app.fragment.AnswerDialog;
import vector.media.appusagemanagetrack.app.fragment.FAQFragment;

/** The FAQ, the loading screen, the dashboard screen and the goal challenge. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void faqListsNumberedQuestionsAndOpensTheAnswer() {
        // FAQFragment is built as an activity here, and its list is found in that activity's
        // content view.
        Activity activity = Robolectric.buildActivity(FAQFragment.class).setup().get();
        String[] questions = activity.getResources().getStringArray(R.array.faq_question_list);
        RecyclerView list = activity.findViewById(R.id.content_list);
        // There is one row per entry of faq_question_list, so the adapter count must equal the
        // array's length.
        assertEquals(questions.length, list.getAdapter().getItemCount());
        // rows() measures and lays the list out at 480 x 1600 so its rows are attached as
        // children; index 1 is the second question.
        View second = TestSupport.rows(list).get(1);
        // Shown numbers count from 1, so the row at position 1 reads "2" beside questions[1].
        assertEquals("2", text(second, R.id.question_number));
        assertEquals(questions[1], text(second, R.id.question_tv));

        second.performClick();
        // The click shows the dialog through a fragment transaction that stays pending until it is
        // executed; without this call findFragmentByTag could return null.
        activity.getFragmentManager().executePendingTransactions();
        AnswerDialog answer = (AnswerDialog) activity.getFragmentManager().findFragmentByTag("Faq");
        // The answer is read from faq_answer_list at the same index as the clicked question.
        assertEquals(activity.getResources().getStringArray(R.array.faq_answer_list)[1], text(answer.getView(), R.id.answer));
    }

    @Test
    public void loadingScreenShowsAQuoteBuildsTheReportAndCloses() throws Exception {
        // Clearing the snapshot first means the assertNotNull below shows this screen built one,
        // not that an earlier test left one in the singleton.
        UsageCache.getInstance().setSnapshot(null);
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        String quote = text(activity.getWindow().getDecorView(), R.id.quotes);
        // The quote is also the assertion message, so a failure prints the text that was shown.
        assertTrue(quote, Arrays.asList(activity.getResources().getStringArray(R.array.addiction_quotes)).contains(quote));
        // waitFor idles the main looper every 20 ms for up to 10 s, since the report is built as
        // background work before the screen finishes.
        TestSupport.waitFor(activity::isFinishing);
        assertNotNull(UsageCache.getInstance().getSnapshot());
    }

    @Test
    public void dashboardScreenHasTheAppNameAndBackArrowThatGoesUp() {
        AppDashboardActivity activity = Robolectric.buildActivity(AppDashboardActivity.class).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(TestSupport.context().getString(R.string.app_name), bar.getTitle().toString());
        // DISPLAY_HOME_AS_UP is one bit of the display options mask, so it is tested with a
        // bitwise and.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // the declared parent is where the arrow goes up to
        assertEquals(MainActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
        // clickMenuItem returns true only when the activity handles the home item.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
    }

    @Test
    public void goalChallengeKeepsItsStartAndListsEachDaySince() throws Exception {
        // The time taken before the screen opens is a lower bound for the start it stores on a
        // first visit.
        long before = System.currentTimeMillis();
        Activity first = Robolectric.buildActivity(GoalChallengeActivity.class).setup().get();
        long start = PrefsUtil.getGoalStartTime(first);
        assertTrue(start >= before);
        // After 5 ms the stored start is read again and must be unchanged, so it is kept, not
        // recomputed from the clock.
        Thread.sleep(5);
        assertEquals(start, PrefsUtil.getGoalStartTime(first));
        RecyclerView list = first.findViewById(R.id.recycler_view);
        // With a start just now there is a single row, and its knot is hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, TestSupport.rows(list).get(0).findViewById(R.id.knot).getVisibility());
        // the tutorial's two steps, one delay apart
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Idling 600 ms of looper time runs both delayed steps, one toast each, the later one
        // reading "Item #1".
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Item #1", ShadowToast.getTextOfLatestToast());

        // three days on: a second visit keeps the start; four rows, the three past days knotted
        PrefsUtil.setGoalStartTime(first, start - TimeUnit.DAYS.toMillis(3));
        Activity again = Robolectric.buildActivity(GoalChallengeActivity.class).setup().get();
        assertEquals(start - TimeUnit.DAYS.toMillis(3), PrefsUtil.getGoalStartTime(again));
        list = again.findViewById(R.id.recycler_view);
        // A start three days back gives four rows: three past days and one more for the current
        // day.
        assertEquals(4, list.getAdapter().getItemCount());
        List<View> rows = TestSupport.rows(list);
        // Row index 2 is the last past day, with its knot shown; index 3 is the current day, with
        // none.
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.knot).getVisibility());
        assertEquals(View.GONE, rows.get(3).findViewById(R.id.knot).getVisibility());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Another 600 ms leaves the count at 2, so the second visit adds no toast.
        assertEquals("the tutorial is shown once", 2, ShadowToast.shownToastCount());
    }
}
