/*
 * Checks that the statistics screen lists five rows from LocalData, the IQ, high score, tests
 * taken, and correct and wrong answers, each shown in its value view, and that its close button
 * finishes the screen.
 */
package galteria.iq_test;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galteria.iq_test.ui.StatisticsActivity;
import galteria.iq_test.util.LocalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Before
    public void setUp() {
        Ui.newUser();
    }

    @Test
    public void rowsShowTheIqHighScoreTestsAndAnswers() {
        LocalData.localHighScore = 3000;
        LocalData.revisionCount = 4;
        LocalData.correctQuestions = 40;
        LocalData.wrongQuestions = 20;
        StatisticsActivity activity = Robolectric.setupActivity(StatisticsActivity.class);

        ListView list = activity.findViewById(R.id.statistics_list);
        // Row order; the high score of 3000 shows as IQ 135 in the first row.
        String[] values = {"135", "3000", "4", "40", "20"};
        assertEquals(values.length, list.getAdapter().getCount());
        for (int row = 0; row < values.length; row++) {
            TextView value = list.getAdapter().getView(row, null, list).findViewById(R.id.value);
            assertEquals(values[row], value.getText().toString());
        }

        // The close button is found by its label text.
        Ui.clickLabel(activity, R.string.label_button_close);
        assertTrue(activity.isFinishing());
    }
}
