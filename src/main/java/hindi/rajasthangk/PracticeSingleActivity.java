/*
 * Shows one question from a practice set together with its correct answer, and steps through the
 * set by restarting itself. onCreate loads the set's questions from DatabaseHelper into parallel
 * lists, then displays the entry at the 1-based startQuestion extra. The previous and next buttons
 * finish this instance and start a fresh one with the same extras and startQuestion moved by one.
 * The report and share buttons build outgoing intents from the same lists, and the options menu
 * shows a "current / total" counter. The database is opened in onCreate and closed in onDestroy.
 */
package hindi.rajasthangk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class PracticeSingleActivity extends AppCompatActivity {
    /**
     * Shared by all four button handlers; each tap loads a fresh fade-in animation into it before
     * starting it on the tapped view.
     */
    Animation anim;
    ImageView imageViewNext, imageViewPrevious, imageViewReport, imageViewShare;
    /**
     * These lists are parallel: index i in every list describes the same question, because the
     * loop in onCreate appends to all of them in one pass.
     */
    List<String> question = new ArrayList<>();
    List<String> optionA = new ArrayList<>();
    List<String> optionB = new ArrayList<>();
    List<String> optionC = new ArrayList<>();
    List<String> optionD = new ArrayList<>();
    List<String> answer = new ArrayList<>();
    List<String> solution = new ArrayList<>();
    List<String> question_ids = new ArrayList<>();
    List<String> questionNumber = new ArrayList<>();
    DatabaseHelper db;
    /**
     * practiceSetId and totalQuestions are passed on unchanged whenever the screen reopens itself;
     * startQuestion is 1-based and is the only value that changes between instances.
     */
    int practiceSetId, totalQuestions, startQuestion;
    String titleString;
    private AdView mBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_single);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The helper is opened before the question query and stays open for the activity's
        // lifetime; onDestroy closes it.
        db = new DatabaseHelper(this);
        db.openDataBase();

        // All four extras are read with no defaults of their own, so a missing int key comes back
        // as 0 from Bundle.getInt.
        Bundle bundle = getIntent().getExtras();
        practiceSetId = bundle.getInt("practiceSetId");
        titleString = bundle.getString("practiceSetName");
        totalQuestions = bundle.getInt("totalQuestions");
        startQuestion = bundle.getInt("startQuestion");
        setTitle(titleString);

        // Get Questions from Database
        List<Question> questions = db.getPracticeSingleQuestions(practiceSetId, totalQuestions);

        // Each Question is split across the parallel lists; the ID and question number are stored
        // as strings.
        for (Question cn : questions) {
            question.add(cn.getQuestionString());
            optionA.add(cn.getOptionA());
            optionB.add(cn.getOptionB());
            optionC.add(cn.getOptionC());
            optionD.add(cn.getOptionD());
            answer.add(cn.getAnswer());
            solution.add(cn.getSolution());
            question_ids.add(String.valueOf(cn.getID()));
            questionNumber.add(String.valueOf(cn.getQuestionNumber()));
        }

        // Converts the 1-based extra to a list index, so startQuestion 3 reads element 2.
        int position = startQuestion - 1;

        TextView textViewQuestion = (TextView) findViewById(R.id.textViewQuestion);
        // The bold heading shows position + 1, which equals startQuestion, not the stored question
        // number used by reportQuestion.
        textViewQuestion.setText(Html.fromHtml("<b>प्रश्न " + (position + 1) + "</b>" + ". " + question.get(position)));

        String ans = "";

        // Maps the stored answer letter to that option's text; for example "C" yields
        // optionC.get(position). Any other letter leaves ans as an empty string. shareQuestion
        // repeats this lookup.
        if (answer.get(position).equals("A")) {
            ans = optionA.get(position);
        } else if (answer.get(position).equals("B")) {
            ans = optionB.get(position);
        } else if (answer.get(position).equals("C")) {
            ans = optionC.get(position);
        } else if (answer.get(position).equals("D")) {
            ans = optionD.get(position);
        }

        TextView textViewAnswer = (TextView) findViewById(R.id.textViewAnswer);
        textViewAnswer.setText(Html.fromHtml("<b>उत्तर</b>" + " - " + ans));

        imageViewPrevious = (ImageView) findViewById(R.id.imageViewPrevious);
        imageViewPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                imageViewPrevious.startAnimation(anim);

                // Question 1 is the lower bound, so only a toast is shown there.
                if (startQuestion == 1) {
                    Toast toast = Toast.makeText(PracticeSingleActivity.this, "There is no previous questions.", Toast.LENGTH_SHORT);
                    toast.show();
                } else {

                    Intent in = new Intent(PracticeSingleActivity.this, PracticeSingleActivity.class);
                    // Reopen this screen on the previous question
                    Bundle bundle = new Bundle();
                    bundle.putString("practiceSetName", titleString);
                    bundle.putInt("practiceSetId", practiceSetId);
                    bundle.putInt("totalQuestions", totalQuestions);
                    // For example, startQuestion 4 reopens the screen on question 3.
                    bundle.putInt("startQuestion", startQuestion - 1);
                    in.putExtras(bundle);

                    // Finishing before starting the new instance keeps a single copy of this
                    // screen on the back stack, so Back leaves the practice set instead of
                    // stepping back through earlier questions.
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

                // The upper bound is the number of rows actually loaded, not the totalQuestions
                // extra.
                int totalItem = question_ids.size();

                if (startQuestion == totalItem) {
                    Toast toast = Toast.makeText(PracticeSingleActivity.this, "There is no next questions.", Toast.LENGTH_SHORT);
                    toast.show();
                } else {

                    Intent in = new Intent(PracticeSingleActivity.this, PracticeSingleActivity.class);
                    // Reopen this screen on the next question
                    Bundle bundle = new Bundle();
                    bundle.putString("practiceSetName", titleString);
                    bundle.putInt("practiceSetId", practiceSetId);
                    bundle.putInt("totalQuestions", totalQuestions);
                    // For example, startQuestion 4 with 10 loaded rows reopens on question 5; at
                    // 10 the toast is shown instead.
                    bundle.putInt("startQuestion", startQuestion + 1);
                    in.putExtras(bundle);

                    finish();
                    startActivity(in);
                }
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

        // Initialize Banner Ad
        mBannerAd = (AdView) findViewById(R.id.banner_AdView);
        showBannerAd();
        // The banner is hidden when loading fails and shown once an ad loads, so the layout keeps
        // no empty slot.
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
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu item with this id is used only as a text label for the position counter.
        MenuItem questionCounter = menu.findItem(R.id.action_submit_quiz);

        // With 20 loaded rows on question 3 this reads "3 / 20"; with none loaded the title is
        // cleared.
        if (question_ids.size() != 0) {
            questionCounter.setTitle(startQuestion + " / " + question_ids.size());
        } else {
            questionCounter.setTitle("");
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            // The toolbar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Opens an email chooser with a prefilled subject and a body naming the current question's
     * stored questionNumber, which can differ from the on-screen index.
     */
    public void reportQuestion() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto: reports@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report on question from " + getString(R.string.app_name) + " App");
        // The same 1-based to 0-based conversion as in onCreate selects the current question.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "I report on Question Number - " + questionNumber.get(startQuestion - 1));
        startActivity(Intent.createChooser(emailIntent, "Send Mail"));
    }

    /**
     * Shares the current question and its answer text as plain text through a chooser.
     */
    public void shareQuestion() {
        int position = startQuestion - 1;
        String ans = "";

        if (answer.get(position).equals("A")) {
            ans = optionA.get(position);
        } else if (answer.get(position).equals("B")) {
            ans = optionB.get(position);
        } else if (answer.get(position).equals("C")) {
            ans = optionC.get(position);
        } else if (answer.get(position).equals("D")) {
            ans = optionD.get(position);
        }

        // Plain newlines are used here because the shared text is not passed through
        // Html.fromHtml.
        String questionString = "प्रश्न :- " + question.get(position) + "\n" + "उत्तर - " + ans + "\n" + "\n" + "For more questions download app. Link :\n";
        String packageName = getApplicationContext().getPackageName();
        // The store link is built from the running package name, so it follows the application id.
        String link = "http://play.google.com/store/apps/details?id=" + packageName;

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, questionString+link);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent,"Share using"));
    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate before the activity is torn down.
        db.close();
        super.onDestroy();
    }

    /**
     * Sends a default ad request; the listener set in onCreate decides whether the banner stays
     * visible.
     */
    private void showBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        mBannerAd.loadAd(adRequest);
    }
}
