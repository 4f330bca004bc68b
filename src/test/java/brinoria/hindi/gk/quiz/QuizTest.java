/*
 * Robolectric tests for the offline quiz that ViewerActivity runs over tamil_quiz. A tap colours
 * the chosen card, stores the option in the row's checking column and locks the cards, and the
 * next question comes 2 seconds later; the clock is moved with idle. The tests cover scoring,
 * timeouts, the report counts, the warning sound, fifty-fifty, ask-a-friend sharing, the back
 * confirmation and the reset offered when no question is left. Helpers read the current answer,
 * card colours, stored choices and seconds left straight from the activity.
 */
package brinoria.hindi.gk.quiz;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizTest extends AppTest {

    /**
     * Card ids for options 1 to 4, indexed by option minus 1.
     */
    private static final int[] CARDS = {R.id.op1card, R.id.op2card, R.id.op3card, R.id.op4card};

    /**
     * From home: the play card, then the mode dialog's random card.
     */
    private ViewerActivity randomQuiz() {
        MainActivity home = home();
        click(home, R.id.playcard);
        click(dialog(), R.id.randombut);
        return follow(ViewerActivity.class);
    }

    private static int answer(ViewerActivity quiz) {
        // The current question's answer as a 1-based option number.
        return Integer.parseInt(quiz.list.get(quiz.position).getAns_position());
    }

    private static CardView card(ViewerActivity quiz, int option) {
        return quiz.findViewById(CARDS[option - 1]);
    }

    private static int color(ViewerActivity quiz, int option) {
        return card(quiz, option).getCardBackgroundColor().getDefaultColor();
    }

    private static int storedChoice(ViewerActivity quiz, int id) {
        // checking holds the option the player chose, or 5 while the question is unanswered.
        Cursor c = quizDb(quiz).rawQuery("SELECT checking FROM tamil_quiz WHERE id = " + id, null);
        c.moveToFirst();
        return c.getInt(0);
    }

    private static int secondsLeft(ViewerActivity quiz) {
        // The greedy pattern drops everything up to the last colon and the spaces after it, so a
        // label ending in ": 27" gives 27.
        return Integer.parseInt(text(quiz, R.id.sec).replaceAll(".*: *", "").trim());
    }

    private static String text(ViewerActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    @Test
    public void randomQuizScoresATapAndMovesOn() {
        ViewerActivity quiz = randomQuiz();
        // The counter text has a space on each side.
        assertEquals(" 1/20 ", text(quiz, R.id.count));
        assertEquals(quiz.list.get(0).getQuestion(), text(quiz, R.id.question));

        int right = answer(quiz);
        int id = quiz.list.get(0).getId();
        click(quiz, CARDS[right - 1]);
        assertEquals(Color.GREEN, color(quiz, right));
        assertEquals(right, storedChoice(quiz, id));

        // The next question appears 2 seconds after an answer.
        idle(2000);
        assertEquals(" 2/20 ", text(quiz, R.id.count));
        right = answer(quiz);
        // Picks the option after the right one, wrapping around: right 4 gives 1, right 2 gives 3.
        int wrong = right % 4 + 1;
        id = quiz.list.get(1).getId();
        click(quiz, CARDS[wrong - 1]);
        assertEquals(Color.RED, color(quiz, wrong));
        assertEquals(Color.GREEN, color(quiz, right));
        assertEquals(wrong, storedChoice(quiz, id));
        // After an answer, even the right card stops taking taps.
        assertFalse(card(quiz, right).isClickable());
    }

    @Test
    public void lastQuestionOpensTheReportWithThisQuizCounts() {
        home();
        // Only ids 1 and 2 stay unanswered, so the quiz holds two questions.
        quizDb(RuntimeEnvironment.getApplication()).execSQL("UPDATE tamil_quiz SET checking = ans_position WHERE id > 2");
        ViewerActivity quiz = randomQuiz();
        assertEquals(2, quiz.list.size());

        click(quiz, CARDS[answer(quiz) - 1]);
        idle(2000);
        // The second question is left to time out: it moves on by itself and counts as wrong.
        idle(30000);
        // The 2-second pause after the timeout ends the quiz and opens the report.
        idle(2000);

        Intent report = next();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // Worked counts: 2 attended, 1 tapped right and 1 timed out as wrong, out of 2 in this
        // quiz; from 1 marks the offline quiz.
        assertEquals(2, report.getIntExtra("attend", -1));
        assertEquals(1, report.getIntExtra("correct", -1));
        assertEquals(1, report.getIntExtra("wrong", -1));
        assertEquals(2, report.getIntExtra("total", -1));
        assertEquals(1, report.getIntExtra("from", -1));
        assertTrue(quiz.isFinishing());
    }

    /**
     * A finger's tap, which a card that is not clickable ignores.
     */
    private static void tap(View view) {
        // Down and up at the same time and place form a tap; idle(0) runs the click it posts.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
    }

    @Test
    public void aTapWhileATimedOutQuestionWaitsDoesNotMoveOnTwice() {
        ViewerActivity quiz = randomQuiz();
        int id = quiz.list.get(0).getId();
        // Past the timeout, and within the two seconds before the next question.
        idle((secondsLeft(quiz) + 1) * 1000L);
        // Both taps fall in the wait after the timeout and must be ignored.
        tap(card(quiz, answer(quiz)));
        tap(quiz.findViewById(R.id.fifty_fifty));
        idle(2000);

        assertEquals(" 2/20 ", text(quiz, R.id.count));
        // The timed-out question keeps checking 5, the unanswered value.
        assertEquals(5, storedChoice(quiz, id));
        // The next question still takes taps normally.
        tap(card(quiz, answer(quiz)));
        assertEquals(Color.GREEN, color(quiz, answer(quiz)));
    }

    @Test
    public void warningSoundPlaysFromTenSecondsOnlyWithSoundOn() {
        ViewerActivity quiz = randomQuiz();
        // Runs the clock on until 12 seconds are left.
        idle((secondsLeft(quiz) - 12) * 1000L);
        assertEquals(12, secondsLeft(quiz));
        assertFalse(quiz.timeup.isPlaying());
        idle(2000);
        // The warning sound starts once 10 seconds are left.
        assertTrue(quiz.timeup.isPlaying());

        // sound 1 means muted: the icon turns to mute, the warning stops and stays off.
        click(quiz, R.id.sound_on_off);
        assertEquals(1, MainActivity.sp.getInt(quiz, "sound"));
        assertEquals(R.drawable.mute, shadowOf(((android.widget.ImageView) quiz.findViewById(R.id.sound_on_off)).getDrawable()).getCreatedFromResId());
        assertFalse(quiz.timeup.isPlaying());
        idle(2000);
        assertFalse(quiz.timeup.isPlaying());

        click(quiz, R.id.sound_on_off);
        assertEquals(0, MainActivity.sp.getInt(quiz, "sound"));
        assertEquals(R.drawable.speaker, shadowOf(((android.widget.ImageView) quiz.findViewById(R.id.sound_on_off)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fiftyFiftyLeavesTheRightCardAndOneOther() {
        ViewerActivity quiz = randomQuiz();
        click(quiz, R.id.fifty_fifty);

        // Counts the cards that still take taps.
        int open = 0;
        for (int option = 1; option <= 4; option++) {
            open += card(quiz, option).isClickable() ? 1 : 0;
        }
        assertEquals(2, open);
        assertTrue(card(quiz, answer(quiz)).isClickable());
        assertFalse(quiz.findViewById(R.id.fifty_fifty).isClickable());
    }

    @Test
    public void askAFriendSharesTheQuestionWhileTheClockWaits() {
        installShareApp();
        ViewerActivity quiz = randomQuiz();
        // Picks the answer's text by its 1-based position among the four options.
        String answerText = new String[]{quiz.list.get(0).getOption1(), quiz.list.get(0).getOption2(),
                quiz.list.get(0).getOption3(), quiz.list.get(0).getOption4()}[answer(quiz) - 1];

        int left = secondsLeft(quiz);
        click(quiz, R.id.askfriend);
        // The clock stays still for 5 seconds while the ask-a-friend dialog is open.
        idle(5000);
        assertEquals("the clock waits", left, secondsLeft(quiz));
        click(dialog(), R.id.with_ans);
        Dialog share = dialog();
        ListView apps = share.findViewById(R.id.share_list);
        assertEquals(1, apps.getAdapter().getCount());
        assertEquals("Chat", ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.app_label)).getText().toString());
        apps.performItemClick(null, 0, 0);
        Intent sent = next();
        assertEquals("com.example.chat.ShareActivity", sent.getComponent().getClassName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(quiz.list.get(0).getQuestion()));
        // The with-answer choice adds the answer line to the shared text.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("उत्तर : " + answerText));

        // Closing the share dialog lets the clock run again.
        share.dismiss();
        idle(3000);
        assertTrue("the clock goes on", secondsLeft(quiz) < left);

        click(quiz, R.id.askfriend);
        click(dialog(), R.id.without_ans);
        ((ListView) dialog().findViewById(R.id.share_list)).performItemClick(null, 0, 0);
        // The without-answer choice leaves out the answer line.
        assertFalse(next().getStringExtra(Intent.EXTRA_TEXT).contains("उत्तर :"));
    }

    @Test
    public void backAsksThenReportsThePartPlayed() {
        ViewerActivity quiz = randomQuiz();
        click(quiz, CARDS[answer(quiz) - 1]);
        idle(2000);

        int left = secondsLeft(quiz);
        quiz.onBackPressed();
        // The confirm dialog pauses the clock.
        Dialog confirm = dialog();
        idle(5000);
        assertEquals("the clock waits", left, secondsLeft(quiz));
        // full_report closes the dialog and the quiz goes on with its clock running.
        click(confirm, R.id.full_report);
        idle(2000);
        assertTrue("the other button goes on with the clock", secondsLeft(quiz) < left);

        quiz.onBackPressed();
        // ok ends the quiz and reports only what was played: 1 attended, 1 right, 0 wrong, out of
        // the 20 questions.
        click(dialog(), R.id.ok);
        Intent report = next();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1, report.getIntExtra("attend", -1));
        assertEquals(1, report.getIntExtra("correct", -1));
        assertEquals(0, report.getIntExtra("wrong", -1));
        assertEquals(20, report.getIntExtra("total", -1));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void withNoQuestionLeftTheResetIconResetsEveryQuestion() {
        home();
        // With every row answered there is nothing to play: the reset icon shows, the cards are
        // hidden and the warning sound is stopped.
        quizDb(RuntimeEnvironment.getApplication()).execSQL("UPDATE tamil_quiz SET checking = 1");
        ViewerActivity quiz = randomQuiz();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.reset_viewer).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.op1card).getVisibility());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(quiz.timeup).getState());

        click(quiz, R.id.reset_viewer);
        click(dialog(), R.id.ok);

        // After the reset all 20 rows are unanswered again, and the quiz restarts with all 20.
        Cursor left = quizDb(quiz).rawQuery("SELECT id FROM tamil_quiz WHERE checking = 5", null);
        assertEquals(20, left.getCount());
        assertEquals(20, follow(ViewerActivity.class).list.size());
    }
}
