/*
 * Robolectric tests of the saved-questions screen reached through the launcher's bookmarks button,
 * first with nothing saved and then with two saved questions that are answered and unsaved.
 */
package hindi.rajasthangk;

import static hindi.rajasthangk.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarkQuestionActivityTest {

    @Test
    public void nothingSavedHidesTheFooterAndSaysSo() {
        // An empty favourites table hides the footer and shows a toast instead.
        BookmarkQuestionActivity screen = click(launcher(), R.id.buttonBookmarks, BookmarkQuestionActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutQuizFooter).getVisibility());
        assertEquals(screen.getString(R.string.bookmark_label), toast());
    }

    @Test
    public void savedQuestionsAreAnsweredAndUnbookmarkingReopensWithoutThem() {
        MainActivity main = launcher();
        DatabaseHelper db = new DatabaseHelper(main);
        db.openDataBase();
        // These are saved before the screen opens, so it loads both.
        db.addQuestionToFavourite("12");
        db.addQuestionToFavourite("40");

        BookmarkQuestionActivity screen = click(main, R.id.buttonBookmarks, BookmarkQuestionActivity.class);
        assertEquals(2, pager(screen).getAdapter().getCount());
        // The submit item's title shows position over total.
        assertEquals("1 / 2", menuTitle(screen, R.id.action_submit_quiz));
        assertEquals(R.drawable.ic_bookmark_white_24dp, drawable(screen, R.id.imageViewBookmark));
        // Question 12, whose answer is D.
        View first = page(screen, "कुंभलगढ़ दुर्ग का निर्माण किसने करवाया?");
        click(option(first, "D"));
        // The right pick is marked with the green from CategoryTest.
        assertEquals(CategoryTest.GREEN, mark(first, "D"));

        // Unsaving the shown question finishes the screen and starts it again, so the reopened
        // copy holds only question 40.
        click(screen, R.id.imageViewBookmark);
        assertTrue(screen.isFinishing());
        assertEquals("[40]", db.getQuestionToFavourite().toString());
        BookmarkQuestionActivity reopened = next(screen, BookmarkQuestionActivity.class);
        assertEquals(1, pager(reopened).getAdapter().getCount());
        page(reopened, "मरु महोत्सव किस शहर में आयोजित होता है?");
    }
}
