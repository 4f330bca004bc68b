/*
 * Tests for the features that talk to a server: downloading online questions into online_table,
 * the toasts for no network or nothing new, replies that are not JSON or have short option lists,
 * posting feedback, opening the privacy page, and registering the push token. The server reads its
 * questions from stubs/server/questions.tsv and writes feedback.txt and devices.jsonl under
 * target-stub, which these tests read back. Downloads finish off the main thread, so tests wait
 * with await until an activity start or a toast appears. serving swaps the question file for one
 * test and always puts the original back.
 */
package brinoria.hindi.gk.quiz;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that reach the servers, here the stand-in server of stubs/server.
 */
public class OnlineTest extends AppTest {

    /**
     * Toast shown by the online quiz and the privacy item when there is no active network.
     */
    private static final String NO_NETWORK = "इंटरनेट सेवा की जांच करें..";
    /**
     * Toast shown when a download brings no new question, including when the reply cannot be read.
     */
    private static final String NO_MORE = "और कोई सवाल नहीं। जल्द ही अपलोड कर दिया जाएगा।";
    /**
     * Relative to the working directory; it holds the server's output files and the question file
     * while serving sets it aside.
     */
    private static final Path SERVER_DATA = Paths.get("target-stub");

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the stored questionid values joined by commas in row order, for example "101,102";
     * with no rows it returns an empty string.
     */
    private static String questionIds() {
        Cursor c = quizDb(app()).rawQuery("SELECT questionid FROM online_table ORDER BY id", null);
        StringBuilder ids = new StringBuilder();
        while (c.moveToNext()) {
            // A comma goes in only before the second and later ids.
            ids.append(ids.length() == 0 ? "" : ",").append(c.getInt(0));
        }
        return ids.toString();
    }

    /**
     * The play card opens the mode dialog, and its online card starts the online flow.
     */
    private static void playOnline(MainActivity home) {
        click(home, R.id.playcard);
        click(dialog(), R.id.online);
    }

    /**
     * The download ends either by starting the quiz or by a toast, so the wait stops on whichever
     * comes first.
     */
    private static void awaitQuizOrToast() throws InterruptedException {
        // peekNextStartedActivity does not consume the intent, so next() can still read it
        // afterwards.
        await("the download", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null);
    }

