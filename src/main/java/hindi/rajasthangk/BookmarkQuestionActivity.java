/*
 * Shows the user's bookmarked quiz questions one per page and lets them answer, unbookmark, report
 * or share each one. onCreate reads the saved question ids from DatabaseHelper, loads those
 * questions, and copies each field into parallel lists that share one index: the page position.
 * MyAdapter builds every page from those lists, and the footer buttons act on whatever page
 * viewPager currently shows. givenAnswer holds "S" for an unanswered page and is set once by
 * checkAnswer. The database handle opened in onCreate stays open until onDestroy, and removing a
 * bookmark restarts the activity so the lists are rebuilt.
 */
package hindi.rajasthangk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class BookmarkQuestionActivity extends AppCompatActivity {

    /**
     * Assigned only in prepareData, so it stays null when nothing is bookmarked; code that reads
     * it runs only after question_ids is known to be non-empty.
     */
    ViewPager viewPager = null;

    ImageView imageViewBookmark;
    ImageView imageViewNext;
    ImageView imageViewPrevious;
    ImageView imageViewReport;
    ImageView imageViewShare;

    /**
     * Kept from onCreateOptionsMenu so the page-change listener can retitle the counter item; it
     * is null until the menu has been created.
     */
    private Menu menu;

    /**
     * Parallel lists: entry i of each one describes the question on page i, so they are appended
     * together in one loop and must keep the same size.
     */
    List<String> question = new ArrayList<>();
    List<String> optionA = new ArrayList<>();
    List<String> optionB = new ArrayList<>();
    List<String> optionC = new ArrayList<>();
    List<String> optionD = new ArrayList<>();
    List<String> answer = new ArrayList<>();
    List<String> solution = new ArrayList<>();
    /**
     * One entry per page, "S" until the user picks an option, then the chosen letter "A" to "D".
     */
    List<String> givenAnswer = new ArrayList<>();
    List<String> question_ids = new ArrayList<>();
    /**
     * The question's own number from its record, used in reports; it differs from the page number
     * shown on screen.
     */
    List<String> questionNumber = new ArrayList<>();
    /**
     * Ids are held as strings and matched against question_ids with contains, so both lists must
     * use the same String.valueOf form of an id.
     */
    List<String> favouriteQuestionIdList = new ArrayList<>();

    Animation anim;

    DatabaseHelper db;

    private AdView mBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_question);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        db = new DatabaseHelper(BookmarkQuestionActivity.this);
        // The database is opened here and closed in onDestroy; every query and bookmark change
        // below relies on it staying open in between.
        db.openDataBase();

        favouriteQuestionIdList = db.getQuestionToFavourite();

        // Joins the ids into one comma-separated string for the query, e.g. ids 4, 9 and 12 give
        // "4,9,12," and the trailing separator is then cut to leave "4,9,12"; an empty list gives
        // an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        String separator = ",";
        for(String favouriteId : favouriteQuestionIdList){
            stringBuilder.append(favouriteId).append(separator);
        }
        String favouriteQuestionSeparated = stringBuilder.toString();
        if (favouriteQuestionSeparated.endsWith(separator)) {
            favouriteQuestionSeparated = favouriteQuestionSeparated.substring(0, favouriteQuestionSeparated.length() - separator.length());
        }
        List<Question> questions = db.getAllFavouriteQuestions(favouriteQuestionSeparated);

        // Each loaded question adds one entry to every list, keeping the indexes aligned; pages
        // follow the order in which the query returns the questions.
        for (Question item : questions) {
            question.add(item.getQuestionString());
            optionA.add(item.getOptionA());
            optionB.add(item.getOptionB());
            optionC.add(item.getOptionC());
            optionD.add(item.getOptionD());
            answer.add(item.getAnswer());
            solution.add(item.getSolution());
            // Every page starts unanswered, since bookmarked questions are shown fresh each time
            // the screen opens.
            givenAnswer.add("S");
            question_ids.add(String.valueOf(item.getID()));
            questionNumber.add(String.valueOf(item.getQuestionNumber()));
        }

        // With nothing saved the footer is hidden and prepareData is skipped, so no button or page
        // listener ever indexes an empty list.
        if (question_ids.size() == 0)
        {
            LinearLayout layoutQuizFooter = (LinearLayout)findViewById(R.id.layoutQuizFooter);
            layoutQuizFooter.setVisibility(View.GONE);
            Toast toast = Toast.makeText(BookmarkQuestionActivity.this,
                    getResources().getString(R.string.bookmark_label), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            prepareData();
        }

        mBannerAd = (AdView)findViewById(R.id.banner_AdView);
        showBannerAd();
        // The ad view stays hidden if loading fails and is shown once an ad arrives.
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

        // Stored before inflating so onPageSelected can find the counter item later.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_quiz_page, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem questionCounter = menu.findItem(R.id.action_submit_quiz);
        // The title is the page counter, "1 / N" on the first page; it is blank when nothing is saved.
        if( question_ids.size() != 0 ){
            questionCounter.setTitle((viewPager.getCurrentItem() + 1) + " / " + question_ids.size());
        } else {
            questionCounter.setTitle("");
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The toolbar's up arrow just finishes this activity.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void prepareData() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        imageViewPrevious = (ImageView)findViewById(R.id.imageViewPrevious);
        imageViewPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewPrevious.startAnimation(anim);
                int whichItem = viewPager.getCurrentItem();
                // Page 0 has no predecessor, so a toast is shown instead of moving.
                if (whichItem != 0) {
                    viewPager.setCurrentItem(whichItem - 1, true);
                } else {
                    Toast toast = Toast.makeText(BookmarkQuestionActivity.this, "There is no previous questions.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        imageViewNext = (ImageView)findViewById(R.id.imageViewNext);
        imageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewNext.startAnimation(anim);
                int whichItem = viewPager.getCurrentItem();
                int totalItem = question_ids.size();
                // The last index is size minus one; e.g. with 5 saved questions, pressing next on
                // page 4 shows the toast.
                int lastItem = totalItem - 1;
                if (whichItem != lastItem) {
                    viewPager.setCurrentItem(whichItem + 1, true);
                } else {
                    Toast toast = Toast.makeText(BookmarkQuestionActivity.this, "There is no next questions.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        imageViewBookmark = (ImageView)findViewById(R.id.imageViewBookmark);
        imageViewBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewBookmark.startAnimation(anim);
                favouriteQuestion();
            }
        });
        imageViewReport = (ImageView)findViewById(R.id.imageViewReport);
        imageViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewReport.startAnimation(anim);
                reportQuestion();
            }
        });
        imageViewShare = (ImageView)findViewById(R.id.imageViewShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewShare.startAnimation(anim);
                shareQuestion();
            }
        });

        // Sets the icon for page 0 up front, because onPageSelected fires only when the page
        // changes; this needs at least one saved question.
        if( favouriteQuestionIdList.contains(question_ids.get(0)) ){
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_white_24dp);
        } else {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_white_24dp);
        }

        viewPager.setAdapter(new MyAdapter());
        // A limit equal to the page count keeps every page's view alive, so colours painted by
        // checkAnswer remain when the user pages away and back.
        viewPager.setOffscreenPageLimit(question_ids.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the "n / N" counter and the bookmark icon for the newly selected page;
                // this relies on the menu having been created first.
                int currentItem = viewPager.getCurrentItem();
                String stringCurrentQuestion = (currentItem + 1) + " / " + question_ids.size();
                MenuItem questionCounter = menu.findItem(R.id.action_submit_quiz);
                questionCounter.setTitle(stringCurrentQuestion);
                if( favouriteQuestionIdList.contains(question_ids.get(currentItem)) ){
                    imageViewBookmark.setImageResource(R.drawable.ic_bookmark_white_24dp);
                } else {
                    imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_white_24dp);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves one page per saved question, reading every field by page position from the parallel
     * lists.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return question_ids.size();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater factory = LayoutInflater.from(BookmarkQuestionActivity.this);
            final View view = factory.inflate(R.layout.question_list_view, collection, false);

            TextView textViewQuestion = (TextView) view.findViewById(R.id.textViewQuestion);
            // Numbers pages by position plus one, so the first bookmark always reads "1. ..."
            // whatever its questionNumber; the stored text is rendered as HTML.
            textViewQuestion.setText(Html.fromHtml((position + 1) + ". " + question.get(position)));

            TextView textViewOptionA = (TextView) view.findViewById(R.id.textViewOptionA);
            textViewOptionA.setText(Html.fromHtml(optionA.get(position)));
            // Each option hands the whole page view to checkAnswer so it can find that page's
            // other option views by id.
            textViewOptionA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAnswer(view, "A");
                }
            });

            TextView textViewOptionB = (TextView) view.findViewById(R.id.textViewOptionB);
            textViewOptionB.setText(Html.fromHtml(optionB.get(position)));
            textViewOptionB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAnswer(view, "B");
                }
            });

            TextView textViewOptionC = (TextView) view.findViewById(R.id.textViewOptionC);
            textViewOptionC.setText(Html.fromHtml(optionC.get(position)));
            textViewOptionC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAnswer(view, "C");
                }
            });

            TextView textViewOptionD = (TextView) view.findViewById(R.id.textViewOptionD);
            textViewOptionD.setText(Html.fromHtml(optionD.get(position)));
            textViewOptionD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAnswer(view, "D");
                }
            });

            TextView textViewSolution = (TextView) view.findViewById(R.id.textViewSolution);
            String solutionString;
            // A null or empty solution shows "Explanation : Not available" instead of a bare
            // label.
            if (solution.get(position) == null || solution.get(position).equals(""))
                solutionString = "Explanation : Not available";
            else
                solutionString = "Explanation : " + solution.get(position);

            textViewSolution.setText(Html.fromHtml(solutionString));

            collection.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object obj) {
            collection.removeView((View) obj);
        }

        @Override
        public boolean isViewFromObject(View container, Object obj) {
            // Each page object is its own view, so identity comparison is enough.
            return container == obj;
        }

    }

    public void checkAnswer(View view, String yourOption) {
        // The answer is recorded against the page viewPager currently shows, which is the page
        // whose option was tapped.
        int currentItem = viewPager.getCurrentItem();
        // Only a page still marked "S" accepts a choice; any later tap shows a toast, so the first
        // answer is final.
        if (givenAnswer.get(currentItem).equals("S")) {
            //Drawable Right Answer
            GradientDrawable gd_right = new GradientDrawable();
            gd_right.setColor(Color.parseColor("#82E0AA")); // Changes this drawbale to use a single color instead of a gradient
            gd_right.setStroke(2, Color.parseColor("#82E0AA"));
            gd_right.setCornerRadius(50);

            //Drawable Wrong Answer
            GradientDrawable gd_wrong = new GradientDrawable();
            gd_wrong.setColor(Color.parseColor("#F1948A")); // Changes this drawbale to use a single color instead of a gradient
            gd_wrong.setStroke(2, Color.parseColor("#F1948A"));
            gd_wrong.setCornerRadius(50);

            // Records the chosen letter; any other value leaves the page marked "S".
            switch (yourOption) {
                case "A":
                    givenAnswer.set(currentItem, "A");
                    break;
                case "B":
                    givenAnswer.set(currentItem, "B");
                    break;
                case "C":
                    givenAnswer.set(currentItem, "C");
                    break;
                case "D":
                    givenAnswer.set(currentItem, "D");
                    break;
                default:
                    givenAnswer.set(currentItem, "S");
                    break;
            }

            TextView textViewRightAnswer;
            int totalRightAnswer = 0, totalWrongAnswer = 0, totalSkipQuestion = 0, ga, ra;

            int totalQuestion = question_ids.size();
            // Walks every page, counting right, wrong and unanswered entries, but paints views
            // only on the current page.
            for (int i = 0; i < totalQuestion; i++) {
                if (givenAnswer.get(i).equals(answer.get(i))) {
                    if (currentItem == i) {
                        // Resolves the option view by name, "textViewOption" plus the stored
                        // answer letter, so the layout needs ids textViewOptionA to D and answers
                        // must be exactly "A" to "D"; e.g. answer "C" looks up textViewOptionC.
                        ra = getResources().getIdentifier("textViewOption" + answer.get(i), "id", getPackageName());
                        textViewRightAnswer = (TextView) view.findViewById(ra);
                        textViewRightAnswer.setBackground(gd_right);
                        textViewRightAnswer.startAnimation(blinkAnimation());
                    }
                    totalRightAnswer++;
                } else if (givenAnswer.get(i).equals("S")) {
                    totalSkipQuestion++;
                } else {
                    // A wrong pick paints the chosen option red and the correct one green, e.g.
                    // answer "C" and tap "A" colours A red and C green, then C blinks.
                    if (currentItem == i) {

                        ga = getResources().getIdentifier("textViewOption" + yourOption, "id", getPackageName());
                        TextView textViewGivenAnswer = (TextView) view.findViewById(ga);
                        textViewGivenAnswer.setBackground(gd_wrong);

                        ra = getResources().getIdentifier("textViewOption" + answer.get(i), "id", getPackageName());
                        textViewRightAnswer = (TextView) view.findViewById(ra);
                        textViewRightAnswer.setBackground(gd_right);
                        textViewRightAnswer.startAnimation(blinkAnimation());
                    }
                    totalWrongAnswer++;
                }
            }
        } else {
            Toast toast = Toast.makeText(BookmarkQuestionActivity.this, "You cannot change your answer.", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void reportQuestion() {
        int currentItem = viewPager.getCurrentItem();
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the subject names the
        // app and the body carries the question's own number rather than its page number.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto: " + "feedback@quizapp.example"));
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Report on question from " + getString(R.string.app_name) + " App");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I report on Question Number - " + questionNumber.get(currentItem));
        startActivity(Intent.createChooser(emailIntent, "Send Mail"));
    }

    /*
    * animation for blink
    * used to blink correct answer
    * */
    public Animation blinkAnimation() {
        // Fades alpha from 1 to 0 over 350 ms, and the single reverse repeat fades it back, giving
        // one blink of about 700 ms that ends fully visible.
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(350);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    public void favouriteQuestion() {
        // Toggles the bookmark for the current page, updating the in-memory list and the database
        // together so contains checks match what is stored.
        int currentItem = viewPager.getCurrentItem();
        if (favouriteQuestionIdList.contains(question_ids.get(currentItem))) {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_white_24dp);
            favouriteQuestionIdList.remove(question_ids.get(currentItem));
            db.deleteQuestionToFavourite(question_ids.get(currentItem));
            Toast toast = Toast.makeText(BookmarkQuestionActivity.this, "Question removed", Toast.LENGTH_SHORT);
            toast.show();
            // Restarts the activity with its own intent and no transition, so onCreate reloads the
            // list without the removed question and the pager, counter and icons match it.
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);

        } else {
            // Saving keeps the current screen as it is; only removal triggers a reload.
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_white_24dp);
            favouriteQuestionIdList.add(question_ids.get(currentItem));
            db.addQuestionToFavourite(question_ids.get(currentItem));
            Toast toast = Toast.makeText(BookmarkQuestionActivity.this, "Question saved", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void shareQuestion() {
        int currentItem = viewPager.getCurrentItem();
        // Builds plain text from the stored strings as they are, not the HTML-rendered versions,
        // with the options labelled A to D.
        String questionString = question.get(currentItem) + "\nA). " + optionA.get(currentItem) +
                "\nB). " + optionB.get(currentItem) + "\nC). " + optionC.get(currentItem)
                + "\nD). " + optionD.get(currentItem) + "\n\nTo check answer please download app. Link :\n";
        String packageName = getApplicationContext().getPackageName();
        // The store link is derived from the installed package name.
        String link = "http://play.google.com/store/apps/details?id=" + packageName;
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, questionString + link);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, leaving this screen the same way the up arrow does.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate before the activity is torn down.
        db.close();
        super.onDestroy();
    }

    private void showBannerAd() {
        // A default request; whether the banner shows is decided by the listener set in onCreate.
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);
    }
}
