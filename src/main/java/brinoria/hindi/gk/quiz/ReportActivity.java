/*
 * Shows a quiz result screen with the total, attempted, correct and wrong counts as text and as
 * one group of three bars. The counts come from intent extras when any are present, and otherwise
 * from the rows of the local tamil_quiz table. In these tables checking 5 marks a question not yet
 * answered, and any other checking value is compared with ans_position to sort answers into right
 * and wrong. The play-again button opens ViewerActivity in category 2 while online_table still has
 * unanswered rows. When it has none and a network is available, downloading posts for questions
 * after lastqid, stores each one as a new unanswered online_table row, and then opens the viewer.
 * An interstitial ad is loaded at creation and shown on back press, and a banner is loaded into
 * adslayout on each resume.
 */
package brinoria.hindi.gk.quiz;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends AppCompatActivity {

    private BarChart mChart;
    /**
     * Container for the banner that MainActivity.load_addFromMain fills on every onResume, so it
     * must be found in onCreate before the first resume.
     */
    LinearLayout adslayout;
    /**
     * lastqid is the last question id sent to the server. It is 0 until play_again reads
     * online_table.
     */
    int position, attended_count, lastqid = 0;
    /**
     * Every raw read query in this activity goes through db, while rows fetched from the server
     * are written through mySQLiteOpenHelper.
     */
    SQLiteDatabase db;
    MySQLiteOpenHelper mySQLiteOpenHelper;
    /**
     * Loaded once in onCreate and shown by onBackPressed only if loading has finished by then.
     */
    InterstitialAd interstitialAd_cat;

    private int bar1Color, bar2Color, bar3Color, backgroundColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("रिपोर्ट");
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        db = openOrCreateDatabase("tamilquiz.db", MODE_PRIVATE, null);
        mySQLiteOpenHelper = new MySQLiteOpenHelper(ReportActivity.this);
        TextView total_questions = findViewById(R.id.report_total);
        TextView attempt = findViewById(R.id.report_ans);
        TextView incorrect = findViewById(R.id.report_wrong);
        TextView correct_ans = findViewById(R.id.report_correct);
        TextView total_text = findViewById(R.id.tt);
        LinearLayout playlay = findViewById(R.id.playlay);
        LinearLayout play_again = findViewById(R.id.play_again);
        LinearLayout Exit = findViewById(R.id.exit_report);
        TextView ply_agn = findViewById(R.id.playagaintext);
        adslayout = findViewById(R.id.reportad);
        // Loading starts at creation so that isLoaded can already be true by the time back is
        // pressed.
        interstitialAd_cat = new InterstitialAd(ReportActivity.this);
        interstitialAd_cat.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd_cat.loadAd(adRequest);

        mChart = findViewById(R.id.chart);

        // Each list gets a single entry at x = 1 (attended, correct and wrong), one per data set,
        // so the chart draws one group of three bars.
        ArrayList<BarEntry> yAxis1 = new ArrayList<>();
        ArrayList<BarEntry> yAxis2 = new ArrayList<>();
        ArrayList<BarEntry> yAxis3 = new ArrayList<>();

        final ArrayList<String> xLabels = new ArrayList<>();
        Bundle extras = getIntent().getExtras();

        // With extras, the counts are taken as the caller sent them. Bundle.getInt returns 0 for a
        // missing key, so an absent "wrong" shows as 0.
        if (extras != null) {
            int answer = extras.getInt("correct");//correct
            int attended = extras.getInt("attend");//attend
            int wrong = extras.getInt("wrong");//incorrect
            int total = extras.getInt("total");

            // attended_count later sets the y-axis maximum for both axes.
            attended_count = attended;

            yAxis1.add(new BarEntry(1, attended));
            yAxis2.add(new BarEntry(1, answer));
            yAxis3.add(new BarEntry(1, wrong));

            total_questions.setText("" + total);
            attempt.setText("" + attended);
            correct_ans.setText("" + answer);
            incorrect.setText("" + wrong);
            total_text.setText("कुल प्रश्न : " + total);

            // The "from" value picks the table to check: 2 for online_table and 1 for tamil_quiz.
            // playlay is made visible only when that table has no row with checking 5. For any
            // other value no query runs and playlay keeps its layout state.
            if (extras.getInt("from") == 2) {
                Cursor checkpoint = db.rawQuery("SELECT checking FROM online_table WHERE checking =5", null);
                if (checkpoint.getCount() == 0) {
                    playlay.setVisibility(View.VISIBLE);
                    ply_agn.setText("\u0906\u0917\u0947 \u092c\u0922\u093c\u0947\u0902");
                }
                checkpoint.close();
            } else if (extras.getInt("from") == 1) {
                Cursor checkpoint = db.rawQuery("SELECT checking FROM tamil_quiz WHERE checking =5", null);
                if (checkpoint.getCount() == 0) {
                    playlay.setVisibility(View.VISIBLE);
                    ply_agn.setText("ऑनलाइन खेल");
                }
                checkpoint.close();
            }
        } else {
            // Without extras the report is rebuilt from tamil_quiz. For example, 50 rows of which
            // 30 have checking 5 give attended = 50 - 30 = 20.
            Cursor allQuestions = db.rawQuery("SELECT * from tamil_quiz", null);
            Cursor unanswered = db.rawQuery("SELECT checking FROM tamil_quiz WHERE checking =5", null);

            int attended = allQuestions.getCount() - unanswered.getCount();
            attended_count = attended;

            total_text.setText("कुल प्रश्न : " + allQuestions.getCount());

            total_questions.setText("" + allQuestions.getCount());
            attempt.setText("" + attended);

            // A row counts as wrong when it was answered (checking not 5) and checking differs
            // from ans_position. Right uses the same test with equality, so right plus wrong
            // always equals attended here.
            Cursor wrongAnswers = db.rawQuery("SELECT * from tamil_quiz where checking!=5 and ans_position !=checking", null);
            incorrect.setText("" + wrongAnswers.getCount());

            Cursor rightAnswers = db.rawQuery("SELECT * from tamil_quiz where checking!=5 and ans_position =checking", null);
            correct_ans.setText("" + rightAnswers.getCount());

            yAxis1.add(new BarEntry(1, attended));
            yAxis2.add(new BarEntry(1, rightAnswers.getCount()));
            yAxis3.add(new BarEntry(1, wrongAnswers.getCount()));
            allQuestions.close();
            unanswered.close();
            wrongAnswers.close();
            rightAnswers.close();
        }

        // If online_table still has rows with checking 5, the viewer opens at once. The network is
        // checked, and a download started, only when no such rows remain.
        play_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor checkpoint = db.rawQuery("select * from online_table where checking =5", null);
                // moveToFirst on an empty cursor just returns false. The branch below is decided
                // by getCount, not by this call.
                checkpoint.moveToFirst();

                if (checkpoint.getCount() == 0) {
                    checkpoint.close();
                    if (Utils.isNetworkAvailable(ReportActivity.this)) {
                        // The questionid of the row with the highest id becomes lastqid, which is
                        // sent to the server. If online_table is empty, lastqid keeps its current
                        // value, starting at 0.
                        Cursor final_cursor = db.rawQuery("SELECT id,questionid FROM online_table ORDER BY id DESC LIMIT 1;", null);
                        final_cursor.moveToFirst();
                        if (final_cursor.getCount() != 0) {
                            lastqid = final_cursor.getInt(final_cursor.getColumnIndex("questionid"));
                        }
                        final_cursor.close();
                        // On success downloading opens the viewer itself, so nothing else happens
                        // after it here.
                        downloading();
                    } else {
                        Toast.makeText(ReportActivity.this, "इंटरनेट सेवा की जांच करें..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    checkpoint.close();
                    // finish only marks this activity to close. The lines after it still run,
                    // saving Category 2 and starting ViewerActivity.
                    finish();
                    MainActivity.sp.putInt(ReportActivity.this, "Category", 2);
                    Intent intent = new Intent(ReportActivity.this, ViewerActivity.class);
                    startActivity(intent);
                }
            }
        });
        Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BarDataSet set1, set2, set3;
        set1 = new BarDataSet(yAxis1, "उपस्थिति ");
        set1.setHighLightColor(Color.parseColor("#fce76f"));
        set1.setColor(Color.parseColor("#FFE860"));
        set1.setDrawValues(false);

        set2 = new BarDataSet(yAxis2, "सही ");
        set2.setHighLightColor(Color.parseColor("#57f9a5"));
        set2.setColor(Color.parseColor("#4AF79D"));
        set2.setDrawValues(false);

        set3 = new BarDataSet(yAxis3, "\u0917\u093c\u0932\u0924  ");
        set3.setHighLightColor(Color.parseColor("#fc5e55"));
        set3.setColor(Color.parseColor("#FC6F68"));
        set3.setDrawValues(false);


        // All three data sets share one BarData, so groupBars can place them side by side from x =
        // 0. Each group is 3 × (0.4 bar + 0.2 space) + 0.25 group space = 2.05 units wide.
        BarData data = new BarData(set1, set2, set3);
        // The bar width has to be set before groupBars, which uses it to position every bar in the
        // group.
        data.setBarWidth(0.4f); // set custom bar width
        data.groupBars(0f, 0.25f, 0.2f);
        mChart.setData(data);
        mChart.getDescription().setEnabled(false);

        mChart.setBackgroundColor(backgroundColor);
        mChart.setDrawGridBackground(false);
        // Bar shadows are off, and the next calls turn off double-tap zoom, pinch zoom and
        // scaling, so the chart stays at its initial view.
        mChart.setDrawBarShadow(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setFitBars(false);
        mChart.setPinchZoom(false);
        mChart.setScaleEnabled(false);
        mChart.setBackgroundResource(R.drawable.gradientbackground);


        Legend l = mChart.getLegend();
        l.setEnabled(true);
        l.setTextSize(12f);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setTextColor(Color.WHITE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);


        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setGridColor(Color.WHITE);
        leftAxis.setZeroLineColor(Color.WHITE);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        // The top of the axis sits 10 units above the attended count. For example, 20 attended
        // gives a maximum of 30, and 0 attended still gives 10. The minimum of 0 keeps every bar
        // starting from the baseline.
        leftAxis.setAxisMaximum(attended_count + 10);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawTopYLabelEntry(true);

        YAxis rightAxis = mChart.getAxisRight();
        // The right axis is disabled here. The settings that follow only show if it is enabled
        // again.
        rightAxis.setEnabled(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setDrawLabels(true);
        leftAxis.setZeroLineColor(Color.WHITE);
        rightAxis.setGridColor(Color.WHITE);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setValueFormatter(new LargeValueFormatter());
        rightAxis.setAxisMaximum(attended_count + 10);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setTextSize(12f);
        // The axis ends one unit past the largest x among the grouped entries, so the last bar is
        // not cut at the right edge.
        xAxis.setAxisMaximum(data.getXMax() + 1);
        xAxis.setLabelRotationAngle(-40f);


        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // A value in range is truncated by the cast, so 0.6 reads index 0. Any value
                // outside 0..size-1, which is every value while xLabels is empty, gets an empty
                // label.
                if (value >= 0 && value <= xLabels.size() - 1) {
                    return xLabels.get((int) value);
                }
                return "";
            }
        });

        YMarkerView mv = new YMarkerView(ReportActivity.this);
        // The marker is tied to this chart before being set on it, so it can be drawn within the
        // chart's bounds when a bar is highlighted.
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        mChart.invalidate();
    }

    @Override
    public void onBackPressed() {
        // After super runs, finish is called either at once or, when the ad is shown, only once it
        // has been closed.
        super.onBackPressed();
        if (interstitialAd_cat.isLoaded()) {
            interstitialAd_cat.show();
            interstitialAd_cat.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on every resume, including the first one right after
        // onCreate.
        MainActivity.load_addFromMain(this, adslayout);
    }

    /**
     * Shows a progress dialog, posts a form request, parses the JSON array reply, stores each
     * question in online_table and then opens the viewer. The dialog is dismissed on success, on a
     * JSONException and on a network error.
     */
    private void downloading() {
        // A fresh helper replaces the one created in onCreate before any rows are inserted.
        mySQLiteOpenHelper = new MySQLiteOpenHelper(ReportActivity.this);
        Utils.mProgress(ReportActivity.this, "लोड हो रहा है। प्रतीक्षा करें....", false).show();
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://api.example/hindi_qa/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("---- server " + response);
                        try {
                            // A reply that is not a JSON array leaves jsonArray null. The throw
                            // below then sends it to the outer catch, which shows the
                            // no-more-questions toast.
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                System.out.println("-----printtracee " + e);
                            }

                            JSONObject jsonObject = null;
                            if (jsonArray == null) {
                                throw new JSONException("Invalid response");
                            }
                            // Reading index 0 first makes an empty array throw JSONException, so
                            // an empty reply also ends in that toast and inserts nothing.
                            jsonArray.getJSONObject(0);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                System.out.print("Insert for=======");
                                // Each row is inserted as soon as it is parsed. If a later object
                                // throws, the rows already inserted stay in online_table and the
                                // viewer is not opened.
                                jsonObject = jsonArray.getJSONObject(i);
                                ContentValues contentValues = new ContentValues();

                                System.out.println("############################json_data" + jsonObject);
                                // sf_words holds the options separated by commas. Only a split
                                // into exactly four parts fills option1 to option4; any other
                                // count inserts the row without option columns.
                                String options_string = jsonObject.getString("sf_words") + "";
                                String[] options = options_string.split(",");
                                if (options.length == 4) {
                                    contentValues.put("option1", options[0]);
                                    contentValues.put("option2", options[1]);
                                    contentValues.put("option3", options[2]);
                                    contentValues.put("option4", options[3]);
                                }

                                contentValues.put("question", jsonObject.getString("question"));

                                // ans_position is the 1-based index of the option equal to answer.
                                // For example, sf_words "a,b,c,d" with answer "c" gives 3, and no
                                // match leaves 0. The length checks keep shorter splits from going
                                // out of bounds.
                                int ansPosition = 0;
                                if (jsonObject.getString("answer").equals(options[0])) {
                                    ansPosition = 1;
                                } else if (options.length > 1 && jsonObject.getString("answer").equals(options[1])) {
                                    ansPosition = 2;
                                } else if (options.length > 2 && jsonObject.getString("answer").equals(options[2])) {
                                    ansPosition = 3;
                                } else if (options.length > 3 && jsonObject.getString("answer").equals(options[3])) {
                                    ansPosition = 4;
                                }

                                contentValues.put("answer", jsonObject.getString("answer"));
                                contentValues.put("questionid", jsonObject.getString("questionid"));
                                contentValues.put("ans_position", ansPosition);
                                // A value of 5 stores the new row as unanswered. It therefore
                                // counts in both the play-again check and the from == 2 check.
                                contentValues.put("checking", 5);

                                mySQLiteOpenHelper.insert_data("online_table", null, contentValues);
                            }
                            Utils.mProgress.dismiss();
                            // finish does not end this callback, so Category 2 is still saved and
                            // ViewerActivity is still started after it.
                            finish();
                            MainActivity.sp.putInt(ReportActivity.this, "Category", 2);
                            Intent intent = new Intent(ReportActivity.this, ViewerActivity.class);
                            startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.mProgress.dismiss();
                            Toast.makeText(ReportActivity.this, "और कोई सवाल नहीं। जल्द ही अपलोड कर दिया जाएगा। ", Toast.LENGTH_SHORT).show();
                            System.out.println("---- first try" + e);
                        }
                        System.out.println("ServerResponse" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.mProgress.dismiss();
                        Toast.makeText(ReportActivity.this, "इंटरनेट सेवा की जांच करें..", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The server selects the data by action and gameid. lastqid is read
                // when the request builds its parameters.
                params.put("action", "get_gamedata"); //Add the data you'd like to send to the server.
                params.put("gameid", "1");
                params.put("lastqid", lastqid + "");
                System.out.println("last_id " + lastqid);
                params.put("android_id", Utils.android_id(ReportActivity.this));


                return params;
            }
        };

        // A new request queue is created for each call. Volley delivers both listeners on the main
        // thread, which is why they can dismiss the dialog, show toasts and start activities
        // directly.
        Volley.newRequestQueue(ReportActivity.this).add(strRequest);
    }
}
