/*
 * Runs one practice set as a paged multiple-choice quiz. onCreate loads the set's questions from
 * DatabaseHelper into parallel lists, and prepareData wires a ViewPager whose adapter builds each
 * question page from those lists. Tapping an option calls checkAnswer, which records the first
 * choice in givenAnswer and highlights the correct option and any wrong pick; a second tap on the
 * same question is refused. Footer buttons move between pages, toggle a bookmark held both in
 * favouriteQuestionIdList and the database, open an email report, or share the question text.
 * submitTest compares givenAnswer with answer and passes the counts to QuizResultActivity.
 */
package hindi.rajasthangk;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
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

/**
 * Expects the extras practiceSetId, practiceSetName and totalQuestions in the intent that launches
 * it.
 */
public class PracticeSetQuestionActivity extends AppCompatActivity {

    /**
     * Stays null until prepareData runs, and prepareData runs only when questions were found;
     * onPrepareOptionsMenu reads it only when question_ids is non-empty.
     */
    ViewPager viewPager = null;
    ImageView imageViewPrevious, imageViewNext, imageViewBookmark, imageViewReport,imageViewShare;


    /**
     * Parallel lists: index i in every list describes the same question, so they are appended
     * together and stay the same size. question_ids.size() serves as the question count throughout
     * the class.
     */
    List<String> question = new ArrayList<>();
    List<String> optionA = new ArrayList<>();
    List<String> optionB = new ArrayList<>();
    List<String> optionC = new ArrayList<>();
    List<String> optionD = new ArrayList<>();
    List<String> answer = new ArrayList<>();
    List<String> solution = new ArrayList<>();
    /**
     * Holds "A" to "D" for the chosen option, or "S" while the question is unanswered. It is
     * compared by equals with answer, so answers must use the same letter form.
     */
    List<String> givenAnswer = new ArrayList<>();
    List<String> question_ids = new ArrayList<>();
    List<String> questionNumber = new ArrayList<>();
    /**
     * In-memory copy of the bookmarked ids. It is loaded once in onCreate and updated alongside
     * the database by favouriteQuestion, so icon refreshes never query the database.
     */
    List<String> favouriteQuestionIdList = new ArrayList<>();
    int practiceSetId;
    String titleString;
    /**
     * Captured in onCreateOptionsMenu so onPageSelected can reach the counter item later.
     */
    private Menu menu;
    /**
     * Shared field; each click handler reassigns it with a fresh fade-in before starting it on its
     * own view.
     */
    Animation anim;
    AlertDialog.Builder alert;
    private AdView mBannerAd;
    /**
     * Opened in onCreate and closed in onDestroy; it serves both question loading and bookmark
     * changes.
     */
    DatabaseHelper db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_set_question);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        db = new DatabaseHelper(this);
        db.openDataBase();
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when a key is absent, so a missing practiceSetId or
        // totalQuestions reaches the query as 0.
        practiceSetId = bundle.getInt("practiceSetId");
        titleString = bundle.getString("practiceSetName");
        int totalQuestions = bundle.getInt("totalQuestions");

        setTitle(titleString);

        // Loaded before the questions so prepareData can set the first page's bookmark icon
        // straight away.
        favouriteQuestionIdList = db.getQuestionToFavourite();

        List<Question> questions = db.getPracticeSetsQuestions(practiceSetId, totalQuestions);
        // Each Question is split across the parallel lists in query order, and that order becomes
        // page order.
        for (Question cn : questions) {
            question.add(cn.getQuestionString());
            optionA.add(cn.getOptionA());
            optionB.add(cn.getOptionB());
            optionC.add(cn.getOptionC());
            optionD.add(cn.getOptionD());
            answer.add(cn.getAnswer());
            solution.add(cn.getSolution());
            // "S" marks a question that has not been answered yet
            givenAnswer.add("S");
            // Ids are stored as strings so contains and equals can match them against
            // favouriteQuestionIdList entries.
            question_ids.add(String.valueOf(cn.getID()));
            // Kept apart from the page position; reportQuestion sends this stored number, not the
            // page index.
            questionNumber.add(String.valueOf(cn.getQuestionNumber()));
        }

        // With no questions, the footer is hidden and prepareData is skipped, so viewPager stays
        // null and no button listeners are attached. The menu counter then shows an empty title.
        if (question_ids.size() == 0) {
            LinearLayout layoutQuizFooter = (LinearLayout) findViewById(R.id.layoutQuizFooter);
            layoutQuizFooter.setVisibility(View.GONE);

            Toast toast = Toast.makeText(PracticeSetQuestionActivity.this, "No Questions", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            prepareData();
        }

        //Load Banner ad
        mBannerAd = (AdView) findViewById(R.id.banner_AdView);
        // Banner visibility follows the load result: the view is hidden when loading fails and
        // shown once an ad loads.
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
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quiz_page, menu);

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem questionCounter = menu.findItem(R.id.action_submit_quiz);
        // The counter title reads the page shown, "1 / N" as the pager opens on the first question;
        // onPageSelected updates it on each page change after that.
        if (question_ids.size() != 0) {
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
            // The up arrow closes the activity, just like onBackPressed.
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
     * Requires at least one question, because it reads question_ids.get(0) for the initial
     * bookmark icon. onCreate ensures this by calling it only when the lists are non-empty.
     */
    public void prepareData() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        imageViewPrevious = (ImageView) findViewById(R.id.imageViewPrevious);
        imageViewPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewPrevious.startAnimation(anim);

                int currentItem = viewPager.getCurrentItem();
                // On the first page nothing moves; a toast explains why.
                if (currentItem != 0) {
                    viewPager.setCurrentItem(currentItem - 1, true);
                } else {
                    Toast toast = Toast.makeText(PracticeSetQuestionActivity.this, "There is no previous questions.", Toast.LENGTH_SHORT);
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

                int currentItem = viewPager.getCurrentItem();
                int totalItem = question_ids.size();
                int lastItem = totalItem - 1;
                // On the last page Next does not move. It asks for confirmation and submits only
                // on YES; the No button has a null listener and just dismisses the dialog.
                if (currentItem != lastItem) {
                    viewPager.setCurrentItem(currentItem + 1, true);
                } else {
                    anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                    alert = new AlertDialog.Builder(PracticeSetQuestionActivity.this);
                    // The dialog cannot be dismissed by back or an outside tap, only by its two
                    // buttons.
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

        imageViewBookmark = (ImageView) findViewById(R.id.imageViewBookmark);
        imageViewBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewBookmark.startAnimation(anim);

                favouriteQuestion();

            }
        });

        // Sets the icon for page 0 here, because onPageSelected does not fire for the page the
        // pager opens on.
        if (favouriteQuestionIdList.contains(question_ids.get(0))) {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_white_24dp);
        } else {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_white_24dp);
        }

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

        viewPager.setAdapter(new MyAdapter());
        // Setting the offscreen limit to the question count keeps every page instantiated. With 25
        // questions, all 25 views stay alive, so the highlights checkAnswer applies to an answered
        // page are still there when the user pages away and back.
        viewPager.setOffscreenPageLimit(question_ids.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Once a page is selected, getCurrentItem equals position, so the counter and
                // bookmark icon follow the page now shown.
                int currentItem = viewPager.getCurrentItem();
                String stringCurrentQuestion = (currentItem + 1) + " / " + question_ids.size();
                MenuItem questionCounter = menu.findItem(R.id.action_submit_quiz);
                questionCounter.setTitle(stringCurrentQuestion);


                // Refreshes the bookmark icon for the newly shown question from the in-memory
                // list.
                if (favouriteQuestionIdList.contains(question_ids.get(currentItem))) {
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
     * Builds one page per question, reading every list at the page's index.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return question_ids.size();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater factory = LayoutInflater.from(PracticeSetQuestionActivity.this);
            // Inflated with attachToRoot false; the view is added to the container by hand at the
            // end of instantiateItem.
            final View view = factory.inflate(R.layout.question_list_view, collection, false);


            final TextView textViewQuestion = (TextView) view.findViewById(R.id.textViewQuestion);
            // Html.fromHtml renders markup in the stored text. The number prefix is position + 1,
            // so page index 0 shows "1. ".
            textViewQuestion.setText(Html.fromHtml((position + 1) + ". " + question.get(position)));

            TextView textViewOptionA = (TextView) view.findViewById(R.id.textViewOptionA);
            textViewOptionA.setText(Html.fromHtml(optionA.get(position)));
            // Each option listener captures this page's own view, so checkAnswer highlights
            // options on the page that was tapped.
            textViewOptionA.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       checkAnswer(view, "A");
                                                   }
                                               }
            );


            TextView textViewOptionB = (TextView) view.findViewById(R.id.textViewOptionB);
            textViewOptionB.setText(Html.fromHtml(optionB.get(position)));
            textViewOptionB.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       checkAnswer(view, "B");
                                                   }
                                               }
            );


            TextView textViewOptionC = (TextView) view.findViewById(R.id.textViewOptionC);
            textViewOptionC.setText(Html.fromHtml(optionC.get(position)));
            textViewOptionC.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       checkAnswer(view, "C");
                                                   }
                                               }
            );


            TextView textViewOptionD = (TextView) view.findViewById(R.id.textViewOptionD);
            textViewOptionD.setText(Html.fromHtml(optionD.get(position)));
            textViewOptionD.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       checkAnswer(view, "D");
                                                   }
                                               }
            );


            TextView textViewSolution = (TextView) view.findViewById(R.id.textViewSolution);

            String solutionString;
            // A null or empty solution shows "Explanation : Not available" instead of a blank
            // explanation.
            if (solution.get(position) != null && !solution.get(position).equals("")) {
                solutionString = "Explanation : " + solution.get(position);
            } else {
                solutionString = "Explanation : " + "Not available";
            }
            textViewSolution.setText(Html.fromHtml(solutionString));

            final TextView textViewResult = (TextView) view.findViewById(R.id.textViewResult);
            // The result button is made visible only on the page at index 9, the tenth question.
            // Every other page keeps the visibility set in the layout.
            if (position == 9) {
                textViewResult.setVisibility(View.VISIBLE);
            }
            textViewResult.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                                                      textViewResult.startAnimation(anim);

                                                      alert = new AlertDialog.Builder(PracticeSetQuestionActivity.this);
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
            );

            // The inflated view itself is returned as the page key. isViewFromObject therefore
            // compares identity, and destroyItem removes that same view.
            collection.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object obj) {
            collection.removeView((View) obj);
        }

        @Override
        public boolean isViewFromObject(View container, Object obj) {
            return container == obj;
        }

    }

    /**
     * Acts on the pager's current index and accepts only the first answer per question. It stores
     * the letter in givenAnswer, then walks every question but touches views only at the current
     * index. Example: the answer is "B" and the user taps "D". givenAnswer becomes "D", option D
     * gets the wrong fill, and option B gets the right fill and blinks.
     */
    public void checkAnswer(View view, String yourOption) {
        int currentItem = viewPager.getCurrentItem();
        // "S" means unanswered; any other value locks the question and produces the toast below.
        if (givenAnswer.get(currentItem).equals("S")) {


            int ra;
            int ga;

            //Define right and wrong answer colour
            GradientDrawable gd_right = new GradientDrawable();
            // Rounded fills: gd_right marks the correct option and gd_wrong marks a wrong pick,
            // each with a matching stroke.
            gd_right.setColor(Color.parseColor("#82E0AA"));
            gd_right.setStroke(2, Color.parseColor("#82E0AA"));
            gd_right.setCornerRadius(50f);

            GradientDrawable gd_wrong = new GradientDrawable();
            gd_wrong.setColor(Color.parseColor("#F1948A"));
            gd_wrong.setStroke(2, Color.parseColor("#F1948A"));
            gd_wrong.setCornerRadius(50f);

            // The adapter passes only A to D; any other letter leaves the question marked
            // unanswered.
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

            int totalQuestion = question_ids.size();
            int totalRightAnswer = 0;
            int totalWrongAnswer = 0;
            int totalSkipQuestion = 0;

            // The loop recounts right, wrong and skipped answers across all questions. Only the i
            // == currentItem branch changes any view.
            for (int i = 0; i < totalQuestion; i++) {
                if (givenAnswer.get(i).equals(answer.get(i))) {
                    //Your answer is correct
                    if (currentItem == i) {
                        // getIdentifier builds the view id by name from the answer letter, so
                        // answer "C" resolves to textViewOptionC. It returns 0 when no such id
                        // exists, so answers must be letters that match the layout ids.
                        ra = getResources().getIdentifier("textViewOption" + answer.get(i), "id", getPackageName());
                        TextView textViewRightAnswer = (TextView) view.findViewById(ra);
                        textViewRightAnswer.setBackground(gd_right);
                        textViewRightAnswer.startAnimation(blinkAnimation());

                    }
                    totalRightAnswer++;
                } else {
                    //Your answer is incorrect
                    if (givenAnswer.get(i).equals("S")) {
                        totalSkipQuestion++;
                    } else {

                        if (currentItem == i) {
                            // For a wrong pick, the tapped option gets the wrong fill first, then
                            // the correct option gets the right fill and blinks.
                            ga = getResources().getIdentifier("textViewOption" + yourOption, "id", getPackageName());
                            TextView textViewGivenAnswer = (TextView) view.findViewById(ga);
                            textViewGivenAnswer.setBackground(gd_wrong);


                            ra = getResources().getIdentifier("textViewOption" + answer.get(i), "id", getPackageName());
                            TextView textViewRightAnswer = (TextView) view.findViewById(ra);
                            textViewRightAnswer.setBackground(gd_right);
                            textViewRightAnswer.startAnimation(blinkAnimation());

                        }

                        totalWrongAnswer++;
                    }
                }


            }


        } else {
            Toast toast = Toast.makeText(this, "You cannot change your answer.", Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    /**
     * Classifies each question: a match with answer counts as right, "S" counts as skipped, and
     * anything else counts as wrong. Example: 10 questions with 6 right, 3 wrong and 1 skipped.
     */
    public void submitTest() {
        int totalQuestion = question_ids.size();
        int totalRightAnswer = 0;
        int totalWrongAnswer = 0;
        int totalSkipQuestion = 0;

        String quiz_status = "";
        for (int i = 0; i < totalQuestion; i++) {
            if (givenAnswer.get(i).equals(answer.get(i))) {
                //Your answer is correct
                totalRightAnswer++;
            } else {
                //Your answer is incorrect
                if (givenAnswer.get(i).equals("S")) {
                    totalSkipQuestion++;
                } else {
                    totalWrongAnswer++;
                }
            }
        }
        // Derived by subtraction, so it equals the skipped count; in the example above, 10 - 6 - 3
        // = 1.
        int unAttemptQuestion = totalQuestion - totalRightAnswer - totalWrongAnswer;


        // ArrayList.toString gives text like "[12, 15, 20]". Ids and given answers come out in the
        // same order, so entry k in each string refers to the same question.
        String quiz_question_ids = question_ids.toString();
        String quiz_given_answers = givenAnswer.toString();

        Intent in = new Intent(this, QuizResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("quiz_status", quiz_status);
        bundle.putInt("quiz_right_answer", totalRightAnswer);
        bundle.putInt("quiz_wrong_answer", totalWrongAnswer);
        bundle.putInt("quiz_un_attempt_question", unAttemptQuestion);
        bundle.putString("quiz_question_ids", quiz_question_ids);
        bundle.putString("quiz_given_answers", quiz_given_answers);
        in.putExtras(bundle);
        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Finishing before starting the result screen means back from the results does not return
        // to this quiz. FLAG_ACTIVITY_NO_ANIMATION and both overridePendingTransition(0, 0) calls
        // suppress the transitions.
        finish();
        overridePendingTransition(0, 0);
        startActivity(in);
        overridePendingTransition(0, 0);
    }

    public void reportQuestion() {
        int currentItem = viewPager.getCurrentItem();
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The body carries the
        // stored question number of the current page.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto: quiz.feedback@example.com"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report on question from " + getString(R.string.app_name) + " App");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "I report on Question Number - " + questionNumber.get(currentItem));

        startActivity(Intent.createChooser(emailIntent, "Send Mail"));
    }


    public void shareQuestion() {
        int currentItem = viewPager.getCurrentItem();
        // The shared text uses the raw stored strings without Html.fromHtml, so any markup in them
        // is sent as is.
        String questionString = question.get(currentItem)
                + "\nA). " + optionA.get(currentItem)
                + "\nB). " + optionB.get(currentItem)
                + "\nC). " + optionC.get(currentItem)
                + "\nD). " + optionD.get(currentItem)
                + "\n\nTo check answer please download app. Link :\n";

        String packageName = getApplicationContext().getPackageName();

        // The store page link is built from the app's own package name, so it follows whatever
        // package the app is built under.
        String link = "http://play.google.com/store/apps/details?id=" + packageName;


        final Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, questionString + link);
        sharingIntent.setType("text/plain");

        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    /**
     * Fades alpha from 1 to 0 over 350 ms. With one REVERSE repeat it fades back in, so the blink
     * lasts 700 ms and ends fully visible.
     */
    public Animation blinkAnimation() {
        //Blink animation
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(350);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);

        return animation;
    }

    /**
     * Toggles the bookmark for the current question, updating the icon, the in-memory list and the
     * database together so they stay in step.
     */
    public void favouriteQuestion() {
        int currentItem = viewPager.getCurrentItem();
        if (favouriteQuestionIdList.contains(question_ids.get(currentItem))) {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_border_white_24dp);
            // On a List of String this resolves to remove(Object), so the id string itself is
            // removed, not an index.
            favouriteQuestionIdList.remove(question_ids.get(currentItem));
            db.deleteQuestionToFavourite(question_ids.get(currentItem));

            Toast toast = Toast.makeText(this, "Question removed", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            imageViewBookmark.setImageResource(R.drawable.ic_bookmark_white_24dp);
            favouriteQuestionIdList.add(question_ids.get(currentItem));
            db.addQuestionToFavourite(question_ids.get(currentItem));

            Toast toast = Toast.makeText(this, "Question saved", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the quiz directly, like the home arrow.
        finish();
    }


    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate before the activity goes away.
        db.close();
        super.onDestroy();
    }

    /**
     * Show banner ad
     */
    private void showBannerAd() {
        // A plain AdRequest with no extra targeting; the listener set in onCreate handles the
        // outcome.
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);
    }


}
