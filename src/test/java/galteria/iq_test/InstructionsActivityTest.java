/*
 * Walks the instructions pager under Robolectric, clicking each page's continue button and
 * checking that nothing starts until the last page's start button opens TestActivity. The activity
 * is turned once before the walk, so the buttons under test belong to the recreated pages.
 */
package galteria.iq_test;

import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import galteria.iq_test.ui.InstructionsActivity;
import galteria.iq_test.ui.TestActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {

    @Before
    public void setUp() {
        Ui.newUser();
    }

    @Test
    public void eachPageContinuesAndTheLastStartsTheTest() {
        // Turned once at the start: the pages the framework restores continue too.
        ActivityController<InstructionsActivity> controller = Robolectric.buildActivity(InstructionsActivity.class).setup();
        Ui.frames();
        InstructionsActivity activity = Ui.turn(controller);
        ViewPager pager = activity.findViewById(R.id.pager);
        Ui.frames();

        // The first page's continue button has a different id from those of the next two pages.
        int[] continueIds = {R.id.continue_button, R.id.button_continue, R.id.button_continue};
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            // The test takes pager child 0 for the first page and child 1 for each later page as
            // the one that holds the current page's button.
            pager.getChildAt(page == 0 ? 0 : 1).findViewById(continueIds[page]).performClick();
            Ui.frames();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(3, pager.getCurrentItem());
        activity.findViewById(R.id.button_frag3_start).performClick();
        Ui.started(activity, TestActivity.class);
    }
}
