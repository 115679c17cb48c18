/*
 * Displays a review of a finished quiz, one question per ViewPager page. onCreate cleans the id
 * and answer strings from the extras and loads the matching questions from the database into
 * parallel lists indexed by page position. It also splits the given answers into a list with the
 * same indexing. Each page highlights the correct option and, for a wrong answer, the chosen one,
 * while a shared status line, the toolbar counter and the bookmark icon follow the selected page.
 * Footer buttons step through pages, toggle a favourite in both memory and database, open an email
 * report, or share the question text.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuizSolutionActivity extends AppCompatActivity {

    /**
     * Saved from onCreateOptionsMenu so the page listener can update the counter title; it stays
     * null until the menu has been created.
     */
    private Menu menu;
    private AdView mBannerAd;
    /**
     * This field is assigned only in prepareData, so it stays null when no questions load.
     */
    ViewPager viewPager = null;
    /**
     * These lists are parallel: index i in each describes the question on page i. The loop in
     * onCreate fills them together, and givenAnswer uses the same indexing.
     */
    List<String> question = new ArrayList<>();
    List<String> optionA = new ArrayList<>();
    List<String> optionB = new ArrayList<>();
    List<String> optionC = new ArrayList<>();
    List<String> optionD = new ArrayList<>();
    List<String> solution = new ArrayList<>();
    List<String> answer = new ArrayList<>();
    List<String> givenAnswer = new ArrayList<>();
    DatabaseHelper db;
    String quiz_question_ids;
    String quiz_given_answers;
    List<String> question_ids = new ArrayList<>();
    List<String> questionNumber = new ArrayList<>();
    /**
     * This in-memory copy of the favourite ids decides the bookmark icon, and favouriteQuestion
     * keeps it in step with the database.
     */
    List<String> favouriteQuestionIdList = new ArrayList<>();
    Animation anim;
    ImageView imageViewPrevious;
    ImageView imageViewNext;
    ImageView imageViewBookmark;
    ImageView imageViewReport;
    ImageView imageViewShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_solution);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show back arrow
        final ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Get data from previous activity
        Bundle bundle = getIntent().getExtras();
        quiz_question_ids = bundle.getString("quiz_question_ids");
        // Brackets are dropped, but spaces stay in the ids because the string goes to the database
        // helper as is.
        if (quiz_question_ids != null) {
            quiz_question_ids = quiz_question_ids.replace("[", "");
            quiz_question_ids = quiz_question_ids.replace("]", "");
        }
        quiz_given_answers = bundle.getString("quiz_given_answers");
        if (quiz_given_answers != null) {
            quiz_given_answers = quiz_given_answers.replace("[", "");
            quiz_given_answers = quiz_given_answers.replace("]", "");
            // Spaces are removed as well so a comma split gives bare tokens: "[A, S, C]" becomes
            // "A,S,C" and then A, S and C.
            quiz_given_answers = quiz_given_answers.replace(" ", "");
        }

        // Connect with database
        db = new DatabaseHelper(this);
        db.openDataBase();

        // Get favourite question
        favouriteQuestionIdList = db.getQuestionToFavourite();

        // Get Questions
        List<Question> questions = db.getAllFavouriteQuestions(quiz_question_ids);
        // Questions keep the order the helper returns them in. Page i pairs that question with the
        // i-th given answer, so both sequences must match in order and count.
        for (Question cn : questions) {
            question.add(cn.getQuestionString());
            optionA.add(cn.getOptionA());
            optionB.add(cn.getOptionB());
            optionC.add(cn.getOptionC());
            optionD.add(cn.getOptionD());
            solution.add(cn.getSolution());
            answer.add(cn.getAnswer());
            question_ids.add(String.valueOf(cn.getID()));
            questionNumber.add(String.valueOf(cn.getQuestionNumber()));
        }
        // Each token is either an option letter, compared with the stored answer, or "S", which
        // checkAnswer and checkQuestionStatus treat as skipped.
        givenAnswer = new ArrayList<>(Arrays.asList(quiz_given_answers.split(",")));

        // With no questions the footer is hidden and prepareData is skipped, so the pager, its
        // adapter and the button listeners are never set up.
        if (question_ids.size() == 0) {

            LinearLayout layoutQuizFooter = findViewById(R.id.layoutQuizFooter);
            layoutQuizFooter.setVisibility(View.GONE);
            Toast toast = Toast.makeText(this, "No questions", Toast.LENGTH_SHORT);
            toast.show();

        } else {

            prepareData();

            // The first page's status line is set here because the page listener fires only when
            // the page changes.
            checkQuestionStatus(0);
        }

        // For Banner Ad
        mBannerAd = (AdView) findViewById(R.id.banner_AdView);

        showBannerAd();

        // As on the result screen, the banner is hidden when loading fails and shown once an ad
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
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quiz_page, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        // The item with id action_submit_quiz serves here only as a "page / total" counter title.
        MenuItem questionCounter = menu.findItem(R.id.action_submit_quiz);

        // The counter reads the page shown, e.g. "1 / 10" before the user changes page.
        if (question_ids.size() != 0){
            // This branch runs only when questions exist, which is the case where prepareData has
            // assigned viewPager.
            questionCounter.setTitle((viewPager.getCurrentItem() + 1) + " / " + question_ids.size());
        } else {
            questionCounter.setTitle("");
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void prepareData() {

        // This method wires every footer button and the pager. onCreate calls it only when
        // question_ids is non-empty, because the bookmark check below reads element 0.
        viewPager = findViewById(R.id.viewPager);

        imageViewPrevious = findViewById(R.id.imageViewPrevious);
        imageViewPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewPrevious.startAnimation(anim);

                int currentItem = viewPager.getCurrentItem();
                // At page 0 a toast is shown instead of a move; the next handler does the same at
                // the last page.
                if (currentItem != 0) {
                    viewPager.setCurrentItem(currentItem - 1, true);
                } else {
                    Toast toast = Toast.makeText(QuizSolutionActivity.this, "There is no previous questions.", Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });

        imageViewNext = findViewById(R.id.imageViewNext);
        imageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewNext.startAnimation(anim);

                int currentItem = viewPager.getCurrentItem();
                // For example, 10 questions give a last index of 9, so the next button stops
                // there.
                int lastItem = question_ids.size() - 1;
                if (currentItem != lastItem) {
                    viewPager.setCurrentItem(currentItem + 1, true);
                } else {
                    Toast toast = Toast.makeText(QuizSolutionActivity.this, "There is no next questions.", Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });

        imageViewBookmark = findViewById(R.id.imageViewBookmark);
        imageViewBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewBookmark.startAnimation(anim);

                favouriteQuestion();

            }
        });

        imageViewReport = findViewById(R.id.imageViewReport);
        imageViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewReport.startAnimation(anim);

                reportQuestion();

            }
        });

        imageViewShare = findViewById(R.id.imageViewShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewShare.startAnimation(anim);

                shareQuestion();

            }
        });

        // The page listener is added after the adapter is set, so the first page's bookmark icon
        // has to be chosen here.
        if (favouriteQuestionIdList.contains(question_ids.get(0))){
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_white_24dp);
        }else {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_white_24dp);
        }

        MyAdapter adapter = new MyAdapter();
        viewPager.setAdapter(adapter);

        // With the limit equal to the question count, every page falls inside the retained range.
        // Pages are kept once built, so instantiateItem and its highlighting run once per page.
        viewPager.setOffscreenPageLimit(question_ids.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Here currentItem equals position, so the counter, the status line and the icon
                // all describe the page just selected. The menu field must already be set before
                // this runs.
                int currentItem = viewPager.getCurrentItem();
                String stringCurrentQuestion = (currentItem + 1) + " / " + question_ids.size();

                MenuItem questionCounter = menu.findItem(R.id.action_submit_quiz);
                questionCounter.setTitle(stringCurrentQuestion);

                checkQuestionStatus(position);

                if (favouriteQuestionIdList.contains(question_ids.get(currentItem))){
                    imageViewBookmark.setImageResource(R.drawable.ic_bookmark_white_24dp);
                }else {
                    imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_white_24dp);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * The adapter builds one page per question on demand from the parallel lists. instantiateItem
     * returns the page View itself as its key, which is why isViewFromObject compares by identity
     * and destroyItem casts the key back to a View.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return question_ids.size();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater factory = LayoutInflater.from(QuizSolutionActivity.this);
            final View view = factory.inflate(R.layout.question_list_view, collection, false);

            final TextView textViewQuestion = view.findViewById(R.id.textViewQuestion);
            // Html.fromHtml renders markup stored in the text. The number prefix is position + 1,
            // so page 0 shows "1. " before its question.
            textViewQuestion.setText(Html.fromHtml((position + 1) + ". " + question.get(position)));

            final TextView textViewOptionA = view.findViewById(R.id.textViewOptionA);
            textViewOptionA.setText(Html.fromHtml(optionA.get(position)));

            final TextView textViewOptionB = view.findViewById(R.id.textViewOptionB);
            textViewOptionB.setText(Html.fromHtml(optionB.get(position)));

            final TextView textViewOptionC =  view.findViewById(R.id.textViewOptionC);
            textViewOptionC.setText(Html.fromHtml(optionC.get(position)));

            final TextView textViewOptionD =  view.findViewById(R.id.textViewOptionD);
            textViewOptionD.setText(Html.fromHtml(optionD.get(position)));

            final TextView textViewSolution =  view.findViewById(R.id.textViewSolution);
            String solutionString;
            // A null or empty solution falls back to "Not available". The explanation view starts
            // hidden either way.
            if (solution.get(position) != null && !(solution.get(position).equals(""))){
                solutionString = "Explanation : " + solution.get(position);
            } else {
                solutionString = "Explanation : Not available";
            }
            textViewSolution.setText(Html.fromHtml(solutionString));
            textViewSolution.setVisibility(View.GONE);

            // Options are highlighted on the freshly inflated page before it is attached to the
            // pager.
            checkAnswer(view, position);

            collection.addView(view, 0);

            return view;

        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Marks the options on one page's view. Each option view is found by name at runtime: an
     * answer "B" looks up the id named textViewOptionB, so stored and given answers must be option
     * letters that match those ids. A skipped or correct answer gets only the green background on
     * the right option, while a wrong one also gets a red background on the chosen option.
     */
    public void checkAnswer(View view, int position){

        GradientDrawable gd_right = new GradientDrawable();
        gd_right.setColor(Color.parseColor("#82E0AA"));
        gd_right.setStroke(2, Color.parseColor("#82E0AA"));
        gd_right.setCornerRadius(50f);

        GradientDrawable gd_wrong = new GradientDrawable();
        gd_wrong.setColor(Color.parseColor("#F1948A"));
        gd_wrong.setStroke(2, Color.parseColor("#F1948A"));
        gd_wrong.setCornerRadius(50f);

        if (givenAnswer.get(position).equals("S")){

            int ra = getResources().getIdentifier("textViewOption" + answer.get(position), "id", getPackageName());
            TextView textViewRightAnswer =  view.findViewById(ra);
            textViewRightAnswer.setBackground(gd_right);

        } else if (givenAnswer.get(position).equals(answer.get(position))) {

            int ra = getResources().getIdentifier("textViewOption" + answer.get(position), "id", getPackageName());
            TextView textViewRightAnswer =  view.findViewById(ra);
            textViewRightAnswer.setBackground(gd_right);
        } else {

            int ra = getResources().getIdentifier("textViewOption" + answer.get(position), "id", getPackageName());
            TextView textViewRightAnswer =  view.findViewById(ra);
            textViewRightAnswer.setBackground(gd_right);

            // For a wrong answer the chosen letter differs from the right one, so the red
            // background lands on a different view from the green one.
            int ga = getResources().getIdentifier("textViewOption" + givenAnswer.get(position), "id", getPackageName());
            TextView textViewGivenAnswer =  view.findViewById(ga);
            textViewGivenAnswer.setBackground(gd_wrong);
        }
    }

    public void reportQuestion() {

        // The report quotes the question number stored with the question, not the page position.
        int currentItem = viewPager.getCurrentItem();

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        emailIntent.setData(Uri.parse("mailto: quizreports@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report on question from " + getString(R.string.app_name) + " App");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "I report on Question Number - " + questionNumber.get(currentItem));
        startActivity(Intent.createChooser(emailIntent, "Send Mail"));
    }

    public void shareQuestion() {

        int currentItem = viewPager.getCurrentItem();
        String questionString = question.get(currentItem);
        // The shared text uses the raw stored strings, not HTML-rendered, and leaves out the
        // answer. The store link built from the package name is appended last.
        questionString = questionString + "\n" + "A). " + optionA.get(currentItem) + "\nB). "
                + optionB.get(currentItem) + "\nC). "
                + optionC.get(currentItem) + "\nD). "
                + optionD.get(currentItem) + "\n\n" + "To check answer please download app. Link :\n";

        String packageName = getApplicationContext().getPackageName();
        String link = "http://play.google.com/store/apps/details?id=" + packageName;

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, questionString+ link);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    /**
     * Updates the single status line outside the pager, so it must be called on every page change.
     * "S" gives the un-attempted text, a match with the stored answer gives the correct text, and
     * anything else gives the incorrect text.
     */
    public void checkQuestionStatus(int position){

        TextView textViewQuestionStatus =  findViewById(R.id.textViewQuestionStatus);

        if (givenAnswer.get(position).equals("S")){

            String str = getResources().getString(R.string.quiz_result_un_attempt_question);
            textViewQuestionStatus.setText(str);

            textViewQuestionStatus.setTextColor(Color.parseColor("#B2BABB"));

        } else if (givenAnswer.get(position).equals(answer.get(position))) {

            String str = getResources().getString(R.string.quiz_result_correct);
            textViewQuestionStatus.setText(str);
            textViewQuestionStatus.setTextColor(Color.parseColor("#7DCEA0"));

        } else {

            String str = getResources().getString(R.string.quiz_result_incorrect);
            textViewQuestionStatus.setText(str);
            textViewQuestionStatus.setTextColor(Color.parseColor("#F1948A"));
        }

    }

    /**
     * Toggles the favourite state of the current page's question. The icon, the in-memory list and
     * the database change together, so later page changes show the right icon without reading the
     * database again.
     */
    public void favouriteQuestion() {

        int currentItem = viewPager.getCurrentItem();

        if (favouriteQuestionIdList.contains(question_ids.get(currentItem))){
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_white_24dp);
            // Because the argument is a String, remove(Object) is chosen and the id is removed by
            // value, not by index.
            favouriteQuestionIdList.remove(question_ids.get(currentItem));
            db.deleteQuestionToFavourite(question_ids.get(currentItem));
            Toast toast = Toast.makeText(this, "Question removed", Toast.LENGTH_SHORT);
            toast.show();
        }else {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_white_24dp);
            favouriteQuestionIdList.add(question_ids.get(currentItem));
            db.addQuestionToFavourite(question_ids.get(currentItem));
            Toast toast = Toast.makeText(this, "Question saved", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    protected void onDestroy() {
        // This closes the helper opened in onCreate when the activity is destroyed.
        db.close();
        super.onDestroy();
    }

    // For Banner ad
    private void showBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mBannerAd.loadAd(adRequest);
    }

}