    /**
     * A null active network is how the app sees no connection.
     */
    private static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void onlineQuizDownloadsAfterTheInstructionsThenPlaysTheStoredRows() throws Exception {
        MainActivity home = home();
        playOnline(home);
        // Confirming the instructions stores instruction as 1 and starts the first download.
        click(dialog(), R.id.ok_in);
        assertEquals(1, MainActivity.sp.getInt(home, "instruction"));
        awaitQuizOrToast();

        // The first download stores questions 101 to 105.
        assertEquals("101,102,103,104,105", questionIds());
        Cursor row = quizDb(app()).rawQuery("SELECT option1, option2, option3, option4, answer, ans_position, checking FROM online_table WHERE questionid = 104", null);
        row.moveToFirst();
        assertEquals("जवाहरलाल नेहरू", row.getString(4));
        // ans_position is 1-based over the four option columns (0 to 3 here), so position 4 reads
        // option4, which must equal the answer.
        assertEquals(row.getString(4), row.getString(row.getInt(5) - 1));
        assertEquals(4, row.getInt(5));
        // Unanswered rows hold checking 5.
        assertEquals(5, row.getInt(6));
        // Category 2 marks the quiz as the online one.
        assertEquals(2, MainActivity.sp.getInt(home, "Category"));
        ViewerActivity quiz = follow(ViewerActivity.class);
        assertEquals(5, quiz.list.size());
        assertEquals("ऑनलाइन खेल", ((android.widget.TextView) quiz.findViewById(R.id.head_title)).getText().toString());

        // Unanswered rows are played without a download.
        playOnline(home);
        // No await is needed here: the quiz opens at once and the stored ids stay as they were.
        assertEquals(ViewerActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("101,102,103,104,105", questionIds());

        // All answered: the next download asks after the newest questionid.
        quizDb(app()).execSQL("UPDATE online_table SET checking = ans_position");
        playOnline(home);
        awaitQuizOrToast();
        // Only 106 to 108 come after 105.
        assertEquals("101,102,103,104,105,106,107,108", questionIds());
        next();

        // Every row is answered again, and the server has nothing after 108, so the no-more toast
        // shows and no quiz starts.
        quizDb(app()).execSQL("UPDATE online_table SET checking = 1");
        playOnline(home);
        awaitQuizOrToast();
        assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void theInstructionsAskForQuestionsAfterTheNewestStoredOne() throws Exception {
        MainActivity home = home();
        // Answered rows 101 to 105 already stored make the download ask for what follows 105, so
        // only 106 to 108 are added.
        for (int q = 101; q <= 105; q++) {
            quizDb(app()).execSQL("INSERT INTO online_table (questionid, ans_position, checking) VALUES (?, 1, 1)", new Object[]{q});
        }
        playOnline(home);
        click(dialog(), R.id.ok_in);
        awaitQuizOrToast();

        assertEquals("101,102,103,104,105,106,107,108", questionIds());
    }

    @Test
    public void onlineWithoutANetworkShowsItsToast() {
        MainActivity home = home();
        // With instruction already 1 the instructions dialog is skipped and the network check
        // comes first.
        MainActivity.sp.putInt(home, "instruction", 1);
        offline();
        playOnline(home);

        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void reportsPlayAgainDownloadsTheNextOnlineQuestions() throws Exception {
        home();
        // Play again from a report opened with from 2 runs the online download.
        playAgainFromTheReport();
        awaitQuizOrToast();

        assertEquals("101,102,103,104,105", questionIds());
        assertEquals(2, MainActivity.sp.getInt(app(), "Category"));
        assertEquals(ViewerActivity.class.getName(), next().getComponent().getClassName());
    }

    private interface Job {
        void run() throws Exception;
    }

    /**
     * Runs the job while the stand-in server has these questions; null takes its question file away.
     */
    private static void serving(String questions, Job job) throws Exception {
        // The real question file is moved aside first, and the finally block moves it back with
        // REPLACE_EXISTING because the job may have written a new file in its place. A leftover
        // file at the aside path makes the first move throw.
        Path file = Paths.get("stubs/server/questions.tsv"), aside = SERVER_DATA.resolve("questions.tsv");
        Files.move(file, aside);
        try {
            if (questions != null) {
                Files.write(file, questions.getBytes(StandardCharsets.UTF_8));
            }
            job.run();
        } finally {
            Files.move(aside, file, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void playAgainFromTheReport() {
        // from 2 marks the report as belonging to the online quiz.
        Intent intent = new Intent(app(), ReportActivity.class).putExtra("from", 2);
        click(Robolectric.buildActivity(ReportActivity.class, intent).setup().get(), R.id.play_again);
    }

    @Test
    public void aReplyThatIsNotJsonShowsTheNoMoreToast() throws Exception {
        MainActivity home = home();
        MainActivity.sp.putInt(home, "instruction", 1);
        // With no question file the server's reply is not JSON, and both the home path and the
        // report path must answer with the no-more toast.
        serving(null, () -> {
            playOnline(home);
            awaitQuizOrToast();
            assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());

            ShadowToast.reset();
            playAgainFromTheReport();
            awaitQuizOrToast();
            // The report path's toast text is trimmed before it is compared.
            assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast().trim());
        });
        assertEquals("", questionIds());
        assertNull(next());
    }

    @Test
    public void aQuestionWithFewerThanFourOptionsIsStoredWithNoAnswerPosition() throws Exception {
        MainActivity home = home();
        MainActivity.sp.putInt(home, "instruction", 1);
        // Each line holds id, question, comma-separated options and answer, separated by tabs;
        // here only two options are given.
        serving("201\tभारत की राजधानी कौन सी है?\tमुंबई,कोलकाता\tनई दिल्ली\n", () -> {
            playOnline(home);
            awaitQuizOrToast();
        });
        assertEquals(ViewerActivity.class.getName(), next().getComponent().getClassName());

        // Marking the row answered makes the report's play again fetch the next question, 202.
        quizDb(app()).execSQL("UPDATE online_table SET checking = 1");
        serving("202\tसबसे बड़ा ग्रह कौन सा है?\tमंगल\tबृहस्पति\n", () -> {
            playAgainFromTheReport();
            awaitQuizOrToast();
        });
        assertEquals(ViewerActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("201,202", questionIds());
        // Both short-option questions are stored with ans_position 0 and no option1, yet each
        // still opens the quiz.
        Cursor rows = quizDb(app()).rawQuery("SELECT id FROM online_table WHERE ans_position = 0 AND option1 IS NULL", null);
        assertEquals(2, rows.getCount());
    }

    private static String feedbackFile() throws Exception {
        Path file = SERVER_DATA.resolve("feedback.txt");
        // Empty when the server has not written any feedback yet.
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
    }

    /**
     * Fills the dialog's text field, then clicks the given button.
     */
    private static void send(android.app.Dialog dialog, int field, int button, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
        click(dialog, button);
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        MainActivity home = home();
        // The nanoTime suffix keeps lines left in feedback.txt by earlier runs from matching.
        String marker = "प्रश्न और चाहिए " + System.nanoTime();
        click(home, R.id.feedbackmenu);
        send(dialog(), R.id.editText1, R.id.btnSend, marker);
        await("the feedback", () -> {
            try {
                // The server writes a tab-separated line holding the app name and the URL-encoded
                // text.
                return feedbackFile().contains("Hindi_Quiz\t" + java.net.URLEncoder.encode(marker, "UTF-8") + "\t");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.feedback));
        // Empty text is not sent; a toast asks for a comment instead.
        send(dialog(), R.id.editText1, R.id.btnSend, "");
        assertEquals("टिप्पणी पोस्ट करें और धन्यवाद", ShadowToast.getTextOfLatestToast());

        // Offline, the send button shows the no-network toast instead of posting.
        offline();
        send(dialog(), R.id.editText1, R.id.btnSend, "कुछ");
        assertEquals("इंटरनेट सेवा की जांच करें...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitFlowFeedbackReachesTheServer() throws Exception {
        MainActivity home = home();
        String marker = "बाहर " + System.nanoTime();
        home.onBackPressed();
        home.onBackPressed();
        // In the exit flow, button1 of the rate dialog opens feedback, and button1 of that dialog
        // sends it.
        click(dialog(), R.id.button1);
        send(dialog(), R.id.editText1, R.id.button1, marker);
        await("the feedback", () -> {
            try {
                return feedbackFile().contains(java.net.URLEncoder.encode(marker, "UTF-8"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void privacyPolicyOpensFromTheDrawerTheFeedbackAndTheFirstRunDialog() {
        MainActivity home = home();
        // The first-run privacy dialog links to the policy page, whose WebView is the content's
        // first child.
        click(dialog(), R.id.privacy_txt);
        Main_policy policy = follow(Main_policy.class);
        assertEquals(Main_policy.POLICY_URL, shadowOf((WebView) ((android.view.ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        click(home, R.id.feedbackmenu);
        click(dialog(), R.id.privacy);
        assertEquals(Main_policy.class.getName(), next().getComponent().getClassName());

        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.privacy_nav));
        assertEquals(Main_policy.class.getName(), next().getComponent().getClassName());

        // Offline, the drawer's privacy item shows the toast and starts nothing.
        offline();
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.privacy_nav));
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void startRegistersThePushTokenThenUpdatesIt() throws Exception {
        Context app = app();
        // A unique ANDROID_ID lets this run find its own entry in devices.jsonl.
        String device = "device-" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        MainActivity.sp.putString(app, "token", "token-1");
        home();
        // Registration stores isvalid as 1 first, then fcm_update as 1.
        await("the registration", () -> MainActivity.sp.getInt(app, "isvalid") == 1);
        await("the stamp", () -> MainActivity.sp.getInt(app, "fcm_update") == 1);
        // The device id is sent under the email key.
        assertTrue(devices().contains("\"email\":\"" + device + "\""));

        // Clearing fcm_update makes the next start send the token update again.
        MainActivity.sp.putInt(app, "fcm_update", 0);
        home();
        await("the update", () -> MainActivity.sp.getInt(app, "fcm_update") == 1);
    }

    private static String devices() throws Exception {
        // Throws if the server has not written devices.jsonl yet.
        return new String(Files.readAllBytes(SERVER_DATA.resolve("devices.jsonl")), StandardCharsets.UTF_8);
    }
}
