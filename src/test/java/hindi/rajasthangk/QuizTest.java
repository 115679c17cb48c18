/*
 * Robolectric tests for the quiz levels: the level list, answering, submission and the stored
 * progress that unlocks levels. A level counts as passed and is saved to the database with five
 * right answers out of ten, and not with four. Submission is tested from the result view, from
 * Next on the last page and from the timer running out. Finished quizzes lead to the result
 * screen's counts and pie chart and the solution screen's colour marks.
 */
package hindi.rajasthangk;

import static hindi.rajasthangk.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Each call starts a fresh launcher, so the list is rebuilt from what the database holds at
     * that moment.
     */
    static QuizLevelActivity levels() {
        return click(launcher(), R.id.buttonQuiz, QuizLevelActivity.class);
    }

    /**
     * A row click starts QuizPageActivity from the level list, and `next` launches it with that
     * intent.
     */
    static QuizPageActivity level(QuizLevelActivity levels, int row) {
        click(row(levels, row));
        return next(levels, QuizPageActivity.class);
    }

    /** Answers the first `right` questions rightly, the next `wrong` wrongly, and skips the rest. */
    static void answer(QuizPageActivity quiz, int right, int wrong) {
        // The pager is moved to page i before the lookup because `page` searches only the pages
        // the pager currently holds as children.
        for (int i = 0; i < right + wrong; i++) {
            pager(quiz).setCurrentItem(i);
            String letter = quiz.answer.get(i);
            if (i >= right) {
                // A wrong letter is A, or B when the right answer is A, so it always differs from
                // the answer.
                letter = letter.equals("A") ? "B" : "A";
            }
            click(option(page(quiz, quiz.question.get(i)), letter));
        }
    }

    /** Submits from the result button on the tenth page. */
    static Intent submit(QuizPageActivity quiz) {
        // The tenth page is opened, then its result view is clicked and the confirm dialog
        // accepted.
        pager(quiz).setCurrentItem(9);
        click(page(quiz, quiz.question.get(9)).findViewById(R.id.textViewResult));
        confirm();
        assertTrue(quiz.isFinishing());
        return started(quiz);
    }

    @Test
    public void fiveRightPassesTheLevelAndUnlocksTheNext() {
        QuizLevelActivity levels = levels();
        assertEquals(30, list(levels).getAdapter().getItemCount());
        // The first level is open and shows a forward arrow.
        assertEquals(R.drawable.ic_arrow_forward_black_24dp,
                drawable((ImageView) row(levels, 0).findViewById(R.id.imageView)));
        QuizPageActivity quiz = level(levels, 0);
        assertEquals(10, pager(quiz).getAdapter().getCount());
        answer(quiz, 5, 5);
        Intent in = submit(quiz);
        assertEquals("Success! You have unlocked the next level", in.getStringExtra("quiz_status"));
        DatabaseHelper db = new DatabaseHelper(quiz);
        db.openDataBase();
        // Passing level 1 stores exactly one level row.
        assertEquals(1, db.getQuizLevel().size());

        // A fresh list now lets row 1 open, as level number 2.
        QuizPageActivity second = level(levels(), 1);
        assertEquals(2, second.quizLevelNumber);
    }

    @Test
    public void fourRightStoresNothingAndTheNextLevelStaysLocked() {
        QuizPageActivity quiz = level(levels(), 0);
        answer(quiz, 4, 0);
        // Four right is below the pass mark, so the level is reported as not completed.
        assertEquals("Level 1 not completed please try again", submit(quiz).getStringExtra("quiz_status"));

        QuizLevelActivity levels = levels();
        click(row(levels, 1));
        // Row 1 stays locked and only shows a toast, because nothing was stored.
        assertEquals("You have not unlocked this level.", toast());
        DatabaseHelper db = new DatabaseHelper(levels);
        db.openDataBase();
        assertTrue(db.getQuizLevel().isEmpty());
    }

    @Test
    public void quizIsSubmittedWhenTheTimeRunsOut() {
        QuizPageActivity quiz = level(levels(), 0);
        answer(quiz, 5, 0);
        // Running the main looper ten minutes ahead lets the quiz timer expire. The quiz then
        // submits itself with the five answers given so far.
        shadowOf(quiz.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(quiz.isFinishing());
        assertEquals(5, started(quiz).getIntExtra("quiz_right_answer", -1));
    }

    @Test
    public void aQuizTheSystemDestroysIsNotSubmittedLater() {
        QuizLevelActivity levels = levels();
        click(row(levels, 0));
        // The quiz is built through a controller from the list's intent, so the test can drive its
        // lifecycle to destroy.
        ActivityController<QuizPageActivity> quiz = Robolectric.buildActivity(QuizPageActivity.class, started(levels)).setup();
        quiz.pause().stop().destroy();
        shadowOf(quiz.get().getMainLooper()).idleFor(Duration.ofMinutes(10));
        // After destroy the timer starts nothing, so no started intent is recorded.
        assertNull(started(quiz.get()));
    }

    @Test
    public void resultChartsTheSharesAndSolutionMarksEachAnswer() {
        QuizPageActivity quiz = level(levels(), 0);
        // This gives 6 right, 3 wrong (questions 7 to 9) and 1 skipped (question 10). The pager is
        // left on page 9.
        answer(quiz, 6, 3);
        // Next moves from page 9 to the tenth page. A second Next there opens the confirm dialog.
        click(quiz, R.id.imageViewNext);
        assertEquals("10 / 10", text(quiz.getWindow().getDecorView(), R.id.textViewCurrentQuestion));
        click(quiz, R.id.imageViewNext);
        confirm();
        QuizResultActivity result = next(quiz, QuizResultActivity.class);
        View screen = result.getWindow().getDecorView();
        assertEquals("6", text(screen, R.id.textViewCorrect));
        assertEquals("3", text(screen, R.id.textViewIncorrect));
        assertEquals("1", text(screen, R.id.textViewSkipped));
        assertEquals("Success! You have unlocked the next level", text(screen, R.id.textViewQuizMessage));
        PieChart chart = result.findViewById(R.id.chart1);
        // Each slice is its count over the total, times 360: 6/10 gives 216, 3/10 gives 108 and
        // 1/10 gives 36, in the order correct, incorrect, skipped.
        assertArrayEquals(new float[]{216f, 108f, 36f}, chart.getDrawAngles(), 0.01f);

        click(result, R.id.buttonShareApp);
        assertEquals(Intent.ACTION_SEND, started(result).getAction());

        QuizSolutionActivity solution = click(result, R.id.buttonViewSolution, QuizSolutionActivity.class);
        assertEquals(quiz.question, solution.question);
        assertEquals(result.getString(R.string.quiz_result_correct), text(solution.getWindow().getDecorView(),
                R.id.textViewQuestionStatus));
        View right = page(solution, quiz.question.get(0));
        // The green and red values come from CategoryTest. A right answer shows only green on its
        // correct option.
        assertEquals(CategoryTest.GREEN, mark(right, quiz.answer.get(0)));

        // Question 7 (index 6) was answered wrongly, so its correct option is green and the given
        // one red.
        pager(solution).setCurrentItem(6);
        assertEquals(result.getString(R.string.quiz_result_incorrect), text(solution.getWindow().getDecorView(),
                R.id.textViewQuestionStatus));
        View wrong = page(solution, quiz.question.get(6));
        assertEquals(CategoryTest.GREEN, mark(wrong, quiz.answer.get(6)));
        assertEquals(CategoryTest.RED, mark(wrong, quiz.givenAnswer.get(6)));

        // Three Next clicks move from index 6 to index 9, the skipped tenth question.
        click(solution, R.id.imageViewNext);
        click(solution, R.id.imageViewNext);
        click(solution, R.id.imageViewNext);
        assertEquals(result.getString(R.string.quiz_result_un_attempt_question),
                text(solution.getWindow().getDecorView(), R.id.textViewQuestionStatus));
        assertEquals("10 / 10", menuTitle(solution, R.id.action_submit_quiz));
    }
}
