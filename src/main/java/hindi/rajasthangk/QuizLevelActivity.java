/*
 * Lists 30 quiz levels and decides which can be played from the number of entries
 * DatabaseHelper.getQuizLevel returns. onCreate fills three parallel lists (id, title, lock
 * status) that the inner adapter binds into single-column rows. Tapping an unlocked row opens
 * QuizPageActivity for that level, while a locked row only shows a toast. The database stays open
 * until onDestroy, and a banner ad is shown or hidden depending on whether it loads.
 */
package hindi.rajasthangk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class QuizLevelActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    CustomAdapter adapter;
    DatabaseHelper db;
    /**
     * These three lists are parallel, with index i describing level i + 1.
     */
    List<String> quizLevelTitleList = new ArrayList<>();
    List<String> quizLevelIdList = new ArrayList<>();
    List<String> quizLevelStatusList = new ArrayList<>();
    private AdView mBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_level);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Bundle bundle = getIntent().getExtras();
        // Only the category name is read from the extras, and it is used just as the screen title.
        String title = bundle.getString("categoryName");
        setTitle(title);

        db = new DatabaseHelper(this);
        db.openDataBase();

        // Only the size of this list is used, as a count that drives unlocking.
        List<String> quiz_levels = db.getQuizLevel();

        // The loop always produces exactly 30 levels, numbered 1 to 30, whatever the database
        // holds.
        for(int i= 1; i <= 30; i++) {
            quizLevelIdList.add(String.valueOf(i));
            quizLevelTitleList.add("लेवल "+i);

            // The first size + 1 levels are unlocked: with 4 entries, levels 1 to 5 are open and 6
            // to 30 are locked; with none, only level 1 is open.
            if((quiz_levels.size() + 1) >= i) {
                quizLevelStatusList.add("UnLock");
            } else {
                quizLevelStatusList.add("Lock");
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new CustomAdapter();

        // A grid with a span count of 1 lays the rows out as a single column.
        RecyclerView.LayoutManager lm = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

        // Initialize Banner Ad
        mBannerAd = (AdView) findViewById(R.id.banner_AdView);
        showBannerAd();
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
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    // Custom Adapter

    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView textViewCategory;
            LinearLayout layoutCategory;
            ImageView imageView;

            ViewHolder(View view) {
                super(view);
                textViewCategory = (TextView) view.findViewById(R.id.textViewCategory);
                layoutCategory = (LinearLayout) view.findViewById(R.id.layoutCategory);
                imageView = (ImageView) view.findViewById(R.id.imageView);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_level_list_view, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.textViewCategory.setText(quizLevelTitleList.get(position));

            // The status string chooses both the row's arrow icon and what a tap does.
            if (quizLevelStatusList.get(position).equals("UnLock")) {
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_forward_black_24dp));

                holder.layoutCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The adapter position is read at click time instead of capturing the
                        // bound position.
                        int pos = holder.getAdapterPosition();

                        Intent in = new Intent(QuizLevelActivity.this, QuizPageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("quiz_title", "Game Level - " + quizLevelIdList.get(pos));
                        // The level id is parsed back to an int, so row "7" sends quiz_level 7 and
                        // the title "Game Level - 7".
                        bundle.putInt("quiz_level", Integer.valueOf(quizLevelIdList.get(pos)));
                        in.putExtras(bundle);
                        startActivity(in);
                    }
                });
            } else {
                holder.layoutCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast toast = Toast.makeText(QuizLevelActivity.this, "You have not unlocked this level.", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // The row count follows the title list, which always holds 30 entries.
            return quizLevelTitleList.size();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate.
        db.close();
        super.onDestroy();
    }

    /**
     * Sends a default ad request; visibility is then set by the listener attached in onCreate.
     */
    private void showBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        mBannerAd.loadAd(adRequest);
    }
}
