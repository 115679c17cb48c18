/*
 * Shows one page of quiz questions from a single category in a swipeable pager and lets the user
 * answer, bookmark, report and share each question. onCreate opens the database, reads the
 * category and page from the launching intent, and copies each loaded question into a set of
 * parallel lists that share one index per question. prepareData runs only when that page has at
 * least one question; it wires the footer buttons, sets the starting bookmark icon and attaches
 * the adapter that inflates one view per question. Answer taps go through checkAnswer, which locks
 * each question after its first answer. The options-menu title shows a position counter that is
 * refreshed on every page change.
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

public class CategoryWiseQuestionActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; it serves the question count, the page of
     * questions and every favourite add or remove in between.
     */
    DatabaseHelper db;
    // Title of Category Wise Question
    String titleString;
    // Particular category ID
    int categoryId;
    // Start page id
    int startPage;
    // Questions per page
    int totalQuestions;
    // Question viewing question number
    int questionView;
    // ViewPager object
    ViewPager viewPager = null;
    // Animation and onCreate Option Menu
    Animation anim;
    /**
     * Stored by onCreateOptionsMenu so that the page-change listener can retitle the counter item
     * outside the menu callbacks.
     */
    private Menu menu;
    ImageView imageViewPrevious, imageViewNext, imageViewBookmark, imageViewReport, imageViewShare;
    // Total questions in selected category
    int countCategoryQuestion;
    // Favourite question Id List
    List<String> favouriteQuestionIdList = new ArrayList<>();
    /**
     * The lists from here to questionNumber are parallel: index i in each one describes the same
     * question. They are filled together in one loop, so they always have equal sizes, and every
     * pager position is used directly as an index into them.
     */
    List<String> question = new ArrayList<>();
    List<String> optionA = new ArrayList<>();
    List<String> optionB = new ArrayList<>();
    List<String> optionC = new ArrayList<>();
    List<String> optionD = new ArrayList<>();
    List<String> answer = new ArrayList<>();
    List<String> solution = new ArrayList<>();
    /**
     * Holds "S" while a question is unanswered, otherwise the letter the user picked. checkAnswer
     * treats any value other than "S" as locked.
     */
    List<String> givenAnswer = new ArrayList<>();
    /**
     * Question IDs are kept as strings so they can be compared directly with the string IDs in
     * favouriteQuestionIdList.
     */
    List<String> question_ids = new ArrayList<>();
    /**
     * The question number as stored with each question; only the report e-mail uses it, while the
     * page text shows a number computed in the adapter.
     */
    List<String> questionNumber = new ArrayList<>();
    // Banner Ad view
    private AdView mBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise_question);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Initialise database
        db = new DatabaseHelper(this);
        // The database must be opened here, before the count, favourite and question queries
        // below.
        db.openDataBase();

        // Bundle.getInt returns 0 for any missing key, so a missing startPage or questionView
        // opens the first page at its first question.
        Bundle bundle = getIntent().getExtras();
        categoryId = bundle.getInt("categoryId");
        startPage = bundle.getInt("startPage");
        totalQuestions = bundle.getInt("totalQuestions");
        questionView = bundle.getInt("questionView");
        // Title of section
        titleString = bundle.getString("categoryName");
        setTitle(titleString);

        // The category total drives the descending question numbers that the adapter shows.
        countCategoryQuestion = db.countCategoryQuestion(categoryId);

        // Get favourite question ID List
        favouriteQuestionIdList = db.getQuestionToFavourite();

        // Addd category based question for view
        List<Question> questions = db.getAllCategoryWiseQuestions(categoryId, startPage, totalQuestions);
        // Each question is appended to every parallel list in the same order, which keeps the
        // lists index-aligned.
        for (Question item: questions) {
            question.add(item.getQuestionString());
            optionA.add(item.getOptionA());
            optionB.add(item.getOptionB());
            optionC.add(item.getOptionC());
            optionD.add(item.getOptionD());
            answer.add(item.getAnswer());
            solution.add(item.getSolution());
            // Each question starts unanswered, which is what lets checkAnswer accept its first
            // tap.
            givenAnswer.add("S");
            question_ids.add(String.valueOf(item.getID()));
            questionNumber.add(String.valueOf(item.getQuestionNumber()));
        }

        // With no questions the footer is hidden and neither prepareData nor the ad runs, so
        // viewPager stays null. Code that reads the pager afterwards has to check the list size
        // first, as onPrepareOptionsMenu does.
        if(question_ids.size()==0) {
            LinearLayout layoutQuizFooter = (LinearLayout) findViewById(R.id.layoutQuizFooter) ;
            layoutQuizFooter.setVisibility(View.GONE);
            Toast toast = Toast.makeText(this, "No Questions", Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            // Load view
            prepareData();
            // The ad view is looked up and loaded only when there are questions. The listener
            // hides the banner if loading fails and shows it once an ad arrives.
            mBannerAd = (AdView) findViewById(R.id.banner_AdView);
            // Start loading the ad in the background.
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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keep the menu so that onPageSelected can later update the counter title.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_quiz_page, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem questionCounter = menu.findItem(R.id.action_submit_quiz);
        // This size check also guards against viewPager being null, because prepareData never runs
        // when the list is empty.
        if (question_ids.size() != 0) {
            // The counter is 1-based for display; the pager index is 0-based, so index 4 of 20
            // shows "5 / 20".
            questionCounter.setTitle((viewPager.getCurrentItem() + 1)+" / "+question_ids.size());
        }
        else {
            questionCounter.setTitle("");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen the same way the back button does.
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

    /**
     * Precondition: question_ids is non-empty and questionView is a valid index into it. Otherwise
     * question_ids.get(questionView) below throws. The button listeners all act on the pager's
     * current item, so they rely on the adapter being attached at the end of this method.
     */
    public void prepareData() {

        //--------------- View Pager[Start]-----------------------

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        imageViewPrevious = (ImageView) findViewById(R.id.imageViewPrevious);
        imageViewPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewPrevious.startAnimation(anim);
                int currentQuestion = viewPager.getCurrentItem();
                // Index 0 is the first question, so moving back from it is refused with a toast
                // instead.
                if (currentQuestion != 0) {
                    viewPager.setCurrentItem(currentQuestion - 1, true);
                }
                else {
                    Toast toast = Toast.makeText(CategoryWiseQuestionActivity.this, "There is no previous questions.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        imageViewNext = (ImageView) findViewById(R.id.imageViewNext);
        imageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewNext.startAnimation(anim);
                int currentQuestion = viewPager.getCurrentItem();
                int totalItem = question_ids.size();
                // With 20 questions the last index is 19; on that page the next button shows a
                // toast instead of moving.
                int lastItem = totalItem - 1;
                if (currentQuestion != lastItem) {
                    viewPager.setCurrentItem(currentQuestion + 1, true);
                }
                else {
                    Toast toast = Toast.makeText(CategoryWiseQuestionActivity.this, "There is no next questions.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        imageViewBookmark = (ImageView) findViewById(R.id.imageViewBookmark);
        imageViewBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewBookmark.startAnimation(anim);
                favouriteQuestion();
            }
        });

        imageViewReport = (ImageView) findViewById(R.id.imageViewReport);
        imageViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewReport.startAnimation(anim);
                reportQuestion();
            }
        });

        imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewShare.startAnimation(anim);
                shareQuestion();
            }
        });

        // The pager opens at questionView without a page-selected event, so its icon is set here.
        if (favouriteQuestionIdList.contains(question_ids.get(questionView))) {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_white_24dp);
        }
        else {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_white_24dp);
        }

        // The adapter reads the parallel lists live, so its count always equals
        // question_ids.size().
        MyAdapter adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the question count keeps every page alive once it has been
        // created. A destroyed page would be re-inflated by instantiateItem without the answer
        // colours that checkAnswer set.
        viewPager.setOffscreenPageLimit(question_ids.size());
        // Opens at the question chosen by the caller, the same index used for the initial bookmark
        // icon above.
        viewPager.setCurrentItem(questionView, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Rebuilds the 1-based counter text and resyncs the bookmark icon from the
                // in-memory favourite list, so no database query is needed on each swipe.
                int currentQuestion = viewPager.getCurrentItem();
                String stringCurrentQuestion = (currentQuestion+1) +" / "+question_ids.size();
                MenuItem questionCounter = menu.findItem(R.id.action_submit_quiz);
                questionCounter.setTitle(stringCurrentQuestion);

                // Change image view favourite

                if (favouriteQuestionIdList.contains(question_ids.get(currentQuestion))) {
                    imageViewBookmark.setImageResource(R.drawable.ic_bookmark_white_24dp);
                }
                else {
                    imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_white_24dp);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // Class for adding page retrieved form database
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return question_ids.size();
        }

        /**
         * Builds one question page. The displayed number counts down from the category total and
         * does not count up from 1. Each option's click passes this page's root view to
         * checkAnswer, which finds the option views inside it.
         */
        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {

            LayoutInflater factory = LayoutInflater.from(CategoryWiseQuestionActivity.this);
            // The view is inflated without attaching it (false) because it is added to the
            // container explicitly below.
            View view = factory.inflate(R.layout.question_list_view, collection, false);

            // Question text view
            TextView textViewQuestion = (TextView) view.findViewById(R.id.textViewQuestion);
            int offset;
            // The offset is the number of questions on all earlier pages. Example: with 20
            // questions per page, startPage 2 gives offset 40; position 3 then shows
            // countCategoryQuestion − 43, so a category of 120 shows question 77.
            if(startPage == 0) {
                offset = 0;
            }
            else {
                offset = totalQuestions * startPage;
            }
            String question_number = String.valueOf(countCategoryQuestion - (offset + position));
            textViewQuestion.setText(Html.fromHtml(question_number+". "+question.get(position)));

            // OptionA is text View
            TextView textViewOptionA = (TextView) view.findViewById(R.id.textViewOptionA);
            textViewOptionA.setText(Html.fromHtml(optionA.get(position)));
            textViewOptionA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page's root view is passed so that checkAnswer can look up the option
                    // text views by ID within this page.
                    checkAnswer(view,"A");
                }
            });

            // OptionB is text View
            TextView textViewOptionB = (TextView) view.findViewById(R.id.textViewOptionB);
            textViewOptionB.setText(Html.fromHtml(optionB.get(position)));

            textViewOptionB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAnswer(view,"B");
                }
            });

            // OptionC is text View
            TextView textViewOptionC = (TextView) view.findViewById(R.id.textViewOptionC);
            textViewOptionC.setText(Html.fromHtml(optionC.get(position)));
            textViewOptionC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAnswer(view,"C");
                }
            });

            // OptionD is text View
            TextView textViewOptionD = (TextView) view.findViewById(R.id.textViewOptionD);
            textViewOptionD.setText(Html.fromHtml(optionD.get(position)));
            textViewOptionD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAnswer(view,"D");
                }
            });

            // Solution textView
            TextView textViewSolution = (TextView) view.findViewById(R.id.textViewSolution);
            String solutionString;
            // A null or empty solution both fall back to the "Not available" text, so a missing
            // explanation never shows as blank or "null".
            if(solution.get(position) == null || (solution.get(position).equals(""))) {
                solutionString = "Explanation : Not available";
            }
            else {
                solutionString = "Explanation : " + solution.get(position);
            }
            textViewSolution.setText(Html.fromHtml(solutionString));

            // The page must be added to the container here; returning the same view lets
            // isViewFromObject match it by identity.
            collection.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object obj) {
            // Pages are removed only when they fall outside the offscreen limit, which is set high
            // enough to cover every page.
            collection.removeView((View) obj);
        }

        @Override
        public boolean isViewFromObject(View container, Object obj) {
            // The adapter's key object is the page view itself, so identity comparison is enough.
            return container == obj;
        }
    }

    // Function for check Answer
    public void checkAnswer(View view, String yourOption) {

        // Acts on the pager's current item, not on the position of the page whose option was
        // tapped; this relies on the visible page being the one that was clicked. The first answer
        // per question is recorded and shown, and any later tap only gets a toast.
        int currentQuestion = viewPager.getCurrentItem();

        // check given answer available or not
        if(givenAnswer.get(currentQuestion).equals("S")) {

            // Two rounded backgrounds are built on each call: gd_right for the correct option and
            // gd_wrong for a wrong pick.
            final GradientDrawable gd_right = new GradientDrawable();
            gd_right.setColor(Color.parseColor("#82E0AA")); // Changes this drawbale to use a single color instead of a gradient
            gd_right.setStroke(2, Color.parseColor("#82E0AA"));
            gd_right.setCornerRadius(50);

            final GradientDrawable gd_wrong = new GradientDrawable();
            gd_wrong.setColor(Color.parseColor("#F1948A")); // Changes this drawbale to use a single color instead of a gradient
            gd_wrong.setStroke(2, Color.parseColor("#F1948A"));
            gd_wrong.setCornerRadius(50);

            // Callers pass only "A" to "D". Any other value would store "S" and leave the question
            // open.
            switch (yourOption) {
                case "A":
                    givenAnswer.set(currentQuestion,"A");
                    break;
                case "B":
                    givenAnswer.set(currentQuestion,"B");
                    break;
                case "C":
                    givenAnswer.set(currentQuestion,"C");
                    break;
                case "D":
                    givenAnswer.set(currentQuestion,"D");
                    break;
                default:
                    givenAnswer.set(currentQuestion,"S");
                    break;
            }

            int totalQuestion = question_ids.size();
            int totalRightAnswer = 0;
            int totalWrongAnswer = 0;
            int totalSkipQuestion = 0;
            int ra, ga;

            // Walks every question to tally right, wrong and unanswered ones, but only the current
            // index gets its option views restyled.
            for(int i = 0; i < totalQuestion; i++) {
                if(givenAnswer.get(i).equals(answer.get(i))) {
                    // Change background of right answer and display
                    if(currentQuestion == i) {
                        // The option view ID is resolved by name, so answer values must be exactly
                        // "A" to "D" to match the textViewOptionA to textViewOptionD IDs in the
                        // page layout.
                        ra = getResources().getIdentifier("textViewOption"+answer.get(i), "id", getPackageName());
                        TextView textViewRightAnswer = (TextView) view.findViewById(ra);
                        textViewRightAnswer.setBackground(gd_right);
                        textViewRightAnswer.startAnimation(blinkAnimation());
                    }
                    totalRightAnswer += 1;
                }
                else {
                    // "S" never equals a stored answer, so unanswered questions always reach this
                    // branch and are counted as skipped.
                    if(givenAnswer.get(i).equals("S")) {
                        totalSkipQuestion += 1;
                    }
                    else {
                        if(currentQuestion == i) {
                            // Change background of given answer and display
                            ga = getResources().getIdentifier("textViewOption"+yourOption, "id", getPackageName());
                            // For the current index the given answer equals yourOption, so the
                            // tapped option gets the wrong-answer background while the correct one
                            // is highlighted and blinks.
                            final TextView textViewGivenAnswer = (TextView) view.findViewById(ga);
                            textViewGivenAnswer.setBackground(gd_wrong);

                            // Change background of right answer and display
                            ra = getResources().getIdentifier("textViewOption"+answer.get(i), "id", getPackageName());
                            TextView textViewRightAnswer = (TextView) view.findViewById(ra);
                            textViewRightAnswer.setBackground(gd_right);
                            textViewRightAnswer.startAnimation(blinkAnimation());
                        }
                        totalWrongAnswer += 1;
                    }
                }
            }

        }
        else {
            // Reached on a second tap of any option of an already answered question.
            Toast toast = Toast.makeText(CategoryWiseQuestionActivity.this, "You cannot change your answer.", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    // Report on question
    public void reportQuestion() {
        // ACTION_SENDTO with a mailto URI limits the chooser to e-mail apps; the body identifies
        // the question by its stored number.
        int currentQuestion = viewPager.getCurrentItem();
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // only email apps should handle this
        emailIntent.setData(Uri.parse("mailto: quizfeedback@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report on question from "+getString(R.string.app_name)+" App");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "I report on Question Number - "+questionNumber.get(currentQuestion));
        startActivity(Intent.createChooser(emailIntent, "Report on question"));
    }

    // Share question
    public void shareQuestion() {
        int currentQuestion = viewPager.getCurrentItem();
        // The question and options are sent as raw strings and are not passed through
        // Html.fromHtml, so any markup in them appears in the shared text unchanged.
        String questionString = question.get(currentQuestion)
                +"\nA). "+optionA.get(currentQuestion)
                +"\nB). "+optionB.get(currentQuestion)
                +"\nC). "+optionC.get(currentQuestion)
                +"\nD). "+optionD.get(currentQuestion)
                +"\n\nTo check answer please download app. Link :\n";
        String packageName = getApplicationContext().getPackageName();
        // Appends the store page for this app's own package name, so the link follows the
        // application ID.
        String link = "http://play.google.com/store/apps/details?id="+packageName;
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, questionString+link);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    // Blink Animation for right or wrong answer view
    public Animation blinkAnimation() {
        // One cycle fades from opaque to transparent over 350 ms. With one repeat in REVERSE mode
        // it fades back in, so a blink lasts about 700 ms and ends fully visible.
        Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(350); // duration in milliseconds
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(1); // Repeat animation once
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        return animation;
    }

    public void favouriteQuestion() {
        int currentQuestion = viewPager.getCurrentItem();
        // Toggles the current question. The in-memory list and the database are changed together,
        // so onPageSelected shows the right icon without re-reading favourites.
        if (favouriteQuestionIdList.contains(question_ids.get(currentQuestion))) {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_white_24dp);
            favouriteQuestionIdList.remove(question_ids.get(currentQuestion));
            db.deleteQuestionToFavourite(question_ids.get(currentQuestion));
            Toast toast = Toast.makeText(CategoryWiseQuestionActivity.this, "Question removed", Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_white_24dp);
            favouriteQuestionIdList.add(question_ids.get(currentQuestion));
            db.addQuestionToFavourite(question_ids.get(currentQuestion));
            Toast toast = Toast.makeText(CategoryWiseQuestionActivity.this, "Question saved", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly; onDestroy then closes the database.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate before the activity is torn down.
        db.close();
        super.onDestroy();
    }

    // AdMob banner load
    private void showBannerAd() {
        // A default request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);
    }

}
