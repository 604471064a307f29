/*
 * Shows the player's stored statistics: it styles the title, builds five StatisticsEntry rows from
 * the static fields of LocalData, and hands them to a StatisticsAdapter that backs the list. The
 * IQ row is not stored; it is derived from the stored high score through IQGenerator, while the
 * other rows show the stored counters unchanged.
 */
package galteria.iq_test.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;
import galteria.iq_test.util.IQGenerator;
import galteria.iq_test.util.LocalData;
import galteria.iq_test.util.StatisticsAdapter;
import galteria.iq_test.util.StatisticsEntry;

public class StatisticsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistics);

        KerningTextView textTitle = findViewById(R.id.text_view_statistics);
        textTitle.setKerningFactor(5.85f);
        textTitle.setTypeface(Fonts.getPleaseWriteMeASong(this), Typeface.BOLD);

        ListView listView = findViewById(R.id.statistics_list);

        ArrayList<StatisticsEntry> entries = new ArrayList<>();
        // The IQ row has an empty second label, and its value is computed from whatever high score
        // LocalData holds when the screen opens.
        entries.add(new StatisticsEntry(getString(R.string.iq), "", IQGenerator.calculateIQFromScore(LocalData.localHighScore)));
        entries.add(new StatisticsEntry(getString(R.string.first0), getString(R.string.second0), LocalData.localHighScore));
        entries.add(new StatisticsEntry(getString(R.string.first2), getString(R.string.second2), LocalData.revisionCount));
        entries.add(new StatisticsEntry(getString(R.string.first3), getString(R.string.second3), LocalData.correctQuestions));
        entries.add(new StatisticsEntry(getString(R.string.first4), getString(R.string.second4), LocalData.wrongQuestions));

        StatisticsAdapter adapter = new StatisticsAdapter(this, entries);
        listView.setAdapter(adapter);
    }

    /**
     * Takes a View so it can serve as a click handler; it just finishes the activity.
     */
    public void onDismiss(View view) {
        finish();
    }
}
