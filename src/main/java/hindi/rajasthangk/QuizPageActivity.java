/*
 * Runs one timed quiz: questions loaded through DatabaseHelper are copied into parallel lists,
 * shown one per ViewPager page, and each page accepts a single tapped answer. The lists share one
 * index per question, and givenAnswer is the only one changed during play, starting at "S" for
 * every question. A ten-minute countdown and the submit confirmations all end in submitTest, which
 * scores givenAnswer against answer, saves a score when the quiz is passed, and replaces this
 * screen with QuizResultActivity. submitTest and the back and up paths set isCanceled, which stops
 * the countdown on its next tick.
 */
package hindi.rajasthangk;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class QuizPageActivity extends AppCompatActivity {

    ViewPager viewPager = null;
    ImageView imageViewPrevious;
    ImageView imageViewNext;
    TextView textViewCurrentQuestion;

    Animation anim;

    /**
     * Parallel lists: entry i of each belongs to the same question, because the loop in onCreate
     * appends to all of them together.
     */
    List<String> question = new ArrayList<>();
    List<String> optionA = new ArrayList<>();
    List<String> optionB = new ArrayList<>();
    List<String> optionC = new ArrayList<>();
    List<String> optionD = new ArrayList<>();
    List<String> answer = new ArrayList<>();
    List<String> solution = new ArrayList<>();
    /**
     * Holds "A" to "D" for a picked option, or "S" while the question is unanswered; both
     * checkAnswer and submitTest compare it with answer.
     */
    List<String> givenAnswer = new ArrayList<>();
    List<String> question_ids = new ArrayList<>();
    List<String> questionNumber = new ArrayList<>();
    List<String>    favouriteQuestionIdList  = new ArrayList<>();
    /**
     * Shared builder field; each confirm path creates a fresh builder before showing its dialog.
     */
    AlertDialog.Builder alert;
    DatabaseHelper db;
    String titleString;
    int quizLevelNumber;
    /**
     * Read only by the timer's onTick, and never reset to false once set.
     */
    private boolean isCanceled = false;
    private CountDownTimer countDownTimer;
    private AdView mBannerAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Opened here and closed in onDestroy; submitTest writes the level score through it.
        db = new DatabaseHelper(this);
        db.openDataBase();

        Bundle bundle = getIntent().getExtras();
        // The level number is used only in the failure message built by submitTest.
        quizLevelNumber = bundle.getInt("quiz_level");
        titleString = bundle.getString("quiz_title");
        setTitle(titleString);

        favouriteQuestionIdList = db.getQuestionToFavourite();

        // Each Question becomes one index across all lists; ids are kept as strings so submitTest
        // can send the whole id list as one string.
        List<Question> questions = db.getPlayQuizQuestions();
        for (Question item : questions) {
            question.add(item.getQuestionString());
            optionA.add(item.getOptionA());
            optionB.add(item.getOptionB());
            optionC.add(item.getOptionC());
            optionD.add(item.getOptionD());
            answer.add(item.getAnswer());
            solution.add(item.getSolution());
            // "S" marks the question as unanswered, and checkAnswer accepts a tap only while this
            // value is still "S".
            givenAnswer.add("S");
            question_ids.add(String.valueOf(item.getID()));
            questionNumber.add(String.valueOf(item.getQuestionNumber()));
        }

        textViewCurrentQuestion = (TextView) findViewById(R.id.textViewCurrentQuestion);
        // With no questions, prepareData and the timer are both skipped, so viewPager stays null;
        // the footer is hidden and only a toast explains the empty quiz.
        if (question_ids.size() == 0) {
            LinearLayout layoutQuizFooter = (LinearLayout) findViewById(R.id.layoutQuizFooter);
            layoutQuizFooter.setVisibility(View.GONE);
            Toast toast = Toast.makeText(QuizPageActivity.this, "No Questions", Toast.LENGTH_SHORT);
            toast.show();

        } else {
            prepareData();

            // A ten-minute countdown (600000 ms) ticks once per second and updates the title; if
            // it reaches zero, onFinish submits exactly as a confirmed submit would.
            countDownTimer = new CountDownTimer(600000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Leaving by back, up or submit sets the flag, so the timer stops itself on the
                    // next tick; onDestroy cancels it outright.
                    if (isCanceled) {
                        cancel();
                    } else {
                        // Example: with 125000 ms left, min is 2 and sec is 5, and the title reads
                        // "Time Left 02:05".
                        long min = millisUntilFinished / 1000 / 60;
                        long sec = millisUntilFinished / 1000 % 60;
                        String minAsString, secAsString;

                        // Values from 0 to 9 get a leading zero so the title always keeps the
                        // mm:ss form.
                        if (min <= 9 && min >= 0) {
                            minAsString = "0" + min;
                        } else {
                            minAsString = String.valueOf(min);
                        }
                        if (sec <= 9 && sec >= 0) {
                            secAsString = "0" + sec;
                        } else {
                            secAsString = String.valueOf(sec);
                        }

                        String timeString = "Time Left " + minAsString + ":" + secAsString;
                        setTitle(timeString);
                    }
                }

                // Runs only when the countdown completes; a timer stopped by cancel, in onTick or
                // in onDestroy, never reaches onFinish.
                public void onFinish() {
                    submitTest();
                }
            }.start();
        }

        // Loading starts before the listener is attached; the listener then hides the banner if
        // loading fails and shows it once an ad loads.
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
        getMenuInflater().inflate(R.menu.menu_quiz_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            // The up arrow leaves like back: the flag stops the timer and no score is recorded.
            case android.R.id.home:
                isCanceled = true;
                finish();
                result = true;
                break;
            // Submitting always asks first, and the dialog cannot be dismissed by tapping outside
            // it.
            case R.id.action_submit_quiz:
                alert = new AlertDialog.Builder(this);
                alert.setCancelable(false);
                alert.setMessage("Do you want to submit the quiz ?");
                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        submitTest();
                    }
                });
                // A null listener on "No" only closes the dialog, and the quiz and timer carry on.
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


    /**
     * Builds one page per question from the parallel lists; the page count follows the size of
     * question_ids, and option taps pass the page's root view to checkAnswer.
     */
    class MyAdapter extends PagerAdapter {
        public int getCount() {
            return question_ids.size();
        }

        public Object instantiateItem(ViewGroup collection, final int position) {
            LayoutInflater inflater = LayoutInflater.from(QuizPageActivity.this);
            final View view = inflater.inflate(R.layout.question_list_view, collection, false);

            TextView textViewQuestion = (TextView) view.findViewById(R.id.textViewQuestion);
            // Numbers each question one-based, so position 0 shows as "1. " followed by the
            // question text.
            textViewQuestion.setText(Html.fromHtml((position + 1) + ". " + question.get(position)));


            TextView textViewOptionA = (TextView) view.findViewById(R.id.textViewOptionA);
            textViewOptionA.setText(Html.fromHtml(optionA.get(position)));
            textViewOptionA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkAnswer records the tap under the pager's current item and looks up the
                    // option views inside this page's root view.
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
            // A null or empty solution falls back to "Not available", and the "Explanation : "
            // prefix is kept in both cases.
            if (solution.get(position) != null && !solution.get(position).equals("")) {
                solutionString = "Explanation : " + solution.get(position);
            } else {
                solutionString = "Explanation : " + "Not available";
            }
            textViewSolution.setText(Html.fromHtml(solutionString));

            final TextView textViewResult = (TextView) view.findViewById(R.id.textViewResult);
            // Only the page at position 9, the tenth question, is made visible here; every other
            // page keeps the layout's own setting.
            if (position == 9) {
                textViewResult.setVisibility(View.VISIBLE);
            }
            textViewResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A fade-in plays on the tapped button before the same submit confirmation
                    // used by the menu.
                    anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                    textViewResult.startAnimation(anim);

                    alert = new AlertDialog.Builder(QuizPageActivity.this);
                    alert.setCancelable(false);
                    alert.setMessage("Do you want to submit the quiz ?");
                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            submitTest();
                        }
                    });
                    alert.setNegativeButton("No", null);
                    alert.show();
                }
            });

            // The page's root view is added to the container and returned as its own key, which
            // isViewFromObject then matches by identity.
            collection.addView(view, 0);

            return view;
        }

        /**
         * Removes the same view that instantiateItem returned for this position.
         */
        public void destroyItem(ViewGroup collection, int position, Object obj) {
            collection.removeView((View) obj);
        }

        public boolean isViewFromObject(View container, Object obj) {

            return container == obj;
        }
    }

    /**
     * Wires the question counter, the navigation buttons and the pager; it must run after the
     * lists are filled, because the adapter and the offscreen limit read the size of question_ids.
     */
    public void prepareData() {

        // The pager opens on page 0, so the counter starts at "1 / N"; onPageSelected keeps it
        // current after that.
        String stringCurrentQuestion = 1 + " / " + question_ids.size();
        textViewCurrentQuestion.setText(stringCurrentQuestion);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        imageViewPrevious = (ImageView) findViewById(R.id.imageViewPrevious);
        imageViewPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewPrevious.startAnimation(anim);

                // Going back stops at page 0 with a toast instead of moving.
                int currentPage = viewPager.getCurrentItem();
                if (currentPage != 0) {
                    viewPager.setCurrentItem(currentPage - 1, true);

                } else {
                    Toast toast = Toast.makeText(QuizPageActivity.this, "There is no previous questions.", Toast.LENGTH_SHORT);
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

                int currentPage = viewPager.getCurrentItem();
                int totalItem = question_ids.size();
                int lastItem = totalItem - 1;
                // On the last page, Next turns into the submit confirmation; for example, with 10
                // questions lastItem is 9.
                if (currentPage != lastItem) {
                    viewPager.setCurrentItem(currentPage + 1, true);

                } else {
                    alert = new AlertDialog.Builder(QuizPageActivity.this);
                    alert.setCancelable(false);
                    alert.setMessage("Do you want to submit the quiz ?");
                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            submitTest();
                        }
                    });
                    alert.setNegativeButton("No", null);
                    alert.show();
                }


            }
        });

        MyAdapter myAdapter = new MyAdapter();
        viewPager.setAdapter(myAdapter);
        // A limit equal to the question count keeps every page instantiated, so backgrounds set by
        // checkAnswer stay in place when paging away and back.
        viewPager.setOffscreenPageLimit(question_ids.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                int currentPage = viewPager.getCurrentItem();
                // Shows the selected page one-based against the total, e.g. page index 4 of 10
                // reads "5 / 10".
                String stringCurrentQuestion = (currentPage + 1) + " / " + question_ids.size();
                textViewCurrentQuestion.setText(stringCurrentQuestion);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Records the first tap on the current page and marks it; the right option always gets the
     * right-answer background and a blink, and a wrong pick also gets the wrong-answer background.
     * Later taps on that page only show a toast. The view passed in must be the page root holding
     * textViewOptionA to textViewOptionD.
     */
    public void checkAnswer(View view, String yourOption) {

        int currentPage = viewPager.getCurrentItem();

        if (givenAnswer.get(currentPage).equals("S")) {
            int rightAnswerId, givenAnswerId;
            TextView textViewGivenAnswer, textViewRightAnswer;

            // Two rounded backgrounds, one for the correct option and one for a wrong pick,
            // created afresh on each accepted tap.
            GradientDrawable gd_right = new GradientDrawable();
            gd_right.setColor(Color.parseColor("#82E0AA"));
            gd_right.setStroke(2, Color.parseColor("#82E0AA"));
            gd_right.setCornerRadius(50);


            GradientDrawable gd_wrong = new GradientDrawable();
            gd_wrong.setColor(Color.parseColor("#F1948A"));
            gd_wrong.setStroke(2, Color.parseColor("#F1948A"));
            gd_wrong.setCornerRadius(50);


            // Any value other than A to D stores "S", which leaves the question open to another
            // tap.
            switch (yourOption) {
                case "A":
                    givenAnswer.set(currentPage, "A");
                    break;

                case "B":
                    givenAnswer.set(currentPage, "B");
                    break;

                case "C":
                    givenAnswer.set(currentPage, "C");
                    break;

                case "D":
                    givenAnswer.set(currentPage, "D");
                    break;

                default:
                    givenAnswer.set(currentPage, "S");
                    break;
            }

            int totalQuestion = question_ids.size();
            int totalRightAnswer = 0, totalWrongAnswer = 0, totalSkipQuestion = 0;
            // Walks every question, but only the entry for the current page touches views; every
            // other index just adds to the counts.
            for (int i = 0; i < totalQuestion; i++) {
                if (givenAnswer.get(i).equals(answer.get(i))) {
                    //for main view
                    if (currentPage == i) {
                        // Finds the view by building its resource name from the stored answer
                        // letter, e.g. answer "C" resolves textViewOptionC, so stored answers must
                        // be one of A to D.
                        rightAnswerId = getResources().getIdentifier("textViewOption" + answer.get(i), "id", getPackageName());
                        textViewRightAnswer = (TextView) view.findViewById(rightAnswerId);
                        textViewRightAnswer.setBackground(gd_right);

                        //blink animation
                        textViewRightAnswer.startAnimation(blinkAnimation());
                    }

                    totalRightAnswer++;

                } else if (givenAnswer.get(i).equals("S")) {
                    totalSkipQuestion++;

                } else {
                    if (currentPage == i) {
                        // For a wrong pick, the tapped option gets the wrong-answer background and
                        // the right option is still marked and blinked, so the correct answer is
                        // visible.
                        givenAnswerId = getResources().getIdentifier("textViewOption" + yourOption, "id", getPackageName());
                        textViewGivenAnswer = (TextView) view.findViewById(givenAnswerId);
                        textViewGivenAnswer.setBackground(gd_wrong);

                        rightAnswerId = getResources().getIdentifier("textViewOption" + answer.get(i), "id", getPackageName());
                        textViewRightAnswer = (TextView) view.findViewById(rightAnswerId);
                        textViewRightAnswer.setBackground(gd_right);

                        //blink animation
                        textViewRightAnswer.startAnimation(blinkAnimation());
                    }

                    totalWrongAnswer++;
                }
            }

        } else {
            Toast toast = Toast.makeText(QuizPageActivity.this, "You cannot change your answer.", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Scores every question, saves a score only for a passing result, and replaces this screen
     * with the result screen; it runs from each confirm dialog and from the timer's onFinish.
     */
    public void submitTest() {

        // Set first so that a still-running timer stops on its next tick.
        isCanceled = true;

        int totalQuestion = question_ids.size();
        int totalRightAnswer = 0, totalWrongAnswer = 0, totalSkipQuestion = 0;
        for (int i = 0; i < totalQuestion; i++) {
            if (givenAnswer.get(i).equals(answer.get(i))) {
                totalRightAnswer++;

            } else if (givenAnswer.get(i).equals("S")) {
                totalSkipQuestion++;

            } else {
                totalWrongAnswer++;
            }
        }

        // Counts every question that is neither right nor wrong, e.g. 10 questions with 6 right
        // and 3 wrong gives 1 unattempted.
        int unAttemptQuestion = totalQuestion - totalRightAnswer - totalWrongAnswer;
        // Three points for each right answer and one off for each wrong one, with nothing for
        // skips; 6 right and 3 wrong gives 18 - 3 = 15.
        int quiz_level_score = (totalRightAnswer * 3) - totalWrongAnswer;
        // Both lists are sent in their toString form, such as "[12, 15]" and "[A, S]", in matching
        // order.
        String quiz_question_ids = question_ids.toString();
        String quiz_given_answers = givenAnswer.toString();
        String quiz_status;
        // Five or more right answers counts as passing, and only a pass saves the score.
        if (totalRightAnswer >= 5) {
            db.addQuizLevelScore(quiz_level_score);
            quiz_status = "Success! You have unlocked the next level";
        } else {
            quiz_status = "Level " + (quizLevelNumber) + " not completed please try again";
        }

        Intent intent = new Intent(QuizPageActivity.this, QuizResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("quiz_status", quiz_status);
        bundle.putInt("quiz_right_answer", totalRightAnswer);
        bundle.putInt("quiz_wrong_answer", totalWrongAnswer);
        bundle.putInt("quiz_un_attempt_question", unAttemptQuestion);
        bundle.putString("quiz_question_ids", quiz_question_ids);
        bundle.putString("quiz_given_answers", quiz_given_answers);
        intent.putExtras(bundle);
        // The no-animation flag and the two overridePendingTransition(0, 0) calls around finish
        // and startActivity make the switch to the result screen instant.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);


    }

    /**
     * Fades alpha from 1 to 0 over 350 ms, then plays once more in reverse, so the view blinks out
     * and back over about 700 ms and ends visible.
     */
    public Animation blinkAnimation() {
        Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(350); // duration in milliseconds
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(1); // Repeat animation 1 times
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        return animation;
    }

    @Override
    public void onBackPressed() {
        // Back leaves without submitting; the flag stops the timer on its next tick.
        isCanceled = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        // A screen the system destroys, e.g. on rotation, must not submit later from its timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Closes the database opened in onCreate.
        db.close();
        super.onDestroy();
    }

    private void showBannerAd() {
        // A default request; the listener set in onCreate handles success or failure.
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);
    }

}
