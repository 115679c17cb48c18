/*
 * Robolectric tests that call DatabaseHelper directly against the question bank the asset script
 * loads, 45 questions with ids 1 to 45. They check counts, paging order, set offsets, the order of
 * id lists and the stored favourites and levels.
 */
package hindi.rajasthangk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    DatabaseHelper db;

    @Before
    public void open() {
        // Each test opens its own helper on the test application, and the stored-data test expects
        // favourites and levels to start empty.
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.openDataBase();
    }

    /**
     * Reduces questions to their ids, so order can be compared as a list string.
     */
    static List<Integer> ids(List<Question> questions) {
        List<Integer> ids = new ArrayList<>();
        for (Question question : questions) {
            ids.add(question.getID());
        }
        return ids;
    }

    @Test
    public void categoryPagesAreNewestFirstWithAShortLastPage() {
        assertEquals(45, db.countQuestions());
        assertEquals(45, db.countCategoryQuestion(0));
        assertEquals(15, db.countCategoryQuestion(2));
        assertEquals(0, db.countCategoryQuestion(99));
        List<Integer> first = ids(db.getAllCategoryWiseQuestions(0, 0, 20));
        assertEquals(20, first.size());
        assertEquals(45, (int) first.get(0));
        // Newest first: page 0 of size 20 runs from id 45 down to 26.
        assertEquals(26, (int) first.get(19));
        assertEquals("[5, 4, 3, 2, 1]", ids(db.getAllCategoryWiseQuestions(0, 2, 20)).toString());
        List<Integer> geography = ids(db.getAllCategoryWiseQuestions(2, 0, 20));
        assertEquals(15, geography.size());
        // Category 2 holds ids 16 to 30, listed from 30 down.
        assertEquals(30, (int) geography.get(0));
        assertEquals(16, (int) geography.get(14));
    }

    @Test
    public void setsAndMockTestsAreBlocksInStoredOrderAndTheQuizDrawsTen() {
        // Set 5 of size 10 skips 40 rows, leaving the five last ids.
        assertEquals("[41, 42, 43, 44, 45]", ids(db.getPracticeSetsQuestions(5, 10)).toString());
        assertEquals(ids(db.getPracticeSetsQuestions(2, 10)), ids(db.getPracticeSingleQuestions(2, 10)));
        List<Integer> mock = ids(db.getMockTestQuestions(2, 20));
        assertEquals(20, mock.size());
        // Mock test 2 of size 20 skips 20 rows, so it starts at id 21.
        assertEquals(21, (int) mock.get(0));
        // A set of the ten ids shows the random draw has no repeats.
        assertEquals(10, new HashSet<>(ids(db.getPlayQuizQuestions())).size());
        for (Question question : db.getPlayQuizQuestions()) {
            assertTrue(question.getAnswer().matches("[ABCD]"));
        }
    }

    @Test
    public void listedQuestionsFollowTheIdOrderWithOrWithoutSpaces() {
        assertEquals("[12, 40, 7]", ids(db.getAllFavouriteQuestions("12,40,7")).toString());
        // Spaces after the commas change neither the result nor its order.
        assertEquals("[12, 40, 7]", ids(db.getAllFavouriteQuestions("12, 40, 7")).toString());
        assertTrue(db.getAllFavouriteQuestions("").isEmpty());
        // The stored question number differs from the id: id 42 carries 142.
        assertEquals(142, db.getAllFavouriteQuestions("42").get(0).getQuestionNumber());
    }

    @Test
    public void savedQuestionsAndPassedLevelsAreStored() {
        db.addQuestionToFavourite("40");
        db.addQuestionToFavourite("12");
        assertEquals("[40, 12]", db.getQuestionToFavourite().toString());
        db.deleteQuestionToFavourite("40");
        assertEquals("[12]", db.getQuestionToFavourite().toString());

        assertTrue(db.getQuizLevel().isEmpty());
        db.addQuizLevelScore(15);
        // Negative scores are stored and read back as given.
        db.addQuizLevelScore(-2);
        assertEquals("[15, -2]", db.getQuizLevel().toString());
    }
}
