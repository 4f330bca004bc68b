/*
 * Tests CategorySelect1, reached from home through the play card and the category card of the mode
 * dialog. A test may first change tamil_quiz, which holds four questions in each of five
 * categories. It then checks the row labels, the tick images, the toasts, the query condition
 * saved before ViewerActivity starts, and the reset dialogs. Those dialogs set checking back to 5
 * for the questions of one category or of all categories.
 */
package brinoria.hindi.gk.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryQuizTest extends AppTest {

    /**
     * From home: the play card, then the mode dialog's category card.
     */
    private CategorySelect1 categories(String... sql) {
        MainActivity home = home();
        for (String statement : sql) {
            // The statements run before CategorySelect1 is started, so the screen reads the
            // changed rows.
            quizDb(RuntimeEnvironment.getApplication()).execSQL(statement);
        }
        click(home, R.id.playcard);
        click(dialog(), R.id.categorybut);
        return follow(CategorySelect1.class);
    }

    private static View row(CategorySelect1 screen, int position) {
        ListView list = screen.findViewById(R.id.listcat);
        // Asks the adapter for a fresh row view with nothing to reuse, so each call reflects the
        // adapter's state at that moment.
        return list.getAdapter().getView(position, null, list);
    }

    private static int image(View view, int id) {
        // Reads which drawable resource the background was made from; that is how the tests tell a
        // ticked image (tick1) from an unticked one (button).
        return shadowOf(view.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int leftIn(int catId) {
        // Counts the questions still to play in a category, which are those with checking 5.
        return quizDb(RuntimeEnvironment.getApplication())
                .rawQuery("SELECT id FROM tamil_quiz WHERE checking = 5 AND cat_id = " + catId, null).getCount();
    }

    @Test
    public void categoryQuizPlaysOnlyTheTickedCategories() {
        // Question 1 marked with checking 1 drops games, at position 0, to 3, while science, at
        // position 3, keeps 4.
        CategorySelect1 screen = categories("UPDATE tamil_quiz SET checking = 1 WHERE id = 1");
        assertEquals("खेल (3)", ((TextView) row(screen, 0).findViewById(R.id.cattext)).getText().toString());
        assertEquals("विज्ञान (4)", ((TextView) row(screen, 3).findViewById(R.id.cattext)).getText().toString());

        // Tapping resetlay toggles a row's tick; ticking games and science gives 3 + 4 = 7
        // questions.
        row(screen, 0).findViewById(R.id.resetlay).performClick();
        row(screen, 3).findViewById(R.id.resetlay).performClick();
        assertEquals(R.drawable.tick1, image(row(screen, 3), R.id.checkcat));
        click(screen, R.id.next);

        // The ticked category ids are saved, each with a leading comma: ids 1 and 4 give ",1,4".
        assertEquals(",1,4", MainActivity.sp.getString(screen, "querycondition"));
        ViewerActivity quiz = follow(ViewerActivity.class);
        assertEquals(7, quiz.list.size());
        for (Getter_Setter question : quiz.list) {
            assertTrue(question.getCategory(), question.getCategory().equals("खेल") || question.getCategory().equals("विज्ञान"));
        }
    }

    @Test
    public void anEmptyQuestionTableShowsNoDataAndTheScreenStaysUsable() {
        CategorySelect1 screen = categories("DELETE FROM tamil_quiz");
        assertEquals("no data", ShadowToast.getTextOfLatestToast());
        // With no rows at all, tapping tick-all after the "no data" toast must still leave an
        // empty list rather than fail.
        click(screen, R.id.checkcat);
        assertEquals(0, ((ListView) screen.findViewById(R.id.listcat)).getCount());
    }

    @Test
    public void nextWithNothingTickedShowsItsToast() {
        CategorySelect1 screen = categories();
        click(screen, R.id.next);

        assertEquals("कम से कम एक श्रेणी का चयन करें..", ShadowToast.getTextOfLatestToast());
        // Next with nothing ticked only toasts and starts no activity.
        assertNull(next());
    }

    @Test
    public void tickAllTicksEveryRowThenClearsThem() {
        CategorySelect1 screen = categories();
        click(screen, R.id.checkcat);
        for (int i = 0; i < 5; i++) {
            assertEquals(R.drawable.tick1, image(row(screen, i), R.id.checkcat));
        }
        // Looking up checkcat from the content root reaches the tick-all image, which must also
        // show tick1.
        assertEquals(R.drawable.tick1, image(screen.findViewById(android.R.id.content), R.id.checkcat));

        // Unticking a single row must reset tick-all to the button image.
        row(screen, 2).findViewById(R.id.resetlay).performClick();
        assertEquals("one row unticked clears tick-all", R.drawable.button,
                shadowOf(((ImageView) screen.findViewById(R.id.checkcat)).getBackground()).getCreatedFromResId());
        // With tick-all cleared, the first tap ticks every row again and the second clears them
        // all, leaving each row on button.
        click(screen, R.id.checkcat);
        click(screen, R.id.checkcat);
        for (int i = 0; i < 5; i++) {
            assertEquals(R.drawable.button, image(row(screen, i), R.id.checkcat));
        }
    }

    @Test
    public void anEmptiedCategoryShowsAResetForJustThatCategory() {
        // Empties cinema (category 2) and also marks question 9, which sits in category 3, so
        // after cinema's reset category 2 is back to 4 and category 3 still has 3.
        CategorySelect1 screen = categories("UPDATE tamil_quiz SET checking = 2 WHERE cat_id = 2",
                "UPDATE tamil_quiz SET checking = 2 WHERE id = 9");
        View cinema = row(screen, 1);
        // A category with nothing left shows its reset image in place of its tick image; games
        // still has questions and shows no reset image.
        assertEquals(View.VISIBLE, cinema.findViewById(R.id.restimg).getVisibility());
        assertEquals(View.GONE, cinema.findViewById(R.id.checkcat).getVisibility());
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.restimg).getVisibility());

        cinema.findViewById(R.id.restimg).performClick();
        // Confirming resets only cinema's questions and then starts CategorySelect1 again so the
        // list reloads.
        click(dialog(), R.id.ok);

        assertEquals(4, leftIn(2));
        assertEquals(3, leftIn(3));
        assertEquals(CategorySelect1.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void withNothingLeftNextOffersToResetEverything() {
        // With every question at checking 3 nothing can be played, so the play text becomes the
        // reset prompt and Next offers a reset of all five categories.
        CategorySelect1 screen = categories("UPDATE tamil_quiz SET checking = 3");
        assertEquals(" Reset करे कृपया ", ((TextView) screen.findViewById(R.id.playtext)).getText().toString());

        click(screen, R.id.next);
        click(dialog(), R.id.ok);

        for (int cat = 1; cat <= 5; cat++) {
            assertEquals(4, leftIn(cat));
        }
        assertEquals(CategorySelect1.class.getName(), next().getComponent().getClassName());
    }
}
