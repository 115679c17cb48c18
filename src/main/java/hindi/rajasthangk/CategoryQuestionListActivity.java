/*
 * Lists one page of up to 20 questions from a category and lets the user step between pages or
 * open a question. prepareData reads the category id, title and page index from the launching
 * intent, and derives the page count from the category's question total. It then loads that page's
 * questions into parallel lists and sets up the range label, the arrows and CustomAdapter.
 * Changing page does not reload in place: an arrow finishes this activity and starts a new copy
 * with startPage moved by one. Tapping a row opens CategoryWiseQuestionActivity at that row's
 * index within the page.
 */
package hindi.rajasthangk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class CategoryQuestionListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    CustomAdapter adapter;
    /**
     * Texts and ids are filled together, one entry per question on this page, so both lists always
     * have the same length.
     */
    List<String> question = new ArrayList<>();
    List<String> question_ids = new ArrayList<>();
    List<String> questionNumber = new ArrayList<>();
    /**
     * Holds page labels "1" to n as strings; only its size is read, as the number of pages.
     */
    List<String> practiceList = new ArrayList<>();

    /**
     * Page size, used for the page count, the fetch, the range label and row numbers, and passed
     * on to the question screen.
     */
    int totalQuestions = 20;
    /**
     * Zero-based page index; the arrows relaunch with it one lower or one higher.
     */
    int startPage;
    int categoryId;
    /**
     * Category total, used for the page count and as the top of the descending row numbers.
     */
    int countQuestion;
    String titleString;


    ImageView imageViewNext, imageViewPrevious;
    DatabaseHelper db;
    Animation anim;

    TextView textViewCurrentQuestion;

    // Google ad
    private AdView mBannerAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_question_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        prepareData();

        // Google Ad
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        switch (item.getItemId()) {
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

    public void prepareData() {
        db = new DatabaseHelper(this);

        db.openDataBase();

        Bundle bundle = getIntent().getExtras();
        // Expects extras carrying categoryId, categoryName and startPage; every launcher in this
        // document supplies all three.
        categoryId = bundle.getInt("categoryId");
        titleString = bundle.getString("categoryName");
        startPage = bundle.getInt("startPage");

        setTitle(titleString);

        countQuestion = db.countCategoryQuestion(categoryId);

        // The page count is the total divided by the page size, rounded up: for example, 45
        // questions give 2.25, so 3 pages, and 0 questions give 0 pages. The cast to double keeps
        // the fraction so that ceil can round it up.
        double question_num = (double) countQuestion / totalQuestions;
        int practiceSet = (int) Math.ceil(question_num);

        for (int i = 1; i <= practiceSet; i++) {
            practiceList.add(String.valueOf(i));
        }

        // With a single page, or none, there is nowhere to navigate, so the footer with the arrows
        // is hidden.
        if (practiceList.size() <= 1) {
            LinearLayout footer = (LinearLayout) findViewById(R.id.layoutFooter);
            footer.setVisibility(View.GONE);
        }

        // Passes the zero-based page index and the page size; the rows are kept in the order
        // returned.
        List<Question> questions = db.getAllCategoryWiseQuestions(categoryId, startPage, totalQuestions);

        for (Question cn : questions) {
            question.add(cn.getQuestionString());
            question_ids.add(String.valueOf(cn.getID()));
            questionNumber.add(String.valueOf(cn.getQuestionNumber()));
        }

        textViewCurrentQuestion = (TextView) findViewById(R.id.textViewCurrentQuestion);

        imageViewPrevious = (ImageView) findViewById(R.id.imageViewPrevious);
        imageViewPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewPrevious.startAnimation(anim);

                // On the first page, or when there is only one page, a tap plays only the fade.
                if (practiceList.size() == 1 || startPage == 0) {
                    // do nothing
                } else {
                    Intent in = new Intent(CategoryQuestionListActivity.this, CategoryQuestionListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryName", titleString);
                    bundle.putInt("startPage", startPage - 1);
                    bundle.putInt("categoryId", categoryId);
                    in.putExtras(bundle);
                    // Finishing before starting the next copy keeps a single page of this list on
                    // the back stack, so Back leaves the list entirely.
                    finish();
                    startActivity(in);
                }
            }
        });

        imageViewNext = (ImageView) findViewById(R.id.imageViewNext);
        imageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewNext.startAnimation(anim);

                // When startPage + 1 equals the page count, this is the last page (index 2 of 3,
                // for example), so the tap plays only the fade.
                if (practiceList.size() == 1 || practiceList.size() == startPage + 1) {
                    // do nothing
                } else {
                    Intent in = new Intent(CategoryQuestionListActivity.this, CategoryQuestionListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryName", titleString);
                    bundle.putInt("startPage", startPage + 1);
                    bundle.putInt("categoryId", categoryId);
                    in.putExtras(bundle);
                    finish();
                    startActivity(in);
                }
            }
        });

        String stringCurrentQuestion;

        // With 45 questions, page index 2 holds 5 rows and start is 20 * 2 = 40, so the label
        // reads 41-45. The general branch would give the same text for page 0.
        if (startPage == 0) {
            stringCurrentQuestion = "1-" + question_ids.size();
        } else {
            int start = totalQuestions * startPage;
            stringCurrentQuestion = (start + 1) + "-" + (start + question_ids.size());
        }

        textViewCurrentQuestion.setText(stringCurrentQuestion);

        // INVISIBLE, unlike GONE, keeps the arrow's space in the footer layout.
        if (startPage == 0) {
            imageViewPrevious.setVisibility(View.INVISIBLE);
        }

        if (practiceList.size() == startPage + 1) {
            imageViewNext.setVisibility(View.INVISIBLE);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        adapter = new CustomAdapter();

        RecyclerView.LayoutManager lm = new GridLayoutManager(this, 1);

        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
    }

    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textViewNumber;
            TextView textViewCategory;
            LinearLayout layoutCategory;

            ViewHolder(View view) {
                super(view);
                textViewCategory = (TextView) view.findViewById(R.id.textViewCategory);
                textViewNumber = (TextView) view.findViewById(R.id.textViewNumber);
                layoutCategory = (LinearLayout) view.findViewById(R.id.layoutCategory);
            }
        }

        @Override
        public CustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_question_list_view, parent, false);
            CustomAdapter.ViewHolder viewHolder = new CustomAdapter.ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final CustomAdapter.ViewHolder holder, final int position) {

            // Read once at bind time and captured by the click handler below.
            final int pos = holder.getAdapterPosition();

            int offset;

            // Both branches give totalQuestions * startPage, because page 0 gives 0; this is the
            // count of questions on earlier pages.
            if (startPage == 0) {
                offset = 0;
            } else {
                offset = (totalQuestions * startPage);
            }

            // Questions are numbered downward from the category total
            String question_number = String.valueOf(countQuestion - (offset + pos));

            holder.textViewNumber.setText("Q");
            // With 45 questions, row 0 of page index 1 shows 45 - (20 + 0) = 25. The number is
            // bolded through Html.fromHtml, and the question text is parsed as HTML too.
            holder.textViewCategory.setText(Html.fromHtml("<b>" + question_number + "</b>. " + question.get(pos)));

            holder.layoutCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(CategoryQuestionListActivity.this, CategoryWiseQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryName", titleString);
                    bundle.putInt("startPage", startPage);
                    bundle.putInt("categoryId", categoryId);
                    bundle.putInt("totalQuestions", totalQuestions);
                    // questionView is the row's index within this page, not the number shown on
                    // the row.
                    bundle.putInt("questionView", pos);
                    in.putExtras(bundle);
                    startActivity(in);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Equals the text list's size, since both lists are filled in the same loop.
            return question_ids.size();
        }
    }

    /**
     * Sends the share_app text immediately followed by a store address built from the package
     * name; any separator must come from the resource string.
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
        // Each page relaunch opens its own helper in prepareData, and each copy closes it here.
        db.close();
        super.onDestroy();
    }

    private void showBannerAd() {
        // Request Ads
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load Ad
        mBannerAd.loadAd(adRequest);
    }
}
