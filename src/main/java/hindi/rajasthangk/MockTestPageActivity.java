/*
 * Runs a timed mock test: it loads the questions for the given test id, shows one question per
 * ViewPager page, records the chosen option for each question, and on submit counts right, wrong
 * and skipped answers for the result screen. All question data lives in parallel lists indexed by
 * page position, and givenAnswer starts as "S" for every question. A ten-minute CountDownTimer
 * shows the remaining time in the title and submits when it runs out; the isCanceled flag, set on
 * submit, back and Up, stops it at its next tick. Submission starts from the menu, from the next
 * arrow on the last page or from the result label on the last page, each behind a yes/no dialog.
 */
package hindi.rajasthangk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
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
import java.util.List;

public class MockTestPageActivity extends AppCompatActivity {

    ViewPager viewPager = null;

    ImageView imageViewPrevious,imageViewNext;
    Animation anim;
    /**
     * Recreated by each submit prompt; it is not cancelable, so only YES or No closes the dialog.
     */
    AlertDialog.Builder alert;

    //Question Variable
    List<String> question = new ArrayList<>();

    //Option Variables
    List<String> optionA = new ArrayList<>();
    List<String> optionB = new ArrayList<>();
    List<String> optionC = new ArrayList<>();
    List<String> optionD = new ArrayList<>();
    /**
     * Correct option letter for each question, compared in submitTest with the entry at the same
     * index in givenAnswer.
     */
    List<String> answer = new ArrayList<>();
    List<String> solution = new ArrayList<>();
    /**
     * "S" marks a question with no choice yet; checkAnswer replaces it with the tapped letter.
     */
    List<String> givenAnswer = new ArrayList<>();
    List<String> question_ids = new ArrayList<>();
    List<String> questionNumber = new ArrayList<>();
    List<String> favouriteQuestionIdList = new ArrayList<>();

    TextView textViewCurrentQuestion;
    SharedPreferences sharedPrefs;

    /**
     * Test id from the list screen, used to select this test's questions from the database.
     */
    int mockTestId;

    DatabaseHelper db;
    /**
     * Set on every exit path; the countdown checks it on each tick and stops itself. onDestroy
     * cancels the timer outright.
     */
    private boolean isCanceled = false;
    private CountDownTimer countDownTimer;

    /**
     * Shown as the title only until the first timer tick replaces it with the countdown.
     */
    String titleString;

