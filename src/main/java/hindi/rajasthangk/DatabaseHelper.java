/*
 * Every screen's reads and writes go through this SQLite helper. openDataBase must run before any
 * other call: it sets the shared db field, and on a fresh install its getWritableDatabase call is
 * what runs onCreate and the asset script. All question reads go through getQuestions, which
 * appends a clause and bound arguments to one fixed column list and maps each row to a Question by
 * column position. Favourites and passed levels are one-column lists, read through getStrings and
 * written with single-row inserts or deletes.
 */
package hindi.rajasthangk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The app's one database: categories, questions, saved (favourite) questions and passed quiz
 * levels. It is created on first use from the schema and question bank in the assets.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "rajasthangk.db";
    /**
     * A higher number makes SQLiteOpenHelper call onUpgrade, which changes nothing, so edits to
     * the script reach only databases created afterwards.
     */
    private static final int DATABASE_VERSION = 1;
    // Schema and question bank; each statement ends with a semicolon at the end of a line.
    private static final String DATABASE_SCRIPT = "rajasthangk.sql";
    /**
     * The column order here fixes the indexes 0 to 8 that getQuestions reads, so the two must
     * change together; every clause appended to it has to start with a space.
     */
    private static final String SELECT_QUESTIONS = "SELECT id, question_number, question, option_a, option_b, "
            + "option_c, option_d, answer, solution FROM questions";

    private final Context context;
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String script;
        // onCreate runs only when the database file does not yet exist, inside a transaction
        // opened by SQLiteOpenHelper, so a failing statement leaves no half-built database.
        try (InputStream in = context.getAssets().open(DATABASE_SCRIPT)) {
            // The \A delimiter makes the whole stream one token, so a single next() reads the
            // entire script; an empty asset has no token and next() throws.
            script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new SQLException("Cannot read " + DATABASE_SCRIPT, e);
        }
        // Splits at a semicolon followed by optional whitespace and a line break, so "CREATE TABLE
        // a(x);\nINSERT INTO a VALUES(1);\n" gives two statements without their semicolons, while
        // a semicolon in the middle of a line does not split.
        for (String statement : script.split(";\\s*\\n")) {
            // Whitespace-only pieces, such as the text after the last statement, are skipped
            // rather than sent to execSQL.
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public void openDataBase() {
        db = getWritableDatabase();
    }

    public List<Category> getAllCategory() {
        List<Category> categories = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT id, title, description FROM categories ORDER BY id", null);
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.setID(cursor.getInt(0));
            category.setCategoryTitle(cursor.getString(1));
            category.setCategoryDescription(cursor.getString(2));
            categories.add(category);
        }
        cursor.close();
        return categories;
    }

    // Category 0 stands for all questions.
    public int countCategoryQuestion(int categoryId) {
        // Id 0 is never looked up in the table; an id with no rows counts 0.
        if (categoryId == 0) {
            return countQuestions();
        }
        return (int) DatabaseUtils.queryNumEntries(db, "questions", "category_id = ?",
                new String[]{String.valueOf(categoryId)});
    }

    public int countQuestions() {
        return (int) DatabaseUtils.queryNumEntries(db, "questions");
    }

    /**
     * Page `page` (from 0) of a category's questions, newest first, since the list numbers its rows
     * downward from the count; category 0 pages through all questions.
     */
    public List<Question> getAllCategoryWiseQuestions(int categoryId, int page, int pageSize) {
        String limit = " ORDER BY id DESC LIMIT ? OFFSET ?";
        String size = String.valueOf(pageSize);
        // Page 2 of size 20 gives OFFSET 40, so with 45 questions it returns the last five, ids 5
        // down to 1.
        String offset = String.valueOf(page * pageSize);
        if (categoryId == 0) {
            return getQuestions(limit, size, offset);
        }
        // Arguments bind in placeholder order: the category id, then the page size, then the
        // offset.
        return getQuestions(" WHERE category_id = ?" + limit, String.valueOf(categoryId), size, offset);
    }

    /** Block `setId` (from 1) of `size` questions in stored order; the last block may be short. */
    public List<Question> getPracticeSetsQuestions(int setId, int size) {
        // Set 5 of size 10 skips (5 - 1) * 10 = 40 rows, so with 45 questions it returns ids 41 to
        // 45.
        return getQuestions(" ORDER BY id LIMIT ? OFFSET ?", String.valueOf(size), String.valueOf((setId - 1) * size));
    }

    // The reading mode shows the same questions as the quiz of the same set.
    public List<Question> getPracticeSingleQuestions(int setId, int size) {
        return getPracticeSetsQuestions(setId, size);
    }

    public List<Question> getMockTestQuestions(int testId, int size) {
        return getPracticeSetsQuestions(testId, size);
    }

    public List<Question> getPlayQuizQuestions() {
        // RANDOM() reorders on each call, so two calls usually differ; each draw holds ten
        // distinct rows, or fewer if the table holds fewer.
        return getQuestions(" ORDER BY RANDOM() LIMIT 10");
    }

    /**
     * The questions whose ids are listed, comma-separated with or without spaces, in the order of
     * the list: the solution screen pairs them by index with the given answers.
     */
    public List<Question> getAllFavouriteQuestions(String questionIds) {
        List<String> ids = new ArrayList<>();
        // "12, 40, 7" trims to the same ids as "12,40,7"; empty pieces from an empty string or
        // doubled commas are dropped.
        for (String id : questionIds.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        List<Question> questions = new ArrayList<>();
        if (ids.isEmpty()) {
            return questions;
        }
        // One placeholder per id, for three ids "?,?,?", so the ids are bound as arguments instead
        // of being written into the SQL.
        String marks = TextUtils.join(",", Collections.nCopies(ids.size(), "?"));
        Map<String, Question> byId = new HashMap<>();
        // IN returns rows in table order, so they are keyed by id here and put back in list order
        // below.
        for (Question question : getQuestions(" WHERE id IN (" + marks + ")", ids.toArray(new String[0]))) {
            byId.put(String.valueOf(question.getID()), question);
        }
        for (String id : ids) {
            // Ids without a row are skipped, and an id listed twice, as in "12,12", adds the same
            // Question object twice.
            if (byId.containsKey(id)) {
                questions.add(byId.get(id));
            }
        }
        return questions;
    }

    public List<String> getQuestionToFavourite() {
        // Ordering by rowid gives save order: saving 40 and then 12 reads back [40, 12].
        return getStrings("SELECT question_id FROM favourites ORDER BY rowid");
    }

    public void addQuestionToFavourite(String questionId) {
        ContentValues values = new ContentValues();
        values.put("question_id", questionId);
        db.insert("favourites", null, values);
    }

    public void deleteQuestionToFavourite(String questionId) {
        db.delete("favourites", "question_id = ?", new String[]{questionId});
    }

    // One entry per passed level.
    public List<String> getQuizLevel() {
        return getStrings("SELECT score FROM quiz_levels ORDER BY id");
    }

    public void addQuizLevelScore(int score) {
        ContentValues values = new ContentValues();
        values.put("score", score);
        db.insert("quiz_levels", null, values);
    }

    /**
     * Each ? in clause takes the next element of args; an empty args array suits clauses without
     * placeholders.
     */
    private List<Question> getQuestions(String clause, String... args) {
        List<Question> questions = new ArrayList<>();
        Cursor cursor = db.rawQuery(SELECT_QUESTIONS + clause, args);
        while (cursor.moveToNext()) {
            Question question = new Question();
            question.setID(cursor.getInt(0));
            question.setQuestionNumber(cursor.getInt(1));
            question.setQuestionString(cursor.getString(2));
            question.setOptionA(cursor.getString(3));
            question.setOptionB(cursor.getString(4));
            question.setOptionC(cursor.getString(5));
            question.setOptionD(cursor.getString(6));
            question.setAnswer(cursor.getString(7));
            question.setSolution(cursor.getString(8));
            questions.add(question);
        }
        cursor.close();
        return questions;
    }

    private List<String> getStrings(String sql) {
        List<String> strings = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            strings.add(cursor.getString(0));
        }
        cursor.close();
        return strings;
    }
}
