/*
 * Shows a leaderboard in a list with three row kinds: an own-score row first, ranked rows in the
 * middle and a view-all button last. getItemViewType picks the kind from the position, and getView
 * inflates or recycles the matching layout, each with its own holder kept in the view's tag. The
 * row at position 1 is the top rank and gets a trophy, a highlighted background and a tinted IQ.
 * Fonts are applied once per holder, when its row is inflated.
 */
package galteria.iq_test.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import galteria.iq_test.R;
import galteria.iq_test.ui.KerningButton;
import galteria.iq_test.ui.KerningTextView;

public class LeaderboardAdapter extends ArrayAdapter<LeaderboardEntry> {

    /**
     * Same list as the base adapter's; its size decides which position is the last row.
     */
    private ArrayList<LeaderboardEntry> users;

    public LeaderboardAdapter(Context context, ArrayList<LeaderboardEntry> users) {
        super(context, 0, users);

        this.users = users;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a one-entry list shows only the own-score row; with two
        // entries, position 1 is last and becomes the view-all row instead of a ranked one.
        if (position == 0) {
            return 0;
        } else if (position == users.size() - 1) {
            return 2;
        }

        // Returned values must stay below getViewTypeCount, 3, so the list offers each type only
        // views of that type and the tag casts below match.
        return 1;
    }

    @Override
    public
    @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int            type     = getItemViewType(position);

        switch (type) {
            case 0:

                OwnScoreHolder scoreHolder;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.leaderboard_layout0, null, false);
                    scoreHolder = new OwnScoreHolder(convertView);

                    convertView.setTag(scoreHolder);
                } else {
                    scoreHolder = (OwnScoreHolder) convertView.getTag();
                }

                // The own rank gets a trailing dot, e.g. "12" shows as "12."; ranked rows show the
                // position without it.
                scoreHolder.position.setText(users.get(position).position + ".");
                scoreHolder.name.setText(users.get(position).name);
                scoreHolder.iq.setText(String.valueOf(users.get(position).iq));
                scoreHolder.score.setText(String.valueOf(users.get(position).score));

                break;
            case 1:

                ScoreHolder holder;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.leaderboard_layout1, null, false);
                    holder      = new ScoreHolder(convertView);

                    convertView.setTag(holder);
                } else {
                    holder = (ScoreHolder) convertView.getTag();
                }

                holder.position.setText(String.valueOf(users.get(position).position));
                holder.name.setText(users.get(position).name);
                holder.iq.setText(String.valueOf(users.get(position).iq));
                holder.score.setText(String.valueOf(users.get(position).score));
                // Only position 1 shows the trophy; INVISIBLE keeps its space so all ranked rows
                // line up.
                holder.trophy.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);

                // Recycled views can move between positions, so both branches set background and
                // IQ color on every bind.
                if (position == 1) {
                    RelativeLayout background = convertView.findViewById(R.id.relative_layout_background);
                    background.setBackgroundResource(R.drawable.leaderboard_first);

                    // Fully opaque tint for the top row's IQ; the other branch restores the normal
                    // text color.
                    holder.iq.setTextColor(Color.argb(255, 169, 219, 230));
                } else {
                    // A recycled top row gets the plain look of the layout back.
                    convertView.findViewById(R.id.relative_layout_background).setBackgroundResource(0);
                    holder.iq.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
                }

                break;

            case 2:
                ViewAllHolder viewAllHolder;

                if (convertView == null) {
                    convertView   = inflater.inflate(R.layout.leaderboard_layout2, null, false);
                    viewAllHolder = new ViewAllHolder(convertView);

                    convertView.setTag(viewAllHolder);
                } else {
                    viewAllHolder = (ViewAllHolder) convertView.getTag();
                }

                // The row holds no entry data; only the button label is set.
                viewAllHolder.viewAll.setText(R.string.view_all);

                break;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * No row counts as enabled, so the list does not treat rows as clickable or selectable items.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Holder for the own-score row; besides the four value views it styles two label views once
     * without keeping them.
     */
    private class OwnScoreHolder {

        public KerningTextView position;
        public KerningTextView name;
        public KerningTextView iq;
        public KerningTextView score;

        OwnScoreHolder(View convertView) {
            position = convertView.findViewById(R.id.text_view_own_position);
            position.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            position.setKerningFactor(Fonts.DEFAULT_PADDING);

            name = convertView.findViewById(R.id.text_view_own_name);
            name.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            name.setKerningFactor(Fonts.DEFAULT_PADDING);

            iq = convertView.findViewById(R.id.text_view_own_iq);
            iq.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            iq.setKerningFactor(Fonts.DEFAULT_PADDING);

            score = convertView.findViewById(R.id.text_view_own_score);
            score.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            score.setKerningFactor(Fonts.DEFAULT_PADDING);

            KerningTextView scoreLabel = convertView.findViewById(R.id.text_view_own_score_label);
            scoreLabel.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            scoreLabel.setKerningFactor(Fonts.DEFAULT_PADDING);

            KerningTextView iqLabel = convertView.findViewById(R.id.text_view_own_iq_label);
            iqLabel.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            iqLabel.setKerningFactor(Fonts.DEFAULT_PADDING);
        }
    }

    /**
     * Holder for ranked rows; the position text is bold, the other texts regular.
     */
    private class ScoreHolder {

        public KerningTextView position;
        public KerningTextView name;
        public KerningTextView iq;
        public KerningTextView score;

        public ImageView       trophy;

        ScoreHolder(View convertView) {
            position = convertView.findViewById(R.id.text_view_rank_position);
            position.setTypeface(Fonts.getPleaseWriteMeASong(getContext()), Typeface.BOLD);
            position.setKerningFactor(Fonts.DEFAULT_PADDING);

            name = convertView.findViewById(R.id.text_view_rank_name);
            name.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            name.setKerningFactor(Fonts.DEFAULT_PADDING);

            iq = convertView.findViewById(R.id.text_view_rank_iq);
            iq.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            iq.setKerningFactor(Fonts.DEFAULT_PADDING);

            score = convertView.findViewById(R.id.text_view_rank_score);
            score.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            score.setKerningFactor(Fonts.DEFAULT_PADDING);

            trophy = convertView.findViewById(R.id.trophy);
        }
    }

    /**
     * Holder for the last row's button.
     */
    private class ViewAllHolder {

        public KerningButton viewAll;

        ViewAllHolder(View convertView) {
            viewAll = convertView.findViewById(R.id.button_view_all);
            viewAll.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            viewAll.setKerningFactor(Fonts.DEFAULT_PADDING);
        }
    }
}
