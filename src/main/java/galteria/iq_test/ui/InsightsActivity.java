/*
 * Lists every task with its status and score by pairing TestActivity.task_stati[i] with
 * task_scores[i]. The list length therefore follows task_stati, and task_scores must be at least
 * as long. Tapping a row opens InsightTaskActivity with the row position as its "index" extra.
 */
package galteria.iq_test.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;
import galteria.iq_test.util.InsightEntry;
import galteria.iq_test.util.InsightsAdapter;

public class InsightsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insights);

        KerningTextView introText = findViewById(R.id.text_view_insights);
        introText.setKerningFactor(5.85f);
        introText.setTypeface(Fonts.getPleaseWriteMeASong(this), Typeface.BOLD);

        ListView questionList = findViewById(R.id.insight_question_list);

        // Entries are added in array order, so a row position equals the task index that
        // InsightTaskActivity uses.
        ArrayList<InsightEntry> entries = new ArrayList<InsightEntry>();
        for (int i = 0; i < TestActivity.task_stati.length; i++) {
            entries.add(new InsightEntry(TestActivity.task_stati[i], TestActivity.task_scores[i]));
        }

        InsightsAdapter iadapter = new InsightsAdapter(this, entries);
        questionList.setAdapter(iadapter);
        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent insightTaskIntent = new Intent(InsightsActivity.this, InsightTaskActivity.class);
                insightTaskIntent.putExtra("index", i);
                InsightsActivity.this.startActivity(insightTaskIntent);
            }
        });
    }

    /**
     * Closes the list and returns to the previous screen.
     */
    public void onDismiss(View view) {
        finish();
    }
}
