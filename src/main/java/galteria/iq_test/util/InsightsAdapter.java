/*
 * Fills a list with one row per answered task, showing a numbered task label, the points gained
 * and a correct or wrong icon. Rows are recycled: a new row is inflated only when no old one is
 * offered, and a holder stored in its tag keeps the looked-up views, so later binds only set
 * content. All rows share one layout, hence one view type.
 */
package galteria.iq_test.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import galteria.iq_test.R;
import galteria.iq_test.ui.KerningTextView;

public class InsightsAdapter extends ArrayAdapter<InsightEntry> {

    /**
     * Same list the base adapter holds; getView indexes into it by position.
     */
    private ArrayList<InsightEntry> entries;

    public InsightsAdapter(Context context, ArrayList<InsightEntry> entries) {
        super(context, 0, entries);

        this.entries = entries;
    }

    @Override
    public
    @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        InsightHolder  holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.insights_question_layout, null, false);
            holder      = new InsightHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (InsightHolder) convertView.getTag();
        }

        // Tasks are numbered from 1, so position 0 shows as task 1.
        holder.question.setText(getContext().getString(R.string.task_x,
                                                       String.valueOf(position + 1)));
        // Points get a leading plus, e.g. 20 shows as +20.
        holder.score.setText("+" + entries.get(position).score);
        holder.icon.setImageResource(entries.get(position).correct ? R.drawable.icon_correct : R.drawable.icon_wrong);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // One layout means one view type, so any recycled row fits any position.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    private class InsightHolder {

        public KerningTextView question;
        public KerningTextView score;

        public ImageView       icon;

        /**
         * Font and kerning are set once here when a row is created, not on each bind.
         */
        InsightHolder(View convertView) {
            question = convertView.findViewById(R.id.text_view_task);
            question.setTypeface(Fonts.getPleaseWriteMeASong(getContext()), Typeface.BOLD);
            question.setKerningFactor(Fonts.DEFAULT_PADDING);

            score = convertView.findViewById(R.id.text_view_score_change);
            score.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            score.setKerningFactor(Fonts.DEFAULT_PADDING);

            icon = convertView.findViewById(R.id.status_icon);
        }
    }

}
