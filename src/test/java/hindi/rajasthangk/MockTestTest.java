/*
 * Robolectric tests of the mock test list and the timed test page. They cover list titles and
 * extras, a ten-minute countdown in the title, choices that can change, submission from the menu
 * or on time-out, and a single submission after the activity is recreated. Time is moved on with
 * idleFor on the main looper instead of waiting in real time.
 */
package hindi.rajasthangk;

import static hindi.rajasthangk.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MockTestTest {

    /**
     * Backgrounds of the chosen option and of the others before submission.
     */
    static final int BLUE = Color.parseColor("#5DADE2");
    static final int GREY = Color.parseColor("#D7DBDD");

    /**
     * Row 0 is the top of the list, titled with the highest test number.
     */
    static MockTestPageActivity mockTest(int row) {
        MockTestListActivity tests = click(launcher(), R.id.buttonMockTests, MockTestListActivity.class);
        click(row(tests, row));
        return next(tests, MockTestPageActivity.class);
    }

    @Test
    public void listHasOneTestPerFullBlockTitledCountingDown() {
        MockTestListActivity tests = click(launcher(), R.id.buttonMockTests, MockTestListActivity.class);
        // 45 questions make two full blocks of 20, and the 5 left over make no test.
        assertEquals(2, list(tests).getAdapter().getItemCount());
        assertEquals("मॉक टेस्ट - 2", text(row(tests, 0), R.id.textViewCategory));
        assertEquals("मॉक टेस्ट - 1", text(row(tests, 1), R.id.textViewCategory));
        click(row(tests, 1));
        Intent in = started(tests);
        assertEquals(2, in.getIntExtra("mockTestId", -1));
        // The page receives the block size along with the test id.
        assertEquals(20, in.getIntExtra("totalQuestions", -1));
    }

    @Test
    public void testIsTimedMarksTheChoiceAndIsSubmittedFromTheMenu() {
        MockTestPageActivity test = mockTest(0);
        // The clock may already have ticked below 10:00 when the title is read.
        assertTrue(test.getTitle().toString().matches("Time Left (10:00|09:5\\d)"));
        // After 65 more seconds the remaining time falls between 08:50 and 08:59.
        shadowOf(test.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(test.getTitle().toString().matches("Time Left 08:5\\d"));
        assertEquals("1 / 20", text(test.getWindow().getDecorView(), R.id.textViewCurrentQuestion));

        // Question 1, whose answer is C: the choice may change until the test is submitted.
        View first = page(test, "राजस्थान का एकीकरण कितने चरणों में पूरा हुआ?");
        click(option(first, "A"));
        // The later pick replaces the earlier one: C is blue and A is grey.
        click(option(first, "C"));
        assertEquals(BLUE, mark(first, "C"));
        assertEquals(GREY, mark(first, "A"));
        click(test, R.id.imageViewNext);
        assertEquals("2 / 20", text(test.getWindow().getDecorView(), R.id.textViewCurrentQuestion));
        click(option(page(test, "हल्दीघाटी का युद्ध किस वर्ष हुआ?"), "D"));

        pager(test).setCurrentItem(19);
        // The last page shows the result view.
        assertEquals(View.VISIBLE, page(test, "थार मरुस्थल राजस्थान के किस भाग में है?")
                .findViewById(R.id.textViewResult).getVisibility());
        shadowOf(test).clickMenuItem(R.id.action_submit_quiz);
        // Submitting asks for confirmation first.
        confirm();
        assertTrue(test.isFinishing());
        QuizResultActivity result = next(test, QuizResultActivity.class);
        assertEquals("1", text(result.getWindow().getDecorView(), R.id.textViewCorrect));
        assertEquals("1", text(result.getWindow().getDecorView(), R.id.textViewIncorrect));
        // One right pick and one wrong one out of 20 leave 18 skipped.
        assertEquals("18", text(result.getWindow().getDecorView(), R.id.textViewSkipped));
        assertEquals(View.GONE, result.findViewById(R.id.textViewQuizMessage).getVisibility());
    }

    @Test
    public void testIsSubmittedWhenTheTimeRunsOut() {
        MockTestPageActivity test = mockTest(1);
        click(option(page(test, "राजस्थान की खारे पानी की सबसे बड़ी झील कौन-सी है?"), "D"));
        // Ten minutes of looper time runs the timer out and submits without the menu.
        shadowOf(test.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(test.isFinishing());
        Intent in = started(test);
        assertEquals(1, in.getIntExtra("quiz_right_answer", -1));
        // The single pick counts as right, and the other 19 as unattempted.
        assertEquals(19, in.getIntExtra("quiz_un_attempt_question", -1));
    }

    @Test
    public void aTestRecreatedOnRotationIsSubmittedOnceWhenTheTimeRunsOut() {
        MockTestListActivity tests = click(launcher(), R.id.buttonMockTests, MockTestListActivity.class);
        click(row(tests, 0));
        ActivityController<MockTestPageActivity> test = Robolectric.buildActivity(MockTestPageActivity.class, started(tests)).setup();
        // recreate() rebuilds the activity as a rotation would.
        test.recreate();
        shadowOf(test.get().getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertNotNull(started(test.get()));
        // Exactly one activity start is recorded, so the time-out submits once across the old and
        // new instances.
        assertNull(started(test.get()));
    }
}
