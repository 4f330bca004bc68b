/*
 * Robolectric tests drive the home screen: the bundled quiz database copied on first run, the
 * answered and percent-correct bars read from tamil_quiz, the unread badge read from noti_cal in
 * myDB, the drawer header, the privacy dialog, the back-press flow and the share, rate and
 * more-apps intents. Each test sets up rows or stored values, then calls home() again or
 * pause-resumes the controller so the activity reads them afresh. Stored values such as
 * pp_verification and ratecheckval outlive one activity within a test, which is what the
 * repeated-start checks depend on.
 */
package brinoria.hindi.gk.quiz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /**
     * Casts the found view to TextView, so an id that names some other kind of view fails with a
     * ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunCopiesTheBundledDatabaseAndShowsAnsweredOverTotal() {
        MainActivity activity = home();

        // The database file existing and DB_MOVE1 holding 1 together mark the first-run copy as
        // done.
        assertTrue(activity.getDatabasePath("tamilquiz.db").exists());
        assertEquals(1, MainActivity.sp.getInt(activity, "DB_MOVE1"));
        // Answered rows over all 20 rows; none have been answered yet.
        assertEquals("0/20", text(activity, R.id.dashboard_count));
        // No store and no ad server here: no update flow starts and the ad slot stays empty.
        assertNull(next());
        assertEquals(View.GONE, activity.findViewById(R.id.catads).getVisibility());
        // A cancelled result for request code 200 is shown as a failed-update toast.
        activity.onActivityResult(200, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("Update Failed.... Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barsShowTheAnsweredShareAndThePercentCorrect() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SQLiteDatabase db = quizDb(controller.get());
        // Rows 1 to 3 store their right option, and row 4 stores option 1, which the expected 75%
        // shows is not its answer.
        db.execSQL("UPDATE tamil_quiz SET checking = ans_position WHERE id IN (1, 2, 3)");
        db.execSQL("UPDATE tamil_quiz SET checking = 1 WHERE id = 4");

        // Pause and resume so the counts are read again from the changed rows.
        MainActivity activity = controller.pause().resume().get();

        // Worked numbers: 4 of 20 answered gives 20 on the count bar, and 3 right of 4 answered
        // gives 75.
        assertEquals("4/20", text(activity, R.id.dashboard_count));
        assertEquals(20, ((ProgressBar) activity.findViewById(R.id.count_progress)).getProgress());
        assertEquals(75, ((ProgressBar) activity.findViewById(R.id.perprogress)).getProgress());
        assertEquals("75%", text(activity, R.id.per_progress));
    }

    @Test
    public void badgeCountsUnreadNotificationsUpToNinePlus() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView badge = activity.findViewById(R.id.notifi_count);
        // No unread rows yet, so the badge stays hidden.
        assertEquals(View.INVISIBLE, badge.getVisibility());

        SQLiteDatabase myDB = activity.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        // A row with isclose 1 is read and is left out of the count, so only the three new rows
        // show.
        myDB.execSQL("INSERT INTO noti_cal (title, isclose) VALUES ('read', 1)");
        for (int i = 0; i < 3; i++) {
            myDB.execSQL("INSERT INTO noti_cal (title, isclose) VALUES ('new', 0)");
        }
        controller.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        // Ten unread rows now, which is more than nine, so the badge shows 9+.
        for (int i = 0; i < 7; i++) {
            myDB.execSQL("INSERT INTO noti_cal (title, isclose) VALUES ('new', 0)");
        }
        controller.pause().resume();
        assertEquals("9+", badge.getText().toString());
    }

    @Test
    public void drawerHeaderShowsTheVersionNameAndCode() {
        MainActivity activity = home();
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);

        assertEquals("V.NAME : 1.0", ((TextView) header.findViewById(R.id.vname)).getText().toString());
        assertEquals("V.CODE : 1", ((TextView) header.findViewById(R.id.vcode)).getText().toString());
    }

    @Test
    public void privacyDialogShowsOnEveryStartUntilAgreed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The privacy dialog shows on the first start because nothing has been agreed yet.
        Dialog first = dialog();
        assertTrue(first.isShowing());
        controller.pause().resume();
        assertEquals("a resume while it shows adds no second dialog", first, dialog());

        // A fresh activity shows a new privacy dialog because agreement is still missing.
        MainActivity again = home();
        Dialog second = dialog();
        assertNotSame(first, second);
        // Agreeing closes the dialog and stores pp_verification as 1.
        click(second, R.id.agree_txt);
        assertFalse(second.isShowing());
        assertEquals(1, MainActivity.sp.getInt(again, "pp_verification"));

        home();
        // dialog() still returns the agreed dialog, so the latest start opened none.
        assertEquals("no dialog after agreeing", second, dialog());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        MainActivity activity = home();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation so it is fully open before back is pressed.
        drawer.openDrawer(Gravity.START, false);

        activity.onBackPressed();
        // Back starts an animated close; stepping the scroller for 100 frames of 16 ms lets it
        // finish.
        for (int frame = 0; frame < 100; frame++) {
            drawer.computeScroll();
            idle(16);
        }

        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // No toast shows that this back press was spent on the drawer and not on the exit flow.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void exitFlowAsksForARatingOnceThenExits() {
        MainActivity activity = home();
        Dialog privacy = dialog();

        // The first back press only shows the press-again toast and opens no dialog.
        activity.onBackPressed();
        assertEquals("ऐप से बाहर निकलने के लिए एक बार फिर से दबाएँ", ShadowToast.getTextOfLatestToast());
        assertEquals(privacy, dialog());

        // The second back press opens the rate dialog, since no rating has been stored yet.
        activity.onBackPressed();
        Dialog rate = dialog();
        assertTrue(rate.isShowing());
        // button1 of the rate dialog leads to a feedback dialog with a mail field.
        click(rate, R.id.button1);
        Dialog feedback = dialog();
        assertTrue(feedback.isShowing());
        assertTrue(feedback.findViewById(R.id.mail_txt) != null);

        // Cancelling the feedback dialog brings up the exit dialog once posted work runs; the
        // activity finishes 1500 ms later.
        feedback.cancel();
        idle(0);
        Dialog exit = dialog();
        assertTrue(exit.isShowing());
        assertFalse(activity.isFinishing());
        idle(1500);
        assertTrue(activity.isFinishing());

        // The rating is asked once: later, the second back finishes at once.
        MainActivity later = home();
        later.onBackPressed();
        later.onBackPressed();
        assertTrue(later.isFinishing());
    }

    @Test
    public void rateDialogLeadsToTheStorePage() {
        MainActivity activity = home();
        activity.onBackPressed();
        activity.onBackPressed();

        // button2 in the rate dialog and then button2 in the dialog it opens lead to the store
        // page and store ratecheckval as 1.
        click(dialog(), R.id.button2);
        click(dialog(), R.id.button2);

        assertEquals("market://details?id=brinoria.hindi.gk.quiz", next().getData().toString());
        assertEquals(1, MainActivity.sp.getInt(activity, "ratecheckval"));
    }

    @Test
    public void tilesAndDrawerItemsFireShareRateAndMoreAppsIntents() {
        MainActivity activity = home();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        String store = "https://play.google.com/store/apps/details?id=brinoria.hindi.gk.quiz";
        String developer = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";

        // The home tile and the matching drawer item must each give the same intent.
        click(activity, R.id.appshare);
        assertSharesTheApp(next());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.share_nav));
        assertSharesTheApp(next());

        click(activity, R.id.rate);
        assertEquals(store, next().getData().toString());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.rate_nav));
        assertEquals(store, next().getData().toString());

        click(activity, R.id.moreapps);
        assertEquals(developer, next().getData().toString());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.more_apps_nav));
        assertEquals(developer, next().getData().toString());
    }

    /**
     * Checks a chooser that wraps an ACTION_SEND whose text carries the app's short link.
     */
    private static void assertSharesTheApp(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://short.example/hindiquiz"));
    }
}
