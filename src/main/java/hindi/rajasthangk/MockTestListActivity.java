/*
 * Lists mock tests, one row for each full block of 20 questions counted in the database, and opens
 * the test page for the tapped row. onCreate sets up the toolbar and then calls prepareData, which
 * fills three parallel lists (test id, title, question-count label) that the inner adapter reads
 * by row position. A tap puts the row's title and id, plus the question count, in a Bundle for the
 * test page. The database helper opened in prepareData is closed in onDestroy. A banner ad is
 * requested, then hidden or shown depending on whether it loads.
 */
package hindi.rajasthangk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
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

public class MockTestListActivity extends AppCompatActivity {

    /**
     * Questions per mock test; prepareData divides the database count by it, and each tap passes
     * it on to the test page.
     */
    int totalQuestions = 20;
    /**
     * mockTestTitleList, categoryQuestionsList and mockTestIdList are filled in the same loop, so
     * index i in each list describes row i.
     */
    List<String> mockTestTitleList;
    List<String> categoryQuestionsList;

    List<String> mockTestIdList;
    RecyclerView recyclerView;
    DatabaseHelper db;
    CustomAdapter adapter;

    private AdView mBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_test_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            // Enable the Up button
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Must run in onCreate: it assigns db, which onDestroy closes.
        prepareData();

        mBannerAd = (AdView) findViewById(R.id.banner_AdView);
        showBannerAd();
        // The listener is attached after loadAd. A failed load hides the banner with GONE, so it
        // takes no layout space.
        mBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mBannerAd.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded(){
                mBannerAd.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Respond to the actionbar back arrow press
            case android.R.id.home:
                // Finishes this screen rather than navigating to a declared parent, so the user
                // returns to whichever screen started it.
                this.finish();
                result = true;
                break;
            case R.id.action_share:
                shareApp();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    public void prepareData() {
        mockTestTitleList = new ArrayList<>();
        mockTestIdList = new ArrayList<>();
        categoryQuestionsList = new ArrayList<>();

        db = new DatabaseHelper(this);
        db.openDataBase();

        int countQuestion = db.countQuestions();
        // Integer division drops a partial set. For example, 95 questions / 20 = 4 tests, and the
        // last 15 questions get no row; fewer than 20 questions gives no rows at all.
        int practiceSet = countQuestion / totalQuestions;

        // Ids count up while title numbers count down. With 4 sets, row 0 has id 1 and title
        // suffix "- 4", and row 3 has id 4 and suffix "- 1".
        for (int i = 1; i <= practiceSet; i++) {
            mockTestIdList.add(String.valueOf(i));
            mockTestTitleList.add(getResources().getString(R.string.title_activity_mock_test_page) + " - " + (practiceSet + 1 - i));
            categoryQuestionsList.add(String.valueOf(totalQuestions) + " प्रश्न");
        }

        // Access the RecyclerView Widget
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        adapter = new CustomAdapter();
        // A GridLayoutManager with a span count of 1 lays the rows out as a single vertical
        // column.
        RecyclerView.LayoutManager lm = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
    }

    //CustomAdapter Class
    //RecyclerView.Adapter<CustomAdapter.ViewHolder> : Required, so that we can
    // inherit the methods to be used by the RecyclerView
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
        //onCreateViewHolder(): This is where we inflate the custom layouts which we have created (the row layout)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mock_test_list_view, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The position indexes all three parallel lists, which have equal length because
            // prepareData fills them together.
            holder.textViewCategory.setText(mockTestTitleList.get(position));
            holder.textViewCategoryQuestions.setText(categoryQuestionsList.get(position));
            holder.layoutCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time instead of the bound position, so
                    // the tap maps to the row as it is currently laid out.
                    int pos = holder.getAdapterPosition();

                    Intent in = new Intent(MockTestListActivity.this, MockTestPageActivity.class);
                    // To pass any data to next activity
                    Bundle bundle = new Bundle();
                    bundle.putString("mockTestName",mockTestTitleList.get(pos));
                    // Ids are stored as strings and parsed back to int for the test page's getInt.
                    bundle.putInt("mockTestId",Integer.valueOf(mockTestIdList.get(pos)));
                    bundle.putInt("totalQuestions",totalQuestions);
                    // Passing data to next activity
                    in.putExtras(bundle);
                    // Starting new activity
                    startActivity(in);
                }
            });
        }

        //getItemCount(): Administers how many rows the custom list view will contain
        @Override
        public int getItemCount() {
            // The row count comes from the title list; the other two lists always have the same
            // length.
            return mockTestTitleList.size();
        }

        //ViewHolder class
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textViewCategory,textViewCategoryQuestions;
            LinearLayout layoutCategory;

            ViewHolder (View view) {
                super(view);
                textViewCategory = (TextView) view.findViewById(R.id.textViewCategory);
                textViewCategoryQuestions = (TextView) view.findViewById(R.id.textViewCategoryQuestions);
                layoutCategory = (LinearLayout) view.findViewById(R.id.layoutCategory);
            }
        }
    }

    public void shareApp() {
        String appPackageName = getApplicationContext().getPackageName();
        String share_app = getResources().getString(R.string.share_app);
        // The share text is the localized prefix followed directly by this store link, built from
        // the package name, with no separator added.
        String appLink = "http://play.google.com/store/apps/details?id=" + appPackageName;
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, share_app + appLink);
        i.setType("text/plain");
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // db was assigned and opened in prepareData during onCreate.
        db.close();
        super.onDestroy();
    }

    private void showBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);
    }
}
