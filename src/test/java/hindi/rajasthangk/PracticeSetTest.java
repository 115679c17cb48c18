/*
 * Robolectric tests that walk the practice-set screens from the launcher. Each test opens the set
 * list, picks a row, and chooses quiz or reading mode in its dialog. Quiz tests confirm the submit
 * dialog and check the extras the result intent carries. Reading tests step one screen at a time
 * and check the toasts at each end of a set and the share and report chooser intents.
 */
package hindi.rajasthangk;

import static hindi.rajasthangk.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PracticeSetTest {

    /** Opens practice set row `row` in the mode chosen in its dialog: 0 quiz, 1 reading. */
    static <T extends Activity> T practiceSet(int row, int mode, Class<T> screen) {
        PracticeSetListActivity sets = click(launcher(), R.id.buttonPracticeSets, PracticeSetListActivity.class);
        click(row(sets, row));
        choose(mode);
        return next(sets, screen);
    }

    @Test
    public void setQuizIsScoredFromTheTenthPageAfterConfirming() {
        PracticeSetQuestionActivity quiz = practiceSet(0, 0, PracticeSetQuestionActivity.class);
        assertEquals("प्रैक्टिस सेट - 1", quiz.getTitle().toString());
        // The first set holds ten questions, one per pager page.
        assertEquals(10, pager(quiz).getAdapter().getCount());
        // Questions 1 (answer C) and 2 (answer B).
        click(option(page(quiz, "राजस्थान का एकीकरण कितने चरणों में पूरा हुआ?"), "C"));
        click(quiz, R.id.imageViewNext);
        // Question 2's answer is B, so A counts as wrong. That gives one right, one wrong and
        // eight unattempted.
        click(option(page(quiz, "हल्दीघाटी का युद्ध किस वर्ष हुआ?"), "A"));

        // The pager jumps straight to the last page, and the result view is found there and
        // clicked.
        pager(quiz).setCurrentItem(9);
        View result = page(quiz, "बीकानेर की स्थापना किसने की?").findViewById(R.id.textViewResult);
        assertEquals(View.VISIBLE, result.getVisibility());
        click(result);
        // The activity finishes only once the confirm dialog's YES is pressed.
        confirm();
        assertTrue(quiz.isFinishing());
        Intent in = started(quiz);
        assertEquals(QuizResultActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(1, in.getIntExtra("quiz_right_answer", -1));
        assertEquals(1, in.getIntExtra("quiz_wrong_answer", -1));
        assertEquals(8, in.getIntExtra("quiz_un_attempt_question", -1));
        // A practice set reports an empty status, unlike quiz levels, whose status names the pass
        // or failure.
        assertEquals("", in.getStringExtra("quiz_status"));
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", in.getStringExtra("quiz_question_ids"));
        // Each unanswered question is recorded as S, so eight follow the two given answers.
        assertEquals("[C, A, S, S, S, S, S, S, S, S]", in.getStringExtra("quiz_given_answers"));
    }

    @Test
    public void shortLastSetIsSubmittedWithNextOnItsLastPage() {
        // Row 4 is the fifth set, which holds only five questions. On its last page, Next submits.
        PracticeSetQuestionActivity quiz = practiceSet(4, 0, PracticeSetQuestionActivity.class);
        assertEquals(5, pager(quiz).getAdapter().getCount());
        pager(quiz).setCurrentItem(4);
        click(quiz, R.id.imageViewNext);
        confirm();
        // Nothing was answered, so all five questions count as unattempted.
        assertEquals(5, next(quiz, QuizResultActivity.class).quiz_un_attempt_question);
    }

    @Test
    public void readingShowsOneQuestionWithItsAnswerPerScreen() {
        PracticeSingleActivity reading = practiceSet(1, 1, PracticeSingleActivity.class);
        assertEquals("प्रश्न 1. तराइन का दूसरा युद्ध (1192) पृथ्वीराज चौहान और किसके बीच हुआ?",
                text(reading.getWindow().getDecorView(), R.id.textViewQuestion));
        assertEquals("उत्तर - मुहम्मद गौरी", text(reading.getWindow().getDecorView(), R.id.textViewAnswer));
        // The toolbar item's title shows the position within the set.
        assertEquals("1 / 10", menuTitle(reading, R.id.action_submit_quiz));
        click(reading, R.id.imageViewPrevious);
        assertEquals("There is no previous questions.", toast());

        // Next does not page in place: it finishes this screen and starts a new one for the
        // following question.
        click(reading, R.id.imageViewNext);
        assertTrue(reading.isFinishing());
        PracticeSingleActivity second = next(reading, PracticeSingleActivity.class);
        assertEquals("उत्तर - महाराणा कुंभा", text(second.getWindow().getDecorView(), R.id.textViewAnswer));

        click(second, R.id.imageViewShare);
        // Share starts a chooser, and the send intent it wraps sits in EXTRA_INTENT.
        Intent share = started(second).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "प्रश्न :- कुंभलगढ़ दुर्ग का निर्माण किसने करवाया?\nउत्तर - महाराणा कुंभा\n"));
    }

    @Test
    public void readingStopsAtTheShortLastSetsEnd() {
        PracticeSingleActivity reading = practiceSet(4, 1, PracticeSingleActivity.class);
        // Four Next clicks move from question 1 to question 5, each replacing the screen with the
        // one it started.
        for (int question = 1; question < 5; question++) {
            click(reading, R.id.imageViewNext);
            reading = next(reading, PracticeSingleActivity.class);
        }
        assertEquals("5 / 5", menuTitle(reading, R.id.action_submit_quiz));
        click(reading, R.id.imageViewNext);
        assertEquals("There is no next questions.", toast());

        click(reading, R.id.imageViewReport);
        Intent report = started(reading).getParcelableExtra(Intent.EXTRA_INTENT);
        // Report also goes through a chooser, and its text names the question number.
        assertEquals("I report on Question Number - 145", report.getStringExtra(Intent.EXTRA_TEXT));
    }
}
