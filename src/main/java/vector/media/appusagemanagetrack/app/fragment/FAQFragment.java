/*
 * Shows the FAQ as a numbered list built from two parallel string-array resources. onCreate pairs
 * the question and the answer at each index into a UsageSummary, and showQuestions hands the list
 * to a FaqAdapter. The home button closes the screen.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.usage.adapter.FaqAdapter;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.pojo.UsageSummary;

public class FAQFragment extends AppCompatActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_faq);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.faq_title));
            actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_white_24dp);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = (RecyclerView) findViewById(R.id.content_list);
        recyclerView.setPadding(0, 0, 0, 0);

        List<String> faqQuestionList = Arrays.asList(getResources()
                .getStringArray(R.array.faq_question_list));
        List<String> faqAnswerList = Arrays.asList(getResources()
                .getStringArray(R.array.faq_answer_list));

        List<UsageSummary> summaryList = new ArrayList<>();
        // The loop follows the question array. The answer array must be at least as long or get(i)
        // throws, and any extra answers are ignored.
        for (int i = 0; i < faqQuestionList.size(); i++) {
            UsageSummary usageSummary = new UsageSummary();
            // Numbering starts at 1, so the first question shows 1.
            usageSummary.setCount(i + 1);
            // The question goes into the subtitle and the answer into the title, and FaqAdapter
            // must read them that way.
            usageSummary.setSubtitle(faqQuestionList.get(i));
            usageSummary.setTitle(faqAnswerList.get(i));
            summaryList.add(usageSummary);
        }
        showQuestions(summaryList);
    }

    public void showQuestions(List<UsageSummary> summaryList) {
        FaqAdapter adapter = new FaqAdapter(summaryList, FAQFragment.this);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
