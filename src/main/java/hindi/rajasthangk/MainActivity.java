package hindi.rajasthangk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The launcher: one button for each section of the app, wired through android:onClick in its
 * layout.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * android:onClick needs a public method that takes the clicked View as its only parameter.
     */
    public void openCategories(View v) {
        startActivity(new Intent(this, CategoryActivity.class));
    }

    public void openPracticeSets(View v) {
        startActivity(new Intent(this, PracticeSetListActivity.class));
    }

    public void openMockTests(View v) {
        startActivity(new Intent(this, MockTestListActivity.class));
    }

    /**
     * The quiz levels are the only section opened with a title extra.
     */
    public void openQuiz(View v) {
        Intent in = new Intent(this, QuizLevelActivity.class);
        // The levels screen takes its title from this extra.
        in.putExtra("categoryName", getString(R.string.quiz));
        startActivity(in);
    }

    public void openBookmarks(View v) {
        startActivity(new Intent(this, BookmarkQuestionActivity.class));
    }
}
