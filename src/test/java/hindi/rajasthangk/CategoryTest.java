/*
 * Robolectric tests that walk from the launcher through the category list, a category's paged
 * question list and the single-question pager. They run against the question bank loaded by the
 * database script: 45 questions, 15 of them in category 2. The static helpers each click and
 * return the activity that click started, so later tests can start deeper in the flow. The
 * bookmarks test reuses GREEN.
 */
package hindi.rajasthangk;

import static hindi.rajasthangk.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Option backgrounds compared through mark(): the right answer and a wrong pick.
     */
    static final int GREEN = Color.parseColor("#82E0AA");
    static final int RED = Color.parseColor("#F1948A");
    /**
     * Expected tail of the share text, compared as an exact string.
     */
    static final String STORE_LINK = "http://play.google.com/store/apps/details?id=hindi.rajasthangk";

    static CategoryActivity categories() {
        return click(launcher(), R.id.buttonCategories, CategoryActivity.class);
    }

    /**
     * Row 0 is the all-questions entry, passed as categoryId 0, so later rows carry their category
     * ids.
     */
    static CategoryQuestionListActivity questionList(int row) {
        CategoryActivity categories = categories();
        click(row(categories, row));
        return next(categories, CategoryQuestionListActivity.class);
    }

    /**
     * Always opens from the first all-questions page, which lists newest first, so row n is
     * question 45 - n; row 3 is question 42.
     */
    static CategoryWiseQuestionActivity question(int row) {
        CategoryQuestionListActivity list = questionList(0);
        click(row(list, row));
        return next(list, CategoryWiseQuestionActivity.class);
    }

    @Test
    public void categoriesShowAllQuestionsFirstThenEachCountAndShareTheApp() {
        CategoryActivity categories = categories();
        assertEquals(4, list(categories).getAdapter().getItemCount());
        assertEquals("सभी प्रश्न", text(row(categories, 0), R.id.textViewCategory));
        // Row 0 counts every question, as countCategoryQuestion(0) does.
        assertEquals("45 प्रश्न", text(row(categories, 0), R.id.textViewCategoryQuestions));
        assertEquals("भूगोल", text(row(categories, 2), R.id.textViewCategory));
        assertEquals("15 प्रश्न", text(row(categories, 2), R.id.textViewCategoryQuestions));

        click(row(categories, 2));
        Intent in = started(categories);
        assertEquals(2, in.getIntExtra("categoryId", -1));
        // A category always opens on page 0.
        assertEquals(0, in.getIntExtra("startPage", -1));
        assertEquals("भूगोल", in.getStringExtra("categoryName"));

        shadowOf(categories).clickMenuItem(R.id.action_share);
        Intent share = started(categories);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(categories.getString(R.string.share_app) + STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void questionListPagesTwentyNewestFirstNumberedDownward() {
        // Pages hold 20 rows, and the first row is numbered from the total, 45.
        CategoryQuestionListActivity first = questionList(0);
        assertEquals(20, list(first).getAdapter().getItemCount());
        assertEquals("1-20", text(first.getWindow().getDecorView(), R.id.textViewCurrentQuestion));
        assertEquals("45. जयपुर की वेधशाला जंतर मंतर किसने बनवाई?", text(row(first, 0), R.id.textViewCategory));
        // Previous is invisible on page 0, and clicking it still starts nothing.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.imageViewPrevious).getVisibility());
        click(first, R.id.imageViewPrevious);
        assertNull(started(first));

        // Moving to another page finishes this screen and starts a new one for that page.
        click(first, R.id.imageViewNext);
        assertTrue(first.isFinishing());
        CategoryQuestionListActivity second = next(first, CategoryQuestionListActivity.class);
        assertEquals("21-40", text(second.getWindow().getDecorView(), R.id.textViewCurrentQuestion));
        // Page 2 starts 20 below the total: 45 - 20 = 25.
        assertTrue(text(row(second, 0), R.id.textViewCategory).startsWith("25. "));

        click(second, R.id.imageViewNext);
        CategoryQuestionListActivity last = next(second, CategoryQuestionListActivity.class);
        // Page 3 is labelled 41 to 45 and holds only the 5 leftover rows, the last numbered 1.
        assertEquals("41-45", text(last.getWindow().getDecorView(), R.id.textViewCurrentQuestion));
        assertEquals(5, list(last).getAdapter().getItemCount());
        assertTrue(text(row(last, 4), R.id.textViewCategory).startsWith("1. राजस्थान का एकीकरण"));
        assertEquals(View.INVISIBLE, last.findViewById(R.id.imageViewNext).getVisibility());
        click(last, R.id.imageViewNext);
        assertNull(started(last));
        click(last, R.id.imageViewPrevious);
        // Going back from page index 2 asks for page 1.
        assertEquals(1, started(last).getIntExtra("startPage", -1));

        CategoryQuestionListActivity history = questionList(1);
        // The 15 questions behind row 1 fit on one page, so the paging footer is hidden.
        assertEquals(15, list(history).getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.layoutFooter).getVisibility());
    }

    @Test
    public void questionOpensAtTheChosenRowAndLocksItsFirstAnswer() {
        CategoryWiseQuestionActivity screen = question(3);
        // The pager opens at the tapped row, out of the 20 on that list page.
        assertEquals(3, pager(screen).getCurrentItem());
        assertEquals("4 / 20", menuTitle(screen, R.id.action_submit_quiz));
        // Question 42, whose answer is C.
        View right = page(screen, "श्रीनाथजी का मंदिर कहाँ है?");
        click(option(right, "C"));
        assertEquals(GREEN, mark(right, "C"));
        // A second pick on an answered question is refused and leaves that option unmarked.
        click(option(right, "A"));
        assertEquals("You cannot change your answer.", toast());
        assertEquals(0, mark(right, "A"));

        click(screen, R.id.imageViewNext);
        assertEquals("5 / 20", menuTitle(screen, R.id.action_submit_quiz));
        // Question 41, whose answer is B.
        View wrong = page(screen, "करणी माता का मंदिर कहाँ है?");
        // A wrong pick turns red, and the right option is shown green beside it.
        click(option(wrong, "A"));
        assertEquals(RED, mark(wrong, "A"));
        assertEquals(GREEN, mark(wrong, "B"));
    }

    @Test
    public void questionNavigationStopsAtBothEndsAndAnEmptyCategoryHidesTheFooter() {
        CategoryWiseQuestionActivity first = question(0);
        // At either end of the 20 questions the pager stays put and a toast explains.
        click(first, R.id.imageViewPrevious);
        assertEquals("There is no previous questions.", toast());
        assertEquals(0, pager(first).getCurrentItem());

        CategoryWiseQuestionActivity last = question(19);
        click(last, R.id.imageViewNext);
        assertEquals("There is no next questions.", toast());
        assertEquals(19, pager(last).getCurrentItem());

        // Category 99 has no questions, so the pager screen hides its footer.
        Intent empty = new Intent(last.getIntent()).putExtra("categoryId", 99);
        CategoryWiseQuestionActivity none = start(CategoryWiseQuestionActivity.class, empty);
        assertEquals(View.GONE, none.findViewById(R.id.layoutQuizFooter).getVisibility());
        assertEquals("No Questions", toast());
    }

    @Test
    public void bookmarkTogglesIconAndSavedQuestions() {
        CategoryWiseQuestionActivity screen = question(2);
        DatabaseHelper db = new DatabaseHelper(screen);
        db.openDataBase();

        // Row 2 is question 43, so saving it stores "43".
        click(screen, R.id.imageViewBookmark);
        assertEquals(R.drawable.ic_bookmark_white_24dp, drawable(screen, R.id.imageViewBookmark));
        assertEquals("Question saved", toast());
        assertEquals("[43]", db.getQuestionToFavourite().toString());
        // A fresh screen on the same question reads the saved state back from the database.
        assertEquals(R.drawable.ic_bookmark_white_24dp, drawable(question(2), R.id.imageViewBookmark));

        // The icon follows the question on screen: question 42 is unsaved and 43 saved.
        click(screen, R.id.imageViewNext);
        assertEquals(R.drawable.ic_bookmark_border_white_24dp, drawable(screen, R.id.imageViewBookmark));
        click(screen, R.id.imageViewPrevious);
        assertEquals(R.drawable.ic_bookmark_white_24dp, drawable(screen, R.id.imageViewBookmark));

        click(screen, R.id.imageViewBookmark);
        assertEquals(R.drawable.ic_bookmark_border_white_24dp, drawable(screen, R.id.imageViewBookmark));
        // Unsaving removes the row, leaving no saved questions.
        assertTrue(db.getQuestionToFavourite().isEmpty());
    }

    @Test
    public void reportMailsTheStoredNumberAndShareSendsTheQuestion() {
        CategoryWiseQuestionActivity screen = question(3);
        // Report and share intents come wrapped in a chooser, so the real intent is its
        // EXTRA_INTENT.
        click(screen, R.id.imageViewReport);
        Intent report = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        assertEquals("mailto", report.getData().getScheme());
        // The report quotes the stored question number, 142 for question 42, not the row id.
        assertEquals("I report on Question Number - 142", report.getStringExtra(Intent.EXTRA_TEXT));

        click(screen, R.id.imageViewShare);
        Intent share = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the question, each option prefixed with its letter, and then the
        // download line.
        assertEquals("श्रीनाथजी का मंदिर कहाँ है?\nA). पुष्कर\nB). कांकरोली\nC). नाथद्वारा\nD). ऋषभदेव"
                        + "\n\nTo check answer please download app. Link :\n" + STORE_LINK,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
