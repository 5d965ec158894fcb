/*
 * Runs the goal challenge screen: on the first visit it records a goal start time in preferences,
 * then builds a two-step sequence aimed at the current-category card and then the goal-category
 * card, and fills a list with the goals TimeUtil returns for that stored time. onCreate must look
 * up the turtle icon and both cards before calling showTutorial and setupRecyclerView, since both
 * read those fields.
 */
package vector.media.appusagemanagetrack.app.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import hz.f_2;
import hz.g_2;
import hz.j_2;

import app.usage.adapter.GoalChallengeAdapter;

import java.util.Calendar;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;

public class GoalChallengeActivity extends AppCompatActivity {

    CardView currentCategoryCard, goalCategoryCard;
    ImageView turtleIcon;

    /**
     * Reads the stored start time, so it relies on onCreate having saved it on the first visit;
     * the adapter also receives the turtle icon and an animator that moves that icon's
     * translationY to 100 pixels.
     */
    private void setupRecyclerView() {
        RecyclerView goalsList = (RecyclerView) findViewById(R.id.recycler_view);
        long startTime = PrefsUtil.getGoalStartTime(GoalChallengeActivity.this);
        goalsList.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        goalsList.setLayoutManager(linearLayoutManager);
        GoalChallengeAdapter goalChallengeAdapter = new GoalChallengeAdapter(this, TimeUtil.getGoalsSince(startTime), turtleIcon, ObjectAnimator.ofFloat(turtleIcon, "translationY", 100f));
        goalsList.setAdapter(goalChallengeAdapter);
    }

    /**
     * Adds the two steps in display order, current category first, and calls b() on the sequence
     * only after both are added; each step is built on this activity and targets one of the cards
     * found in onCreate.
     */
    private void showTutorial() {
        j_2 config = new j_2();
        config.a(500L);
        f_2 sequence = new f_2(GoalChallengeActivity.this, "goal");
        sequence.a(new f_2.b_2() {
            @Override
            public void a(g_2 view, int position) {
                Toast.makeText(view.getContext(), "Item #" + position, Toast.LENGTH_SHORT).show();
            }
        });
        sequence.a(config);
        sequence.a(
                new g_2.a_2(this)
                        .a(currentCategoryCard)
                        .a("GOT IT")
                        .b("Currently you're in this Category")
                        .a(true)
                        .b()
        );
        sequence.a(
                new g_2.a_2(this)
                        .a(goalCategoryCard)
                        .a("GOT IT")
                        .b("Now you've to achieve this Category")
                        .a()
                        .b()
        );
        sequence.b();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_challenge);
        // The seen flag and the start time are written together only once, so later visits keep
        // measuring goals from the first visit's time.
        if (!PrefsUtil.isGoalChallengeSeen(this)) {
            PrefsUtil.setGoalChallengeSeen(getApplicationContext(), true);
            PrefsUtil.setGoalStartTime(GoalChallengeActivity.this, Calendar.getInstance().getTimeInMillis());
        }
        turtleIcon = (ImageView) findViewById(R.id.turtoise_icon);
        currentCategoryCard = (CardView) findViewById(R.id.current_category);
        goalCategoryCard = (CardView) findViewById(R.id.goal_category);
        showTutorial();
        setupRecyclerView();
    }
}
