/*
 * Lists statistics rows, each with two text parts and a value, in one recycled layout. A holder
 * kept in each row's tag caches the three views and their fonts, so binding only sets text. All
 * rows share one view type.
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

import java.util.ArrayList;

import galteria.iq_test.R;
import galteria.iq_test.ui.KerningTextView;

public class StatisticsAdapter extends ArrayAdapter<StatisticsEntry> {

    /**
     * Same list the base adapter holds; getView indexes into it by position.
     */
    private ArrayList<StatisticsEntry> entries;

    public StatisticsAdapter(Context context, ArrayList<StatisticsEntry> entries) {
        super(context, 0, entries);

        this.entries = entries;
    }

    @Override
    public
    @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        StatisticsHolder  holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.statistics_entry, null, false);
            holder      = new StatisticsHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (StatisticsHolder) convertView.getTag();
        }

        holder.first.setText(entries.get(position).first);
        holder.second.setText(entries.get(position).second);
        // String.valueOf turns the value into text whatever its type, so setText always gets a
        // string.
        holder.value.setText(String.valueOf(entries.get(position).value));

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

    private class StatisticsHolder {

        public KerningTextView first;
        public KerningTextView second;
        public KerningTextView value;

        /**
         * The first part and the value are bold and the middle part regular; styling happens only
         * when a row is inflated.
         */
        StatisticsHolder(View convertView) {
            first = convertView.findViewById(R.id.first_part);
            first.setTypeface(Fonts.getPleaseWriteMeASong(getContext()), Typeface.BOLD);
            first.setKerningFactor(Fonts.DEFAULT_PADDING);

            second = convertView.findViewById(R.id.second_part);
            second.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            second.setKerningFactor(Fonts.DEFAULT_PADDING);

            value = convertView.findViewById(R.id.value);
            value.setTypeface(Fonts.getPleaseWriteMeASong(getContext()), Typeface.BOLD);
            value.setKerningFactor(Fonts.DEFAULT_PADDING);
        }
    }

}
