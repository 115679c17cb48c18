/*
 * Shows the outcome of a finished quiz. The correct, incorrect and skipped counts arrive as intent
 * extras, go into three text views, and are drawn as a three-slice percentage pie chart, with an
 * optional status message above them. The question ids and given answers are kept as strings only
 * so viewSolution can pass them to QuizSolutionActivity. A database helper is opened in onCreate
 * and closed in onDestroy. The banner ad is shown only once it loads.
 */
package hindi.rajasthangk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class QuizResultActivity extends AppCompatActivity {
    private AdView mBannerAd;
    /**
     * onCreate reads these three counts from the extras, and they feed both the text views and the
     * pie entries; a missing int extra reads as 0.
     */
    int quiz_right_answer;
    int quiz_wrong_answer;
    int quiz_un_attempt_question;
    /**
     * These strings are only forwarded to the solution screen; this class never parses them.
     */
    String quiz_question_ids;
    String quiz_given_answers;
    String quiz_status;
    DatabaseHelper db;
    Animation anim;
    PieChart pieChart;
    PieData pieData;
    PieDataSet pieDataSet;
    /**
     * Both lists are filled in the same order, so indexes 0, 1 and 2 pair the correct, incorrect
     * and skipped values with their labels.
     */
    ArrayList<Entry> entries ;
    ArrayList<String> PieEntryLabels ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show back arrow
        final ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Connect with database
        db = new DatabaseHelper(this);
        // The helper is opened here and closed in onDestroy, and this class makes no queries
        // through it.
        db.openDataBase();

        // Get data from previous activity
        Bundle bundle = getIntent().getExtras();

        quiz_right_answer = bundle.getInt("quiz_right_answer");
        quiz_wrong_answer = bundle.getInt("quiz_wrong_answer");
        quiz_un_attempt_question = bundle.getInt("quiz_un_attempt_question");
        quiz_question_ids = bundle.getString("quiz_question_ids");
        quiz_given_answers = bundle.getString("quiz_given_answers");
        quiz_status = bundle.getString("quiz_status");

        TextView textViewCorrect = findViewById(R.id.textViewCorrect);
        textViewCorrect.setText(String.valueOf(quiz_right_answer));

        TextView textViewIncorrect =  findViewById(R.id.textViewIncorrect);
        textViewIncorrect.setText(String.valueOf(quiz_wrong_answer));

        TextView textViewSkipped =  findViewById(R.id.textViewSkipped);
        textViewSkipped.setText(String.valueOf(quiz_un_attempt_question));

        TextView textViewQuizMessage =  findViewById(R.id.textViewQuizMessage);
        // An empty status hides the message view with GONE, so it takes no space in the layout.
        if (!quiz_status.equals("")) {
            textViewQuizMessage.setText(quiz_status);
        } else {
            textViewQuizMessage.setVisibility(View.GONE);
        }

        pieChart = findViewById(R.id.chart1);

        entries = new ArrayList<>();

        PieEntryLabels = new ArrayList<>();

        // Entries and labels must exist before the data set and PieData are built from them, so
        // these fill calls come first.
        AddValuesToPIEENTRY();

        AddValuesToPieEntryLabels();

        pieDataSet = new PieDataSet(entries, "");

        // In this chart API the label list goes in with the data set, and each entry's index
        // selects its label.
        pieData = new PieData(PieEntryLabels, pieDataSet);

        pieDataSet.setColors(ColorTemplate.COLORFUL_COLORS);

        // These colors are set last and are applied by slice index, so the first goes to correct,
        // the second to incorrect and the third to skipped.
        int[] set = {
                Color.parseColor("#7DCEA0"),
                Color.parseColor("#F1948A"),
                Color.parseColor("#F7DC6F")
        };

        ArrayList<Integer> colors = new ArrayList<>();

        for(int c: set)
            colors.add(c);
        pieDataSet.setColors(colors);

        pieDataSet.setValueFormatter(new PercentFormatter());

        // With percent values on, each slice shows its share of the total: 6 correct, 3 incorrect
        // and 1 skipped show as 60%, 30% and 10%.
        pieChart.setUsePercentValues(true);

        // Slice text and the legend are both off, so the slices carry only percentages and the
        // three text views say what each count means.
        pieChart.setDrawSliceText(false);

        pieChart.setData(pieData);

        pieChart.setDescription("");

        Legend legend = pieChart.getLegend();

        legend.setEnabled(false);

        pieChart.animateY(1000);

        // For Banner Ad
        mBannerAd = findViewById(R.id.banner_AdView);

        showBannerAd();

        // The ad view's visibility follows the load result: it is hidden on failure and shown once
        // an ad arrives.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Each count becomes a float by appending "f" and parsing, which Float.parseFloat accepts: 7
     * becomes "7f" and then 7.0. The second argument is the slice index that matches the label
     * order.
     */
    public void AddValuesToPIEENTRY(){

        entries.add(new BarEntry(Float.parseFloat( quiz_right_answer + "f"), 0));
        entries.add(new BarEntry(Float.parseFloat( quiz_wrong_answer + "f"), 1));
        entries.add(new BarEntry(Float.parseFloat( quiz_un_attempt_question + "f"), 2));
    }

    public void AddValuesToPieEntryLabels(){

        PieEntryLabels.add("Correct");
        PieEntryLabels.add("Incorrect");
        PieEntryLabels.add("Skipped");

    }

    // Go for share our app
    public void shareApp (View v)
    {

        // The fade-in plays on the tapped view, but the share intent starts at once without
        // waiting for the animation.
        anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        v.startAnimation(anim);

        String packageName = getApplicationContext().getPackageName();
        String share_app = getResources().getString(R.string.share_app);
        // A store page URL is built from the app's own package name and appended to the share
        // text.
        String link = "http://play.google.com/store/apps/details?id=" + packageName;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, share_app + link);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public void viewSolution (View v)
    {

        anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        v.startAnimation(anim);

        // The raw id and answer strings are forwarded as received; QuizSolutionActivity strips
        // their brackets and splits the answers itself.
        Intent sendIntent = new Intent(this, QuizSolutionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("quiz_question_ids", quiz_question_ids);
        bundle.putString("quiz_given_answers", quiz_given_answers);
        sendIntent.putExtras(bundle);
        startActivity(sendIntent);

    }

    @Override
    protected void onDestroy() {
        // This closes the helper opened in onCreate before the activity goes away.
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