    private AdView mBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_test_page);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Enable the Up button
            ab.setDisplayHomeAsUpEnabled(true);
        }
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MockTestPageActivity.this);

        db = new DatabaseHelper(this);
        db.openDataBase();

        Bundle bundle = getIntent().getExtras();
        // Reads the extras set by the list screen; a missing totalQuestions reads as 0.
        mockTestId = bundle.getInt("mockTestId");
        titleString = bundle.getString("mockTestName");
        int totalQuestions = bundle.getInt("totalQuestions");

        setTitle(titleString);

        favouriteQuestionIdList =  db.getQuestionToFavourite();

        //Get Questions from database
        List<Question> questions = db.getMockTestQuestions(mockTestId,totalQuestions);

        // Copies each Question's fields into the parallel lists, so index i in every list, and
        // page i of the pager, refer to the same question.
        for (Question cn : questions) {
            question.add(cn.getQuestionString());
            optionA.add(cn.getOptionA());
            optionB.add(cn.getOptionB());
            optionC.add(cn.getOptionC());
            optionD.add(cn.getOptionD());
            answer.add(cn.getAnswer());
            solution.add(cn.getSolution());
            givenAnswer.add("S");
            question_ids.add(String.valueOf(cn.getID()));
            questionNumber.add(String.valueOf(cn.getQuestionNumber()));
        }

        textViewCurrentQuestion = findViewById(R.id.textViewCurrentQuestion);

        // With no questions, the footer navigation is hidden, and neither the pager adapter nor
        // the timer is set up; countDownTimer stays null, which onDestroy checks.
        if(question_ids.size() == 0){
            LinearLayout layoutQuizFooter = findViewById(R.id.layoutQuizFooter);
            layoutQuizFooter.setVisibility(View.GONE);
            Toast toast = Toast.makeText(MockTestPageActivity.this,"No Questions",Toast.LENGTH_SHORT);
            toast.show();
        }
        else{
            prepareData();
            // 10 * 60 * 1000 = 600000 ms in total, ticking every 1000 ms.
            countDownTimer = new CountDownTimer(10 * 60 * 1000,1000){
                public void onTick(long millisUntilFinished){
                    // After submit, back or Up, the next tick stops the timer instead of updating
                    // the title of a finishing screen.
                    if (isCanceled)
                        cancel();
                    else {
                        // For example, 125400 ms left gives 125 s, so min = 2 and sec = 5, which
                        // is shown as "02:05".
                        long min = ((millisUntilFinished / 1000) / 60);
                        long sec = ((millisUntilFinished / 1000) % 60);

                        String minAsString;
                        // Pads single digits with a leading zero so the display keeps the mm:ss
                        // width.
                        if(min <= 9 && min >= 0)
                            minAsString = "0" + min;
                        else
                            minAsString = String.valueOf(min);

                        String secAsString;
                        if(sec <= 9 && sec >= 0)
                            secAsString = "0" + sec;
                        else
                            secAsString = String.valueOf(sec);

                        String timeString = "Time Left " + minAsString + ":" + secAsString;
                        // The countdown replaces the test name in the title every second.
                        setTitle(timeString);
                    }
                }
                public void onFinish(){
                    // When time runs out, the test is submitted with whatever answers are
                    // recorded, skips included.
                    submitTest();
                }
            }.start();
        }

        mBannerAd = (AdView) findViewById(R.id.banner_AdView);
        showBannerAd();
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
        getMenuInflater().inflate(R.menu.menu_quiz_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Respond to the actionbar back arrow press
            case android.R.id.home:
                // Set before finishing so that a tick still pending stops the timer.
                isCanceled = true;
                finish();
                result = true;
                break;
            case R.id.action_submit_quiz:
                // YES submits; the No button has a null listener, so it only closes the dialog.
                alert = new AlertDialog.Builder(MockTestPageActivity.this);
                alert.setCancelable(false);
                alert.setMessage("Do you want to submit the test ?");
                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        submitTest();
                    }
                });
                alert.setNegativeButton("No", null);
                alert.show();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void prepareData(){
        // The pager opens on the first page, so the counter starts at "1 / N"; onPageSelected
        // keeps it current afterwards.
        String stringCurrentQuestion = "1" + " / " + question_ids.size();
        textViewCurrentQuestion.setText(stringCurrentQuestion);

        viewPager = findViewById(R.id.viewPager);

        imageViewPrevious = findViewById(R.id.imageViewPrevious);
        imageViewPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewPrevious.startAnimation(anim);

                int currentItem = viewPager.getCurrentItem();
                // On the first page, a toast is shown instead of moving back.
                if (currentItem != 0)
                    viewPager.setCurrentItem(currentItem - 1,true);
                else {
                    Toast toast = Toast.makeText(MockTestPageActivity.this,"There is no previous questions.",Toast.LENGTH_SHORT);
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
                int totalItem = question_ids.size();
                int lastItem = totalItem - 1;
                // lastItem is size - 1; on the last page the arrow asks to submit instead of
                // advancing.
                if (currentItem != lastItem)
                    viewPager.setCurrentItem(currentItem + 1,true);
                else {
                    anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

                    alert = new AlertDialog.Builder(MockTestPageActivity.this);
                    alert.setCancelable(false);
                    alert.setMessage("Do you want to submit the test ?");
                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            submitTest();
                        }
                    });
                    alert.setNegativeButton("No", null);
                    alert.show();
                }
            }
        });

        //Set MyAdapter
        viewPager.setAdapter(new MyAdapter());
        // A limit equal to the question count keeps every page alive. instantiateItem does not
        // restore highlights from givenAnswer, so a page destroyed and rebuilt would lose its
        // shown selection.
        viewPager.setOffscreenPageLimit(question_ids.size());
        //ViewPager Scroll Listener
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) { }
                    @Override
                    public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) { }
                    @Override
                    public void onPageSelected(int position) {
                        int currentItem = viewPager.getCurrentItem();
                        // Converts the zero-based page index to one-based, so page 0 of 20 reads
                        // "1 / 20".
                        String stringCurrentQuestion = (currentItem + 1) + " / " + question_ids.size();
                        textViewCurrentQuestion.setText(stringCurrentQuestion);
                    }
                });
    }

    /**
     * Builds each page from the parallel lists at its position; the inflated view itself is the
     * key object the pager tracks.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return question_ids.size();
        }
        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {

            LayoutInflater factory = LayoutInflater.from(MockTestPageActivity.this);
            final View view = factory.inflate(R.layout.question_list_view, collection, false);

            TextView textViewQuestion = view.findViewById(R.id.textViewQuestion);
            // Prefixes the one-based question number; Html.fromHtml renders any markup in the
            // stored text.
            textViewQuestion.setText(Html.fromHtml((position + 1) + ". " + question.get(position)));

            TextView textViewOptionA = view.findViewById(R.id.textViewOptionA);
            textViewOptionA.setText(Html.fromHtml(optionA.get(position)));
            textViewOptionA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this page's view so checkAnswer restyles the options of the page that
                    // was tapped.
                    checkAnswer(view,"A");
                }
            });

            TextView textViewOptionB = view.findViewById(R.id.textViewOptionB);
            textViewOptionB.setText(Html.fromHtml(optionB.get(position)));
            textViewOptionB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAnswer(view,"B");
                }
            });

            TextView textViewOptionC = view.findViewById(R.id.textViewOptionC);
            textViewOptionC.setText(Html.fromHtml(optionC.get(position)));
            textViewOptionC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAnswer(view,"C");
                }
            });

            TextView textViewOptionD = view.findViewById(R.id.textViewOptionD);
            textViewOptionD.setText(Html.fromHtml(optionD.get(position)));
            textViewOptionD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAnswer(view,"D");
                }
            });

            TextView textViewSolution = view.findViewById(R.id.textViewSolution);
            String solutionString;
            // A null or empty solution shows "Not available" instead of an empty explanation.
            if(solution.get(position) == null || solution.get(position).equals("") ){
                solutionString = "Explanation : Not available";
            }
            else {
                solutionString = "Explanation : " + solution.get(position);
            }
            textViewSolution.setText(Html.fromHtml(solutionString));

            final TextView textViewResult = view.findViewById(R.id.textViewResult);
            // The submit label is made visible only on the last page; other pages keep the
            // layout's own visibility.
            if (position == question_ids.size()-1)
                textViewResult.setVisibility(View.VISIBLE);
            textViewResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                    textViewResult.startAnimation(anim);

                    alert = new AlertDialog.Builder(MockTestPageActivity.this);
                    alert.setCancelable(false);
                    alert.setMessage("Do you want to submit the test ?");
                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            submitTest();
                        }
                    });
                    alert.setNegativeButton("No", null);
                    alert.show();
                }
            });

            // Returns the view as the page key, which isViewFromObject matches by identity and
            // destroyItem removes.
            collection.addView(view,0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object obj) {
            collection.removeView((View) obj);
        }

        @Override
        public boolean isViewFromObject(View container,Object obj) {
            return container == obj;
        }
    }

    public void checkAnswer(final View view,String yourOption) {
        // The answer is stored under the pager's current item rather than the page's position;
        // these agree because only the visible page can be tapped.
        int currentItem = viewPager.getCurrentItem();

        // New drawables are built on each call: blue for the chosen option, grey for the others,
        // both with rounded corners.
        GradientDrawable gd_selected = new GradientDrawable();
        gd_selected.setColor(Color.parseColor("#5DADE2"));
        gd_selected.setStroke(2,Color.parseColor("#5DADE2"));
        gd_selected.setCornerRadius(50f);

        GradientDrawable gd_unselected = new GradientDrawable();
        gd_unselected.setColor(Color.parseColor("#D7DBDD"));
        gd_unselected.setStroke(2,Color.parseColor("#D7DBDD"));
        gd_unselected.setCornerRadius(50f);

        TextView textViewOptionA = view.findViewById(R.id.textViewOptionA);
        TextView textViewOptionB = view.findViewById(R.id.textViewOptionB);
        TextView textViewOptionC = view.findViewById(R.id.textViewOptionC);
        TextView textViewOptionD = view.findViewById(R.id.textViewOptionD);

        // Highlights one option and resets the other three, so a later tap replaces an earlier
        // choice. Any other value records "S" and clears all four; the callers here pass only A to
        // D.
        switch (yourOption){
            case "A":
                givenAnswer.set(currentItem, "A");
                textViewOptionA.setBackground(gd_selected);
                textViewOptionB.setBackground(gd_unselected);
                textViewOptionC.setBackground(gd_unselected);
                textViewOptionD.setBackground(gd_unselected);
                break;
            case "B":
                givenAnswer.set(currentItem, "B");
                textViewOptionA.setBackground(gd_unselected);
                textViewOptionB.setBackground(gd_selected);
                textViewOptionC.setBackground(gd_unselected);
                textViewOptionD.setBackground(gd_unselected);
                break;
            case "C":
                givenAnswer.set(currentItem, "C");
                textViewOptionA.setBackground(gd_unselected);
                textViewOptionB.setBackground(gd_unselected);
                textViewOptionC.setBackground(gd_selected);
                textViewOptionD.setBackground(gd_unselected);
                break;
            case "D":
                givenAnswer.set(currentItem, "D");
                textViewOptionA.setBackground(gd_unselected);
                textViewOptionB.setBackground(gd_unselected);
                textViewOptionC.setBackground(gd_unselected);
                textViewOptionD.setBackground(gd_selected);
                break;
            default:
                givenAnswer.set(currentItem, "S");
                textViewOptionA.setBackground(gd_unselected);
                textViewOptionB.setBackground(gd_unselected);
                textViewOptionC.setBackground(gd_unselected);
                textViewOptionD.setBackground(gd_unselected);
                break;
        }
    }

    public void submitTest() {
        // Set first so the timer stops at its next tick.
        isCanceled = true;
        int totalQuestion = question_ids.size();
        int totalRightAnswer = 0,totalWrongAnswer = 0,totalSkipQuestion = 0;
        String quiz_status="";

        // A given "S" counts as a skip only when it does not equal the answer. For example,
        // answers [A, B, C] and given [A, S, D] give 1 right, 1 skipped and 1 wrong.
        for (int i = 0; i < totalQuestion; i++) {
            if (givenAnswer.get(i).equals(answer.get(i)))
                totalRightAnswer++;
            else if (givenAnswer.get(i).equals("S"))
                totalSkipQuestion++;
            else
                totalWrongAnswer++;
        }

        // Equals totalSkipQuestion, because every question is counted in exactly one of the three
        // totals; in the example, 3 - 1 - 1 = 1.
        int unAttemptQuestion = totalQuestion-totalRightAnswer-totalWrongAnswer;

        // List.toString gives the form "[1, 2, 3]", with brackets and comma-space separators; the
        // ids and answers stay aligned by index.
        String quiz_question_ids = question_ids.toString();
        String quiz_given_answers = givenAnswer.toString();


        Intent in = new Intent(MockTestPageActivity.this, QuizResultActivity.class);
        // To pass any data to next activity
        Bundle bundle = new Bundle();
        // quiz_status is always sent as an empty string from here.
        bundle.putString("quiz_status",quiz_status);
        bundle.putInt("quiz_right_answer",totalRightAnswer);
        bundle.putInt("quiz_wrong_answer",totalWrongAnswer);
        bundle.putInt("quiz_un_attempt_question",unAttemptQuestion);
        bundle.putString("quiz_question_ids",quiz_question_ids);
        bundle.putString("quiz_given_answers",quiz_given_answers);

        // Passing data to next activity
        in.putExtras(bundle);
        // The no-animation flag, together with overridePendingTransition(0, 0) after both finish
        // and startActivity, suppresses the transitions out of this screen and into the result
        // screen.
        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        //Closing this Quiz activity
        finish();
        // finish only takes effect once this method returns, so the startActivity call below still
        // runs from this activity.
        overridePendingTransition(0, 0);

        // Starting new activity
        startActivity(in);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Sets the flag and finishes directly instead of calling super, so the timer stops on its
        // next tick.
        isCanceled = true;
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // A screen recreated on rotation must not submit later from its old timer.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // db was opened in onCreate before any branch, so it is set whenever onDestroy runs.
        db.close();
        super.onDestroy();
    }

    /**
     * Sends a default ad request; the listener in onCreate decides whether the banner is shown.
     */
    private void showBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);
    }
}
