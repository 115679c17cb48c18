/*
 * Shows a single-column list of question categories, each with its question count, and opens the
 * paged question list for the tapped one. onCreate sets up the toolbar, then prepareData fills
 * three parallel lists from DatabaseHelper and attaches CustomAdapter, which reads those lists by
 * row index. A row tap passes the category's title and id, with page 0, to
 * CategoryQuestionListActivity. The database opened in prepareData stays open until onDestroy, and
 * the banner ad is shown only once an ad loads.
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

public class CategoryActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    CustomAdapter adapter;
    /**
     * Title, count label and id are parallel lists: index i of each describes the same row, so
     * entries must always be added to all three together.
     */
    List<String> categoryTitleList;
    List<String> categoryQuestionsList;
    List<String> categoryIdList;
    DatabaseHelper db;

    //ad
    private AdView mBannerAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        prepareData();


        mBannerAd = (AdView) findViewById(R.id.banner_AdView);
        showBannerAd();

        // A failed load hides the banner so it takes no space; a later successful load makes it
        // visible again.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {

            // The up arrow finishes this activity, returning to whatever screen started it.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:
                shareApp();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    /**
     * Must run after setContentView because it looks up the RecyclerView; it opens the database
     * and leaves it open for onDestroy to close.
     */
    public void prepareData() {
        categoryTitleList = new ArrayList<String>();
        categoryQuestionsList = new ArrayList<String>();
        categoryIdList = new ArrayList<String>();

        db = new DatabaseHelper(this);

        db.openDataBase();

        // First entry covers all questions (category id 0)
        categoryTitleList.add("सभी प्रश्न");
        // The id-0 row takes its label from countCategoryQuestion(0), and its id is stored as the
        // string "0" so the click handler parses it like any other id.
        categoryQuestionsList.add(String.valueOf(db.countCategoryQuestion(0) + " प्रश्न"));
        categoryIdList.add("0");

        List<Category> categories = db.getAllCategory();

        // Each category appends one entry to every list in the same order, so n categories give n
        // + 1 rows, with the all-questions row first.
        for (Category cn : categories) {
            categoryIdList.add(String.valueOf(cn.getID()));
            categoryTitleList.add(cn.getCategoryTitle());
            categoryQuestionsList.add(String.valueOf(db.countCategoryQuestion(cn.getID())) + " प्रश्न");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        adapter = new CustomAdapter();

        // A span count of 1 lays the rows out as a single vertical column.
        RecyclerView.LayoutManager lm = new GridLayoutManager(this, 1);

        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
    }

    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textViewCategory;
            TextView textViewCategoryQuestions;
            LinearLayout layoutCategory;

            ViewHolder(View view) {
                super(view);
                textViewCategory = (TextView) view.findViewById(R.id.textViewCategory);
                textViewCategoryQuestions = (TextView) view.findViewById(R.id.textViewCategoryQuestions);
                layoutCategory = (LinearLayout) view.findViewById(R.id.layoutCategory);
            }
        }

        @Override
        public CustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_list_view, parent, false);
            CustomAdapter.ViewHolder viewHolder = new CustomAdapter.ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final CustomAdapter.ViewHolder holder, final int position) {

            holder.textViewCategory.setText(categoryTitleList.get(position));
            holder.textViewCategoryQuestions.setText(categoryQuestionsList.get(position));

            holder.layoutCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // follows the holder if the row has moved since binding.
                    int pos = holder.getAdapterPosition();
                    Intent in = new Intent(CategoryActivity.this, CategoryQuestionListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryName", categoryTitleList.get(pos));
                    bundle.putInt("startPage", 0);
                    // Ids are kept as strings, so the tapped row's id is parsed back to an int;
                    // startPage 0 opens the category's first page.
                    bundle.putInt("categoryId", Integer.valueOf(categoryIdList.get(pos)));
                    in.putExtras(bundle);
                    startActivity(in);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The title list's size stands for all three lists, which prepareData keeps equal in
            // length.
            return categoryTitleList.size();
        }
    }

    /**
     * Sends the share_app text immediately followed by a store listing address built from this
     * app's package name, as plain text; any separator between the two must come from the resource
     * string.
     */
    public void shareApp() {
        String appPackageName = getApplicationContext().getPackageName();
        String sharetext = getResources().getString(R.string.share_app);

        String shareSub = "http://play.google.com/store/apps/details?id=" + appPackageName;
        Intent myIntent = new Intent();

        myIntent.setAction(Intent.ACTION_SEND);
        myIntent.putExtra(Intent.EXTRA_TEXT, sharetext + shareSub);
        myIntent.setType("text/plain");

        startActivity(myIntent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with openDataBase in prepareData.
        db.close();
        super.onDestroy();
    }

    private void showBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);
    }
}
