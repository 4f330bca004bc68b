/*
 * Drives ReportActivity in two ways: from the home screen, where it counts over the whole question
 * table, and from an intent that carries one quiz's counts. Tests set the checking column of
 * tamil_quiz through quizDb to choose which questions count as answered. They then read the
 * report's text views, chart bars and play-again row.
 */
package brinoria.hindi.gk.quiz;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportTest extends AppTest {

    private static String text(ReportActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    /**
     * The counts are 2 answered, 1 correct and 1 wrong out of 3, so these figures can be told
     * apart from the 20-question totals of the home-screen path; each call builds a new activity.
     */
    private static ReportActivity afterQuiz(int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("attend", 2).putExtra("correct", 1).putExtra("wrong", 1).putExtra("total", 3).putExtra("from", from);
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    @Test
    public void homeOpensTheOverallReportWithItsChart() {
        MainActivity home = home();
        // Ids 1 and 2 get their right answer and id 3 gets 5 minus it, which no integer equals, so
        // 3 are answered, 2 right and 1 wrong.
        quizDb(home).execSQL("UPDATE tamil_quiz SET checking = ans_position WHERE id IN (1, 2)");
        quizDb(home).execSQL("UPDATE tamil_quiz SET checking = 5 - ans_position WHERE id = 3");

        click(home, R.id.count_progress);
        ReportActivity report = follow(ReportActivity.class);
        assertEquals("कुल प्रश्न : 20", text(report, R.id.tt));
        assertEquals("20", text(report, R.id.report_total));
        assertEquals("3", text(report, R.id.report_ans));
        assertEquals("2", text(report, R.id.report_correct));
        assertEquals("1", text(report, R.id.report_wrong));
        // Each data set holds one bar, in the order answered, correct, wrong, as the expected 3,
        // 2, 1 shows.
        float[] bars = new float[3];
        for (int i = 0; i < 3; i++) {
            BarDataSet set = ((BarChart) report.findViewById(R.id.chart)).getData().getDataSets().get(i);
            bars[i] = set.getEntries().get(0).getY();
        }
        assertEquals("[3.0, 2.0, 1.0]", java.util.Arrays.toString(bars));

        YMarkerView marker = new YMarkerView(report);
        // A bar of height 2 must read as the whole number 2, not 2.0.
        marker.refreshContent(new BarEntry(1, 2), null);
        assertEquals("2", ((TextView) marker.findViewById(R.id.tvContent)).getText().toString());

        // next() takes each started intent off the queue, so each check sees only the launch that
        // its own click made.
        click(home, R.id.perprogress);
        assertEquals(ReportActivity.class.getName(), next().getComponent().getClassName());
        click(home, R.id.reports);
        assertEquals(ReportActivity.class.getName(), next().getComponent().getClassName());
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.report_nav));
        assertEquals(ReportActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void afterAQuizItShowsThatQuizAndOffersMoreOnlyWhenNothingIsLeft() {
        // The home screen is started and dropped before the report reads tamil_quiz.
        home();
        ReportActivity report = afterQuiz(1);
        assertEquals("3", text(report, R.id.report_total));
        assertEquals("2", text(report, R.id.report_ans));
        assertEquals("1", text(report, R.id.report_correct));
        assertEquals("1", text(report, R.id.report_wrong));
        // While questions are still unanswered, the play-again row stays hidden.
        assertEquals(View.GONE, report.findViewById(R.id.playlay).getVisibility());

        // Marking every row answered leaves nothing to play, which shows the row; its label then
        // depends on the from extra, 1 or 2.
        quizDb(report).execSQL("UPDATE tamil_quiz SET checking = 1");
        report = afterQuiz(1);
        assertEquals(View.VISIBLE, report.findViewById(R.id.playlay).getVisibility());
        assertEquals("ऑनलाइन खेल", text(report, R.id.playagaintext));

        report = afterQuiz(2);
        assertEquals(View.VISIBLE, report.findViewById(R.id.playlay).getVisibility());
        assertEquals("आगे बढ़ें", text(report, R.id.playagaintext));
    }

    @Test
    public void exitAndBackCloseIt() {
        home();
        ReportActivity report = afterQuiz(1);
        click(report, R.id.exit_report);
        assertTrue(report.isFinishing());

        report = afterQuiz(1);
        report.onBackPressed();
        assertTrue(report.isFinishing());
    }
}
