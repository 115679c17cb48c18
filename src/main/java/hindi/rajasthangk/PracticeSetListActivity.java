/*
 * Shows one row per practice set and hands the chosen set to a quiz screen or a reading screen.
 * onCreate counts the questions once and builds two parallel lists of set titles and size labels,
 * which the adapter renders in a single column. Tapping a row opens a two-item dialog, and the
 * choice goes to openPracticeSet. The set number and size passed on are what
 * DatabaseHelper.getPracticeSetsQuestions turns into an offset, so they must match the block size
 * used to build the list. The helper is opened in onCreate and closed in onDestroy.
 */
package hindi.rajasthangk;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the practice sets, one row per totalQuestions questions, the last set possibly short; a
 * row asks whether to play the set as a quiz or to read it with its answers.
 */
public class PracticeSetListActivity extends AppCompatActivity {

    /**
     * Questions per practice set, passed on as the set size.
     */
    int totalQuestions = 10;
    // Parallel: index i of each describes set i + 1.
    List<String> practiceSetTitleList = new ArrayList<>();
    List<String> practiceSetQuestionsList = new ArrayList<>();
    RecyclerView recyclerView;
    DatabaseHelper db;

    private AdView mBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the mock test list layout, which supplies the toolbar, list and banner ids used
        // below.
        setContentView(R.layout.activity_mock_test_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.practice_sets);

        db = new DatabaseHelper(this);
        db.openDataBase();

        int countQuestion = db.countQuestions();
        // With 45 questions and 10 per set, start runs 0, 10, 20, 30, 40, giving sets 1 to 5, and
        // the last label counts 45 - 40 = 5; no questions give an empty list.
        for (int start = 0, i = 1; start < countQuestion; start += totalQuestions, i++) {
            practiceSetTitleList.add(getResources().getString(R.string.practice_sets) + " - " + i);
            practiceSetQuestionsList.add(Math.min(totalQuestions, countQuestion - start) + " प्रश्न");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A span count of 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(new CustomAdapter());

        mBannerAd = (AdView) findViewById(R.id.banner_AdView);
        mBannerAd.loadAd(new AdRequest.Builder().build());
        // The banner stays gone if loading fails, so it takes no space, and is shown once an ad
        // arrives.
        mBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mBannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                mBannerAd.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    /**
     * Opens set `pos + 1` as a quiz, or for reading from its first question.
     */
    public void openPracticeSet(int pos, boolean reading) {
        Intent in = new Intent(this, reading ? PracticeSingleActivity.class : PracticeSetQuestionActivity.class);
        Bundle bundle = new Bundle();
        // Row 0 becomes set 1, since set ids count from 1.
        bundle.putInt("practiceSetId", pos + 1);
        bundle.putString("practiceSetName", practiceSetTitleList.get(pos));
        // The quiz and reading screens use this as the block size; it must equal the size the list
        // was built with, or their offsets point at other questions.
        bundle.putInt("totalQuestions", totalQuestions);
        if (reading) {
            // Only the reading screen is told where to start.
            bundle.putInt("startQuestion", 1);
        }
        in.putExtras(bundle);
        startActivity(in);
    }

    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mock_test_list_view, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.textViewCategory.setText(practiceSetTitleList.get(position));
            holder.textViewCategoryQuestions.setText(practiceSetQuestionsList.get(position));
            holder.layoutCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than from the bound position, since a recycled
                    // holder may now show another set.
                    final int pos = holder.getAdapterPosition();
                    // Item order matters: index 1, the second entry, means reading.
                    String[] modes = {getString(R.string.practice_quiz), getString(R.string.practice_read)};
                    new AlertDialog.Builder(PracticeSetListActivity.this)
                            .setTitle(practiceSetTitleList.get(pos))
                            .setItems(modes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openPracticeSet(pos, which == 1);
                                }
                            })
                            .show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Both lists are filled in the same loop, so the title count is also the label count.
            return practiceSetTitleList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textViewCategory, textViewCategoryQuestions;
            LinearLayout layoutCategory;

            ViewHolder(View view) {
                super(view);
                textViewCategory = (TextView) view.findViewById(R.id.textViewCategory);
                textViewCategoryQuestions = (TextView) view.findViewById(R.id.textViewCategoryQuestions);
                layoutCategory = (LinearLayout) view.findViewById(R.id.layoutCategory);
            }
        }
    }
}
