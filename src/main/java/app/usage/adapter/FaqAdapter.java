package app.usage.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.fragment.AnswerDialog;
import vector.media.appusagemanagetrack.app.pojo.UsageSummary;

/**
 * Question list backed by UsageSummary. The subtitle is the question text, the count is the number
 * shown, and the title is the answer passed to the dialog.
 */
public class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UsageSummary> items;
    private Activity activity;

    public FaqAdapter(List<UsageSummary> items,Activity activity) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new FaqViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.question_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FaqViewHolder itemHolder = (FaqViewHolder) holder;
        final UsageSummary summary = items.get(position);
        itemHolder.questionView.setText(summary.getSubtitle());
        // The count goes through String.valueOf because setText(int) would treat the number as a
        // string resource id.
        itemHolder.numberView.setText(String.valueOf(summary.getCount()));

        // summary is final, so each click opens the answer for the item bound at that moment;
        // rebinding replaces the listener.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerDialog answerDialog = new AnswerDialog ();
                Bundle args = new Bundle();
                args.putString("faqAnswer",summary.getTitle());
                answerDialog.setArguments(args);
                // Shown through the activity's framework FragmentManager, with "Faq" as the
                // fragment tag.
                answerDialog.show(activity.getFragmentManager(),"Faq");
            }
        });
    }

    public static class FaqViewHolder extends RecyclerView.ViewHolder {
        private TextView numberView, questionView;

        FaqViewHolder(View view) {
            super(view);
            numberView = (TextView) view.findViewById(R.id.question_number);
            questionView = (TextView) view.findViewById(R.id.question_tv);
        }
    }
}
